package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException

/** A category was followed or unfollowed: the stored category takes the new state. */
internal class ModulesListAdapter(
    private val repository: CommunityAPIRepo,
    private val categoryId: String?,
    private val onSuccess: () -> Unit,
    private val onFailure: (ZDPortalException) -> Unit,
    private val isFollowing: Boolean
) : ZDPortalCallback.ActionCallback {
    override fun onActionSuccess() {
        // isFollowing is the state before the call.
        repository.communityDatabase.updateCommunityCategoryIsFollowing(categoryId, !isFollowing)
        onSuccess()
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
