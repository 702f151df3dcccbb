package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/** Updates an adapter item, either at the given index or at the index found by its unique id. */
class AdapterDataUpdateHandler(private val owner: ClassicListFragment) : Function1<Pair<ZPlatformContentPatternData, Int?>, Unit> {
    override fun invoke(updateDataValue: Pair<ZPlatformContentPatternData, Int?>) {
        val patternData = updateDataValue.first
        // A given index goes straight to the adapter with no id check.
        updateDataValue.second?.let {
            owner.classicAdapter?.updateItem(it, patternData)
        } ?: run {
            // Otherwise the first item with a matching id is updated. No adapter, null items or no
            // match change nothing.
            val index = owner.classicAdapter?.run {
                items?.indexOfFirst { it.uniqueId == patternData.uniqueId }?.takeIf { it >= 0 }
            }
            index?.let {
                owner.classicAdapter?.updateItem(it, patternData)
            }
        }
    }
}
