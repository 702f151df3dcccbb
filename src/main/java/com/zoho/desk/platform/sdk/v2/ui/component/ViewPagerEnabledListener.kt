package com.zoho.desk.platform.sdk.v2.ui.component

import com.zoho.desk.platform.sdk.v2.ui.component.viewpager.ViewPagerComponent

/**
 * Enables or disables the view pager directly from each emitted Boolean.
 */
class ViewPagerEnabledListener(private val viewPager: ViewPagerComponent) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewPager.isEnabled = p1
    }
}
