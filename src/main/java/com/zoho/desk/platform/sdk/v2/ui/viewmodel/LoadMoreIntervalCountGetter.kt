package com.zoho.desk.platform.sdk.v2.ui.viewmodel

/**
 * Supplies the load-more interval count, falling back to the ZPListView default when no list view is set.
 */
class LoadMoreIntervalCountGetter(private val viewModel: ListViewModel) : () -> Int {
    /**
     * Reads listViewAdapter on every call, so a later adapter change takes effect without caching.
     */
    override fun invoke(): Int {
        val listView = viewModel.listViewAdapter
        // When no adapter is set, the interface default (no paging) applies.
        return listView?.getLoadMoreIntervalCount() ?: 0
    }
}
