/*
 * Bridges the community user details callback to two functions: the downloaded user goes unchanged
 * to onSuccess, and any exception goes to onFailure.
 */
package com.zoho.desk.asap.asap_community.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPCommunityUser

/** A community user's details. */
internal class CommunityUserCallback(
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (ASAPCommunityUser) -> Unit
) : ZDPortalCallback.CommunityUserDetailsCallback {
    override fun onUserDetailsDownloaded(user: ASAPCommunityUser) {
        onSuccess(user)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
