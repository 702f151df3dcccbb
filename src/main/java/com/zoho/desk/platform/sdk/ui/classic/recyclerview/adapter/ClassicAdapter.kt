package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.ui.classic.listview.ChannelQuery

/**
 * The adapter of a classic list: its pattern data in order, after a content pattern row (the
 * screen's header segment with its data) where it has one and before a loading row while the
 * next page loads; one view type per pattern. When the last row is bound, the list's paging
 * (channelQuery) is asked for the next page. adapterType tells the list's layout (0 rows, 1 chips).
 */
abstract class ClassicAdapter(
    val channelQuery: ChannelQuery,
    val adapterType: Int
) : RecyclerView.Adapter<ClassicViewHolder>() {

    val items = ArrayList<ZPlatformPatternData>()
    var contentPatternSegment: ZPSegment? = null
    var contentPatternData: ZPlatformContentPatternData? = null
    var hasContentPattern = false
    val hasHeader: Boolean get() = hasContentPattern

    /** Whether the list may load a next page (the bridge's enableLoadMore). */
    var loadingEnabled = false

    /** Whether the loading row shows (a next page was asked for and has not come yet). */
    var loadingVisible = false
        set(value) {
            if (field == value) return
            field = value
            if (value) notifyItemInserted(itemCount - 1) else notifyItemRemoved(itemCount)
        }

    abstract fun patternViewType(position: Int): Int

    abstract fun createViewHolder(parent: ViewGroup): ClassicViewHolder

    /** The holder of the content pattern row; a list without one never asks. */
    open fun createHeaderViewHolder(parent: ViewGroup): ClassicViewHolder = createViewHolder(parent)

    fun headerCount(): Int = if (hasHeader) 1 else 0

    fun extraItemCount(): Int = headerCount() + if (loadingVisible) 1 else 0

    override fun getItemCount(): Int = items.size + extraItemCount()

    override fun getItemViewType(position: Int): Int = when {
        hasHeader && position == 0 -> HEADER_VIEW_TYPE
        loadingVisible && position == itemCount - 1 -> LOADING_VIEW_TYPE
        else -> patternViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassicViewHolder = when (viewType) {
        HEADER_VIEW_TYPE -> createHeaderViewHolder(parent)
        LOADING_VIEW_TYPE -> LoadingViewHolder(parent)
        else -> createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ClassicViewHolder, position: Int) {
        when (getItemViewType(position)) {
            HEADER_VIEW_TYPE -> contentPatternData?.let { holder.bind(it) }
            LOADING_VIEW_TYPE -> Unit
            else -> {
                val index = position - headerCount()
                holder.bind(items[index])
                if (index == items.size - 1) {
                    // Asked after the layout pass: the loading row may be inserted then.
                    holder.itemView.post { channelQuery.onLastRowBound(this, items.lastOrNull()) }
                }
            }
        }
    }

    /** The data bridge's diff of its old and new rows, where it gives one. */
    open val diffUtil: ZPDiffUtil? get() = null

    /**
     * Shows these rows instead of the current ones: the changes the bridge's diff finds where it
     * gives one (and rows were shown), else all rows anew.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<*>) {
        loadingVisible = false
        val oldItems = ArrayList(items)
        items.clear()
        items.addAll(list.filterIsInstance<ZPlatformPatternData>())
        val diff = diffUtil
        if (diff == null || oldItems.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        val offset = headerCount()
        DiffUtil.calculateDiff(DiffCallback(oldItems, items, diff)).dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position + offset, count)
            override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position + offset, count)
            override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition + offset, toPosition + offset)
            override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position + offset, count, payload)
        })
    }

    /** Adds a next page after the rows already shown. */
    fun submitItems(list: List<*>) {
        loadingVisible = false
        insertItems(list, items.size)
    }

    fun insertItems(list: List<*>, index: Int = items.size) {
        val rows = list.filterIsInstance<ZPlatformPatternData>()
        val at = index.coerceIn(0, items.size)
        items.addAll(at, rows)
        notifyItemRangeInserted(at + headerCount(), rows.size)
    }

    fun updateItem(index: Int, data: ZPlatformPatternData) {
        if (index !in items.indices) return
        items[index] = data
        notifyItemChanged(index + headerCount())
    }

    /** The loading row: a spinning progress bar. */
    private class LoadingViewHolder(parent: ViewGroup) : ClassicViewHolder(FrameLayout(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(ProgressBar(parent.context).apply { isIndeterminate = true },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
    }) {
        override fun bind(data: ZPlatformPatternData) {}
    }

    companion object {
        const val HEADER_VIEW_TYPE = -1001
        const val LOADING_VIEW_TYPE = -1002
    }
}
