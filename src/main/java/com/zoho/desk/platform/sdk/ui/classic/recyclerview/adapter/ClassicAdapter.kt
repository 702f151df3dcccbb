package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.sdk.ui.classic.listview.ChannelQuery

/**
 * The adapter of a classic list: its pattern data in order (after a header row where it has
 * one), one view type per pattern, and the list's paging asked (channelQuery) as rows are bound.
 * adapterType tells the list's layout (0 rows, 1 chips).
 */
abstract class ClassicAdapter(
    val channelQuery: ChannelQuery,
    val adapterType: Int
) : RecyclerView.Adapter<ClassicViewHolder>() {

    val items = ArrayList<ZPlatformPatternData>()
    var hasHeader = false

    abstract fun patternViewType(position: Int): Int

    abstract fun createViewHolder(parent: ViewGroup): ClassicViewHolder

    fun headerCount(): Int = if (hasHeader) 1 else 0

    override fun getItemCount(): Int = items.size + headerCount()

    override fun getItemViewType(position: Int): Int = patternViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassicViewHolder = createViewHolder(parent)

    override fun onBindViewHolder(holder: ClassicViewHolder, position: Int) {
        holder.bind(items[position - headerCount()])
        channelQuery.onRowBound(position, itemCount, items.lastOrNull())
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: List<ZPlatformPatternData>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun insertItems(list: List<ZPlatformPatternData>, index: Int = items.size) {
        val at = index.coerceIn(0, items.size)
        items.addAll(at, list)
        notifyItemRangeInserted(at + headerCount(), list.size)
    }

    fun updateItem(index: Int, data: ZPlatformPatternData) {
        if (index !in items.indices) return
        items[index] = data
        notifyItemChanged(index + headerCount())
    }
}

/** The adapter a classic screen's list (setupRecyclerView) shows its pattern data with. */
typealias ClassicPatternAdapter = ClassicAdapter
