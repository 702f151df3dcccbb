/*
 * Handles submission of the aggregate form. saveForm works on a copy of the submitted JSON. If the
 * discount check passes, it shows loading, merges the fields into the work order data, marks group
 * 4 saved and posts submitWorkOrder to the main looper. Otherwise it restores the form views.
 * calculateSpecialFields attaches the work order config to the SA data and returns totals computed
 * from that data, the current service and part items, and the currency symbol.
 */
package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.example.dynamicfields.callbacks.SearchCallback;

import app.notes.DataFormatter;
import app.notes.SendReportViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import app.analytics3.ZennonixTracker;

/**
 * SearchCallback implementation for saving the aggregate form fields.
 * Validates discounts, copies record data to the work order data, and submits.
 * Also computes special fields via FormulaEvaluator.
 */
public class EditSaActivity$SaveFormCallback implements SearchCallback {
  public final EditSaActivity activity;

  public EditSaActivity$SaveFormCallback(final EditSaActivity activity) {
    this.activity = activity;
  }

  @Override
  public void saveForm(JSONObject formData) {
    try {
      // The copy is parsed from the string, so later edits never touch the caller's formData.
      JSONObject saData = new JSONObject(formData.toString());
      if (EditSaActivity.isDiscountValid(activity, saData)) {
        EditSaActivity.callShowLoading(activity);
        DataFormatter.copyRecordToFormData(saData, EditSaActivity.getWorkOrderViewModel(activity).getWorkOrderData());
        EditSaActivity.getWorkOrderViewModel(activity).setGroup4Saved(true);
        Runnable worker = () -> refreshAfterSave();
        new Handler(Looper.getMainLooper()).post(worker);
      } else {
        // When the discount check fails, the loader is hidden and the details and save button are
        // shown again, so the form can be edited and saved once more.
        EditSaActivity.getBinding(activity).loading.setVisibility(View.GONE);
        EditSaActivity.getBinding(activity).detailContainer.setVisibility(View.VISIBLE);
        EditSaActivity.getBinding(activity).saveSa.setVisibility(View.VISIBLE);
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

  @Override
  public String calculateSpecialFields(String adjCost) {
    try {
      // Config is written into the SA data before computeTotals reads it. A failure here is only
      // logged, and totals are still computed.
      EditSaActivity.getWorkOrderViewModel(activity).getSaData().put("Config", EditSaActivity.getWorkOrderViewModel(activity).getWoConfig());
    } catch (Exception e) {
      ZennonixTracker.logThrowable(e);
    }
    return SendReportViewModel.computeTotals(adjCost, EditSaActivity.getWorkOrderViewModel(activity).getSaData(), EditSaActivity.getWorkOrderViewModel(activity).getServiceItems().getValue(), EditSaActivity.getWorkOrderViewModel(activity).getPartItems().getValue(), EditSaActivity.getWorkOrderViewModel(activity).getCurrencySymbol());
  }
}
