/*
 * A failure callback that only hides the AddEditTicketBinder loader and discards the exception.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

class HideLoaderOnFail(private val binder: AddEditTicketBinder) : Function1<ZDPortalException,Unit>{
    override fun invoke(exception: ZDPortalException) {
        binder.hideLoader()
    }

}
