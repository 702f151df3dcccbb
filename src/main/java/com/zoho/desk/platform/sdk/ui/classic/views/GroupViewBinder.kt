/*
 * Builds a group item as a vertical LinearLayout and fills it with the item's children. It then
 * styles the group and binds its current data, registers for later data, and attaches it to parent
 * last.
 */
package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.ViewGroup
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.addItemViewsWithCallback
import com.zoho.desk.platform.sdk.ui.classic.bindItemListeners
import com.zoho.desk.platform.sdk.ui.classic.bindLayoutStyles
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams

/** Adds a group: its children stacked vertically, styled as one block by its view data. */
object GroupViewBinder {
    fun bind(
        item: ZPItem,
        parent: ViewGroup,
        recordId: String,
        uiData: (String) -> ZPlatformViewData?,
        componentListener: ClassicScreenViewModel
    ) {
        val group = LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, parent)
        }
        // The children go in first, so the data bound below can replace them with repeated rows
        // through AttachmentsAdapter.
        addItemViewsWithCallback(item, group, recordId, uiData, componentListener, null)
        bindLayoutStyles(group, item)
        val onData = LinearLayoutCallback(group, item, componentListener)
        // Binds the data available now; bindItemListeners is handed the same callback for the
        // item's later data under item.key.
        onData(uiData(item.key))
        bindItemListeners(group, item.key, componentListener, recordId, onData)
        parent.addView(group)
    }
}
