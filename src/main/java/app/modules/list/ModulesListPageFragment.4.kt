package app.modules.list

import android.view.View
import androidx.fragment.app.Fragment
import app.assets.AssetListAdapter
import app.jalbevan.InvoiceListAdapter
import app.notes.EdgeToEdgeUtil
import app.product.list.ProductListAdapter
import app.reminders.adapter.RemindersListAdapter
import app.servicereport.ServiceReportsListAdapter
import app.tasks.TasksListAdapter
import app.ui.binding2.ContactListBinding
import app.users.list.UsersListAdapter
import app.workorder.list.EndlessScrollListener
import attendance.AttendanceListAdapter
import billing.payments.PaymentsListAdapter
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import equipments.EquipmentsListAdapter
import fsm.companylist.CompanyListAdapter
import app.analytics3.ZennonixTracker
import org.json.JSONObject
import rendaro.ui.RendaRoListAdapter
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import workforce.crews.CrewsListAdapter

/**
 * Paging state (currentPage, isLoading, lastPageReached) is shared by all modules. Each module has
 * its own nullable adapter.
 */
class ModulesListPageFragment : Fragment() {
    lateinit var viewBinding: ContactListBinding
    lateinit var moduleListViewModel: ModulesListPageViewModel
    lateinit var saViewModel: ScheduleViewModel
    lateinit var paginationListener: EndlessScrollListener
    private var currentPage = 1
    private val maxPage: Int
    private var isLoading = false
    private var lastPageReached = false
    private var contactsAdapter: ContactListAdapter? = null
    private var accountsAdapter: CompanyListAdapter? = null
    private var assetsAdapter: AssetListAdapter? = null
    private var productsAdapter: ProductListAdapter? = null
    private var requestsAdapter: RequestListAdapter? = null
    private var estimatesAdapter: EstimateListAdapter? = null
    private var serviceReportsAdapter: ServiceReportsListAdapter? = null
    private var tripsAdapter: TripsAdapter? = null
    private var timeOffAdapter: TimeOffAdapter? = null
    private var crewsAdapter: CrewsListAdapter? = null
    private var attendanceAdapter: AttendanceListAdapter? = null
    private var equipmentsAdapter: EquipmentsListAdapter? = null
    private var tasksAdapter: TasksListAdapter? = null
    private var remindersAdapter: RemindersListAdapter? = null
    private var usersAdapter: UsersListAdapter? = null
    private var invoicesAdapter: InvoiceListAdapter? = null
    private var paymentsReceivedAdapter: PaymentsListAdapter? = null
    private var retainerInvoicesAdapter: RendaRoListAdapter? = null



    private fun setupLayoutTransition() {
        EdgeToEdgeUtil.enableEdgeToEdge(this);
        EdgeToEdgeUtil.applyInsetPadding(viewBinding.displayLayout,viewBinding.viewStatusBarSpacer,listOf(viewBinding.rvContacts), listOf(viewBinding.modulesListPage, viewBinding.contactToolbar),null, listOf(viewBinding.createContact,viewBinding.fabExpand));
    }

    /**
     * Clears the filter. resetModuleAdapters runs before loadRecords, so the reload always
     * receives currentPage 1 rather than the page the list had scrolled to.
     */
    private fun onFilterClick(view: View) {
        try {
            viewBinding.filterLayout.visibility = View.GONE
            viewBinding.filterSeperator.visibility = View.GONE
            moduleListViewModel.setFilterJson(JSONObject())
            updateSortIcon()
            resetModuleAdapters()
            // With no selected custom view, the filter is cleared and the list emptied, but
            // nothing is reloaded.
            if (saViewModel.selectedCv != null) {
                // The Filter parameter is set to null before the reload so the request does not
                // carry the cleared filter.
                moduleListViewModel.putRequestParam("Filter", null)
                loadRecords(saViewModel.selectedCv, currentPage)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun refreshList() {
        showEmptyView()
    }

    /**
     * A null list is passed on to applyCustomViews unchanged.
     */
    private fun onModuleRecords(list: List<CustomView>?) {
        applyCustomViews(list)
    }

    private fun onListLoaded(list: List<CustomView>?) {
        applyCustomViews(list)
    }

    private fun onEmptyListChanged(list: List<*>?) {
        // Only a non-null empty list switches to the empty or content state. Null and non-empty
        // lists are ignored.
        if (list != null && list.isEmpty()) {
            showEmptyOrContent()
        }
    }

    private fun onEmptyModuleList(list: List<*>?) {
        // Same rule as onEmptyListChanged: only a non-null empty list acts.
        if (list != null && list.isEmpty()) {
            showEmptyOrContent()
        }
    }

    private fun onPageLoaded(list: List<*>?) {
        // A null list is ignored. An empty list still reaches the adapter and updates paging
        // state, but leaves list and empty-view visibility as they were.
        if (list != null) {
            try {
                if (list.isNotEmpty()) {
                    updateButtonVisibility()
                    viewBinding.rvContacts.visibility = View.VISIBLE
                    viewBinding.includeContactEmpty.root.visibility = View.GONE
                }
                // Only pages after the first hide the adapter's loading row before appending. Page
                // 1 appends directly.
                if (currentPage != 1) {
                    tasksAdapter!!.hideLoading()
                }
                tasksAdapter!!.appendTasks(list)
                // Once set, lastPageReached stays true until resetModuleAdapters clears it. With
                // maxPage 3, page 3 arriving marks the end.
                if (currentPage >= maxPage) {
                    lastPageReached = true
                }
                // isLoading is cleared only after the page has been appended and paging state
                // updated.
                isLoading = false
                viewBinding.rvContacts.n(paginationListener)
                viewBinding.loading.visibility = View.GONE
                moduleListViewModel.tasksPage.r(null)
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
    }

    /**
     * Resets paging to page 1 and clears only the adapter and view-model list for the current
     * moduleName. A name matching no branch still resets paging and hides limitLay. Names match
     * case-sensitively, so "users" must stay lowercase.
     */
    private fun resetModuleAdapters() {
        viewBinding.limitLay.visibility = View.GONE
        currentPage = 1
        lastPageReached = false
        moduleListViewModel.let { viewModel ->
            when (viewModel.moduleName) {
                "Contacts" -> {
                    contactsAdapter?.clearItems()
                    moduleListViewModel.contacts.r(null)
                }
                "Accounts" -> {
                    accountsAdapter?.clearItems()
                    moduleListViewModel.companies.r(null)
                }
                "Assets" -> {
                    assetsAdapter?.clearItems()
                    moduleListViewModel.assetsList.r(null)
                }
                "Products" -> {
                    productsAdapter?.clearItems()
                    moduleListViewModel.productsList.r(null)
                }
                "Requests" -> {
                    requestsAdapter?.clearItems()
                    moduleListViewModel.requests.r(null)
                }
                "Estimates" -> {
                    estimatesAdapter?.clearItems()
                    moduleListViewModel.estimates.r(null)
                }
                "Service_Reports" -> {
                    serviceReportsAdapter?.clearReports()
                    moduleListViewModel.reports.r(null)
                }
                "Trips" -> {
                    tripsAdapter?.clearTrips()
                    moduleListViewModel.trips.r(null)
                }
                "Time_Off" -> {
                    timeOffAdapter?.clearItems()
                    moduleListViewModel.timeOff.r(null)
                }
                "Crews" -> {
                    crewsAdapter?.clearCrews()
                    moduleListViewModel.crews.r(null)
                }
                "Attendance" -> {
                    attendanceAdapter?.clear()
                    moduleListViewModel.attendance.r(null)
                }
                "Equipments" -> {
                    equipmentsAdapter?.clearItems()
                    moduleListViewModel.equipments.r(null)
                }
                "Tasks" -> {
                    tasksAdapter?.clearTasks()
                    moduleListViewModel.tasks.r(null)
                }
                "Reminders" -> {
                    remindersAdapter?.clearReminders()
                    moduleListViewModel.reminders.r(null)
                }
                "users" -> {
                    usersAdapter?.clear()
                    moduleListViewModel.users.r(null)
                }
                "Invoices" -> {
                    invoicesAdapter?.clearInvoices()
                    moduleListViewModel.invoices.r(null)
                }
                "Payments_Received" -> {
                    paymentsReceivedAdapter?.clearItems()
                    moduleListViewModel.payments.r(null)
                }
                "Retainer_Invoices" -> {
                    retainerInvoicesAdapter?.clearItems()
                    moduleListViewModel.retainerInvoicesPage.r(null)
                }
            }
        }
    }

}
