/*
 * Binds one row of a nested list by rebuilding its views. It finds the row's pattern in the list
 * item by the data's pattern key and asks the list's data bridge to fill that pattern's view data.
 * It then inflates the pattern into the row layout under the row's unique id.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview.adapter

import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.sdk.ui.classic.addItemView
import com.zoho.desk.platform.sdk.ui.classic.findItemByKey
import com.zoho.desk.platform.sdk.ui.classic.flattenItemViewData
import com.zoho.desk.platform.sdk.ui.classic.mapview.adapter.ViewDataByKeyLookup
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicViewHolder

/**
 * A row of a nested list: the list item's pattern named by the data's pattern key, its view data
 * bound by the list's data bridge.
 */
class ListItemViewHolder(
    private val adapter: ListItemAdapter,
    private val layout: LinearLayout
) : ClassicViewHolder(layout) {
    override fun bind(data: ZPlatformPatternData) {
        // Clearing first keeps a recycled row from showing the previous row's views. Data that is
        // not content pattern data, or a pattern key that is not found, leaves the row empty.
        layout.removeAllViews()
        val patternData = data as? ZPlatformContentPatternData ?: return
        val appDataProvider = adapter.componentListener.appDataProvider
        val patternItem = findItemByKey(adapter.itemData, appDataProvider, patternData.patternKey) ?: return
        val items = flattenItemViewData(patternItem, appDataProvider)
        // When the bridge returns null, the pattern's own unfilled view data is bound instead.
        val viewData = adapter.zPlatformListDataBridge.bindListItem(patternData, items) ?: items
        addItemView(patternItem, layout, patternData.uniqueId, ViewDataByKeyLookup(viewData), adapter.componentListener)
    }
}
