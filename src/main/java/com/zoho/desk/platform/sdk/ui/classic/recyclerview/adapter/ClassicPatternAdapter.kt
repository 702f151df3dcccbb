/*
 * Renders each list row and the optional header row by rebuilding one vertical LinearLayout per
 * holder at every bind. Binding finds the pattern for the data's key in the row or header segment
 * and flattens its view data. It lets the matching bind lambda fill that data, then adds the
 * pattern's views. The segment and diff lambdas are called again on each use, so they follow the
 * values current at that moment. The adapter type is always 0.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.addItemView
import com.zoho.desk.platform.sdk.ui.classic.findPatternItemByKey
import com.zoho.desk.platform.sdk.ui.classic.flattenItemViewData
import com.zoho.desk.platform.sdk.ui.classic.listview.ChannelQuery
import com.zoho.desk.platform.sdk.ui.classic.mapview.adapter.ViewDataByKeyLookup

/**
 * The adapter of a classic screen's list (setupRecyclerView) and of a bottom-sheet screen's rows:
 * each row is the row segment's pattern for its data's pattern key, bound by bindListItem; the
 * content pattern row is the header segment's pattern, bound by bindHeader.
 */
class ClassicPatternAdapter(
    private val rowSegment: () -> ZPSegment?,
    private val bindListItem: (ZPlatformContentPatternData, ArrayList<ZPlatformViewData>) -> ArrayList<ZPlatformViewData>?,
    private val bindHeader: (ZPlatformContentPatternData, ArrayList<ZPlatformViewData>) -> ArrayList<ZPlatformViewData>?,
    private val rowsDiff: () -> ZPDiffUtil?,
    val componentListener: ClassicScreenViewModel,
    channelQuery: ChannelQuery
) : ClassicAdapter(channelQuery, 0) {

    /** A list screen's adapter: its rows bound by the list's data bridge, which also diffs them. */
    constructor(
        segment: ZPSegment,
        bridge: ZPlatformListDataBridge,
        componentListener: ClassicScreenViewModel,
        channelQuery: ChannelQuery
    ) : this({ segment }, bridge::bindListItem, bridge::bindItems, bridge::getDiffUtil, componentListener, channelQuery)

    /**
     * Read once per setItems call; null makes ClassicAdapter refresh every row instead of diffing.
     */
    override val diffUtil: ZPDiffUtil? get() = rowsDiff()

    /**
     * Appended after the last row; insertItems shifts the notified position past the header.
     */
    fun addItem(data: ZPlatformContentPatternData) = insertItems(listOf(data))

    /**
     * Only pattern rows reach here, so the header offset is removed first. Every holder is built
     * alike and rebuilt at bind, so the type only groups which holders are reused; a null key
     * gives 0.
     */
    override fun patternViewType(position: Int): Int =
        items[position - headerCount()].patternKey?.hashCode() ?: 0

    override fun createViewHolder(parent: ViewGroup): ClassicViewHolder = PatternRowHolder(rowLayout(parent), false)

    /**
     * Same layout as a row; the header flag makes bind use contentPatternSegment and bindHeader.
     */
    override fun createHeaderViewHolder(parent: ViewGroup): ClassicViewHolder = PatternRowHolder(rowLayout(parent), true)

    private fun rowLayout(parent: ViewGroup) = LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private inner class PatternRowHolder(private val layout: LinearLayout, private val header: Boolean) : ClassicViewHolder(layout) {
        override fun bind(data: ZPlatformPatternData) {
            // Cleared first so a reused holder shows none of its previous row's views; if any
            // lookup below fails, the row stays empty.
            layout.removeAllViews()
            val patternData = data as? ZPlatformContentPatternData ?: return
            // contentPatternSegment is read at bind time, so a header bound before it is set stays
            // empty.
            val segment = (if (header) contentPatternSegment else rowSegment()) ?: return
            val appDataProvider = componentListener.appDataProvider
            val pattern = findPatternItemByKey(segment, appDataProvider, patternData.patternKey) ?: return
            val viewData = flattenItemViewData(pattern, appDataProvider)
            // A bind lambda returning null leaves the flattened view data unbound but still
            // rendered.
            val bound = (if (header) bindHeader(patternData, viewData) else bindListItem(patternData, viewData)) ?: viewData
            addItemView(pattern, layout, patternData.uniqueId, ViewDataByKeyLookup(bound), componentListener)
        }
    }
}
