/*
 * initialize settles the user id from the bundle or the signed-in user. getZPlatformHeaderData
 * starts two requests together, the user's details and whether they are followed; the follow
 * answer goes to UserDashboardFollowCallback. isFollowing is shared by the top bar's first bind,
 * updateFollow and the tap in doPerform. isFollowApiTriggered keeps one follow request in flight
 * at a time.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * A community user's dashboard (communityDashboardParentScreen, opened with userId): the user's
 * details as its header and the follow button, whose state comes from the signed-in user's
 * followed users. A follow that fails is turned back (FollowFailHandler).
 */
class UserDashboardParentBinder(c: Context) : ZDPortalDetailsBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    private val communityRepository = CommunityAPIRepo.getInstance(c)
    var userId: String? = null
    var isFollowing = false
    /**
     * Success clears this flag, and until then further taps are ignored.
     */
    var isFollowApiTriggered = false
    private var followView: ZPlatformViewData? = null

    /** Reports a failed load to a callback that takes the exception. */
    @JvmName("invokeOnFailWithException")
    fun invokeOnFail(onFail: (ZDPortalException) -> Unit, exception: ZDPortalException?) =
        onFail(exception ?: ZDPortalException(106, "Server exception"))

    /** Shows the follow button's label for the current state. */
    fun updateFollow() {
        // Before bindTopNavigation has stored the view, this does nothing.
        followView?.let {
            // The label names what a tap will do, so a followed user shows "unfollow".
            it.setData(deskCommonUtil.getString(context, if (isFollowing) R.string.DeskPortal_Community_Options_unfollow else R.string.DeskPortal_Community_Options_follow))
            uiHandler?.updateHeaderItemUI(it)
        }
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        val id = userId ?: return
        // The two requests run side by side and may answer in either order.
        communityRepository.getCommunityUser(id, { onHeaderSuccess(ZPlatformContentPatternData(id, it)) },
            DashboardFailureHandler(this) { invokeOnFail(onFail, it) })
        communityRepository.isFollowing(id, UserDashboardFollowCallback(this))
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        super.bindTopNavigation(items)
        items.find { it.key == "zpFollow" }?.let {
            followView = it
            // The first label comes from isFollowing as it stands at bind time.
            it.setData(deskCommonUtil.getString(context, if (isFollowing) R.string.DeskPortal_Community_Options_unfollow else R.string.DeskPortal_Community_Options_follow))
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // A tap while a request is pending does nothing.
        if (actionKey == "zpFollow" && !isFollowApiTriggered) {
            isFollowApiTriggered = true
            // The state flips before the request. For example, a user not followed becomes
            // "unfollow" at once, and true is sent.
            isFollowing = !isFollowing
            updateFollow()
            // Success only clears the in-flight flag, since the label already shows the new state.
            communityRepository.followUnFollowCommunityUser(userId, isFollowing, { isFollowApiTriggered = false }, { FollowFailHandler(this)(it) })
        }
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        // Without userId in the bundle, the signed-in user's own id is used.
        userId = bundle?.getString("userId") ?: prefUtil.currentUserID
        onSuccess()
    }
}
