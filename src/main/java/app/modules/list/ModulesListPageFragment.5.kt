package app.modules.list

import android.view.View
import android.widget.AdapterView
import androidx.fragment.app.Fragment
import app.analytics.ErrorTracker
import app.reminders.adapter.RemindersListAdapter
import app.tasks.TasksListAdapter
import app.ui.binding2.ContactListBinding
import app.users.list.UsersListAdapter
import app.workorder.list.EndlessScrollListener
import app.jalbevan.InvoiceListAdapter
import billing.payments.PaymentsListAdapter
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import org.json.JSONObject
import rendaro.ui.RendaRoListAdapter
import popup.ActionMenu
import trips.list.TripsAdapter

// This file shows part of the ModulesListPageFragment class. This part handles the results of
// module loads, the sort and filter menu actions, and the loading, error and empty states.
// Members used here and declared in other parts:
//   fun reloadCustomModules()
//   fun updateSortIcon()
//   fun resetModuleAdapters()
//   fun openAdvancedFilter()
//   fun openSortOptions()
//   fun applyCustomViews(list: List<CustomView>?)
//   fun showEmptyOrContent()
//   fun loadRecords(customViewId: String, page: Int)
//   fun updateButtonVisibility()
//   companion object { @JvmStatic fun launchFor(activity: Activity, id: String) }
class ModulesListPageFragment : Fragment() {

    lateinit var viewBinding: ContactListBinding
    lateinit var moduleListViewModel: ModuleListViewModel
    lateinit var saViewModel: ScheduleViewModel
    lateinit var paginationListener: EndlessScrollListener
    var lastPageReached: Boolean = false
    var isLoading: Boolean = false

    private var tripsAdapter: TripsAdapter? = null
    private var tasksAdapter: TasksListAdapter? = null
    private var remindersAdapter: RemindersListAdapter? = null
    var usersAdapter: UsersListAdapter? = null

    private var invoicesAdapter: InvoiceListAdapter? = null
    private var paymentsReceivedAdapter: PaymentsListAdapter? = null
    private var retainerInvoicesAdapter: RendaRoListAdapter? = null

    private var moduleName: String? = null
    private var currentPage: Int = 1
    val maxPage: Int = 0

    lateinit var extraParams: JSONObject

    private fun onModulesLoaded(items: List<Schedules>?) {
        // A null list is ignored. An empty list still reaches the adapter and hides the loader,
        // but it leaves the list and empty-layout visibility unchanged.
        if (items == null) return
        try {
            if (!items.isNullOrEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            // Only pages after the first hide the adapter's loading item before the new rows are
            // appended.
            if (currentPage != 1) remindersAdapter!!.hideLoadingItem()
            remindersAdapter!!.addReminders(items)

            // Pagination stops when the view model reports no records or the current page has
            // reached maxPage. For example, page 3 with maxPage 3 gives true.
            lastPageReached = if (!moduleListViewModel.hasRecords() || currentPage >= maxPage) true else false
            isLoading = false

            // Removing before adding keeps the same listener from being registered twice when this
            // handler runs for each page.
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            // Clearing the value re-notifies observers with null, which the guard at the top of
            // this method ignores.
            moduleListViewModel.remindersPage.value = null
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onSortedModules(data: List<CustomView>?) {
        applyCustomViews(data)
    }

    /**
     * A null list is ignored, and a non-empty list triggers nothing here.
     */
    private fun onEmptyModules2(data: List<CustomView>?) {
        if (data == null) return
        if (data.isEmpty()) showEmptyOrContent()
    }

    private fun onFilteredModules(data: List<CustomView>?) {
        applyCustomViews(data)
    }

    private fun onSortUpdated() {
        updateSortIcon()
    }

    private fun onClearSortClick(view: View) {
        try {
            viewBinding.sortLayout.visibility = View.GONE
            viewBinding.sortSeperator.visibility = View.GONE
            // The sort is cleared before updateSortIcon so the icon shows the unsorted state.
            moduleListViewModel.sortJson = JSONObject()
            updateSortIcon()
            resetModuleAdapters()
            // Records are reloaded only when a custom view is selected. Otherwise the adapters
            // stay reset and empty.
            if (saViewModel.selectedCv != null) {
                // Empty strings overwrite the sort parameters instead of removing them.
                moduleListViewModel.putExtraParam("Sort_Api_Name", "")
                moduleListViewModel.putExtraParam("Sort_Display_Name", "")
                moduleListViewModel.putExtraParam("Sort_Order", "")
                loadRecords(saViewModel.selectedCv, currentPage)
            }
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onFilterMenuItemClick(options: ArrayList<String>, menu: ActionMenu, adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        try {
            val selected = options[position]
            when {
                // Options are matched by localized text, ignoring case, so the option list must
                // use these same string resources.
                selected.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_filter), ignoreCase = true) -> {
                    openAdvancedFilter()
                }
                selected.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_sort_by), ignoreCase = true) -> {
                    openSortOptions()
                }
            }
            // The menu is dismissed for any item, including one that matches neither action.
            menu.dismiss()
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onUsersLoaded(items: List<Users>?) {
        if (items == null) return
        try {
            if (!items.isNullOrEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) usersAdapter!!.hideLoading()
            usersAdapter!!.addUsers(items)
            // This handler only ever sets the flag to true. It never resets it to false.
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            // The null set here is ignored by the null guard above, so it does not append anything
            // again.
            moduleListViewModel.estimatesPage.value = null
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun onRecordsLoaded(items: List<Invoices>?) {
        if (items == null) return
        try {
            if (!items.isNullOrEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) invoicesAdapter!!.hideLoadingMore()

            invoicesAdapter!!.addInvoices(items)

            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            // The null set here is ignored by the null guard above.
            moduleListViewModel.extraParams.value = null
        } catch (e: Exception) {
            ErrorTracker.ERROR_LOGGER.e(e)
        }
    }

    private fun showErrorState() {
        EmptyStateView(
            errorData = moduleListViewModel.moduleName,
            emptyLay = viewBinding.emptyLay,
            source = "InternalError",
            context = requireActivity()
        ).setRetryListener(object : EmptyStateView.RetryListener {
            override fun onRetry() {
                // Retry reloads the custom modules rather than the current page.
                reloadCustomModules()
            }
        })
        viewBinding.emptyLay.root.visibility = View.VISIBLE
        viewBinding.loading.visibility = View.GONE
        viewBinding.rvContacts.visibility = View.GONE
    }

    private fun showLoadingState() {
        viewBinding.loading.visibility = View.VISIBLE
        viewBinding.rvContacts.visibility = View.GONE
        viewBinding.emptyLay.root.visibility = View.GONE
    }

    private fun onCustomViewsChanged(views: List<CustomView>?) {
        applyCustomViews(views)
    }

    /**
     * A null list is ignored, and a non-empty list triggers nothing here.
     */
    private fun onEmptyCustomViews(data: List<CustomView>?) {
        if (data == null) return
        if (data.isEmpty()) showEmptyOrContent()
    }
}
