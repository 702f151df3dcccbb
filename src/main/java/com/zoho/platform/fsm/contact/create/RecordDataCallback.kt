/*
 * Reacts to a successful load by running the activity's field-change handling on the view model's
 * related record. Errors are ignored.
 */
package com.zoho.platform.fsm.contact.create

import app.analytics3.ZennonixTracker
import org.json.JSONObject
import app.callback.ResultCallback

class RecordDataCallback(private val activity: NewModuleRecordActivity) :
    ResultCallback<JSONObject?> {

    override fun onSuccess(t: JSONObject?) {
        val data = NewModuleRecordActivity.getRecordViewModel(activity)?.relatedRecord
        NewModuleRecordActivity.handleFieldChange(activity, data!!)
    }

    override fun onError(error: ZennonixTracker?) {}
}
