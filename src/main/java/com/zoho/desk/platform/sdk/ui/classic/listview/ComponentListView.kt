/*
 * Shows a nested list's rows in one RecyclerView inside a frame that the item's size attribute
 * sizes, with the list inset as the list's padding. Each new view data reaches setViewData, which
 * keeps the adapter while the data bridge is the same object. Otherwise it builds a new adapter,
 * layout manager and paging query. Subclasses pick only the layout manager and the adapter type.
 */
package com.zoho.desk.platform.sdk.ui.classic.listview

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.applyListInset
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams
import com.zoho.desk.platform.sdk.ui.classic.listview.adapter.ListItemAdapter
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformNavigationHandlerImpl

/**
 * A list nested in a classic screen's item: its view data's list bridge binds each row, and its
 * rows are the data the view data carries, else the bridge's first page (then its next pages as
 * the list scrolls to its end).
 */
abstract class ComponentListView(
    context: Context,
    val navigationHandler: ZPlatformNavigationHandlerImpl,
    val item: ZPItem,
    val componentListener: ClassicScreenViewModel,
    private val adapterType: Int
) : FrameLayout(context) {

    val recyclerView = RecyclerView(context)
    var adapter: ListItemAdapter? = null
        private set
    var recordId: String? = null
        private set

    init {
        layoutParams = createViewLayoutParams(this, item.itemSizeAttribute, null)
        recyclerView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        recyclerView.isNestedScrollingEnabled = false
        if (item.style.listStyle.hasListInset()) {
            // With clipping off, rows scroll into the inset padding instead of being cut at its
            // edge.
            recyclerView.clipToPadding = false
            applyListInset(recyclerView, item.style.listStyle.listInset)
        }
        addView(recyclerView)
    }

    abstract fun createLayoutManager(): RecyclerView.LayoutManager

    fun setViewData(recordId: String, data: ZPlatformViewData?) {
        this.recordId = recordId
        // With no view data, list value or bridge, the rows stay as they were, though the record
        // id is still updated.
        val listData = data?.listDataValue ?: return
        val bridge = listData.listDataBridge ?: return
        // The bridges are compared by identity, so a new bridge object always gets a new adapter.
        // The page callback reads the adapter field, so later pages go to whichever adapter is
        // current.
        val newAdapter = adapter?.takeIf { it.zPlatformListDataBridge === bridge }
            ?: ListItemAdapter(item, bridge, componentListener, ChannelQuery(bridge) { page ->
                adapter?.insertItems(page)
            }, adapterType).also {
                adapter = it
                recyclerView.layoutManager = createLayoutManager()
                recyclerView.adapter = it
            }
        val rows = listData.data
        // Rows in the view data replace the adapter's items. Without them the bridge's first page
        // is requested, and if that request fails the rows are left unchanged.
        if (rows != null) {
            newAdapter.setItems(rows)
        } else {
            bridge.getZPlatformListData({ newAdapter.setItems(it) }, {}, null, false)
        }
    }
}
