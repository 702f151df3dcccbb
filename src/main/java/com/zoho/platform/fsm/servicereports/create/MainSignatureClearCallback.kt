/*
 * Clears the activity's main signature once the signature handler reports that a signature was
 * saved.
 */
package com.zoho.platform.fsm.servicereports.create

import app.servicereport.SignatureHandler

internal class MainSignatureClearCallback(private val activity: CreateReportActivity) :
    SignatureHandler.SignatureListener {
    override fun onSaved() {
        CreateReportActivity.clearMainSignature(activity)
    }
}
