/*
 * Stores the line-item total actions received for the work order in the view model, then
 * recalculates the totals from them. Errors are ignored and leave the earlier actions in place.
 */
package com.zoho.platform.fsm.workorder.create;

import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

import app.callback.ResultCallback;

public class SelectActionsCallback implements ResultCallback<JSONObject> {

    public final NewWoActivity activity;

    public SelectActionsCallback(final NewWoActivity activity) {

        this.activity= activity;

    }

    @Override
    public void onSuccess(final JSONObject object) {

        NewWoActivity.getViewModel(activity).setLineItemTotalActions(object);
        // Runs after the store so the recalculation sees the new actions.
        NewWoActivity.refreshCalculations(activity);

    }

    @Override
    public void onError(final ZennonixTracker error) {

    }
}
