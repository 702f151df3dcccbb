/*
 * Connects the dynamic-field form's lookup and tax events to the new work order screen. A lookup
 * selection leads to a record fetch started on the main thread, and a LookupFieldCallback applies
 * the result to the form. Tax, line-item and currency changes go to static helpers on
 * NewWoActivity that refresh the tax label, line items and exchange rate.
 */
package com.zoho.platform.fsm.workorder.create;

import android.os.Handler;
import android.os.Looper;

import app.billing.LineItemTaxUtil;

import com.example.dynamicfields.LookupSearchCallback;

import org.json.JSONObject;

public class NewWoLookupCallback implements LookupSearchCallback {
    public final NewWoActivity activity;
    public NewWoLookupCallback(final NewWoActivity neActivity) {

        this.activity= neActivity;

    }

    @Override
    public void loadLookupData(final JSONObject recordJson, final String module, final String selectedItemApiName, final JSONObject fieldJson, final JSONObject selectedItem, final String selectedField, final String woFieldApiName, final JSONObject secondaryItem) {

        Runnable runIt= () -> onLookupDataReady(recordJson, module, selectedItemApiName, selectedItem, selectedField, woFieldApiName, secondaryItem, fieldJson);

        // Posting defers the fetch to a later pass of the main looper, even when the caller is
        // already on the main thread.
        new Handler(Looper.getMainLooper()).post(runIt);

    }

    private void onLookupDataReady(final JSONObject recordJson, final String module, final String selectedItemApiName, final JSONObject selectedItem, final String selectedField, final String woFieldApiName, final JSONObject secondaryItem, final JSONObject fieldJson) {
        // Passes this callback so LookupFieldCallback can reach the activity's view model when the
        // record arrives.
        NewWoActivity.getViewModel(activity).fetchAndCacheRecord(recordJson, module, selectedItemApiName, selectedItem, selectedField, woFieldApiName, secondaryItem, new LookupFieldCallback(this , fieldJson, woFieldApiName));

    }

    @Override
    public void setDefaultTax(final String taxName) {

        Runnable runIt= () -> updateTaxLabel(taxName);

        // runOnUiThread runs at once on the UI thread and posts otherwise, so the reload below can
        // run before the label update.
        activity.runOnUiThread(runIt);
        // Line items are reloaded here only when the view model reports the config as not filled.
        if(!NewWoActivity.getViewModel(this.activity).getConfigFilled())
            NewWoActivity.accessReloadAllLineItems(activity);

    }

    private void updateTaxLabel(final String taxName) {
        NewWoActivity.bridgeNameSelected(activity, taxName);

    }

    @Override
    public void updateLineItemTax() {

        NewWoActivity.accessReloadAllLineItems(activity);

    }

    @Override
    public void updateCurrency(final String fieldApiName, final String oldExchange) {

        NewWoActivity.bridgeUpdateExchangeRate(activity, fieldApiName, oldExchange);

    }

    @Override
    public String getTreatmentLabel(final Boolean isGst, final String name) {

        // Delegates to the shared tax utility; no state of this class is used.
        return LineItemTaxUtil.getTaxTreatmentLabel(isGst, name);

    }

}
