package com.zoho.desk.platform.sdk.ui.classic.viewpager

import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter.ViewPagerAdapter
import com.zoho.desk.platform.sdk.ui.util.getViewState

/**
 * Once the pager settles, keeps the adapter's pages in the screen's view state under
 * VIEW_PAGER_STATE, where bindViewPager restores them from.
 */
class PageScrollCompletedListener(
    private val componentListener: ClassicScreenViewModel,
    private val viewPagerAdapter: ViewPagerAdapter?
) : () -> Unit {
    override fun invoke() {
        val adapter = viewPagerAdapter ?: return
        componentListener.getViewState()?.putParcelable("VIEW_PAGER_STATE", adapter.saveState())
    }
}
