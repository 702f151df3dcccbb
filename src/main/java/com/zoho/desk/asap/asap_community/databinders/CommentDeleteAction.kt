/*
 * Runs after a comment or reply is deleted on the topic comments screen: it flags the binder for
 * refresh, logs the matching event, removes the entry and shows a toast.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.text.TextUtils
import com.zoho.desk.asap.common.utils.ZDPEvents
import kotlin.jvm.internal.Ref

class CommentDeleteAction(private val binder: TopicCommentsListBinder, private val commentIdRef: Ref.ObjectRef<String?>,private val replyIdRef: Ref.ObjectRef<String?>): () -> Unit {
    override fun invoke() {
        binder.needRefresh = true
        // A null or blank comment id means a reply was deleted, so the reply-delete event is
        // logged; otherwise the comment-delete event is logged.
        binder.triggerAnEvent(
            if (commentIdRef.element.isNullOrBlank()) {
                ZDPEvents.EventName.COMMUNITY_REPLY_DELETE
            } else {
                ZDPEvents.EventName.COMMUNITY_COMMENT_DELETE
            },
            ZDPEvents.EventScreen.TOPIC_COMMENTS
        )
        // A null or blank comment id falls back to the reply id.
        binder.checkAndRemoveComments(if (commentIdRef.element.isNullOrBlank()) replyIdRef.element else commentIdRef.element)
        // A null or empty comment id picks the reply-deleted message, and any other id picks the
        // comment-deleted message.
        binder.uiHandler?.showToast(binder.deskCommonUtil.getString(binder.context, if (TextUtils.isEmpty(commentIdRef.element)) {
                                            com.zoho.desk.asap.asap_community.R.string.DeskPortal_Options_replyDeleted
                                        } else {
                                            com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_comment_delete_success
                                        }))
    }

}
