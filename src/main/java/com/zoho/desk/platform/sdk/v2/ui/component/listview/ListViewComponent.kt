/*
 * Builds a recycler view for a list item and connects it to a list binder. The style is applied at
 * construction. attachBinder builds a PatternListAdapter and routes the binder's handler calls
 * into the adapter's notifier events. The adapter is set on the view only after the binder's
 * initialize reports SUCCESS. Load-more progress goes to whatever adapter the view holds when the
 * progress arrives.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.handlers.ZPListViewHandler
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.util.IndexRangeEvent
import com.zoho.desk.platform.sdk.util.ItemRangeEvent
import com.zoho.desk.platform.sdk.util.ItemSelectionEvent
import com.zoho.desk.platform.sdk.util.PageRangeEvent
import com.zoho.desk.platform.sdk.util.ProgressEvent
import com.zoho.desk.platform.sdk.util.RefreshEvent
import com.zoho.desk.platform.sdk.util.RemovedRangeEvent
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.PatternListAdapter
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.checkAndGetItemList

/**
 * A list item of a screen: a recycler view whose rows come from the list binder that its data
 * item carries as datasource, drawn from the item's patterns.
 */
class ListViewComponent(
    context: Context,
    val item: ZPItem,
    val zpViewData: DataItemState,
    val componentListener: ScreenComponentState
) : RecyclerView(context) {

    init {
        // Runs at construction, so the layout manager is chosen from the item's style before any
        // adapter exists.
        ListViewStyler.applyStyle(this, item.style)
    }

    fun attachBinder(binder: ZPListView) {
        // The adapter is built now but attached only on SUCCESS. Its last lambda gets the index at
        // which more rows are needed. binder.loadMore reports loading on and off, and each report
        // is posted to the view's thread as a ProgressEvent.
        val listAdapter = PatternListAdapter(
            item.key, binder, item.checkAndGetItemList(componentListener.appDataProvider), componentListener, true
        ) { index -> binder.loadMore(index) { loading -> post { adapterOf()?.handleListViewNotifier(ProgressEvent(loading)) } } }
        // Each handler call becomes one adapter event. For example, insert(10, 5) becomes
        // PageRangeEvent(10, 5) and move becomes ItemRangeEvent(from, to).
        binder.onListViewHandler(object : ZPListViewHandler {
            override fun delete(position: Int, size: Int) = listAdapter.handleListViewNotifier(RemovedRangeEvent(position, size))
            override fun insert(position: Int, size: Int) = listAdapter.handleListViewNotifier(PageRangeEvent(position, size))
            override fun move(fromPosition: Int, toPosition: Int) = listAdapter.handleListViewNotifier(ItemRangeEvent(fromPosition, toPosition))
            override fun update(position: Int, size: Int) = listAdapter.handleListViewNotifier(IndexRangeEvent(position, size))
            override fun refresh() = listAdapter.handleListViewNotifier(RefreshEvent)
            override fun select(position: Int, isVisible: Boolean) = listAdapter.handleListViewNotifier(ItemSelectionEvent(position, isVisible))
        })
        // Any progress other than SUCCESS leaves the view without an adapter. Setting the adapter
        // is posted so that it runs on the view's thread.
        binder.initialize { progress ->
            if (progress == ZPInitializeProgress.SUCCESS) post { adapter = listAdapter }
        }
    }

    /**
     * Null while no adapter is set or when the adapter is of another type, so a load-more report
     * arriving then is dropped.
     */
    private fun adapterOf(): PatternListAdapter? = adapter as? PatternListAdapter
}
