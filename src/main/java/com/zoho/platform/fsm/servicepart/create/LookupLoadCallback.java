/*
 * Receives the record loaded for a lookup selection and feeds it into the product form held by
 * NewProductActivity's view model, together with the lookup field's JSON and the work-order field
 * name.
 */
package com.zoho.platform.fsm.servicepart.create;

import app.callback.ResultCallback;
import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

class LookupLoadCallback implements ResultCallback<JSONObject> {
    private final JSONObject fieldJson;
    private final String woFieldApiName;
    private final LookupSearchHandler handler;

    LookupLoadCallback(final LookupSearchHandler handler, final JSONObject fieldJson, final String woFieldApiName) {
        this.handler = handler;
        this.fieldJson = fieldJson;
        this.woFieldApiName = woFieldApiName;
    }

    @Override

    public void onSuccess(final JSONObject value) {
        // The form's record data is first set to the view model's product data, and then the
        // lookup values are applied to it; with no form attached yet, the result is dropped.
        if (NewProductActivity.getViewModel(handler.activity).getWorkOrderForm() != null) {
            NewProductActivity.getViewModel(handler.activity).getWorkOrderForm().setRecordData(NewProductActivity.getViewModel(handler.activity).getProductData());
            NewProductActivity.getViewModel(handler.activity).getWorkOrderForm().loadOnSelectFields(fieldJson, value, woFieldApiName);
        }
    }

    @Override
    public void onError(ZennonixTracker error) {
    }
}
