/*
 * Saves a comment returned by the server into the comment table and passes the stored row to the
 * success handler. Errors go to the failure handler unchanged.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.TicketComment
import com.zoho.desk.asap.asap_tickets.databinders.CommentSendSuccessHandler
import com.zoho.desk.asap.asap_tickets.databinders.TicketReplyErrorHandler
import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity

internal class TicketCommentCallbackHandler(
    private val repository: TicketsAPIRepo,
    private val ticketId: String?,
    private val onSuccess: CommentSendSuccessHandler,
    private val onFailure: TicketReplyErrorHandler,
): ZDPortalCallback.TicketCommentCallback {
    override fun onException(exception: ZDPortalException) {
        this.onFailure(exception)
    }
    override fun onTicketComment(ticketComment: TicketComment) {
        // The Gson JSON round trip copies the API TicketComment's matching fields into a
        // TicketCommentEntity. type and ticketId are then set from this handler.
        val filterJson = this.repository.gson.toJson(ticketComment)
        val ticketCommentNew = this.repository.gson.fromJson(filterJson, TicketCommentEntity::class.java)
        ticketCommentNew.type = "comment"
        ticketCommentNew.ticketId = this.ticketId

        repository.database.ticketCommentDao().insertTicketComment(ticketCommentNew)
        // Reading the comment back by its id returns the row as the database holds it, not the
        // object built above.
        val existArr = this.repository.database.ticketCommentDao().getTicketComment(ticketCommentNew.id)

        onSuccess(existArr)
    }
}
