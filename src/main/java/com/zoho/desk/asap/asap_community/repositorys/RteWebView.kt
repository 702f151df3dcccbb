/*
 * Hands a downloaded page of topic comments to onSuccess with a flag for further pages, and passes
 * exceptions unchanged to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopicComment
import com.zoho.desk.asap.asap_community.entities.CommunityTopicCommentEntity

/** A page of a topic's comments; a full page of 25 means more may follow. */
internal class RteWebView(
    private val repository: CommunityAPIRepo,
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (List<CommunityTopicCommentEntity>, Boolean) -> Unit
) : ZDPortalCallback.CommunityTopicCommentsCallback {
    override fun onTopicCommentsDownloaded(comments: List<CommunityTopicComment>) {
        // The page size here is fixed at 25: 25 comments give true, and 24 give false.
        onSuccess(comments, comments.size >= 25)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
