package com.zoho.platform.fsm.estimate.create;

import org.json.JSONObject;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

/**
 * Stores the selectActions payload into the estimate state, then lets
 * NewEstimateActivity continue; errors are ignored.
 */
public class SelectActionsCallback implements ResultCallback<JSONObject> {
    public final NewEstimateActivity activity;

    public SelectActionsCallback(NewEstimateActivity activity) {
        this.activity = activity;
    }

    /**
     * Failures are dropped, so invokeShowItems never runs when the request fails.
     */
    @Override
    public void onError(ZennonixTracker error) {
    }

    @Override
    public void onSuccess(JSONObject selectActions) {
        // The payload is stored before invokeShowItems, so the items shown can read it from the
        // state.
        NewEstimateActivity.getEstimateState().setLineItemTotalActions(selectActions);
        NewEstimateActivity.invokeShowItems(activity);
    }
}
