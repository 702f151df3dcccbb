/*
 * Passes lookup selections from the dynamic form to the work order view model. loadLookupData
 * posts the work to the main looper. There, onLookupLoaded asks the view model to fetch the
 * selected record and attach it to the SA data. It passes a LookupDataLoadedCallback that carries
 * the field JSON and work order field name on to the edit form. The tax, currency, line item and
 * treatment hooks do nothing or return null here.
 */
package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import android.os.Handler;
import android.os.Looper;

import com.example.dynamicfields.LookupSearchCallback;

import org.json.JSONObject;

/**
 * LookupSearchCallback implementation that loads lookup record data on the main thread.
 * The other callback methods do nothing in this activity.
 */
public class EditSaActivity$LookupCallbacks implements LookupSearchCallback {
  public final EditSaActivity activity;

  public EditSaActivity$LookupCallbacks(final EditSaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void setDefaultTax(String address) {}

  @Override
  public void loadLookupData(JSONObject recordJson, String module, String selectedItemApiName, JSONObject fieldJson, JSONObject selectedItem, String selectedField, String woFieldApiName, JSONObject secondaryItem) {
    // The lambda maps the arguments to onLookupLoaded's parameters: module becomes apiName,
    // selectedItemApiName becomes value, selectedItem becomes woColData, selectedField is dropped,
    // and fieldJson moves to the end.
    Runnable worker = () -> onLookupLoaded(recordJson, module, selectedItemApiName, selectedItem, woFieldApiName, secondaryItem, fieldJson);
    new Handler(Looper.getMainLooper()).post(worker);
  }

  public final void onLookupLoaded(JSONObject recordData, String apiName, String value, JSONObject woColData, String woFieldApiName, JSONObject secondaryItem, JSONObject fieldJson) {
    EditSaActivity.getWorkOrderViewModel(activity).fetchAndAttachRecord(
      EditSaActivity.getWorkOrderViewModel(activity).getSaData(), recordData, apiName,
      value, woColData, woFieldApiName, secondaryItem,
      new EditSaActivity$LookupCallbacks$LookupDataLoadedCallback(this, fieldJson, woFieldApiName));
  }

  @Override
  public void updateCurrency(String currencyCode, String currencyValue) {}

  @Override
  public void updateLineItemTax() {}

  @Override
  public String getTreatmentLabel(Boolean treatmentApi, String treatmentValue) {
    return null;
  }
}
