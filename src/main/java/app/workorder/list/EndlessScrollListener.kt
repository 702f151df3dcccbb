package app.workorder.list

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener of the paged lists: when the user scrolls down to the last row and no page is
 * loading, it asks for the next page, or shows the footer once the last page is reached. The
 * scroll event that RecyclerView sends after a layout (dx = dy = 0) asks for no page.
 */
abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {

    abstract fun isLoading(): Boolean

    abstract fun isLastPage(): Boolean

    abstract fun loadNextPage()

    abstract fun showFooter()

    abstract fun hideFooter()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val first = layoutManager.findFirstVisibleItemPosition()
        val atEnd = first >= 0 && first + layoutManager.childCount >= layoutManager.itemCount
        if (!atEnd || isLoading()) {
            hideFooter()
        } else if (isLastPage()) {
            showFooter()
        } else if (dy > 0) {
            loadNextPage()
        }
    }
}
