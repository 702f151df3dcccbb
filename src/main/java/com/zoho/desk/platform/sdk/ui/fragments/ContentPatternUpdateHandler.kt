/*
 * Replaces one item in the owner's screen state, both in its items list and in the bound view
 * found through itemMap. The slot is the supplied index or, when none is given, the first item
 * whose uniqueId matches. Nothing happens when screenState is null or no item matches.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.ui.classic.screens.ScreenState

/** Replaces a content pattern item, either at the given index or at the index found by its unique id. */
class ContentPatternUpdateHandler(private val owner: ContentPatternFragment) : Function1<Pair<ZPlatformContentPatternData, Int?>, Unit> {
    override fun invoke(updateDataValue: Pair<ZPlatformContentPatternData, Int?>) {
        val patternData = updateDataValue.first
        val index = updateDataValue.second
        if (index != null) {
            owner.screenState?.run {
                // The supplied index is written without any check, so it must lie within items.
                items[index] = patternData
                itemMap[patternData.uniqueId]?.apply {
                    ScreenState.updateItem(this, index, patternData)
                }
            }
        } else {
            owner.screenState?.run {
                // Each entry is cast to ZPlatformContentPatternData, so items must hold only
                // those; a result of -1 becomes null and skips the update.
                val filteredIndex = items.indexOfFirst { (it as ZPlatformContentPatternData).uniqueId == patternData.uniqueId }
                    .takeIf { it >= 0 }
                filteredIndex?.let {
                    items[it] = patternData
                    itemMap[patternData.uniqueId]?.apply {
                        ScreenState.updateItem(this, it, patternData)
                    }
                }
            }
        }
    }
}
