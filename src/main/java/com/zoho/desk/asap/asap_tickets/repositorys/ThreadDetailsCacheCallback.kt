/*
 * Applies fetched thread details to the stored thread row, then reads that row back and hands it
 * to onSuccess. Errors go straight to onFailure. The update leaves the table unchanged when no
 * stored row has the thread's id.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketThread
import com.zoho.desk.asap.asap_tickets.databinders.ReplyFailureToastHandler
import com.zoho.desk.asap.asap_tickets.databinders.ThreadAddedCallback
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity

internal class ThreadDetailsCacheCallback(private val repository: TicketsAPIRepo,
                                          private val threadId: String?,
                                          private val onSuccess: (TicketThreadEntity) -> Unit,
                                          private val onFailure: (ZDPortalException) -> Unit): ZDPortalCallback.ThreadDetailsCallback {
    override fun onException(exception: ZDPortalException) {
        this.onFailure(exception)
    }

    override fun onThreadDetailsCallback(ticketThread: TicketThread) {
        this.repository.database.updateTicketThreadDetails(ticketThread)
        // The row is read back by the threadId given at construction, so the result shows the
        // database after the update, including the rowId, ticketId and type that were kept.
        val thread = this.repository.database.ticketThreadDao().getTicketThread(this.threadId)
        onSuccess(thread)
    }
}
