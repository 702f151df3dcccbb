/*
 * Adapts the portal's topic-comment callback to two lambdas. The comment the server returns after
 * an add goes straight to onSuccess, and a ZDPortalException goes to onFail. Neither path writes
 * anything to the local store.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopicComment
import com.zoho.desk.asap.asap_community.entities.CommunityTopicCommentEntity

/** A comment, or a reply to the comment commentId, was added. */
internal class AlertDialogBuilder(
    private val repository: CommunityAPIRepo,
    private val type: String?,
    private val commentId: String?,
    private val onSuccess: (CommunityTopicCommentEntity) -> Unit,
    private val onFail: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicCommentCallback {
    override fun onTopicCommentDownloaded(comment: CommunityTopicComment) {
        onSuccess(comment)
    }

    override fun onException(exception: ZDPortalException) {
        onFail(exception)
    }
}
