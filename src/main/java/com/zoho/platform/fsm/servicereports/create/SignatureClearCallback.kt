/*
 * Clears the activity's secondary signature once the signature handler reports that a signature
 * was saved.
 */
package com.zoho.platform.fsm.servicereports.create

import app.servicereport.SignatureHandler

internal class SignatureClearCallback(private val activity: CreateReportActivity) :
    SignatureHandler.SignatureListener {
    override fun onSaved() {
        CreateReportActivity.clearSignature(activity)
    }
}
