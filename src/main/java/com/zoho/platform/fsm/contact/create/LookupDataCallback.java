/*
 * Receives the result of a linked-record fetch started by LookupSearchHandler and applies it to
 * the contact form, so fields that depend on the chosen lookup get filled in.
 */
package com.zoho.platform.fsm.contact.create;

import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

import app.callback.ResultCallback;

public class LookupDataCallback implements ResultCallback<JSONObject> {
    public final LookupSearchHandler handler;
    public final JSONObject fieldJson;
    public final String woFieldApiName;

    public LookupDataCallback(final LookupSearchHandler handler,
                              final JSONObject fieldJson,
                              final String woFieldApiName) {
        this.handler = handler;
        this.fieldJson = fieldJson;
        this.woFieldApiName = woFieldApiName;
    }

    /**
     * Does nothing while the model has no form. Otherwise the form's record data is first replaced
     * with the model's contact data, and then loadOnSelectFields fills the dependent fields from
     * the result. It uses the field JSON and API name captured at construction. Errors are
     * dropped, because onError is empty.
     */
    @Override
    public void onSuccess(JSONObject result) {
        if (NewContactActivity.getContactModel(handler.activity).getFieldsForm() != null) {
            NewContactActivity.getContactModel(handler.activity).getFieldsForm().setRecordData(NewContactActivity.getContactModel(handler.activity).getContactData());
            NewContactActivity.getContactModel(handler.activity).getFieldsForm().loadOnSelectFields(fieldJson, result, woFieldApiName);
        }

    }

    @Override
    public void onError(ZennonixTracker error) {
    }
}
