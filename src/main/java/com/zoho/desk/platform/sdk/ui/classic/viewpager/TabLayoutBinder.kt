package com.zoho.desk.platform.sdk.ui.classic.viewpager

import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel

/**
 * Joins the tab strip that the pager's tab item added to rootLayout with the pager: one tab per
 * page, named by itemsHandler, the given tab selected first. Without a tab strip nothing happens.
 */
fun bindTabLayout(
    rootLayout: LinearLayout,
    componentListener: ClassicScreenViewModel,
    currentSelectedIndex: Int?,
    viewPager: ViewPager2,
    itemsHandler: TabLayoutMediator.TabConfigurationStrategy
) {
    val tabLayout = (0 until rootLayout.childCount).map { rootLayout.getChildAt(it) }
        .filterIsInstance<TabLayout>().firstOrNull() ?: return
    TabLayoutMediator(tabLayout, viewPager, itemsHandler).attach()
    currentSelectedIndex?.let { tabLayout.getTabAt(it)?.select() }
}
