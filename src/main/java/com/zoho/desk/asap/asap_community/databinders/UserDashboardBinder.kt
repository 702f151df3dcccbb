/*
 * initialize settles the user id from the bundle or the signed-in user. getZPlatformHeaderData
 * fetches that user's game achievements, passes them on as the header, then runs
 * UserDashboardPointsCallback. bindItems keeps the points container hidden in userPointsHolder and
 * attaches a BadgeListBinder for the same user, whose callback refreshes the whole screen.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalDetailsBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * A community user's achievements (communityDashboardScreen, opened with userId): the game
 * achievements as its header, the points shown once they are in (UserDashboardPointsCallback) and
 * the user's badges (BadgeListBinder).
 */
class UserDashboardBinder(c: Context) : ZDPortalDetailsBinder(c, ZDPCommonConstants.COMMUNITY_ID) {

    private val communityRepository = CommunityAPIRepo.getInstance(c)
    private var userId: String? = null
    /** The points' container, hidden until the achievements are in. */
    var userPointsHolder: ZPlatformViewData? = null

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // Without a user id nothing loads, and neither callback is called.
        val id = userId ?: return
        communityRepository.getUserGameAchievements(id, {
            onHeaderSuccess(ZPlatformContentPatternData(id, it))
            // The points callback runs only after the header has been handed on, and never on
            // failure.
            UserDashboardPointsCallback(this).invoke()
        }, { invokeOnFail(onFail, it) })
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        items.forEach {
            // Each bind hides the points container again. The badges list is attached only when a
            // user id is known.
            when (it.key) {
                "zpUserPointsHolder" -> userPointsHolder = it.setHide(true)
                "zpBadgesList" -> userId?.let { id -> it.setListDataBridge(BadgeListBinder(context, id) { uiHandler?.refresh() }) }
            }
        }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, detailUIHandler, navigationHandler)
        // Without userId in the bundle, the signed-in user's own dashboard is shown.
        userId = bundle?.getString("userId") ?: prefUtil.currentUserID
        onSuccess()
    }
}
