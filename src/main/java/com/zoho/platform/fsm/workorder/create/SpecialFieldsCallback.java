/*
 * Gives the dynamic-field form computed totals for a module. It builds them from the work order
 * record, the service and part line items, and the currency symbol held by the view model. Form
 * saving does nothing here, and customer lookup always returns null.
 */
package com.zoho.platform.fsm.workorder.create;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.notes.SendReportViewModel;

import org.json.JSONObject;

public class SpecialFieldsCallback implements SearchCallback {
    public final NewWoActivity activity;

    public SpecialFieldsCallback(final NewWoActivity activity) {

        this.activity = activity;

    }

    @Override
    public void saveForm(final JSONObject form) {

    }

    @Override
    public JSONObject getCustomer(final String id) {

        return null;

    }

    @Override
    public String calculateSpecialFields(String moduleName) {

        // Reads the current LiveData values at call time, so the totals use whatever line items
        // are loaded at that moment.
        return SendReportViewModel.computeTotals(moduleName, NewWoActivity.getViewModel(activity).getWoRecord(), NewWoActivity.getViewModel(activity).getServiceLineItems().getValue(), NewWoActivity.getViewModel(activity).getPartLineItems().getValue(), NewWoActivity.getViewModel(activity).getCurrencySymbol());

    }
}
