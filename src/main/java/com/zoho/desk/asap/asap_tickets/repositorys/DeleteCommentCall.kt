/*
 * Handles the result of a comment delete request. On success it deletes the stored comment with
 * commentId before calling onSuccess, so the caller reloads without it. On failure it turns the
 * exception into a UI error state through ZDPCommonUtil and passes that on.
 */
package com.zoho.desk.asap.asap_tickets.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/** A ticket comment was deleted on the server: the stored comment goes too. */
internal class DeleteCommentCall(
    private val repository: TicketsAPIRepo,
    private val commentId: String?,
    private val onSuccess: () -> Unit,
    private val onFailure: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
) : ZDPortalCallback.ActionCallback {
    override fun onActionSuccess() {
        repository.database.ticketCommentDao().deleteTicketComment(commentId)
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(ZDPCommonUtil.getInstance(repository.context).getErrorState(exception))
    }
}
