package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.common.utils.ZDPEvents

/**
 * Handler called when a comment is posted or edited: the form's success message is shown, the
 * event logged, and the form finishes with a result built from the stored comment.
 */
internal class CommentSendSuccessHandler(private val binder: TicketReplyBinder) :
    Function1<TicketCommentEntity?, Unit> {

    override fun invoke(comment: TicketCommentEntity?) {
        binder.uiHandler?.showToast(binder.getSuccessToastMsg())
        binder.triggerAnEvent(
            if (binder.mCommentId != null) ZDPEvents.EventName.TICKETS_COMMENT_UPDATE else ZDPEvents.EventName.TICKETS_COMMENT_ADD,
            ZDPEvents.EventScreen.TICKET_CONVERSATION
        )
        comment?.let { binder.setResultAndFinishForm(binder.getResultBundle(it)) }
    }
}
