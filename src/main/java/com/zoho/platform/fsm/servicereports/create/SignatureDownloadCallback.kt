/*
 * When a signature image download succeeds, fills the secondary form's signature field with the
 * file id and API name; errors are ignored.
 */
package com.zoho.platform.fsm.servicereports.create

import app.analytics3.ZennonixTracker
import app.callback.ResultCallback

internal class SignatureDownloadCallback(
    private val activity: CreateReportActivity, private val fileId: String, private val apiName: String
) : ResultCallback<String> {
    override fun onSuccess(s: String) {
        // Posting to mainHandler runs the form update on that handler's thread, and the returned
        // string is not used.
        activity.mainHandler.post { updateSignatureField(activity, fileId, apiName) }
    }

    override fun onError(error: ZennonixTracker) {
    }

    companion object {
        fun updateSignatureField(activity: CreateReportActivity, fileId: String, apiName: String) {
            activity.secondaryForm?.setSignatureField(fileId, apiName, false)
        }
    }
}
