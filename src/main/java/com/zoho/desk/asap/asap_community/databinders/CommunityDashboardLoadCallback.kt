/*
 * After loading, shows the pager title only when the landing-page preference isn't ALLCATEGORY. It
 * then notifies the callback with an empty pattern and updates tab-bar visibility.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class CommunityDashboardLoadCallback(
    private val binder: CommunityDashboardBinder,
    private val callback: ((ZPlatformContentPatternData) -> Unit)
) : (ArrayList<String>) -> Unit {

    override fun invoke(p1: ArrayList<String>) {
        binder.canShowPagerTitle = binder.communityRepository.getLandingPagePreference() != "ALLCATEGORY"
        callback.invoke(ZPlatformContentPatternData("", ""))
        binder.changeTabBarVisibility()
    }
}
