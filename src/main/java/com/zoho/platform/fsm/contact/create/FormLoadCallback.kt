/*
 * Feeds a successful load result into the record view model's layout form. It first refreshes the
 * form's record data, then loads the on-select fields for the stored record and field name. Errors
 * are ignored.
 */
package com.zoho.platform.fsm.contact.create

import app.analytics3.ZennonixTracker
import org.json.JSONObject
import app.callback.ResultCallback

class FormLoadCallback(private val activity: NewModuleRecordActivity, private val record: JSONObject, private val fieldName: String) : ResultCallback<JSONObject?> {
    override fun onSuccess(t: JSONObject?) {
        NewModuleRecordActivity.getRecordViewModel(activity)?.layoutForm?.setRecordData(NewModuleRecordActivity.getRecordViewModel(activity)?.recordData)
        NewModuleRecordActivity.getRecordViewModel(activity)?.layoutForm?.loadOnSelectFields(record, t, fieldName)
    }

    override fun onError(error: ZennonixTracker) {}
}
