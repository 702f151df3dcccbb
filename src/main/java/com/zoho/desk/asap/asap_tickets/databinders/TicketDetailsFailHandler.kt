/*
 * Sets the ticket-fetch failure text as the binder's server error header before handing the
 * exception to invokeOnFail, so the header is already set when invokeOnFail runs.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.R

class TicketDetailsFailHandler(
    private val binder: TicketDetailsBinder,
    private val onFail: Function1<ZDPortalException, Unit>
) :
    Function1<ZDPortalException, Unit> {
    override fun invoke(exception: ZDPortalException) {
        binder.serverErrorHeaderRes = R.string.DeskPortal_Errormsg_tickets_fetch_failure
        binder.invokeOnFail(onFail, exception)
    }
}
