/*
 * Updates one item in the alert fragment's adapter, either at a given position or at the item
 * whose unique id matches.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class UpdateItemLambda(
    private val adapter: AlertFragment
) : (Pair<ZPlatformContentPatternData, Int?>) -> Unit {
    override fun invoke(updateDataPair: Pair<ZPlatformContentPatternData, Int?>) {
        val data = updateDataPair.first
        val pos = updateDataPair.second
        // With no position, an unmatched id gives index -1, which takeIf drops, so nothing is
        // updated.
        if (pos != null) adapter.classicAdapter?.updateItem(pos, data)
        else adapter.classicAdapter?.items?.indexOfFirst { it.uniqueId == data.uniqueId }?.takeIf { it >= 0 }?.let { adapter.classicAdapter?.updateItem(it, data) }
    }
}
