/*
 * On success it refreshes the resource form for the selected field. It hands the form the current
 * appointment record data and then loads the fields that depend on fieldName. Errors are ignored.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import org.json.JSONObject

class ResourceFormCallback(private val activity: CreateAppointmentActivity, private val fields: JSONObject, private val fieldName: String) : ResultCallback<JSONObject> {
  override fun onError(error: ZennonixTracker) {
  }

  override fun onSuccess(result: JSONObject?) {
    // The record data is passed in before the dependent fields load.
    activity.viewModel14?.resourceForm?.setRecordData(activity.viewModel14?.apptRecordData)
    activity.viewModel14?.resourceForm?.loadOnSelectFields(fields, result, fieldName)
  }
}
