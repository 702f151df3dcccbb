/*
 * Receives the record fetched for a lookup selection. When an estimate form exists, it first
 * refreshes the form's record data from the estimate state and then loads the on-select fields for
 * the field and work-order field captured at construction.
 */
package com.zoho.platform.fsm.estimate.create;

import org.json.JSONObject;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

/**
 * Called when the select-fields request returns; loads the on-select fields into the
 * form view of the estimate state.
 */
public class OnSelectFieldsCallback implements ResultCallback<JSONObject> {
    public final EstimateLookupCallback outer;
    public final JSONObject fieldJson;
    public final String woFieldApiName;

    public OnSelectFieldsCallback(EstimateLookupCallback outer, JSONObject fieldJson, String woFieldApiName) {
        this.outer = outer;
        this.fieldJson = fieldJson;
        this.woFieldApiName = woFieldApiName;
    }

    @Override
    public void onError(ZennonixTracker error) {
    }

    @Override
    public void onSuccess(JSONObject onSelectFieldsData) {
        // With no form yet, the result is dropped. Record data is set before loading so the form
        // holds the current estimate data when the on-select fields arrive.
        if (NewEstimateActivity.getEstimateState().getEstimateForm() != null) {
            NewEstimateActivity.getEstimateState().getEstimateForm().setRecordData(NewEstimateActivity.getEstimateState().getEstimateData());
            NewEstimateActivity.getEstimateState().getEstimateForm().loadOnSelectFields(fieldJson, onSelectFieldsData, woFieldApiName);
        }
    }
}
