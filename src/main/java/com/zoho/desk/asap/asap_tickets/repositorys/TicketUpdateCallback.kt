/*
 * Wraps the portal's ticket-details callback so the caller passes two plain lambdas, one for the
 * updated ticket and one for the error, instead of implementing the interface.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Ticket

/** The ticket as the server stored it after an update. */
internal class TicketUpdateCallback(
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (Ticket) -> Unit
) : ZDPortalCallback.TicketDetailsCallback {
    /**
     * Each error goes straight to onFailure and nothing is retried here.
     */
    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }

    override fun onTicketDetailsCallback(ticket: Ticket) {
        onSuccess(ticket)
    }
}
