/*
 * Receives the result of a work-order request; both outcomes hide the progress indicator, then
 * either open the invoice screen or show a count-versus-limit toast.
 */
package com.zoho.platform.fsm.workorder.detail;

import org.json.JSONObject;

import app.callback.ResultCallback;
import app.analytics3.ZennonixTracker;

public class WoDetailCallback implements ResultCallback<JSONObject> {

    private final WoDetailActivity activity;

    public WoDetailCallback(final WoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures still open the invoice screen.
     */
    @Override
    public void onError(ZennonixTracker error) {
        activity.dismissProgress();
        WoDetailActivity.startInvoiceActivity(activity);
    }

    @Override
    public void onSuccess(final JSONObject response) {
        try {
            activity.dismissProgress();
            String message = "";
            if(response.has("message")) {
                message = response.getString("message");
            }
            // Any message other than empty or SUCCESS shows the toast; a missing count or limit
            // throws, the exception is logged, and nothing opens.
            if(!message.isEmpty() && !message.equals("SUCCESS")) {
                int count = response.getInt("count");
                int limit = response.getInt("limit");
                WoDetailActivity.showLimitToast(activity, count, limit);
            } else {
                WoDetailActivity.startInvoiceActivity(activity);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
