/*
 * Asks the adapter for the next page when a downward scroll brings the end of the list within the
 * adapter's load-more interval, marking the adapter as loading so that only one request is made at
 * a time.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class LoadMoreScrollListener(
    private val adapter: BaseListAdapter,
    private val loadMoreHolder: LoadMoreHolder
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Upward scrolls are ignored, and so is any scroll while a load is already in flight.
        if (dy < 0 || adapter.loadingMore) return

        val itemCount = adapter.itemCount
        if (itemCount < adapter.loadMoreInterval || !adapter.loadMoreEnabled) {
            return
        }

        val visibleCount = recyclerView.childCount
        val totalCount = adapter.itemCount
        // Requires a LinearLayoutManager. Example of the check below: with 50 rows, 10 on screen,
        // first visible 35 and interval 5, 50 - 10 = 40 <= 40, so a load starts.
        val firstVisible = (recyclerView.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()

        // Trigger loading once the remaining items fall within the load-more interval
        if (totalCount - visibleCount <= firstVisible + adapter.loadMoreInterval) {
            if (adapter.hasMore) {
                // Runs before loadingMore is set, so itemCount still excludes the footer and names
                // the slot where the footer appears.
                adapter.notifyItemInserted(adapter.itemCount)
            }
            adapter.loadingMore = true
            // The callback receives the count taken before the footer was added.
            loadMoreHolder.adapter.onLoadMore(totalCount)
        }
    }

}
