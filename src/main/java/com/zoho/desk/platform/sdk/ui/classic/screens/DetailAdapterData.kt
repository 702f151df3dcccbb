package com.zoho.desk.platform.sdk.ui.classic.screens

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformSegmentBuilder
import com.zoho.desk.platform.sdk.ui.fragments.ItemDataHolder

/**
 * What a detail or dialog screen renders a segment's content with: its binder's bindItems for a
 * pattern's view data, the screen's hook for the group the content lands in, and its listener.
 */
class DetailAdapterData(
    val bindItems: (ZPlatformContentPatternData, ArrayList<ZPlatformViewData>) -> Any?,
    val onLayoutRendered: (ViewGroup) -> Unit,
    val componentListener: ClassicScreenViewModel
)

/** Inflates the segment's default pattern into the layout, its views not bound yet. */
fun renderSegmentLayout(layout: ViewGroup, segment: ZPSegment, componentListener: ClassicScreenViewModel) {
    val segmentPattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, componentListener.appDataProvider, null) ?: return
    layout.removeAllViews()
    ZPlatformSegmentBuilder.inflateScreen(segmentPattern, layout, segment.segmentType.name, ItemDataHolder(null), componentListener)
}

/**
 * Renders the segment's pattern for the pattern data with the view data the binder gives; with
 * rebind the views already in the layout only get the new data.
 */
fun renderSegmentContent(
    layout: ViewGroup,
    segment: ZPSegment,
    patternData: ZPlatformContentPatternData,
    adapterData: DetailAdapterData,
    rebind: Boolean
) {
    val appDataProvider = adapterData.componentListener.appDataProvider
    val segmentPattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, appDataProvider, patternData.patternKey) ?: return
    val viewDataList = ZPlatformSegmentBuilder.getViewDataList(segmentPattern, appDataProvider)
    val boundData = (adapterData.bindItems(patternData, viewDataList) as? List<*>)?.filterIsInstance<ZPlatformViewData>() ?: viewDataList
    if (rebind) {
        ZPlatformSegmentBuilder.inflateItems(arrayOf(layout), boundData)
    } else {
        layout.removeAllViews()
        ZPlatformSegmentBuilder.inflateScreen(segmentPattern, layout, patternData.uniqueId, ItemDataHolder(boundData), adapterData.componentListener)
    }
    adapterData.onLayoutRendered(layout)
}
