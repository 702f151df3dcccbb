package com.zoho.desk.platform.sdk.ui.classic.viewpager

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier

/** Styles a tab's label with the style of the item for its state (selected or not). */
object TabStateUpdater {
    @JvmStatic
    fun apply(item: ZPlatformUIProto.ZPItem, tab: TabLayout.Tab, handler: ClassicScreenViewModel) {
        val tabView = tab.view
        (0 until tabView.childCount).map { tabView.getChildAt(it) }.filterIsInstance<TextView>().forEach {
            ItemStyleApplier.applyStyle(it, item, handler, item.style, null)
        }
    }
}
