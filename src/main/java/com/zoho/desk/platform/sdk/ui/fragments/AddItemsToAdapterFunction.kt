/*
 * Appends every list entry, in list order, to the alert fragment's pattern adapter.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class AddItemsToAdapterFunction(
    private val fragment: AlertFragment
) : Function1<List<*>, Unit> {
    override fun invoke(items: List<*>) {
        // When the adapter is null, the safe call skips the cast as well as the add.
        items.forEach { item ->
            @Suppress("UNCHECKED_CAST")
            fragment.patternAdapter?.addItem(item as ZPlatformContentPatternData)
        }
    }
}
