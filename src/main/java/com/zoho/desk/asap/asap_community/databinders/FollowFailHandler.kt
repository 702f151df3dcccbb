/*
 * On a failed follow request, clears isFollowApiTriggered, flips isFollowing back and refreshes
 * the follow UI. It then shows a toast only when checkAndGetErrorMsg returns a message; otherwise
 * it returns null.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

class FollowFailHandler(private val binder: UserDashboardParentBinder) : (ZDPortalException?) -> Unit? {
    override fun invoke(exception: ZDPortalException?): Unit? {
        binder.isFollowApiTriggered = false
        binder.isFollowing = !binder.isFollowing
        binder.updateFollow()
        return binder.zdpCommonUtil.checkAndGetErrorMsg(exception, binder.serverErrorHeaderRes)?.let {
            binder.uiHandler?.showToast(it)
        }
    }
}
