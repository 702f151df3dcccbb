package com.zoho.desk.platform.sdk.v2.ui.component.tabview

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

/** Applies the style that a tab item's conditional style resolves to. */
class TabViewItemCallback(private val tabView: TabViewComponent) : (ZPItemStyle?) -> Unit {
    override fun invoke(style: ZPItemStyle?) {
        style?.let { ViewStyler.applyItemStyle(tabView, tabView.componentListener, it) }
    }
}
