package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.android.material.tabs.TabLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.bindItemListeners
import com.zoho.desk.platform.sdk.ui.classic.viewpager.TabSelectionListener

/**
 * Adds the tab strip of a pager (the pager's bindTabLayout attaches it), styled by its item and
 * view data.
 */
object TabBinder {
    fun bind(
        item: ZPItem,
        parent: ViewGroup,
        recordId: String,
        uiData: (String) -> ZPlatformViewData?,
        componentListener: ClassicScreenViewModel
    ) {
        val tabLayout = TabLayout(parent.context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            tabMode = TabLayout.MODE_SCROLLABLE
        }
        // The tab item's first child styles the selected tab, its second the others.
        tabLayout.addOnTabSelectedListener(TabSelectionListener(item.itemsList.getOrNull(0), componentListener, item.itemsList.getOrNull(1)))
        val onData = LinearLayoutCallback(tabLayout, item, componentListener)
        onData(uiData(item.key))
        bindItemListeners(tabLayout, item.key, componentListener, recordId, onData)
        parent.addView(tabLayout)
    }
}
