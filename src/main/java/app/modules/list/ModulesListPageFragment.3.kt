package app.modules.list

import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.assets.AssetListAdapter
import attendance.AttendanceListAdapter
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import com.zoho.platform.fsm.servicereports.create.CreateReportActivity
import com.zoho.platform.fsm.workorder.detail.invoice.CreateInvoiceActivity
import fsm.companylist.CompanyListAdapter
import workforce.crews.CrewsListAdapter
import app.ui.binding2.ContactListBinding
import equipments.EquipmentsListAdapter
import invoices.InvoicesAdapter
import app.analytics3.ZennonixTracker
import org.json.JSONObject
import overlay.PageOverlay
import app.workorder.list.EndlessScrollListener
import app.product.list.ProductListAdapter
import app.garrotor.GarroTorViewModel
import ui.requests.RequestListAdapter
import app.tasks.TasksListAdapter
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import app.users.list.UsersListAdapter

/**
 * Shows a paged list of records for one module in rvContacts, with a separate adapter field per
 * module type and one shared pagination state.
 */
class ModulesListPageFragment : Fragment() {

    lateinit var viewBinding: ContactListBinding
    private lateinit var listAdapter: GarroTorViewModel

    private var assetsAdapter: AssetListAdapter? = null

    private var productsAdapter: ProductListAdapter? = null
    private var customViews: List<CustomView> = ArrayList()

    private var tasksAdapter: TasksListAdapter? = null
    private var invoicesAdapter: InvoicesAdapter? = null
    private var usersAdapter: UsersListAdapter? = null
    private lateinit var moduleListViewModel: ModuleListViewModel

    // Pagination state
    private var lastPageReached = false
    /**
     * Cleared by every page loader once a non-null page has been handled, including a page that
     * came back empty.
     */
    private var isLoading = false
    private lateinit var paginationListener: EndlessScrollListener
    /**
     * Pages are numbered from 1. Page 1 is the only page whose arrival does not call
     * removeLoadingFooter.
     */
    private var currentPage = 1
    /**
     * Hard page cap. When page 20 or a later page is handled, lastPageReached becomes true, and
     * page 19 does not set it. So one listing stops after at most 20 pages.
     */
    private val maxPage = 20
    private lateinit var saViewModel: ScheduleViewModel
    private var accountsAdapter: CompanyListAdapter? = null
    private var contactsAdapter: ContactListAdapter? = null
    private var requestsAdapter: RequestListAdapter? = null
    private var tripsAdapter: TripsAdapter? = null
    private var equipmentsAdapter: EquipmentsListAdapter? = null
    private var crewsAdapter: CrewsListAdapter? = null
    private var timeOffAdapter: TimeOffAdapter? = null
    private var attendanceAdapter: AttendanceListAdapter? = null

    // Callbacks for the observed module lists, clicks and menu actions.
    companion object {
        /**
         * Handles one page of tasks. A null value is ignored entirely. An empty list still updates
         * the pagination state, but it leaves the visibility of the list and of the empty layout
         * to onEmptyTasks.
         */
        private fun onTasksLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                // Any exception here is logged, and the remaining steps for this page are skipped.
                // This includes a NullPointerException from an unset tasksAdapter.
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    // Pages after the first are appended to the current list
                    if (instance.currentPage != 1) {
                        // Done before the new rows are added, and only for pages after the first.
                        instance.tasksAdapter!!.removeLoadingFooter()
                    }
                    instance.tasksAdapter!!.addAll(list)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    // Reset after the rows are added and the page cap is checked, on every
                    // non-null page.
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.n(instance.paginationListener)
                    instance.viewBinding.loadMoreProgress.isVisible = false
                    instance.moduleListViewModel.tasksList.r(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        private fun onTasksCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        /**
         * Reacts only to a non-null, empty list. Null and non-empty values are left to
         * onTasksLoaded.
         */
        private fun onEmptyTasks(
            instance: ModulesListPageFragment,
            it: List<Any?>?
        ) {
            if (it != null && it.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        /**
         * Item ids other than delete_task and edit_task are ignored.
         */
        private fun onTaskMenuItemClicked(instance: ModulesListPageFragment, itemId: Int, position: Int) {
            when (itemId) {
                R.id.delete_task -> instance.confirmDeleteRecord(position)
                R.id.edit_task -> instance.editItemAt(position)
            }
        }

        private fun onInvoicesLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.invoicesAdapter?.removeLoadingFooter()
                    }
                    // The list goes through toList before it reaches the adapter. The other
                    // loaders pass their lists in unchanged.
                    instance.invoicesAdapter!!.addAll(list.toList())
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.n(instance.paginationListener)
                    instance.viewBinding.loadMoreProgress.isVisible = false
                    instance.moduleListViewModel.invoicesList.r(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Acts only on true; null and false are ignored. Adapters are reset before the reload. The
         * current page is then requested again for the current module, if one is set.
         */
        private fun onRefreshRequested(instance: ModulesListPageFragment, refresh: Boolean?) {
            if (refresh == true) {
                instance.resetModuleAdapters()
                val module = instance.saViewModel.currentModule
                if (module != null) {
                    instance.loadRecords(module, instance.currentPage)
                }
                // Runs even when no module is set and so no reload was requested.
                FSM.instance.refreshModuleList.o(null)
            }
        }

        private fun onSortFilterClicked(instance: ModulesListPageFragment, view: View) {
            instance.showSortFilterMenu()
        }

        /**
         * A null record still builds the intent, with a null "WO_ID" extra. The intent is handed
         * to saViewModel.launchIntent instead of being started here.
         */
        private fun onCreateInvoice(instance: ModulesListPageFragment, record: JSONObject?) {
            val intent = Intent(instance.activity, CreateInvoiceActivity::class.java)
            intent.putExtra("WO_ID", record?.optString("id"))
            instance.saViewModel.launchIntent.r(intent)
        }

        private fun onInvoicesCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        private fun onEmptyInvoices(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        private fun onUsersLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.usersAdapter!!.removeLoadingFooter()
                    }
                    instance.usersAdapter!!.addAll(list)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.n(instance.paginationListener)
                    instance.viewBinding.loadMoreProgress.isVisible = false
                    instance.moduleListViewModel.usersList.r(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        private fun onUsersCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        private fun onEmptyUsers(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        private fun onTripsLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.tripsAdapter!!.removeLoadingFooter()
                    }
                    instance.tripsAdapter!!.addAll(list)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.n(instance.paginationListener)
                    instance.viewBinding.loadMoreProgress.isVisible = false
                    instance.moduleListViewModel.tripsList.r(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Copies "id" and "Name" from the record into "SA_ID" and "SA_NAME". A null record gives
         * null for both extras.
         */
        private fun onCreateReport(instance: ModulesListPageFragment, record: JSONObject?) {
            val intent = Intent(instance.activity, CreateReportActivity::class.java)
            intent.putExtra("SA_ID", record?.optString("id"))
            intent.putExtra("SA_NAME", record?.optString("Name"))
            instance.saViewModel.launchIntent.r(intent)
        }

        private fun onTripsCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        private fun onEmptyTrips(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        private fun onEquipmentsLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.equipmentsAdapter!!.removeLoadingFooter()
                    }
                    instance.equipmentsAdapter!!.addAll(list)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.n(instance.paginationListener)
                    instance.viewBinding.loadMoreProgress.isVisible = false
                    instance.moduleListViewModel.equipmentsList.r(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        private fun onEquipmentsCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        // Shows the overlay only while the fragment is attached and its view exists
        private fun showPageOverlay(instance: ModulesListPageFragment) {
            val activity = instance.activity
            if (instance.isAdded && activity != null && instance.view != null) {
                PageOverlay(activity, instance.viewBinding.modulesListPage)
            }
        }

        private fun onCreateClicked(instance: ModulesListPageFragment, view: View) {
            instance.openCreateForModule()
        }

        private fun onEmptyEquipments(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        /**
         * Same page handling as the other loaders, but it fills crewsAdapter and passes null to
         * crewsList.r when done.
         */
        private fun showWorkItemsPage(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.crewsAdapter!!.removeLoadingFooter()
                    }
                    instance.crewsAdapter!!.addAll(list)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.n(instance.paginationListener)
                    instance.viewBinding.loadMoreProgress.isVisible = false
                    instance.moduleListViewModel.crewsList.r(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }
    }

}
