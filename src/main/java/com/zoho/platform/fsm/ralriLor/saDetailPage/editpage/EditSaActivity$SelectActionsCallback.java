package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

import app.callback.ResultCallback;

/**
 * Result callback for loaded select actions. Stores the select actions in the view model
 * and then builds the aggregate form.
 */
public class EditSaActivity$SelectActionsCallback implements ResultCallback<JSONObject> {
  public final EditSaActivity activity;

  public EditSaActivity$SelectActionsCallback(final EditSaActivity activity) {
    this.activity = activity;
  }

  /**
   * On error nothing is stored and the aggregate form is not built.
   */
  @Override
  public void onError(ZennonixTracker error) {}

  @Override
  public void onSuccess(JSONObject results) {
    // Select actions must be stored before the aggregate form is built, because the build follows
    // directly.
    EditSaActivity.getWorkOrderViewModel(activity).setLineItemTotalActions(results);
    EditSaActivity.callBuildAggregateForm(activity);
  }
}
