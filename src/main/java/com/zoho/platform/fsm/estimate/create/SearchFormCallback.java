/*
 * Supplies the search form with computed totals. calculateSpecialFields passes the updated data
 * string, the record data given at construction, the current service, optional service and part
 * line item lists, and the currency symbol to SendReportViewModel.computeTotals, then returns its
 * string.
 */
package com.zoho.platform.fsm.estimate.create;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.notes.SendReportViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SearchCallback for the estimate form; special fields are calculated by FormulaEvaluator
 * from the record data and the estimate state.
 */
public class SearchFormCallback implements SearchCallback {

    public final NewEstimateActivity activity;
    public final JSONObject recordData;

    public SearchFormCallback(NewEstimateActivity activity, JSONObject recordData) {
        this.activity = activity;
        this.recordData = recordData;
    }

    @Override
    public void saveForm(JSONObject data) {
    }

    @Override
    public JSONObject getCustomer(String country) {
        return null;
    }

    @Override
    public String calculateSpecialFields(String updatedDataJsonString) {
        // The LiveData values are read at call time, so totals use the line items as they stand
        // when the form asks. Any list is null until it is first set.
        return SendReportViewModel.computeTotals(
            updatedDataJsonString,
            recordData,
            NewEstimateActivity.getEstimateState().getServiceLineItems().getValue(),
            NewEstimateActivity.getEstimateState().getOptionalServiceItems().getValue(),
            NewEstimateActivity.getEstimateState().getPartLineItemList().getValue(),
            NewEstimateActivity.getEstimateState().getCurrencySymbol());
    }
}
