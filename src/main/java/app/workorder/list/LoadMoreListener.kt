/*
 * Connects the work order list fragment to the endless scroll base class. Page number, loading
 * flag, end-of-list flag and adapter are all read and written through helpers that take the
 * fragment, and loading a page ends in the fragment's fetch callback.
 */
package app.workorder.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding2.FragmentWoListBinding

class LoadMoreListener(
    private val fragment: WoListFragment,
    private val binding: FragmentWoListBinding?,
    layoutManager: RecyclerView.LayoutManager?
) : EndlessScrollListener(layoutManager as LinearLayoutManager) {
    override fun isLastPage(): Boolean {
        return isEndReachedOf(fragment)
    }

    override fun hideFooter() {
        binding?.limitLay?.visibility = View.GONE
    }

    override fun isLoading(): Boolean {
        return isLoadingOf(fragment)
    }

    override fun loadNextPage() {
        // The fragment must already have an adapter here, or the non-null assertion throws.
        val adapter = getAdapter(fragment)!!
        adapter.addLoadingFooter()
        // The loading flag is set before the page number grows and the fetch starts, so isLoading
        // reports true for the whole fetch of the new page.
        setLoading(fragment, true)
        setCurrentPage(fragment, getCurrentPage(fragment) + 1)
        fetchListCallback(fragment)
    }

    override fun showFooter() {
        binding?.limitLay?.visibility = View.VISIBLE
    }
}
