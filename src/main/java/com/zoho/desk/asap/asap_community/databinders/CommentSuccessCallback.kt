package com.zoho.desk.asap.asap_community.databinders

import android.os.Bundle
import com.zoho.desk.asap.asap_community.entities.CommunityTopicCommentEntity
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPEvents

/**
 * A comment or reply was sent: the success message shows, the event is logged and the form
 * finishes with the saved comment as its result.
 */
internal class CommentSuccessCallback(private val binder: TopicReplyBinder) : (CommunityTopicCommentEntity) -> Unit {
    override fun invoke(comment: CommunityTopicCommentEntity) {
        val isEdit = binder.eventType == 1
        binder.uiHandler?.showToast(binder.deskCommonUtil.getString(binder.context,
            if (isEdit) R.string.DeskPortal_Toastmsg_comment_update_success else R.string.DeskPortal_Toastmsg_comment_added_success))
        binder.triggerAnEvent(
            when {
                isEdit -> ZDPEvents.EventName.COMMUNITY_COMMENT_EDIT
                binder.mCommentId != null -> ZDPEvents.EventName.COMMUNITY_REPLY_ADD
                else -> ZDPEvents.EventName.COMMUNITY_COMMENT_ADD
            },
            ZDPEvents.EventScreen.TOPIC_COMMENTS
        )
        binder.setResultAndFinishForm(Bundle().apply { putString("commentData", binder.gson.toJson(comment)) })
    }
}
