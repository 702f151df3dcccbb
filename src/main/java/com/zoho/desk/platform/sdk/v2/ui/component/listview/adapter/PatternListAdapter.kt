/*
 * Binds a ZPListView to pattern items and applies its change events to the RecyclerView. When the
 * list view supplies a ZPDiffUtil, each range or refresh event is handled by a full diff. Without
 * one, a matching continuation is launched on the main thread with the event. Progress and
 * selection events go to continuations in both cases. getItemAt resolves a position to its pattern
 * key in the same way as getItemViewType, then builds the item from the patterns and the app id.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter

import androidx.recyclerview.widget.DiffUtil
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.util.launchOnMain
import com.zoho.desk.platform.sdk.util.IndexRangeEvent
import com.zoho.desk.platform.sdk.util.ItemRangeEvent
import com.zoho.desk.platform.sdk.util.ItemSelectionEvent
import com.zoho.desk.platform.sdk.util.ListViewNotifier
import com.zoho.desk.platform.sdk.util.PageRangeEvent
import com.zoho.desk.platform.sdk.util.ProgressEvent
import com.zoho.desk.platform.sdk.util.RefreshEvent
import com.zoho.desk.platform.sdk.util.RemovedRangeEvent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class PatternListAdapter(
    identifier: String,
    listView: ZPListView,
    internal val patterns: List<ZPItem>,
    internal val listenerHolder: ScreenComponentState,
    internal val itemCacheEnabled: Boolean,
    onLoadMore: (Int) -> Unit
) : BaseListAdapter(listView, identifier, onLoadMore) {

    /**
     * Order follows patterns, so a key's index here is its view type. With duplicate keys, indexOf
     * picks the first.
     */
    internal val patternKeys = patterns.map { it.key } as ArrayList<String>

    fun getItemAt(position: Int): ZPItem {
        val render = listView.render(ZPRenderUIType.List(position))
        val index = if (render is ZPRender.Render && patternKeys.contains(render.patternKey)) {
            patternKeys.indexOf(render.patternKey)
        } else -1

        // An unmatched render gives index -1 and hence a null key for buildItem.
        val patternKey = if (index in patternKeys.indices) patternKeys[index] else null
        return ComponentLayoutUtils.buildItem(
            patterns,
            listenerHolder.appDataProvider.appId,
            patternKey
        )
    }

    fun handleListViewNotifier(listViewNotifier: ListViewNotifier) {
        // Without item caching, the view cache is sized to the current row count, footer included
        // when shown. RecyclerView can then keep that many off-screen views instead of recycling
        // them.
        if (!itemCacheEnabled) {
            recyclerView?.setItemViewCacheSize(itemCount)
        }

        when (listViewNotifier) {
            RefreshEvent -> {
                // calculateDiff runs synchronously on the calling thread and compares the whole
                // list, ignoring the event's own indexes. The elvis branch runs only when diffUtil
                // is null.
                diffUtil?.run {
                    DiffUtil.calculateDiff(ListDiffCallback(this)).dispatchUpdatesTo(this@PatternListAdapter)
                } ?: launchOnMain(AdapterRefreshContinuation(this, null))
            }

            is PageRangeEvent -> {
                diffUtil?.run {
                    DiffUtil.calculateDiff(ListDiffCallback(this)).dispatchUpdatesTo(this@PatternListAdapter)
                } ?: launchOnMain(InsertedRangeContinuation(listViewNotifier, this, null))
            }

            is RemovedRangeEvent -> {
                diffUtil?.run {
                    DiffUtil.calculateDiff(ListDiffCallback(this)).dispatchUpdatesTo(this@PatternListAdapter)
                } ?: launchOnMain(RemovedRangeContinuation(listViewNotifier, this, null))
            }

            is ItemRangeEvent -> {
                diffUtil?.run {
                    DiffUtil.calculateDiff(ListDiffCallback(this)).dispatchUpdatesTo(this@PatternListAdapter)
                } ?: launchOnMain(MovedItemContinuation(listViewNotifier, this, null))
            }

            is IndexRangeEvent -> {
                diffUtil?.run {
                    DiffUtil.calculateDiff(ListDiffCallback(this)).dispatchUpdatesTo(this@PatternListAdapter)
                } ?: launchOnMain(ChangedRangeContinuation(listViewNotifier, this, null))
            }

            is ProgressEvent -> {
                // Progress and selection events skip the diff util entirely.
                launchOnMain(ItemsAppendedContinuation(listViewNotifier, this, null))
            }

            is ItemSelectionEvent -> {
                launchOnMain(ScrollToPositionContinuation(listViewNotifier, this, null))
            }

        }
    }
}
