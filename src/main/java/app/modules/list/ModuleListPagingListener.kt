package app.modules.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.workorder.list.EndlessScrollListener

/**
 * The cast throws ClassCastException unless the RecyclerView uses a LinearLayoutManager or a
 * subclass of it.
 */
internal class ModuleListPagingListener(
    private val fragment: ModulesListPageFragment,
    layoutManager: RecyclerView.LayoutManager
) : EndlessScrollListener(layoutManager as LinearLayoutManager) {

    /**
     * Reads lastPageReached straight from the fragment, so the fragment owns that flag.
     */
    override fun isLastPage(): Boolean = fragment.lastPageReached

    /**
     * Any page name not listed below shows no footer but still loads the next page. Each listed
     * branch throws if that module's adapter is null.
     */
    override fun loadNextPage() {
        // Show the loading footer on the adapter of the module currently listed
        when (fragment.moduleListViewModel.estimatesPage) {
            "Contacts" -> fragment.recordAdapter!!.showLoadingFooter()
            "Accounts" -> fragment.modulesAdapter!!.addLoadingFooter()
            "Assets" -> fragment.customViewAdapter!!.addLoading()
            "Products" -> fragment.listAdapter!!.addLoadingFooter()
            "Requests" -> fragment.listAdapter2!!.showLoading()
            "Estimates" -> fragment.relatedAdapter!!.addLoadingFooter()
            "Service_Reports" -> fragment.moduleAdapter!!.addLoadingItem()
            "Trips" -> fragment.taskAdapter!!.addLoading()
            "Time_Off" -> fragment.invoiceAdapter!!.addLoadingItem()
            "Crews" -> fragment.lookupAdapter!!.showLoading()
            "Attendance" -> fragment.emptyStateAdapter!!.addLoadingFooter()
            "Equipments" -> fragment.filterAdapter!!.showLoading()
            "Tasks" -> fragment.reportAdapter!!.showLoading()
            "Reminders" -> fragment.sortAdapter!!.showLoadingItem()
            "users" -> fragment.attachmentAdapter!!.showLoading()
            "Invoices" -> fragment.headerAdapter!!.showLoadingMore()
            "Payments_Received" -> fragment.footerAdapter!!.addLoadingFooter()
        }

        // isLoading is what isLoading() reports, so set it before reloadModules(). The page number moves
        // on by exactly one per call.
        fragment.isLoading = true
        fragment.currentPage++

        fragment.loadModules()
    }

    override fun isLoading(): Boolean = fragment.isLoading

    override fun showFooter() {
        fragment.viewBinding.limitLay.visibility = View.VISIBLE
    }

    override fun hideFooter() {
        fragment.viewBinding.limitLay.visibility = View.GONE
    }
}
