package com.zoho.desk.platform.sdk.v2.ui.util

import com.zoho.desk.platform.sdk.v2.ui.fragment.PlatformScreenFragment
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.LoadCompleteCallback

/**
 * Designated handler for list view paging. Wired into [PatternListAdapter]'s
 * `onLoadMore` callback during screen bind.
 */
internal class ListLoadMoreAction(
    private val fragment: PlatformScreenFragment,
) : (Int) -> Unit {
    /**
     * Passes the page number to the list view's loadMore. Does nothing when the provider has no
     * listView.
     */
    override fun invoke(number: Int) {
        val sdkProvider = fragment.viewModel
        sdkProvider.listView?.loadMore(number, LoadCompleteCallback(sdkProvider))
    }
}
