package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.notes.DataFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

/**
 * SearchCallback implementation for saving the basic form fields.
 * Copies the form data to the work order data, then saves the aggregate form if present;
 * otherwise shows loading and posts the submit to the activity's handler.
 */
public class EditSaActivity$FormSaveCallback implements SearchCallback {
  public final EditSaActivity activity;

  public EditSaActivity$FormSaveCallback(final EditSaActivity activity) {
    this.activity = activity;
  }

  /**
   * The form data is copied into the work order data and group 1 is marked saved before any
   * aggregate form save starts.
   */
  @Override
  public void saveForm(JSONObject formData) {
    try {
      // The copy goes through the JSON string, so formData itself is left unchanged.
      JSONObject data = new JSONObject(formData.toString());
      DataFormatter.copyRecordToFormData(data, EditSaActivity.getWorkOrderViewModel(activity).getWorkOrderData());
      EditSaActivity.getWorkOrderViewModel(activity).setGroup1Saved(true);
      // With an aggregate form present, submission is left to that form's save.
      if (EditSaActivity.getWorkOrderViewModel(activity).getAggregateForm() != null) {
        EditSaActivity.getWorkOrderViewModel(activity).getAggregateForm().saveForm();
      } else {
        // Without an aggregate form, group 4 is also marked saved here and the submit is posted
        // through the activity's handler.
        EditSaActivity.callShowLoading(activity);
        EditSaActivity.getWorkOrderViewModel(activity).setGroup4Saved(true);
        EditSaActivity.getHandler(activity).post(() -> refreshAfterSave());
      }
    } catch (JSONException e) {
      ZennonixTracker.logThrowable(e);
    }
  }

  private void refreshAfterSave() {
    EditSaActivity.getWorkOrderViewModel(activity).submitWorkOrder();
  }

  @Override
  public JSONObject getCustomer(String customerId) {
    return null;
  }

  /**
   * Always returns null; the basic form computes no special fields.
   */
  @Override
  public String calculateSpecialFields(String adjCost) {
    return null;
  }
}
