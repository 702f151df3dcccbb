package com.zoho.desk.platform.sdk.v2.ui.component.listview

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPListStyle.ZPListLayoutType
import com.zoho.desk.platform.sdk.ui.classic.applyListInset
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

/**
 * The list style of a segment on its recycler view: the layout (rows, chips in a horizontal row,
 * or a two-column grid), the list's inset and whether it scrolls with its parent.
 */
internal object ListViewStyler {

    fun applyStyle(listView: RecyclerView, style: ZPItemStyle) {
        val context = listView.context
        listView.layoutManager = when (style.listStyle.layoutType) {
            ZPListLayoutType.grid -> GridLayoutManager(context, 2)
            ZPListLayoutType.chip -> LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            else -> LinearLayoutManager(context)
        }
        if (style.listStyle.hasListInset()) applyListInset(listView, style.listStyle.listInset)
        listView.isNestedScrollingEnabled = SegmentUtils.isScrollEnabled(style)
    }
}
