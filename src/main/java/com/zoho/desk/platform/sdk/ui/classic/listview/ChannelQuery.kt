package com.zoho.desk.platform.sdk.ui.classic.listview

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * The paging of a nested list: when a row within the bridge's load-more offset of the end is
 * bound, the bridge is asked once for the next page, which goes to onPage; an empty page ends the
 * paging. A negative offset (the bridge's default) turns paging off.
 */
class ChannelQuery(
    private val bridge: ZPlatformListDataBridge?,
    private val onPage: (ArrayList<ZPlatformContentPatternData>) -> Unit
) {
    private var loading = false
    private var ended = false

    fun onRowBound(position: Int, count: Int, lastData: Any?) {
        val bridge = bridge ?: return
        val offset = bridge.getLoadMoreOffset()
        if (offset < 0 || loading || ended || lastData == null || position < count - 1 - offset) return
        loading = true
        bridge.getZPlatformListData({ page ->
            loading = false
            if (page.isEmpty()) ended = true else onPage(page)
        }, { loading = false }, null, true)
    }
}
