/*
 * Implements the form's lookup callbacks for the company screen. When a lookup value is picked,
 * loadLookupData passes the request to the company view model's syncRecord, together with a
 * LookupDataCallback that feeds the result back into the form. The tax, currency and
 * treatment-label hooks do nothing or return null.
 */
package com.zoho.platform.fsm.company.create;

import android.os.Handler;
import android.os.Looper;

import com.example.dynamicfields.LookupSearchCallback;

import org.json.JSONObject;

public class LookupSearchListener implements LookupSearchCallback {

    public final NewCompanyActivity activity;

    public LookupSearchListener(NewCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadLookupData(JSONObject recordJson, String module, String selectedItemApiName, JSONObject fieldJson, JSONObject selectedItem, String selectedField, String woFieldApiName, JSONObject secondaryItem) {
        Runnable runnable = () -> {
            NewCompanyActivity.getCompanyViewModel(activity).syncRecord(recordJson, module, selectedItemApiName, selectedItem, selectedField, woFieldApiName, secondaryItem, new LookupDataCallback(LookupSearchListener.this,fieldJson,woFieldApiName));
        };
        // The sync is posted to the main looper, so it runs on the UI thread after the current
        // message, whichever thread the form used to call this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    @Override
    public String getTreatmentLabel(Boolean isGst, String name) {
        return null;
    }

    @Override
    public void updateCurrency(String fieldApiName, String oldExchange) {

    }

    @Override
    public void setDefaultTax(String name) {

    }

    @Override
    public void updateLineItemTax() {

    }
}
