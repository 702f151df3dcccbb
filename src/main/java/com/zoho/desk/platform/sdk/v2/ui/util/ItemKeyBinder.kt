/*
 * Picks the ZPItem to draw for the fragment's headless segment and hands it, with the prepare-data
 * callback, to view generation inside the fragment's container.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.findPatternItemByKey
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData as ViewGenerationData
import com.zoho.desk.platform.sdk.v2.ui.component.util.checkAndGetItemList
import com.zoho.desk.platform.sdk.v2.ui.fragment.PlatformScreenFragment

/**
 * Looks up the target [ZPItem] for the segment and renders it via
 * [ComponentLayoutUtils.generateView] with the supplied prepare-data callback. Used
 * by [ScreenSegmentBinder] for segments that are not list items.
 */
internal class ItemKeyBinder(
    private val fragment: PlatformScreenFragment,
    private val patternKey: String?,
) : ((ZPDataItem) -> Unit) -> Unit {
    override fun invoke(prepareData: (ZPDataItem) -> Unit) {
        val segmentStateHolder = fragment.headlessUIData
        // Null when the fragment holds no segment or no pattern item is found for patternKey, and
        // then nothing is rendered.
        var item = segmentStateHolder.segment?.let { segment -> findPatternItemByKey(
            segment,
            segmentStateHolder.appDataProvider,
            patternKey
        ) }
        val itemKey = segmentStateHolder.itemKey
        // When an itemKey is set and differs from the pattern item's own key, the item list from
        // checkAndGetItemList is searched for it. For example, pattern key "row" with itemKey
        // "badge" picks the child "badge", and if no child matches, the pattern item is kept.
        if (item != null && itemKey != null && item.key != itemKey) {
            item = item.checkAndGetItemList(
                appDataProvider = segmentStateHolder.appDataProvider
            ).firstOrNull {
                it.key == itemKey
            } ?: item
        }
        item?.let {
            ComponentLayoutUtils.generateView(
                ViewGenerationData(
                    parent = fragment.containerView,
                    item = it,
                    prepareData = prepareData,
                    componentListener = fragment.stateListener
                )
            )
        }
    }
}
