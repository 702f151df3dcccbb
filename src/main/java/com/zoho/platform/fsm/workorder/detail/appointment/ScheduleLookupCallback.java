/*
 * Lookup listener installed on the schedule form. A lookup request is posted to the main thread
 * and forwarded to the fragment's view model, together with a LookupFieldResponse that applies the
 * loaded record to the form.
 */
package com.zoho.platform.fsm.workorder.detail.appointment;

import android.os.Handler;
import android.os.Looper;

import com.example.dynamicfields.LookupSearchCallback;

import org.json.JSONObject;

public class ScheduleLookupCallback implements LookupSearchCallback {
    public final ScheduleAppointmentFragment fragment;

    public ScheduleLookupCallback(ScheduleAppointmentFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The currency, tax and treatment hooks have no role on this form: they do nothing or return
     * null.
     */
    @Override
    public void updateCurrency(String fieldApiName, String oldExchange) {

    }

    @Override
    public void setDefaultTax(String name) {

    }

    @Override
    public void updateLineItemTax() {

    }

    @Override
    public String getTreatmentLabel(Boolean isGst, String name) {
        return null;
    }

    private void launchLookup(JSONObject recordJson, String module, String selectedItemApiName, JSONObject selectedItem, String woFieldApiName, JSONObject secondaryItem, JSONObject fieldJson) {
        // The view model receives the current selected events along with the lookup details.
        ScheduleAppointmentFragment.getViewModel(fragment).loadLookupRecord(ScheduleAppointmentFragment.getViewModel(fragment).getSelectedEvents(), recordJson, module, selectedItemApiName, selectedItem, woFieldApiName, secondaryItem, new LookupFieldResponse(this, fieldJson, woFieldApiName));
    }

    @Override
    public void loadLookupData(JSONObject recordJson, String module, String selectedItemApiName, JSONObject fieldJson, JSONObject selectedItem, String selectedField, String woFieldApiName, JSONObject secondaryItem) {
        Runnable task = () -> {
            launchLookup(recordJson, module, selectedItemApiName, selectedItem, woFieldApiName, secondaryItem, fieldJson);
        };
        // Each call creates its own main-looper Handler, so the load runs on a later main-thread
        // pass and not inside the caller's frame.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(task);
    }
}
