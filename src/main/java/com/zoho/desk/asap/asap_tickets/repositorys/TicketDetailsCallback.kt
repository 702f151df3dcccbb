/*
 * Passes the downloaded ticket straight to onSuccess, and any exception unchanged to onFailure.
 * Neither path writes the ticket to the local database.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Ticket

/** A ticket's details, handed on to the detail screen. */
internal class TicketDetailsCallback(
    private val repository: TicketsAPIRepo,
    private val onSuccess: (Ticket) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.TicketDetailsCallback {
    override fun onTicketDetailsCallback(ticket: Ticket) {
        onSuccess(ticket)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
