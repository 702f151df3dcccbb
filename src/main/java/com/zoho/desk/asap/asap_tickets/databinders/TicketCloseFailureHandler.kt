/*
 * Failure callback for closing a ticket. It ignores the exception and shows a localized
 * close-failure toast, or nothing when the binder has no UI handler.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.R

class TicketCloseFailureHandler(
    private val ticketDetailsBinder: TicketDetailsBinder
) : (ZDPortalException) -> Unit {

    override fun invoke(e: ZDPortalException) {
        ticketDetailsBinder.uiHandler?.showToast(
            ticketDetailsBinder.deskCommonUtil.getString(
                ticketDetailsBinder.context, R.string.DeskPortal_Tickets_Toastmsg_close_ticket_failure
            )
        )
    }
}
