/*
 * Shows one user's badges as a list. getZPlatformListData asks the community repository for the
 * badges of userId and hands the success callback and this binder to BadgesLoadedHandler, while
 * failures go to NoOpErrorCallback. bindListItem fills each row with the badge name and an icon
 * built from a bundled badge drawable and the badge iconUrl. initialize reports success right
 * after the base setup, without loading anything.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.response.ASAPBadge
import com.zoho.desk.asap.asap_community.R
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler

internal class BadgeListBinder(c: Context, private val userId: String,
                               internal val onUiRendered: () -> Unit): ZDPortalListBinder(c) {

    private val communityRepository = CommunityAPIRepo.getInstance(context)
    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // A row whose data is not an ASAPBadge still binds, with a null label and a null icon URL.
        val badge = data.data as? ASAPBadge
        (items as ArrayList<ZPlatformViewData>).forEach {
            when(it.key) {
                "zpBadgeItemIcon" -> {
                    it.setBasicAccessibilityData(null,
                            null,
                            ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    it.setImageData(null, deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_badge),
                            badge?.iconUrl)
                }
                "zpBadgeItemLabel" -> {
                    it.setData(badge?.name)
                }
            }
        }
        return items
    }

    override fun getZPlatformListData(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, searchKey: String?, isLoadMore: Boolean) {
        communityRepository.getUserBadges(userId, 1, BadgesLoadedHandler(onListSuccess, this), NoOpErrorCallback)
    }

    override fun initialize(bundle: Bundle?, onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        onSuccess.invoke()
    }

    companion object {
        /**
         * Exposes currentListData as listDataOf. As a member extension of the companion, it can be
         * called only where the companion is in scope, such as inside this class.
         */
        internal val BadgeListBinder.listDataOf get() = currentListData
    }
}
