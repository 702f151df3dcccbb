package app.modules.list

import fsm.companylist.CompanyListAdapter
import android.annotation.SuppressLint
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import app.assets.AssetListAdapter
import attendance.AttendanceListAdapter
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import workforce.crews.CrewsListAdapter
import app.ui.binding2.ContactListBinding
import equipments.EquipmentsListAdapter
import ui.estimate.EstimateListAdapter
import app.jalbevan.InvoiceListAdapter
import modules.UtilModules
import org.json.JSONObject
import app.workorder.list.EndlessScrollListener
import billing.payments.PaymentsListAdapter
import app.permissions.PermissionUtils
import app.product.list.ProductListAdapter
import app.garrotor.GarroTorViewModel
import app.reminders.adapter.RemindersListAdapter
import ui.requests.RequestListAdapter
import rendaro.ui.RendaRoListAdapter
import app.servicereport.ServiceReportsListAdapter
import app.tasks.TasksListAdapter
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import app.users.list.UsersListAdapter
import app.notes.ApplicationUtil

/**
 * List screen shared by many modules. moduleCode on the view model decides which FAB labels, FAB
 * actions and LiveData streams are wired up.
 */
class ModulesListPageFragment : Fragment() {
    companion object

    
    private lateinit var paginationListener: EndlessScrollListener
    private lateinit var viewBinding: ContactListBinding
    private lateinit var moduleListViewModel: ModuleListViewModel
    private lateinit var relatedModuleListViewModel: GarroTorViewModel
    private var customListThemeId: String? = null
    private lateinit var scheduleViewModel: ScheduleViewModel
    /**
     * Page numbering starts at 1.
     */
    private var currentPage: Int = 1
    private val maxPage: Int = 10
    private var moduleName: String? = null
    private lateinit var extraParams: JSONObject
    private var lastPageReached: Boolean = false
    private var isLoading: Boolean = false

    
    private var contactsAdapter: ContactListAdapter? = null
    private var accountsAdapter: CompanyListAdapter? = null
    private var assetsAdapter: AssetListAdapter? = null
    private var productsAdapter: ProductListAdapter? = null
    private var requestsAdapter: RequestListAdapter? = null
    private var serviceReportsAdapter: ServiceReportsListAdapter? = null
    private var tripsAdapter: TripsAdapter? = null
    private var estimatesAdapter: EstimateListAdapter? = null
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

    /**
     * Starts empty, not null, so reads made before any views arrive see zero entries.
     */
    private var customViews: List<CustomView> = ArrayList()

    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        viewBinding.contactCustomViewFilter.setOnClickListener {
            openContactListPage(
                it
            )
        }
        viewBinding.sortLayout.setOnClickListener {
            onRetryClick2(it)
        }
        viewBinding.filterLayout.setOnClickListener {
            onSearchClicked(it)
        }
        viewBinding.menu.setOnClickListener(this::onRetryClick)
        viewBinding.createContact.setOnClickListener(this::onAddButtonClick)

        // Trips gets create/start buttons and Invoices gets single/grouped buttons. Every other
        // module gets part/service buttons. Each FabData takes two labels followed by a normal and
        // a selected icon for each button.
        val fabData = if (moduleListViewModel.moduleCode == "Trips") {
            FabData(
                FSM.getLocalizedString(R.string.common_action_create),
                FSM.getLocalizedString(R.string.common_action_start),
                R.drawable.trip_create_fab,
                R.drawable.trip_create_fab_selected,
                R.drawable.trip_start_fab,
                R.drawable.trip_start_fab_selected
            )
        } else if (moduleListViewModel.moduleApiName == "Invoices") {
            // The same display name is the first label and is also passed into the grouped-invoice
            // string, so both buttons use the module's current display name.
            val invoicesLabel = UtilModules.getDisplayName("Invoices", true)
            FabData(
                invoicesLabel,
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_grouped_invoice,
                    invoicesLabel
                ),
                R.drawable.trip_create_fab,
                R.drawable.trip_create_fab_selected,
                R.drawable.trip_create_fab,
                R.drawable.trip_create_fab_selected
            )
        } else {
            FabData(
                FSM.getLocalizedString(R.string.common_text_part),
                FSM.getLocalizedString(R.string.common_text_service),
                R.drawable.part_fab_icon,
                R.drawable.part_fab_selected,
                R.drawable.service_fab_icon,
                R.drawable.service_fab_selected
            )
        }
        // onLoadStarted belongs to the first FabData entry and onLoadFinished to the second, so
        // each branch's actions must follow the label and icon order chosen above.
        viewBinding.fabExpand.setupFab(fabData, object : LoadController {
            override fun onLoadStarted() {
                if (moduleListViewModel.moduleCode == "Trips") {
                    onAddTask()
                } else if (moduleListViewModel.moduleCode == "Invoices") {
                    onRefreshPage()
                } else {
                    // "Goods" goes with the first, part-labelled button, and "Service" below goes
                    // with the second, matching the default FabData order.
                    onItemUpdated("Goods")
                }
            }

            override fun onLoadFinished() {
                if (moduleListViewModel.moduleCode == "Trips") {
                    onFilterChanged()
                } else if (moduleListViewModel.moduleCode == "Invoices") {
                    onLoadMore()
                } else {
                    onItemUpdated("Service")
                }
            }

            // Runs before either FAB action. The inactive-user check comes first, so an inactive
            // user sees the offline message even when the module is also not creatable. Returning
            // false in either case shows a toast and blocks the action.
            override fun hasMore(): Boolean {
                if (ApplicationUtil.isUserInactive()) {
                    Toast.makeText(
                        requireActivity(),
                        FSM.getLocalizedString(R.string.offline_info_not_support),
                        Toast.LENGTH_LONG
                    ).show()
                    return false
                }
                if (!PermissionUtils.isModuleCreatable(moduleListViewModel.moduleCode)) {
                    Toast.makeText(
                        requireActivity(),
                        FSM.getLocalizedString(R.string.common_info_no_permission_contact_admin),
                        Toast.LENGTH_SHORT
                    ).show()
                    return false
                }
                return true
            }
        })

        // Only the LiveData for the current moduleCode is observed, matched case-sensitively, so
        // "users" must stay lowercase. A code that matches no branch registers no list observers
        // and gets only the shared ones below.
        if (moduleListViewModel.moduleCode == "Contacts") {
            // Observers are bound to viewLifecycleOwner rather than the fragment. They are removed
            // when the view is destroyed, so setting up again for a new view does not stack
            // duplicate callbacks.
            moduleListViewModel.contactsViews.observe(
                viewLifecycleOwner,
                Observer(this::onSortedModules)
            )
            moduleListViewModel.contacts.observe(
                viewLifecycleOwner,
                Observer(this::onModulesEmpty)
            )
            moduleListViewModel.contactsPage.observe(
                viewLifecycleOwner,
                Observer(this::onFirstRecordsLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Accounts") {
            moduleListViewModel.accountsViews.observe(
                viewLifecycleOwner,
                Observer(this::onRelatedRecordsChanged)
            )
            moduleListViewModel.accounts.observe(
                viewLifecycleOwner,
                Observer(this::onRelatedResultsEmpty)
            )
            moduleListViewModel.companiesPage.observe(
                viewLifecycleOwner,
                Observer(this::applyModulesPage)
            )
        } else if (moduleListViewModel.moduleCode == "Assets") {
            moduleListViewModel.assetsViews.observe(
                viewLifecycleOwner,
                Observer(this::onModulesPageLoaded)
            )
            moduleListViewModel.assets.observe(
                viewLifecycleOwner,
                Observer(this::onCustomModulesEmpty)
            )
            moduleListViewModel.assetsPage.observe(
                viewLifecycleOwner,
                Observer(this::applyCustomViewPage)
            )
        } else if (moduleListViewModel.moduleCode == "Products") {
            moduleListViewModel.productsViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomModulesLoaded)
            )
            moduleListViewModel.products.observe(
                viewLifecycleOwner,
                Observer(this::onFilteredModulesEmpty)
            )
            moduleListViewModel.productsPage.observe(
                viewLifecycleOwner,
                Observer(this::onListRecordsLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Requests") {
            moduleListViewModel.requestsViews.observe(
                viewLifecycleOwner,
                Observer(this::onHeaderRecordsChanged)
            )
            moduleListViewModel.requests.observe(
                viewLifecycleOwner,
                Observer(this::onRecordsChangedEmpty)
            )
            moduleListViewModel.requestsPage.observe(
                viewLifecycleOwner,
                Observer(this::onGridRecordsLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Estimates") {
            moduleListViewModel.estimatesViews.observe(
                viewLifecycleOwner,
                Observer(this::onFilterRecordsChanged)
            )
            moduleListViewModel.estimates.observe(
                viewLifecycleOwner,
                Observer(this::onLookupResultsEmpty)
            )
            moduleListViewModel.estimatesPageLive.observe(
                viewLifecycleOwner,
                Observer(this::onPageRecordsLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Service_Reports") {
            moduleListViewModel.serviceReportsViews.observe(
                viewLifecycleOwner,
                Observer(this::onSortRecordsChanged)
            )
            moduleListViewModel.serviceReports.observe(
                viewLifecycleOwner,
                Observer(this::onSortResultsEmpty)
            )
            moduleListViewModel.reportsPage.observe(
                viewLifecycleOwner,
                Observer(this::showModulesPage)
            )
        } else if (moduleListViewModel.moduleCode == "Trips") {
            moduleListViewModel.tripsViews.observe(
                viewLifecycleOwner,
                Observer(this::onModuleListChanged)
            )
            moduleListViewModel.trips.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyModules)
            )
            moduleListViewModel.tripItems.observe(
                viewLifecycleOwner,
                Observer(this::showTasksPage)
            )
            // Trips also listens to the app-wide trip view model, so a refresh requested elsewhere
            // reaches this list. It is bound to viewLifecycleOwner, so it stops when this view is
            // destroyed.
            FSM.getTripGlobalViewModel().refreshRequested.observe(
                viewLifecycleOwner,
                Observer(this::onRefreshRequested2)
            )
        } else if (moduleListViewModel.moduleCode == "Time_Off") {
            moduleListViewModel.timeOffViews.observe(
                viewLifecycleOwner,
                Observer(this::onTaskListChanged)
            )
            moduleListViewModel.timeOff.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyTasks)
            )
            moduleListViewModel.timeOffPage.observe(
                viewLifecycleOwner,
                Observer(this::showInvoicesPage)
            )
        }  else if (moduleListViewModel.moduleCode == "Crews") {
            moduleListViewModel.crewsViews.observe(
                viewLifecycleOwner,
                Observer(this::onInvoicesChanged)
            )
            moduleListViewModel.crews.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyInvoices)
            )
            moduleListViewModel.crewsPage.observe(
                viewLifecycleOwner,
                Observer(this::showWorkItemsPage)
            )
        }  else if (moduleListViewModel.moduleCode == "Attendance") {
            moduleListViewModel.attendanceViews.observe(
                viewLifecycleOwner,
                Observer(this::onWorkItemsChanged)
            )
            moduleListViewModel.attendance.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyWorkItems)
            )
            moduleListViewModel.attendancePage.observe(
                viewLifecycleOwner,
                Observer(this::showNotesPage)
            )
        } else if (moduleListViewModel.moduleCode == "Equipments") {
            moduleListViewModel.equipmentsViews.observe(
                viewLifecycleOwner,
                Observer(this::onNotesChanged)
            )
            moduleListViewModel.equipments.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyNotes)
            )
            moduleListViewModel.equipmentsPage.observe(
                viewLifecycleOwner,
                Observer(this::showDocumentsPage)
            )
        } else if (moduleListViewModel.moduleCode == "Tasks") {
            moduleListViewModel.tasksViews.observe(
                viewLifecycleOwner,
                Observer(this::onModuleRecords)
            )
            moduleListViewModel.tasks.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyModuleList)
            )
            moduleListViewModel.tasksPage.observe(
                viewLifecycleOwner,
                Observer(this::onPageLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Reminders") {
            moduleListViewModel.remindersViews.observe(
                viewLifecycleOwner,
                Observer(this::onListLoaded)
            )
            moduleListViewModel.reminders.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyListChanged)
            )
            moduleListViewModel.remindersPage.observe(
                viewLifecycleOwner,
                Observer(this::onModulesLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "users") {
            moduleListViewModel.usersViews.observe(
                viewLifecycleOwner,
                Observer(this::onFilteredModules)
            )
            moduleListViewModel.users.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyModules2)
            )
            moduleListViewModel.usersPage.observe(
                viewLifecycleOwner,
                Observer(this::onRecordsLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Invoices") {
            moduleListViewModel.invoicesViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsChanged)
            )
            moduleListViewModel.invoices.observe(
                viewLifecycleOwner,
                Observer(this::onEmptyCustomViews)
            )
            moduleListViewModel.invoicesPage.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Payments_Received") {
            moduleListViewModel.paymentsViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsLoaded2)
            )
            moduleListViewModel.payments.observe(
                viewLifecycleOwner,
                Observer(this::handleEmptyResults)
            )
            moduleListViewModel.paymentsPage.observe(
                viewLifecycleOwner,
                Observer(this::onPageLoaded2)
            )
        } else if (moduleListViewModel.moduleCode == "Retainer_Invoices") {
            // Retainer_Invoices registers only a views observer and a page observer, with no
            // separate records observer as the other modules have.
            moduleListViewModel.retainerInvoicesViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsUpdated)
            )
            moduleListViewModel.retainerInvoicesPage.observe(
                viewLifecycleOwner,
                Observer(this::applyCustomModulesPage)
            )
        }
        // These state observers are registered for every module, whichever branch above ran.
        moduleListViewModel.settingsState.observe(
            viewLifecycleOwner,
            Observer(this::applyArguments)
        )
        moduleListViewModel.loadingState.observe(
            viewLifecycleOwner,
            Observer(this::onRefreshRequested)
        )
        moduleListViewModel.refreshState.observe(
            viewLifecycleOwner,
            Observer(this::onLoadingChanged)
        )
        moduleListViewModel.filterAdvancedState.observe(
            viewLifecycleOwner,
            Observer(this::onAdvancedFilterChanged)
        )
        moduleListViewModel.filterJsonState.observe(
            viewLifecycleOwner,
            Observer(this::onRefreshChanged)
        )
        moduleListViewModel.moreRecordsState.observe(
            viewLifecycleOwner,
            Observer(this::onDeleteCompleted)
        )

        viewBinding.settings.setOnClickListener(this::onFabClicked)
        // The key must match the one the sending screen uses for its result. Only one listener is
        // kept per key, so calling this again replaces the earlier one. Results are delivered once
        // this fragment is at least STARTED.
        setFragmentResultListener("req_cv_id_filter") { _, bundle ->
            onCustomViewSelected(bundle)
        }

    }
}
