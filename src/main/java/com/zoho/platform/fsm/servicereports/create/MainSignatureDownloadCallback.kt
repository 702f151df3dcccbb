/*
 * After a signature image download succeeds, sets the main form's signature field to the file id
 * and API name; download errors are ignored.
 */
package com.zoho.platform.fsm.servicereports.create

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback

internal class MainSignatureDownloadCallback(
    private val activity: CreateReportActivity, private val fileId: String, private val apiName: String
) : ResultCallback<String> {
    override fun onSuccess(s: String) {
        // Posting to mainHandler runs the form update on that handler's thread, and the returned
        // string is not used.
        activity.mainHandler.post { updateSignatureField(activity, fileId, apiName) }
    }

    override fun onError(error: ZennonixTracker) {
    }

    private companion object {
        fun updateSignatureField(activity: CreateReportActivity, fileId: String, apiName: String) {
            CreateReportActivity.getMainForm(activity)?.setSignatureField(fileId, apiName, false)
        }
    }
}
