package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** A user was followed or unfollowed: the kept list of followed users is read again when next asked. */
internal class ChatError(
    private val repository: CommunityAPIRepo,
    private val userId: String?,
    private val onSuccess: () -> Unit,
    private val onFailure: (ZDPortalException) -> Unit,
    private val isFollowing: Boolean
) : ZDPortalCallback.ActionCallback {
    override fun onActionSuccess() {
        if (!isFollowing) {
            repository.myFollowingUsers?.data?.removeAll { it.id == userId }
        } else {
            repository.myFollowingUsers = null
        }
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
