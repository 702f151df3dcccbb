package com.zoho.desk.platform.sdk.v2.ui.component.viewpager

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

/** Applies the style that a pager item's conditional style resolves to. */
internal class ViewPagerItemAdapter(private val viewPager: ViewPagerComponent) : (ZPItemStyle?) -> Unit {
    override fun invoke(style: ZPItemStyle?) {
        style?.let { ViewStyler.applyItemStyle(viewPager, viewPager.componentListener, it) }
    }
}
