/*
 * Passes the created ticket to onSuccess and any exception unchanged to onFailure, without storing
 * or converting either.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.Ticket

/** A guest's ticket was sent. */
internal class TicketComposeCallback(
    private val onSuccess: (Ticket) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.CreateTicketCallback {
    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }

    override fun onTicketCreated(ticket: Ticket) {
        onSuccess(ticket)
    }
}
