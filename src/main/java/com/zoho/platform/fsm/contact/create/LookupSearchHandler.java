/*
 * Connects the dynamic form's lookup requests to the contact view model. Each request is posted to
 * the main thread, where it starts a linked-record fetch. The result of that fetch comes back
 * through a LookupDataCallback built with this handler. The tax and currency hooks of the callback
 * interface do nothing, and getTreatmentLabel returns null.
 */
package com.zoho.platform.fsm.contact.create;

import android.os.Handler;
import android.os.Looper;

import com.example.dynamicfields.LookupSearchCallback;

import org.json.JSONObject;

public class LookupSearchHandler implements LookupSearchCallback {
    /**
     * Owning activity. Its contact view model is looked up through
     * NewContactActivity.getContactModel on every call, not cached here.
     */
    public final NewContactActivity activity;

    public LookupSearchHandler(final NewContactActivity activity) {
        this.activity = activity;

    }

    /**
     * Posting runs the fetch on a later main-loop turn instead of inside the caller. The argument
     * order changes on the way: fieldJson moves from fourth to last place, and the others keep
     * their relative order.
     */
    @Override
    public void loadLookupData(JSONObject recordJson, String module, String selectedItemApiName,
                               JSONObject fieldJson, JSONObject selectedItem,
                               String selectedField, String woFieldApiName, JSONObject secondaryItem) {
        Runnable task = () -> fetchLookupAsync(recordJson, module, selectedItemApiName,
                selectedItem, selectedField, woFieldApiName, secondaryItem, fieldJson);
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Passes every argument except fieldData straight to fetchLinkedRecord, in the order received.
     * fieldData and resolvedFieldApiName are also kept in the callback, so the result can be
     * applied to the field that asked for it.
     */
    private void fetchLookupAsync(JSONObject recordData, String addressVal, String city, JSONObject layoutRecord, String fieldApiName,
                                  String resolvedFieldApiName, JSONObject additionalFilter,
                                  JSONObject fieldData) {
        LookupDataCallback callback = new LookupDataCallback(this, fieldData, resolvedFieldApiName);
        NewContactActivity.getContactModel(activity).fetchLinkedRecord(recordData, addressVal, city, layoutRecord, fieldApiName, resolvedFieldApiName, additionalFilter, callback);
    }

    @Override
    public void updateLineItemTax() {

    }

    @Override
    public void setDefaultTax(String name) {

    }

    @Override
    public void updateCurrency(String fieldApiName, String oldExchange) {

    }

    @Override
    public String getTreatmentLabel(Boolean isGst, String name) {
        return null;
    }
}
