package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * Adds a batch of items to the adapter, at the given position when one is set.
 */
internal class PaginatedResultHandler(private val fragment: AlertFragment) : Function1<Pair<ArrayList<ZPlatformContentPatternData>, Int?>, Unit> {

    override fun invoke(result: Pair<ArrayList<ZPlatformContentPatternData>, Int?>) {
        // A null or empty adapter resets the pending command and loading state before any items
        // are added.
        if (fragment.adapter?.items.isNullOrEmpty()) {
            fragment.pendingCommand = null
            fragment.clearLoadingState()
        }
        val position = result.second
        // With a position the batch is inserted at that index; without one it is submitted.
        position?.let { pos ->
            fragment.adapter?.insertItems(result.first, pos) ?: fragment.adapter?.submitItems(result.first)
        } ?: run {
            fragment.adapter?.submitItems(result.first)
        }
    }
}
