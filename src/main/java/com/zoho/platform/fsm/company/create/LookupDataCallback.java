/*
 * Receives the result of a lookup record sync. On success it hands the company data and the
 * returned JSON to the form held by the activity's company view model, which then loads the fields
 * that depend on the selected lookup. Errors are ignored.
 */
package com.zoho.platform.fsm.company.create;

import org.json.JSONObject;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

public class LookupDataCallback implements ResultCallback<JSONObject> {
    public final JSONObject fieldJson;
    public final String woFieldApiName;
    public final LookupSearchListener listener;
    public LookupDataCallback(LookupSearchListener listener, JSONObject fieldJson, String woFieldApiName){
        this.listener = listener;
        this.fieldJson = fieldJson;
        this.woFieldApiName = woFieldApiName;
    }
    @Override
    public void onSuccess(JSONObject val) {
        // If no form is stored in the view model yet, the result is dropped and nothing on screen
        // changes.
        if(NewCompanyActivity.getCompanyViewModel(listener.activity).getFieldsForm() != null) {
            NewCompanyActivity.getCompanyViewModel(listener.activity).getFieldsForm().setRecordData(NewCompanyActivity.getCompanyViewModel(listener.activity).getCompanyData());
            NewCompanyActivity.getCompanyViewModel(listener.activity).getFieldsForm().loadOnSelectFields(fieldJson, val, woFieldApiName);
        }
    }

    @Override
    public void onError(ZennonixTracker e) {

    }
}
