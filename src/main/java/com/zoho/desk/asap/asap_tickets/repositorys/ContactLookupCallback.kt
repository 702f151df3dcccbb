/*
 * Passes a downloaded contact unchanged to onSuccess, and any exception unchanged to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPContact

/** The contact found for an email. */
internal class ContactLookupCallback(
    private val onSuccess: (ASAPContact) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ContactCallback {
    override fun onContactDownloaded(contact: ASAPContact) {
        onSuccess(contact)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
