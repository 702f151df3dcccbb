package com.zoho.desk.platform.sdk.ui.classic.screens

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformSegmentBuilder
import com.zoho.desk.platform.sdk.ui.classic.mapview.adapter.ViewDataByKeyLookup

/**
 * Renders a segment (header, search, a state screen) into a group: the segment's pattern for the
 * given key (else its first), with the view data that itemsProvider returns for the pattern's
 * view data (the pattern's own data where it returns none).
 */
object SegmentLayoutRenderer {
    fun render(
        parent: ViewGroup,
        key: String,
        segment: ZPSegment,
        itemsProvider: (ArrayList<ZPlatformViewData>) -> Any?,
        componentListener: ClassicScreenViewModel,
        pattern: String?
    ) {
        val appDataProvider = componentListener.appDataProvider
        val segmentPattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, appDataProvider, pattern) ?: return
        val viewDataList = ZPlatformSegmentBuilder.getViewDataList(segmentPattern, appDataProvider)
        val boundData = (itemsProvider(viewDataList) as? List<*>)?.filterIsInstance<ZPlatformViewData>() ?: viewDataList
        parent.removeAllViews()
        ZPlatformSegmentBuilder.inflateScreen(segmentPattern, parent, key, ViewDataByKeyLookup(ArrayList(boundData)), componentListener)
    }
}

/** Renders the segment into this group (SegmentLayoutRenderer.render). */
fun ViewGroup.renderZPSegment(
    key: String,
    segment: ZPSegment,
    itemsProvider: (ArrayList<ZPlatformViewData>) -> Any?,
    componentListener: ClassicScreenViewModel,
    pattern: String?
) = SegmentLayoutRenderer.render(this, key, segment, itemsProvider, componentListener, pattern)

/** Renders a state screen's segment (error, empty, no network) into this group. */
fun ViewGroup.inflateStateScreen(
    key: String,
    segment: ZPSegment,
    itemsProvider: (ArrayList<ZPlatformViewData>) -> Any?,
    componentListener: ClassicScreenViewModel,
    pattern: String?
) = SegmentLayoutRenderer.render(this, key, segment, itemsProvider, componentListener, pattern)
