package com.zoho.desk.platform.sdk.ui.classic.viewpager

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

/** Names each tab of a pager: its page's title, else the text of the view data keyed by the page. */
class ViewPagerItemsCallback(
    private val pages: ArrayList<ZPlatformPageContentPatternData>,
    private val uiData: (String) -> ZPlatformViewData?
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val page = pages.getOrNull(position) ?: return
        tab.text = page.pageTitle ?: uiData(page.pageKey)?.dataValue?.data
    }
}
