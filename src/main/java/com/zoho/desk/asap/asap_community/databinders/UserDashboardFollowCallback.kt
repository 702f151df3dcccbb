/*
 * Updates the binder's follow flag and UI only when the reported value differs, so repeated values
 * do nothing.
 */
package com.zoho.desk.asap.asap_community.databinders

internal class UserDashboardFollowCallback(private val binder: UserDashboardParentBinder) : (Boolean) -> Unit {
    override fun invoke(isFollowing: Boolean) {
        if (isFollowing != binder.isFollowing) {
            binder.isFollowing = isFollowing
            binder.updateFollow()
        }
    }
}
