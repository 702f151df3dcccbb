/*
 * Gets the record fetched for a lookup selection. If the work order form exists, it first gives
 * the form the current work order record, then asks the form to fill the dependent fields from the
 * fetched record.
 */
package com.zoho.platform.fsm.workorder.create;

import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

import app.callback.ResultCallback;

public class LookupFieldCallback implements ResultCallback<JSONObject> {
    public final NewWoLookupCallback owner;

    public final JSONObject fieldJson;

    public final String woFieldApiName;

    public LookupFieldCallback(final NewWoLookupCallback owner, final JSONObject fieldJson, final String woFieldApiName) {

        this.owner= owner;

        this.fieldJson= fieldJson;

        this.woFieldApiName= woFieldApiName;

    }

    @Override
    public void onSuccess(final JSONObject locationRecord) {
        // When the form has not been created, the fetched record is dropped.
        if (NewWoActivity.getViewModel(owner.activity).getWorkOrderForm() != null) {
            NewWoActivity.getViewModel(owner.activity).getWorkOrderForm()
                    .setRecordData(NewWoActivity.getViewModel(owner.activity).getWoRecord());
            // setRecordData runs first so the fields loaded here work from the latest work order
            // values.
            NewWoActivity.getViewModel(owner.activity).getWorkOrderForm().loadOnSelectFields(fieldJson, locationRecord, woFieldApiName);
        }

    }

    /**
     * Errors are ignored, so no dependent fields are filled.
     */
    @Override
    public void onError(final ZennonixTracker error) {

    }
}
