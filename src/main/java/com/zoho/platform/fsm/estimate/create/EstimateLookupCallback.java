/*
 * Bridges the dynamic-fields lookup form to the estimate screen by forwarding each callback to
 * static helpers on NewEstimateActivity or to its shared estimate state. A lookup load is
 * re-posted to the main thread and fetches the chosen record through the estimate state. The reply
 * goes to an OnSelectFieldsCallback, which fills the form. Default tax is applied through the
 * activity's handler, and line item tax is reset while the configuration is not yet filled.
 */
package com.zoho.platform.fsm.estimate.create;

import android.os.Handler;
import android.os.Looper;

import com.example.dynamicfields.LookupSearchCallback;

import app.billing.LineItemTaxUtil;

import org.json.JSONObject;

/**
 * LookupSearchCallback for the estimate form; delegates lookups and tax updates back to NewEstimateActivity.
 */
public class EstimateLookupCallback implements LookupSearchCallback {
    public final NewEstimateActivity activity;

    public EstimateLookupCallback(NewEstimateActivity activity) {
        this.activity = activity;
    }

    /**
     * Only called from the main-thread post in loadLookupData. The fetch reply carries fieldJson
     * and woFieldApiName into OnSelectFieldsCallback.
     */
    private void runLookupLoad(JSONObject recordJson, String module, String selectedItemApiName, JSONObject selectedItem, String selectedField, String woFieldApiName, JSONObject selectedRow, JSONObject fieldJson) {
        NewEstimateActivity.getEstimateState().fetchAndAttachRecord(recordJson, module, selectedItemApiName, selectedItem, selectedField, woFieldApiName, selectedRow, new OnSelectFieldsCallback(this, fieldJson, woFieldApiName));
    }

    public final void applyDefaultTax(String selectedTax) {
        NewEstimateActivity.invokeSetModule(activity, selectedTax);
    }

    @Override
    public String getTreatmentLabel(Boolean isGst, String taxTreatment) {
        return LineItemTaxUtil.getTaxTreatmentLabel(isGst, taxTreatment);
    }

    @Override
    public void loadLookupData(JSONObject recordJson, String module, String selectedItemApiName, JSONObject fieldJson, JSONObject selectedItem, String selectedField, String woFieldApiName, JSONObject secondaryItem) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The secondaryItem argument is passed on as the selectedRow of the fetch.
        mainHandler.post(() -> this.runLookupLoad(recordJson, module, selectedItemApiName, selectedItem, selectedField, woFieldApiName, secondaryItem, fieldJson));
    }

    @Override
    public void setDefaultTax(String selectedTax) {
        NewEstimateActivity.getHandler(this.activity).post(() -> applyDefaultTax(selectedTax));
        // The tax itself is applied later by the posted task. The reset runs at once whenever the
        // estimate state reports its configuration as not filled.
        if (!NewEstimateActivity.getEstimateState().getConfigFilled()) {
            NewEstimateActivity.invokeResetState(activity);
        }
    }

    @Override
    public void updateCurrency(String fieldApiName, String oldExchange) {
        NewEstimateActivity.invokeUpdateExchange(activity, fieldApiName, oldExchange);
    }

    @Override
    public void updateLineItemTax() {
        NewEstimateActivity.invokeResetState(activity);
    }
}
