/*
 * Adapts the portal's action callback for a vote to two lambdas. Success calls onSuccess with no
 * data, and a ZDPortalException goes to onFailure. No stored topic changes here.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** A topic was voted (liked). */
internal class AuthUrlBuilder(
    private val onSuccess: () -> Unit,
    private val repository: CommunityAPIRepo,
    private val topicId: String?,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ActionCallback {
    override fun onActionSuccess() {
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
