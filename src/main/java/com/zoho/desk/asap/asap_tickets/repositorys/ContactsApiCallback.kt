/*
 * Hands the data list of the downloaded contacts page to onSuccess as it is, and passes any
 * exception unchanged to onFailure.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.api.response.ASAPContacts

/** The contacts of the user's account that a search found. */
internal class ContactsApiCallback(
    private val onSuccess: (List<ASAPContact>) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ContactsCallback {
    override fun onContactsDownloaded(contacts: ASAPContacts) {
        onSuccess(contacts.data)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
