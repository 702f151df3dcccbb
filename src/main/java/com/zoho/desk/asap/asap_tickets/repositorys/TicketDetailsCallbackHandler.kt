/*
 * Writes the requested status to the cached ticket after the server call succeeds, then signals
 * success. Errors go to onFailure and leave the cache untouched.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.asap_tickets.databinders.TicketCloseFailureHandler

internal class TicketDetailsCallbackHandler(
        private val repository: TicketsAPIRepo,
        private val ticketId: String,
        private val status: String,
        private val onSuccess: () -> Unit,
        private val onFailure: TicketCloseFailureHandler
       ): ZDPortalCallback.TicketDetailsCallback {

    override fun onException(exception: ZDPortalException) {
        this.onFailure(exception)
    }

    override fun onTicketDetailsCallback(ticket: Ticket?) {
        val database = this.repository.database
        // ticketId is converted with toLong, so a non-numeric value throws NumberFormatException.
        // If no row is found, the update is skipped but onSuccess still runs.
        val ticketObj = database.ticketDao().getTicket(this.ticketId.toLong())
        if (ticketObj != null) {
            ticketObj.status = this.status
            database.ticketDao().updateTicket(ticketObj)
        }
        this.onSuccess()
    }
}
