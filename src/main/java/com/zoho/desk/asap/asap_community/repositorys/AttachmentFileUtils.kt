package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUsersList

/** The users the signed-in user follows: kept, then the waiting check runs; a failure reads as not following. */
internal class AttachmentFileUtils(
    private val onFollowersFetchSuccess: (Boolean) -> Unit,
    private val repository: CommunityAPIRepo,
    private val action: () -> Unit
) : ZDPortalCallback.UsersListCallback {
    override fun onUsersListDownloaded(usersList: ASAPUsersList) {
        repository.myFollowingUsers = usersList
        action()
    }

    override fun onException(exception: ZDPortalException) {
        onFollowersFetchSuccess(false)
    }
}
