package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/** Adds a list of items to the adapter, at the given index when one is supplied. */
class AdapterInsertHandler(private val owner: ClassicListFragment) : Function1<Pair<List<ZPlatformContentPatternData>?, Int?>, Unit> {
    /**
     * Without an index the given list is added after the adapter's items; with an index it is
     * inserted there.
     */
    override fun invoke(pair: Pair<List<ZPlatformContentPatternData>?, Int?>) {
        val count = (owner.classicAdapter?.run { headerCount() + items.size } ?: 0)
        if (owner.viewModel.isItemCacheNeeded()) {
            // Cache holds every header and item plus one, e.g. 2 headers and 10 items give 13.
            owner.recyclerView?.setItemViewCacheSize(count + 1)
        }
        owner.classicAdapter?.run {
            // Checked before the new items are applied, so it reflects the adapter's previous
            // contents.
            if (items?.isEmpty() == true) {
                owner.onAdapterEmpty()
            }
        } ?: run {
            owner.onAdapterEmpty()
        }
        pair.second?.let {
            owner.classicAdapter?.insertItems(pair.first.orEmpty(), it) ?: owner.classicAdapter?.setItems(pair.first.orEmpty())
        } ?: owner.classicAdapter?.insertItems(pair.first.orEmpty())
    }
}
