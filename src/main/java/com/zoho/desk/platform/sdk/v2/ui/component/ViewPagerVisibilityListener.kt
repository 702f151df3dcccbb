package com.zoho.desk.platform.sdk.v2.ui.component

import android.view.View
import com.zoho.desk.platform.sdk.v2.ui.component.viewpager.ViewPagerComponent

/**
 * Shows the view pager on true and hides it on false.
 */
class ViewPagerVisibilityListener(private val viewPager: ViewPagerComponent) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // false maps to GONE rather than INVISIBLE, so the hidden pager also gives up its layout
        // space.
        viewPager.visibility = if (p1) View.VISIBLE else View.GONE
    }
}
