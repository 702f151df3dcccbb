package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

/**
 * The typed email is no contact of the portal: no chip is added, the chip list reports the email
 * as invalid and its editable cell is drawn again.
 */
internal class ContactLookupFailCallback(private val binder: ContactChipListBinder, private val email: String) :
    (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) {
        binder.loadingStateCallback?.invoke(true)
        ContactChipListBinder.refreshEditableCell(binder)
    }
}
