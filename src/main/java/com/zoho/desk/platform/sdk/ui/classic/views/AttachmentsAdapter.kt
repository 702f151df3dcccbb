package com.zoho.desk.platform.sdk.ui.classic.views

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.addItemView
import com.zoho.desk.platform.sdk.ui.classic.findItemByKey
import com.zoho.desk.platform.sdk.ui.classic.flattenItemViewData
import com.zoho.desk.platform.sdk.ui.classic.mapview.adapter.ViewDataByKeyLookup

/**
 * Fills a stack with one row per pattern data of its list data (attachments and the like): each
 * row is the stack's pattern child named by the data's pattern key, bound through the list's data
 * bridge. Without list data the stack keeps the children it was built with.
 */
object AttachmentsAdapter {
    fun bindData(layout: ViewGroup, data: ZPlatformViewData?, item: ZPItem, componentListener: ClassicScreenViewModel) {
        val listData = data?.listDataValue ?: return
        val patterns = listData.data ?: return
        val bridge = listData.listDataBridge ?: return
        layout.removeAllViews()
        val appDataProvider = componentListener.appDataProvider
        patterns.forEach { pattern ->
            val patternItem = findItemByKey(item, appDataProvider, pattern.patternKey) ?: return@forEach
            val items = bridge.bindItems(pattern, flattenItemViewData(patternItem, appDataProvider))
            addItemView(patternItem, layout, pattern.uniqueId, ViewDataByKeyLookup(items), componentListener)
        }
    }
}
