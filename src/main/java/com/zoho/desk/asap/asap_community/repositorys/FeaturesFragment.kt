/*
 * Passes a downloaded topic comment to onSuccess as the entity type the caller expects, and any
 * exception to onFail.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.CommunityTopicComment
import com.zoho.desk.asap.asap_community.entities.CommunityTopicCommentEntity

/** A comment or reply was edited. */
internal class FeaturesFragment(
    private val repository: CommunityAPIRepo,
    private val onSuccess: (CommunityTopicCommentEntity) -> Unit,
    private val onFail: (ZDPortalException) -> Unit
) : ZDPortalCallback.CommunityTopicCommentCallback {
    override fun onTopicCommentDownloaded(comment: CommunityTopicComment) {
        // No conversion or storing happens here; onSuccess gets the downloaded object itself.
        onSuccess(comment)
    }

    override fun onException(exception: ZDPortalException) {
        onFail(exception)
    }
}
