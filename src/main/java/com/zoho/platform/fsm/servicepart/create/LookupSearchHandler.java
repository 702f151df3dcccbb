/*
 * Serves as the lookup listener that renderFieldsForm gives each FieldsForm. A lookup request is
 * posted to the main thread and passed to the view model's loadRecordAndAttach with a
 * LookupLoadCallback, which applies the loaded record to the form. Tax treatment labels come from
 * LineItemTaxUtil; the default-tax, line-item-tax and currency hooks do nothing here.
 */
package com.zoho.platform.fsm.servicepart.create;

import android.os.Handler;
import android.os.Looper;

import com.example.dynamicfields.LookupSearchCallback;

import app.billing.LineItemTaxUtil;

import org.json.JSONObject;

class LookupSearchHandler implements LookupSearchCallback {
    /**
     * Package-visible so LookupLoadCallback can reach the activity's view model through
     * NewProductActivity.getViewModel.
     */
    final NewProductActivity activity;


    LookupSearchHandler(final NewProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadLookupData(final JSONObject recordJson, final String module, final String selectedItemApiName, final JSONObject fieldJson, final JSONObject selectedItem, final String selectedField,  final String woFieldApiName, final JSONObject secondaryItem) {
        // Posting makes the request run on the main thread, whichever thread the form calls from.
        new Handler(Looper.getMainLooper()).post(() -> launchLookup(recordJson, module, selectedItemApiName, selectedItem, selectedField, woFieldApiName, secondaryItem, fieldJson));
    }

    @Override
    public void setDefaultTax(final String name) {

    }

    @Override
    public void updateLineItemTax() {

    }

    @Override
    public void updateCurrency(String fieldApiName, String oldExchange) {
    }

    @Override
    public String getTreatmentLabel(Boolean isGst, String name) {
        return LineItemTaxUtil.getTaxTreatmentLabel(isGst, name);
    }



    private void launchLookup(final JSONObject recordJson, final String module, final String selectedItemApiName, final JSONObject selectedItem, final String selectedField, final String woFieldApiName, final JSONObject secondaryItem, final JSONObject fieldJson) {
        NewProductActivity.getViewModel(activity).loadRecordAndAttach(recordJson, module, selectedItemApiName, selectedItem, selectedField, woFieldApiName, secondaryItem, new LookupLoadCallback(this, fieldJson, woFieldApiName));
    }
}
