/*
 * Supplies the service address for tax details. The address is read lazily from the edit form's
 * record data and cached in serviceAddress. The other parent-form hooks return nothing useful: an
 * ignored call, null, or an empty string.
 */
package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import com.example.dynamicfields.callbacks.TaxDetailsCallback;

import org.json.JSONObject;

/**
 * TaxDetailsCallback.ParentFieldFormActions implementation that supplies the service address
 * from the edit form's record data.
 */
public class EditSaActivity$ParentFieldActions implements TaxDetailsCallback.ParentFieldFormActions {
  public final EditSaActivity activity;
  public JSONObject serviceAddress = null;

  public EditSaActivity$ParentFieldActions(final EditSaActivity activity) {
    this.activity = activity;
    serviceAddress = new JSONObject();
  }

  @Override
  public JSONObject getServiceAddress() {
    try {
      // The address is reloaded only while the cache is null or empty. Once a non-empty address is
      // cached, it is returned without rereading the record data.
      if (serviceAddress == null || serviceAddress.length() == 0) {
        JSONObject loaded = EditSaActivity.getWorkOrderViewModel(activity).getEditForm().getRecordData().optJSONObject("Service_Address");
        if (loaded != null) {
          this.serviceAddress = loaded;
        }
      }
    } catch (Exception e) {
      // Any failure, such as a missing edit form, resets the cache to an empty object. Since the
      // field starts non-null and is only ever given non-null values, callers never get null back.
      serviceAddress = new JSONObject();
    }
    return serviceAddress;
  }

  @Override
  public void addressValueSelected(JSONObject fieldJson, JSONObject addressObj, String fieldApiName) {}

  @Override
  public JSONObject getParentRecordData() {
    return null;
  }

  @Override
  public String getVatTreatment() {
    return "";
  }
}
