package com.zoho.desk.platform.sdk.ui.classic

import android.view.View
import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.sdk.provider.AppDataProvider

/**
 * What a classic screen uses to build a segment's views from its patterns: the pattern for a key,
 * the view data it asks its binder for, the views inflated into a layout and the bound data.
 */
object ZPlatformSegmentBuilder {

    /** The segment's pattern item for the key; without a key, or an unknown one, its first pattern. */
    fun getSegmentPattern(segment: ZPSegment, appDataProvider: AppDataProvider, pattern: String?): ZPItem? =
        findPatternItemByKey(segment, appDataProvider, pattern)

    /** The view under view whose key is key. */
    fun findViewByKey(view: ViewGroup, key: String): View? =
        com.zoho.desk.platform.sdk.ui.classic.findViewByKey(key, view)

    /** One view data per keyed item of the pattern, the pattern's own first. */
    fun getViewDataList(segmentPattern: ZPItem, appDataProvider: AppDataProvider): ArrayList<ZPlatformViewData> =
        flattenItemViewData(segmentPattern, appDataProvider)

    /** Binds the view data to the views already inflated in the layouts. */
    fun inflateItems(layouts: Array<ViewGroup>, viewDataList: List<ZPlatformViewData>) =
        bindViewData(arrayOf(*layouts), viewDataList)

    /** Inflates the pattern's views into the layout, reading each item's data through uiData. */
    fun inflateScreen(
        segmentPattern: ZPItem,
        layout: ViewGroup,
        recordId: String,
        uiData: (String) -> ZPlatformViewData?,
        componentListener: ClassicScreenViewModel
    ) = addItemView(segmentPattern, layout, recordId, uiData, componentListener)
}
