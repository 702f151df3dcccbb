/*
 * Adapts the portal's users-list callback to two lambdas. The list's data goes to onSuccess as it
 * is, with no paging flag, and a ZDPortalException goes to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.response.ASAPUsersList

/** The community's top contributors. */
internal class AppointmentUseCase(
    private val onSuccess: (List<ASAPUser>?) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.UsersListCallback {
    override fun onUsersListDownloaded(usersList: ASAPUsersList) {
        onSuccess(usersList.data)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
