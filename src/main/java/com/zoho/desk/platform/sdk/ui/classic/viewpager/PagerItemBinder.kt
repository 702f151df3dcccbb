/*
 * Builds a pager page as an ordinary group. bind passes every argument on unchanged to
 * GroupViewBinder.bind, so the page becomes a vertical LinearLayout of the item's children, added
 * to parent.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.views.GroupViewBinder

/** Adds one page of a pager's items: its children as a group. */
object PagerItemBinder {
    /**
     * The page's children read their data through the same uiData lookup by key as the page
     * itself.
     */
    fun bind(
        item: ZPItem,
        parent: ViewGroup,
        recordId: String,
        uiData: (String) -> ZPlatformViewData?,
        componentListener: ClassicScreenViewModel
    ) = GroupViewBinder.bind(item, parent, recordId, uiData, componentListener)
}
