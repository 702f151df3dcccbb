/*
 * Handles the result of a lookup record load for the schedule form. When the view model already
 * holds a form, it first gives that form the current selected-event data and then lets it fill the
 * fields that depend on the chosen lookup. When there is no form, the result is dropped.
 */
package com.zoho.platform.fsm.workorder.detail.appointment;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import org.json.JSONObject;

public class LookupFieldResponse implements ResultCallback<JSONObject> {
    public final ScheduleLookupCallback lookupCallback;
    public final JSONObject fieldJson;
    public final String woFieldApiName;

    public LookupFieldResponse(ScheduleLookupCallback lookupCallback, JSONObject lookupField, String woFieldApiName) {
        this.lookupCallback = lookupCallback;
        this.fieldJson = lookupField;
        this.woFieldApiName = woFieldApiName;
    }

    /**
     * Errors do nothing, so the form keeps its current values.
     */
    @Override
    public void onError(ZennonixTracker error) {

    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (ScheduleAppointmentFragment.getViewModel(lookupCallback.fragment).getFieldsForm() != null) {
            // Record data is set before loadOnSelectFields, so the dependent fields are filled
            // against the latest selected events and not against stale form data.
            ScheduleAppointmentFragment.getViewModel(lookupCallback.fragment).getFieldsForm().setRecordData(ScheduleAppointmentFragment.getViewModel(lookupCallback.fragment).getSelectedEvents());
            ScheduleAppointmentFragment.getViewModel(lookupCallback.fragment).getFieldsForm().loadOnSelectFields(fieldJson, jsonObject, woFieldApiName);
        }
    }
}
