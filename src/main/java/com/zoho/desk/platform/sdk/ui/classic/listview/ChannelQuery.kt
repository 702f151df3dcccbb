package com.zoho.desk.platform.sdk.ui.classic.listview

import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicAdapter
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.OnLoadMoreListener
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.RefreshCallback

/**
 * The paging of a classic list, asked when its last row is bound. A screen's list asks its
 * load-more listener (or refresh callback) while the adapter's loading is enabled and shows the
 * loading row until the page comes. A nested list asks its data bridge itself while the bridge
 * gives a load-more offset (0 or more), handing each page to onPage; an empty page ends it.
 */
class ChannelQuery private constructor(
    private val bridge: ZPlatformListDataBridge?,
    private val onPage: ((ArrayList<ZPlatformContentPatternData>) -> Unit)?,
    private val loadMoreListener: OnLoadMoreListener<ZPlatformContentPatternData>?,
    private val refreshCallback: RefreshCallback?
) {
    constructor(bridge: ZPlatformListDataBridge?, onPage: (ArrayList<ZPlatformContentPatternData>) -> Unit) :
        this(bridge, onPage, null, null)

    constructor(loadMoreListener: OnLoadMoreListener<ZPlatformContentPatternData>) : this(null, null, loadMoreListener, null)

    constructor(refreshCallback: RefreshCallback) : this(null, null, null, refreshCallback)

    private var loading = false
    private var ended = false

    fun onLastRowBound(adapter: ClassicAdapter, lastData: Any?) {
        if (loadMoreListener != null || refreshCallback != null) {
            if (!adapter.loadingEnabled || adapter.loadingVisible) return
            adapter.loadingVisible = true
            (lastData as? ZPlatformContentPatternData)?.let { loadMoreListener?.onLoadMore(it) }
            refreshCallback?.refresh(lastData)
            return
        }
        val bridge = bridge ?: return
        if (bridge.getLoadMoreOffset() < 0 || loading || ended || lastData == null) return
        loading = true
        bridge.getZPlatformListData({ page ->
            loading = false
            if (page.isEmpty()) ended = true else onPage?.invoke(page)
        }, { loading = false }, null, true)
    }
}
