/*
 * Connects the fragment's list scrolling to paging. The base endless-scroll listener reads
 * isLoading and isLastPage, both taken from fragment state, and calls loadNextPage. That call adds
 * a loading row to the current module's adapter, marks loading, advances the page and reloads.
 * Only the fragment can reset isLoading after a load, so isLoading keeps reporting true until it
 * does.
 */
package app.modules.list

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.workorder.list.EndlessScrollListener

/**
 * The layout manager must be a LinearLayoutManager, or the cast fails when the listener is built.
 */
internal class ModuleListPagingListener(
    private val fragment: ModulesListPageFragment,
    layoutManager: RecyclerView.LayoutManager
) : EndlessScrollListener(layoutManager as LinearLayoutManager) {

    override fun isLastPage(): Boolean = fragment.lastPageReached

    /**
     * Module names with no branch get no loading row but still load the next page, and each !!
     * throws if that module's adapter is unset.
     */
    override fun loadNextPage() {
        // Show the loading footer on the adapter of the module currently listed
        when (fragment.moduleListViewModel.estimatesPage) {
            "Contacts" -> fragment.contactsAdapter!!.showLoadingFooter()
            "Accounts" -> fragment.accountsAdapter!!.addLoadingFooter()
            "Assets" -> fragment.assetsAdapter!!.addLoading()
            "Products" -> fragment.productsAdapter!!.addLoadingFooter()
            "Requests" -> fragment.requestsAdapter!!.showLoading()
            "Estimates" -> fragment.estimatesAdapter!!.addLoadingFooter()
            "Service_Reports" -> fragment.serviceReportsAdapter!!.addLoadingItem()
            "Trips" -> fragment.tripsAdapter!!.addLoading()
            "Time_Off" -> fragment.timeOffAdapter!!.addLoadingItem()
            "Crews" -> fragment.crewsAdapter!!.showLoading()
            "Attendance" -> fragment.attendanceAdapter!!.addLoadingFooter()
            "Equipments" -> fragment.equipmentsAdapter!!.showLoading()
            "Tasks" -> fragment.tasksAdapter!!.showLoading()
            "Reminders" -> fragment.remindersAdapter!!.showLoadingItem()
            "users" -> fragment.usersAdapter!!.showLoading()
            "Invoices" -> fragment.invoicesAdapter!!.showLoadingMore()
            "Payments_Received" -> fragment.paymentsReceivedAdapter!!.addLoadingFooter()
        }

        // isLoading is what isLoading() reports, so set it before reloadModules(). The page number moves
        // on by exactly one per call.
        fragment.isLoading = true
        // For example, a currentPage of 2 becomes 3 before loadModules runs.
        fragment.currentPage++

        fragment.loadModules()
    }

    override fun isLoading(): Boolean = fragment.isLoading

    override fun showFooter() {
        fragment.viewBinding.limitLay.visibility = View.VISIBLE
    }

    override fun hideFooter() {
        // GONE, unlike INVISIBLE, also frees the footer's layout space.
        fragment.viewBinding.limitLay.visibility = View.GONE
    }
}
