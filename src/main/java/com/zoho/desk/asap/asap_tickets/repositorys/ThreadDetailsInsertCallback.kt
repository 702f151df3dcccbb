/*
 * Stores the thread details returned after a reply and hands the stored row to the success
 * handler. A non-null threadId means the thread is already cached, so updateTicketThreadDetails
 * refreshes it and keeps its local columns. A null threadId means a new thread, which is converted
 * through Gson and inserted.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketThread
import com.zoho.desk.asap.asap_tickets.databinders.TicketReplyErrorHandler
import com.zoho.desk.asap.asap_tickets.databinders.TicketReplySuccessHandler
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity

internal class ThreadDetailsInsertCallback(private val repository: TicketsAPIRepo,
                                           private val threadId: String?,
                                           private val ticketId: String?,
                                           private val onSuccess: TicketReplySuccessHandler,
                                           private val onFailure: TicketReplyErrorHandler): ZDPortalCallback.ThreadDetailsCallback {
    override fun onException(exception: ZDPortalException) {
        this.onFailure(exception)
    }

    override fun onThreadDetailsCallback(ticketThread: TicketThread) {
        if (this.threadId != null) {
            this.repository.database.updateTicketThreadDetails(ticketThread)
        } else {
            val filterJson = this.repository.gson.toJson(ticketThread)
            val ticketThreadNew = this.repository.gson.fromJson(filterJson, TicketThreadEntity::class.java)
            // A new row gets type "thread" and the owning ticketId here. Later calls to
            // updateTicketThreadDetails copy both values from the stored row.
            ticketThreadNew.type = "thread"
            ticketThreadNew.ticketId = this.ticketId

            this.repository.database.ticketThreadDao().insertTicketThread(ticketThreadNew)
        }
        // The lookup uses the response's id rather than threadId, so it also finds the row
        // inserted when threadId was null.
        this.onSuccess(this.repository.database.ticketThreadDao().getTicketThread(ticketThread.id))
    }
}
