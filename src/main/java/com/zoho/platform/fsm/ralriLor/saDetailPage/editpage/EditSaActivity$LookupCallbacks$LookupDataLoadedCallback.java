/*
 * Receives the record fetched for a lookup selection and hands it to the view model's edit form.
 * The form's record data is first reset to the current SA data, then its on-select fields are
 * loaded from the fetched results for the given field JSON and work order field name.
 */
package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

import app.callback.ResultCallback;

/**
 * Result callback for fetched lookup record data. Refreshes the edit form's record data
 * and then loads the on-select fields of the edit form.
 */
public class EditSaActivity$LookupCallbacks$LookupDataLoadedCallback implements ResultCallback<JSONObject> {
  public final EditSaActivity$LookupCallbacks parent;
  public final JSONObject fieldJson;
  public final String woFieldApiName;

  public EditSaActivity$LookupCallbacks$LookupDataLoadedCallback(final EditSaActivity$LookupCallbacks parent, final JSONObject fieldJson, final String woFieldApiName) {
    this.parent = parent;
    this.fieldJson = fieldJson;
    this.woFieldApiName = woFieldApiName;
  }

  /**
   * Errors are ignored, so the edit form stays unchanged when the fetch fails.
   */
  @Override
  public void onError(ZennonixTracker error) {}

  @Override
  public void onSuccess(JSONObject results) {
    // Nothing happens when the edit form has not been built yet.
    if (EditSaActivity.getWorkOrderViewModel(parent.activity).getEditForm() != null) {
      EditSaActivity.getWorkOrderViewModel(parent.activity).getEditForm().setRecordData(EditSaActivity.getWorkOrderViewModel(parent.activity).getSaData());
      EditSaActivity.getWorkOrderViewModel(parent.activity).getEditForm().loadOnSelectFields(fieldJson, results, woFieldApiName);
    }
  }
}
