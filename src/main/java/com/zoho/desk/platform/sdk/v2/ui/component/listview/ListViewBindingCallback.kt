package com.zoho.desk.platform.sdk.v2.ui.component.listview

import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

/** Applies the style that a list item's conditional style resolves to. */
internal class ListViewBindingCallback(private val listView: ListViewComponent) : (ZPItemStyle?) -> Unit {
    override fun invoke(style: ZPItemStyle?) {
        style?.let { ViewStyler.applyItemStyle(listView, listView.componentListener, it) }
    }
}
