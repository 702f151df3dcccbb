package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.response.ASAPUsersList

/** A page of a category's followers; a full page of 25 means more may follow. */
internal class AppUtils(
    private val onSuccess: (List<ASAPUser>, Boolean) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.UsersListCallback {
    override fun onUsersListDownloaded(usersList: ASAPUsersList) {
        onSuccess(usersList.data, usersList.data.size >= 25)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
