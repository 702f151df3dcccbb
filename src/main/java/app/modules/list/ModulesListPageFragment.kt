/*
 * Shows the records of one module at a time as a paged, scrollable list, with a custom view
 * selector, filter and sort bars, and create buttons. onCreate takes both view models from the
 * hosting ScheduleActivity and the module from the fragment arguments. onViewCreated wires the
 * listeners and LiveData observers, then either binds the module's adapter at once or first loads
 * the saved list preferences, whose arrival binds it. Binding reuses or reloads the custom views,
 * applyCustomViews picks one and requests its first page, and the page handlers append the rows
 * while keeping currentPage, isLoading and lastPageReached in step. Row swipes lead to the edit
 * and delete flows, whose results come back through view-model LiveData, and activity screens to
 * open are posted to the schedule view model's intent event rather than started here.
 */
package app.modules.list

import com.zoho.platform.fsm.data.model.responses.AssetList
import com.zoho.platform.fsm.data.model.responses.CompanyList
import com.zoho.platform.fsm.data.model.responses.ContactList
import com.zoho.platform.fsm.data.model.responses.EstimateList
import com.zoho.platform.fsm.data.model.responses.ProductList
import com.zoho.platform.fsm.data.model.responses.RequestList
import com.zoho.platform.fsm.data.model.responses.RetainerInvoicesList
import com.zoho.platform.fsm.data.model.responses.TaskList
import com.zoho.platform.fsm.data.model.responses.PaymentsList
import com.zoho.platform.fsm.data.model.responses.ReminderList
import com.zoho.platform.fsm.data.model.responses.UsersList
import com.zoho.platform.fsm.data.model.responses.InvoicesList
import com.zoho.platform.fsm.data.model.responses.CrewList
import com.zoho.platform.fsm.data.model.responses.ServiceReportsList
import com.zoho.platform.fsm.data.model.responses.TimeOffList
import androidx.fragment.app.FragmentActivity
import utils.DataListener
import app.modules.list.ModulesListPageViewModel as ModuleListViewModel
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroupOverlay
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DividerItemDecoration
import app.analytics3.ZennonixTracker
import app.annotations.Exported
import app.assets.AssetListAdapter
import app.dashboard.DashboardFragment
import app.employees.ServiceResourceFormFragment
import app.fields.ui.FilterFragment
import app.fields.ui.FilterJsonUtils
import app.garrotor.GarroTorViewModel as CrewViewModel
import app.garrotor.GarroTorViewModel
import app.jalbevan.InvoiceListAdapter
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil
import app.notes.CustomListView
import app.notes.DialogUtil
import app.notes.EdgeToEdgeUtil
import app.notes.Pref
import app.notes.PricingDialogs
import app.notes.ViewUtils
import app.offline.sync.OfflineModeHelper
import app.permissions.PermissionUtils
import app.product.list.ProductListAdapter
import app.reminders.adapter.RemindersListAdapter
import app.servicereport.ServiceReportCreateAlert
import app.servicereport.ServiceReportsListAdapter
import app.sort.SortFragment
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.tasks.TasksListAdapter
import app.ui.binding2.ContactListBinding
import app.ui.spinner.RowActionHelper
import app.users.list.UsersListAdapter
import app.util.AppSettings
import app.workorder.list.EndlessScrollListener
import attendance.AttendanceListAdapter
import billing.payments.PaymentsListAdapter
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.absence.create.NewTimeOffActivity
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.assets.create.NewAssetActivity
import com.zoho.platform.fsm.company.create.NewCompanyActivity
import com.zoho.platform.fsm.contact.create.NewContactActivity
import com.zoho.platform.fsm.contact.create.NewModuleRecordActivity
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.data.model.responses.AttendanceList
import com.zoho.platform.fsm.estimate.create.NewEstimateActivity
import com.zoho.platform.fsm.pricing.PricingUtil
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import com.zoho.platform.fsm.requests.create.NewRequestActivity
import com.zoho.platform.fsm.servicepart.create.NewProductActivity
import com.zoho.platform.fsm.servicereports.create.CreateReportActivity
import com.zoho.platform.fsm.trips.create.NewTripActivity
import com.zoho.platform.fsm.trips.detail.TripDetailActivity
import com.zoho.platform.fsm.workorder.detail.invoice.CreateGroupedInvoiceActivity
import com.zoho.platform.fsm.workorder.detail.invoice.CreateInvoiceActivity
import customview.CustomViewListFragment
import customview2.CustomViewFragment
import equipments.EquipmentsListAdapter
import app.permissions.FieldPermissionFilter
import fsm.companylist.CompanyListAdapter
import kotlin.text.equals
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.strings.ModulesSingleton as UtilModules
import org.json.JSONArray
import org.json.JSONObject
import overlay.PageOverlay
import producttype.ProductTypeMapper
import rendaro.ui.RendaRoListAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.strings.FieldsSingleton as SearchFieldsSingleton
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import workforce.crews.CrewsListAdapter
import workorder.invoice.InvoiceCreateAlert


/**
 * List screen shared by many modules: a paged list of records for one module in rvContacts, with
 * a nullable adapter field per module type and one shared pagination state (currentPage,
 * isLoading, lastPageReached). moduleCode on the view model decides which FAB labels, FAB actions
 * and LiveData streams are wired up.
 */
class ModulesListPageFragment : Fragment() {
    /**
     * Activity-scoped GarroTorViewModel taken from ViewModelProvider(requireActivity()) in
     * onCreate, so the same instance is returned to any other fragment of that activity that asks
     * for this class.
     */
    lateinit var listAdapter: GarroTorViewModel

    /** The home screen's schedule view model, which onCreate keeps as scheduleViewModel */
    val saViewModel: ScheduleViewModel get() = scheduleViewModel

    // 1. ViewBinding & Views
    lateinit var viewBinding: ContactListBinding

    // 2. Adapters & ViewModels
    lateinit var moduleListViewModel: ModuleListViewModel

    /**
     * One adapter field per module. bindModuleAdapter creates only the one for the current module
     * (tripsAdapter through setupTripList), and the others stay null. Code that may run for any
     * module, such as resetModuleAdapters and openModuleDetail, reaches them through ?. calls,
     * while a module's page handler uses !! on its own adapter, which exists once that module has
     * been bound.
     */
    var contactsAdapter: ContactListAdapter? = null

    internal var accountsAdapter: CompanyListAdapter? = null

    internal var assetsAdapter: AssetListAdapter? = null

    var productsAdapter: ProductListAdapter? = null

    internal var requestsAdapter: RequestListAdapter? = null

    internal var serviceReportsAdapter: ServiceReportsListAdapter? = null

    /**
     * Created by setupTripList rather than directly in bindModuleAdapter; onPause cancels its
     * pending callbacks.
     */
    var tripsAdapter: TripsAdapter? = null

    var estimatesAdapter: EstimateListAdapter? = null

    var timeOffAdapter: TimeOffAdapter? = null

    var crewsAdapter: CrewsListAdapter? = null

    internal var attendanceAdapter: AttendanceListAdapter? = null

    var equipmentsAdapter: EquipmentsListAdapter? = null

    internal var tasksAdapter: TasksListAdapter? = null

    internal var remindersAdapter: RemindersListAdapter? = null

    var usersAdapter: UsersListAdapter? = null

    internal var invoicesAdapter: InvoiceListAdapter? = null

    internal var paymentsReceivedAdapter: PaymentsListAdapter? = null

    /**
     * Adapter of the Retainer_Invoices module, filled by applyCustomModulesPage and emptied by
     * clearCurrentModuleList.
     */
    private var retainerInvoicesAdapter: RendaRoListAdapter? = null

    // 3. Pagination
    lateinit var paginationListener: EndlessScrollListener

    /**
     * Page counter shared by all modules. Page handlers compare it with 1 to decide whether a
     * loading footer is dropped, and with maxPage to end paging. clearCurrentModuleList,
     * onClearSortClick and onRefreshRequested put it back to 1. setupPagination hands this
     * fragment to ModuleListPagingListener, and internal visibility leaves these paging fields
     * open to it and to other classes of the module.
     */
    internal var currentPage = 1

    /**
     * Set once a page arrives while currentPage is at or above maxPage, for example page 10 with
     * maxPage 10. onModulesLoaded also sets it when the view model has no further records. It is
     * cleared together with currentPage whenever the list restarts from page 1.
     */
    internal var lastPageReached = false

    /**
     * Page limit read by each page handler: once currentPage reaches 10, the page just applied
     * sets lastPageReached.
     */
    private val maxPage = 10

    /**
     * Cleared after the rows of a page are added. applyCustomModulesPage also clears it after an
     * empty page.
     */
    internal var isLoading = false

    // 4. State Variables
    private var moduleName: String? = null

    /**
     * Id of the list layout theme for this module. onCreate reads it from the LIST_VIEW_THEMES
     * preference: it is "" when the module has no entry, and null only when the preference text
     * itself is null. applyListViewTheme and onListSettingsChanged replace it. bindModuleAdapter
     * passes it with !! to CustomListView inside a try, so a null id leaves the adapter without a
     * CustomListView.
     */
    var customListThemeId: String? = null

    /**
     * Last custom view list given to applyCustomViews. openContactListPage serializes it with Gson
     * for the selector screen. initUserPreferences applies it again instead of reloading when it
     * is not empty.
     */
    private var customViews: List<CustomView> = ArrayList()

    private var listJson = JSONObject()

    /**
     * View lifecycle owner that the observers of setupModuleAdapter were last registered with. A
     * recreated view brings a new owner, so the observers are registered once more for it.
     * Repeated setupModuleAdapter calls on the same view add no duplicate observers.
     */
    private var observedViewOwner: LifecycleOwner? = null

    /**
     * Binds the adapter, turns the advanced filter off and asks the view model to load records.
     * The observers are attached after that first request, and only when viewLifecycleOwner is a
     * different object from the stored owner (compared by identity).
     */
    private fun setupModuleAdapter() {
        bindModuleAdapter()
        moduleListViewModel.setAdvancedFilter(false)
        moduleListViewModel.loadRecords()
        if (observedViewOwner !== viewLifecycleOwner) {
            observedViewOwner = viewLifecycleOwner
            observeLoadingState()
            observeCustomViews()
            observeModuleData()
        }
    }

    private fun observeLoadingState() {
        // A true loading flag empties the adapters listed in resetModuleAdapters before the new
        // rows arrive, so rows of an earlier load do not stay mixed in. False and null change
        // nothing.
        moduleListViewModel.getLoading().observe(viewLifecycleOwner) { loading ->
            loading?.let {
                if (it) {
                    resetModuleAdapters()
                }
            }
        }
    }

    // Resets every module adapter
    private fun resetModuleAdapters() {
        // Each call uses ?., so adapters never created for this module are skipped. Only the
        // adapters are emptied here; the view-model list LiveData and the paging counters are left
        // as they are, and clearCurrentModuleList resets those.
        contactsAdapter?.clearItems()
        accountsAdapter?.clearItems()
        productsAdapter?.clearItems()
        attendanceAdapter?.clear()
        assetsAdapter?.clearItems()
        tasksAdapter?.clearTasks()
        equipmentsAdapter?.reset()
        usersAdapter?.clear()
        crewsAdapter?.clearCrews()
        remindersAdapter?.clearReminders()
        serviceReportsAdapter?.clearReports()
        requestsAdapter?.clearItems()
        tripsAdapter?.clearTrips()
        invoicesAdapter?.clearInvoices()
        paymentsReceivedAdapter?.clearItems()
        estimatesAdapter?.clearItems()
        timeOffAdapter?.clearItems()
    }

    // Loads the next page
    private fun EndlessScrollListener() {
        // nextPage is requested first. showLoadingState then hides both the list and the empty
        // layout until a page handler sets the spinner to GONE.
        moduleListViewModel.nextPage()
        showLoadingState()
    }

    private fun refresh() {
        // The module's views come first; applyCustomViews then loads the records of the selected one
        moduleListViewModel.loadCustomViews()
        // The adapters are emptied at once, before the custom views come back and a new page is
        // requested.
        resetModuleAdapters()
        viewBinding.apply {
            // While no load shows its spinner, the paging listener is detached, so scrolling the
            // emptied list cannot ask for a next page. Each page handler attaches it again after
            // its rows are added.
            if (loading.visibility != View.VISIBLE) {
                rvContacts.removeOnScrollListener(paginationListener)
                rvContacts.removeAllViews()
            }
        }
        // Both refresh flags go back to false. Their observers in observeModuleData act only on
        // true and call reloadCustomModules, which ends here. A flag left at true would start the
        // refresh again when it is next observed.
        moduleListViewModel.setRefreshRequested(false)
        moduleListViewModel.getSwipeRefresh().setValue(false)
    }

    private fun observeCustomViews() {
        // Every emission, null included, goes to applyCustomViews; a null list there shows the
        // error state.
        moduleListViewModel.getCustomViews().observe(viewLifecycleOwner) { views ->
            applyCustomViews(views)
        }
    }

    private fun observeModuleData() {
        // Chooses the page stream and the filtered stream of the current module by moduleName.
        // Most modules send pages to applyModulesPage, which appends rows only for Accounts.
        // Assets uses applyCustomViewPage, and Attendance and Retainer_Invoices use
        // applyCustomModulesPage. An empty filtered list shows the empty state. A module name
        // outside these cases gets only the two refresh observers below.
        when (moduleName) {
            MODULE_ACCOUNTS -> {
                moduleListViewModel.getCompaniesPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredCompanies().observe(viewLifecycleOwner, ::onModulesFiltered)
            }

            MODULE_CONTACTS -> {
                moduleListViewModel.getContactsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredContacts().observe(viewLifecycleOwner, ::onModulesFiltered)
            }

            MODULE_PRODUCTS -> {
                moduleListViewModel.getProductsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredProducts().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_ASSETS -> {
                moduleListViewModel.getAssetsPage().observe(viewLifecycleOwner, ::applyCustomViewPage)
                moduleListViewModel.getFilteredAssets().observe(viewLifecycleOwner, ::onCustomModulesFiltered)
            }
            MODULE_USERS -> {
                moduleListViewModel.getUsersPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredUsers().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_EQUIPMENTS -> {
                moduleListViewModel.getEquipmentsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredEquipments().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_CREWS -> {
                moduleListViewModel.getCrewsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredCrews().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_TASKS -> {
                moduleListViewModel.getTasksPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredTasks().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_REMINDERS -> {
                moduleListViewModel.getRemindersPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredReminders().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_SERVICE_REPORT -> {
                moduleListViewModel.getServiceReportsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredServiceReports().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_REQUEST -> {
                moduleListViewModel.getRequestsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredRequests().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_TRIPS -> {
                moduleListViewModel.getTripsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredTrips().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_ESTIMATES -> {
                moduleListViewModel.getEstimatesPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredEstimates().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_TIME_OFF -> {
                moduleListViewModel.getTimeOffsPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredTimeOffs().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_ATTENDANCE -> {
                moduleListViewModel.getAttendancesPage().observe(viewLifecycleOwner, ::applyCustomModulesPage)
                moduleListViewModel.getFilteredAttendances().observe(viewLifecycleOwner, ::onCustomModulesFiltered)
            }

            MODULE_INVOICES -> {
                moduleListViewModel.getInvoicesPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredInvoices().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_PAYMENTS_RECEIVED -> {
                moduleListViewModel.getPaymentsReceivedPage().observe(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredPaymentsReceived().observe(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_RETAINER_INVOICES -> {
                moduleListViewModel.getRetainerInvoicesPage().observe(viewLifecycleOwner, ::applyCustomModulesPage)
                moduleListViewModel.getFilteredRetainerInvoices().observe(viewLifecycleOwner, ::onCustomModulesFiltered)
            }
        }
        // A true refresh request reloads the custom views through refresh, which writes the flag
        // back to false; null and false are ignored.
        moduleListViewModel.getRefreshRequested().observe(viewLifecycleOwner) { refreshRequested ->
            refreshRequested?.let { if (it == true) reloadCustomModules() }
        }
        // Swipe refresh follows the same path. refresh also sets this flag to false, so one true
        // value leads to one reload.
        moduleListViewModel.getSwipeRefresh().observe(viewLifecycleOwner) { swipeRefresh ->
            swipeRefresh?.let { if (it == true) reloadCustomModules() }
        }
    }

    private fun applyModulesPage(items: List<Any>?) {
        // Null pages are skipped. This covers the null that this method writes into the page
        // LiveData at its end, which comes back here and adds nothing.
        items?.let {
            try {
                // An empty page leaves the list and the empty layout as they are; empty results
                // are shown by the filtered-list observers.
                if (it.isNotEmpty()){
                    updateButtonVisibility()
                    viewBinding.rvContacts.visibility = View.VISIBLE
                    viewBinding.emptyLay.root.visibility = View.GONE
                }
                // Other modules' pages reach their own handlers through the observers of
                // setupListeners, so only the Accounts page is added here.
                if (moduleName != MODULE_ACCOUNTS) return
                // From page 2 on, the loading footer is removed before the rows are appended. On
                // page 1 no footer removal is attempted.
                if (currentPage != 1)
                    accountsAdapter!!.removeLoadingFooter()
                accountsAdapter!!.addItems(it as List<CompanyList>)

                // Worked example with maxPage 10: currentPage 9 leaves lastPageReached false, and
                // currentPage 10 sets it true.
                if (currentPage >= maxPage)
                    lastPageReached = true
                isLoading = false
                // Removing before adding keeps exactly one copy of the listener attached.
                // RecyclerView keeps a list of scroll listeners, so adding the same one twice
                // would deliver each scroll to it twice.
                viewBinding.rvContacts.removeOnScrollListener(paginationListener)
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE
                // Clearing the page LiveData stops a later observer, for example one registered
                // after the view is recreated, from receiving and appending the same page again,
                // since LiveData hands its last value to new observers.
                moduleListViewModel.getCompaniesPage().setValue(null) // Clear the LiveData
            } catch (e: Exception) {
                // Failures such as a wrong cast or a missing adapter are logged and swallowed, and
                // the spinner keeps whatever state it had.
                ZennonixTracker.delegate.logException(e)
            }
        }
    }

    /**
     * Page handler of Assets. It follows applyModulesPage step for step, with removeLoading as the
     * footer removal and the assets page LiveData cleared at the end.
     */
    private fun applyCustomViewPage(items: List<Any>?) {
        items?.let {
            try {
                if (it.isNotEmpty()){
                    updateButtonVisibility()
                    viewBinding.rvContacts.visibility = View.VISIBLE
                    viewBinding.emptyLay.root.visibility = View.GONE
                }

                if (currentPage != 1)
                    assetsAdapter!!.removeLoading()
                assetsAdapter!!.addItems(it as List<AssetList>)

                if (currentPage >= maxPage)
                    lastPageReached = true
                isLoading = false
                viewBinding.rvContacts.removeOnScrollListener(paginationListener)
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE
                moduleListViewModel.getAssetsPage().setValue(null) // Clear the LiveData
            } catch (e: Exception) {
                ZennonixTracker.delegate.logException(e)
            }
        }
    }

    /**
     * Page handler shared by Attendance and Retainer_Invoices. Unlike the other handlers, it
     * handles an empty page itself: it hides the spinner and lets showEmptyOrContent choose
     * between the empty, no-network and search-empty states.
     */
    private fun applyCustomModulesPage(items: List<Any>?) {
        if (items == null) return
        try {
            val isEmpty = items.isEmpty()

            if (!isEmpty) {
                // Has items: Setup UI
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE

                // Any module other than Attendance that reaches this handler is treated as
                // Retainer_Invoices, and its rows go to retainerInvoicesAdapter.
                if (moduleName == MODULE_ATTENDANCE) {
                    if (currentPage != 1) attendanceAdapter!!.removeLoadingFooter()
                    attendanceAdapter!!.addItems(items as List<AttendanceList>)
                } else {
                    if (currentPage != 1) retainerInvoicesAdapter!!.removeLoadingFooter()
                    retainerInvoicesAdapter!!.addItems(items as List<RetainerInvoicesList?>)
                }

                // Pagination Logic
                if (currentPage >= maxPage) lastPageReached = true
                isLoading = false
                viewBinding.rvContacts.removeOnScrollListener(paginationListener)
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE

            } else {
                // Empty page: stop loading and show the empty state
                isLoading = false
                viewBinding.loading.visibility = View.GONE

                showEmptyOrContent()
            }
        } catch (e: Exception) {
            ZennonixTracker.delegate.logException(e)
        }
    }

    /**
     * Filtered-list observer. Only an empty, non-null list changes the screen, by showing the
     * empty state; null and non-empty lists are ignored.
     */
    private fun onModulesFiltered(items: MutableList<Any>?) {
        items?.let {
            if (it.isEmpty()) {
                showEmptyOrContent()
            }
        }
    }

    /**
     * Same rule as onModulesFiltered, registered for Assets, Attendance and Retainer_Invoices.
     */
    private fun onCustomModulesFiltered(items: MutableList<Any>?) {
        items?.let {
            if (it.isEmpty()) {
                showEmptyOrContent()
            }
        }
    }

    /**
     * Custom view list of Assets, forwarded unchanged to applyCustomViews.
     */
    private fun onModulesPageLoaded(items: List<CustomView>) {
        applyCustomViews(items)
    }

    /**
     * Contacts list observer. An empty, non-null list shows the empty state. Null, which
     * clearCurrentModuleList writes when it resets the list, changes nothing.
     */
    private fun onModulesEmpty(items: MutableList<Any>?) {
        items?.let {
            if (it.isEmpty()) {
                showEmptyOrContent()
            }
        }
    }

    /**
     * Retry and refresh paths lead here, and refresh does the work.
     */
    private fun reloadCustomModules() {
         refresh()
    }

    private fun observeFilterChanges() {
        // Only a true filter-changed value redraws the filter bar; null and false are ignored.
        moduleListViewModel.getFilterChanged().observe(viewLifecycleOwner) { filterChanged ->
            filterChanged?.let {
                if (filterChanged) {
                    setupFilterBar()
                }
            }
        }
    }

    // Applies the saved filter, sort, custom view and list theme of the module
    private fun onListSettingsChanged(settings: JSONObject?) {
        // Stays "" unless the Custom_List_View branch builds a theme text from Custom_List_Fields
        // or copies the stored CUSTOM_THEME_LIST text into it.
        var customThemeList = ""
        if (settings != null) {
            try {
                // The Filter entry is used only when it is present, not JSON null (optString then
                // yields "null"), and stored as an array. Its text is parsed again into a new
                // JSONArray and turned into the module's local filter form. That form is applied,
                // together with the filter bar, only when it has at least one entry; otherwise the
                // current filter stays.
                if (settings.optString("Filter", "null") != "null" && settings.optJSONArray("Filter") != null) {
                    val filterArray = JSONArray(settings.optString("Filter", "[]"))
                    val filterObject = FilterJsonUtils.toLocalFilter(filterArray, moduleListViewModel.getModuleName())
                    if (filterObject.length() > 0) {
                        moduleListViewModel.setFilterObject(filterObject)
                        setupFilterBar()
                    }
                }
                // A saved sort applies only when its field is named and FieldPermissionFilter
                // allows it. Created_Time in desc order hides the sort bar. Any other pair shows "
                // <display name> - <order>" when a display name is given. Example: Sort_Api_Name
                // "Name", Sort_Order "asc" and Sort_Display_Name "Name" show " Name - asc" and
                // store {"Sort_By":"asc","Sort":"Name"}.
                if (settings.optString("Sort_Api_Name", "").isNotEmpty()) {
                    val sortField = settings.optString("Sort_Api_Name", "")
                    val sortBy = settings.optString("Sort_Order", "")
                    val sortDisplayName = settings.optString("Sort_Display_Name", "")
                    // moduleName!! throws when the page was opened without a module argument. The
                    // exception ends the settings step in the catch below, and setupModuleAdapter
                    // still runs afterwards.
                    if (FieldPermissionFilter.isFieldAllowed(moduleName!!, sortField)) {
                        if (sortField.equals("Created_Time") && sortBy.equals("desc")) {
                            viewBinding.sortLayout.visibility = View.GONE
                            viewBinding.sortSeperator.visibility = View.GONE
                        } else if (sortDisplayName.isNotEmpty()) {
                            viewBinding.sortFields.text = " $sortDisplayName - $sortBy"
                            viewBinding.sortLayout.visibility = View.VISIBLE
                            viewBinding.sortSeperator.visibility = View.VISIBLE
                        }
                        // The key layout here is the one updateSortIcon and updateSortLabel read:
                        // Sort_By holds the order and Sort holds the field name.
                        moduleListViewModel.setSortObject(JSONObject().put("Sort_By", sortBy).put("Sort", sortField))
                    }
                }
                // A saved custom view id is handed to the schedule view model's custom view
                // selection.
                if (settings.optString("Custom_View", "").isNotEmpty()) {
                    saViewModel.selectCustomView(settings.optString("Custom_View"))
                }
                // isAdvancedFilter is applied only when the key has a non-empty value. optBoolean
                // then reads true from either the boolean true or the text "true".
                if (settings.optString("isAdvancedFilter", "").isNotEmpty()) {
                    moduleListViewModel.setAdvancedFilter(settings.optBoolean("isAdvancedFilter", false))
                }
                // Custom_List_Fields are stored in CUSTOM_THEME_LIST only when that preference
                // text does not contain the module name anywhere; this is a plain substring test
                // on the JSON text. The fields that pass filterNewFields are saved as the module's
                // single entry under a fixed theme id, next to the other modules' entries.
                if (settings.optString("Custom_List_Fields", "") != "") {
                    val customThemes = Pref.getString("CUSTOM_THEME_LIST", "{}") ?: "{}"
                    // customThemes.isEmpty() covers a preference stored as empty text. The "{}"
                    // default is not empty and goes on to the contains test.
                    if (customThemes.isEmpty() || !customThemes.contains(moduleName!!)) {
                        val fieldsArray = settings.optJSONArray("Custom_List_Fields")
                        if (fieldsArray != null) {
                            val newFields = filterNewFields(fieldsArray)
                            if (newFields.length() > 0) {
                                val themesObject = JSONObject(customThemes)
                                // Example: with the preference at {} and module Contacts, the
                                // result is {"Contacts":[{"theme_id":<fixed id>,"fields":[...]}]},
                                // holding only the kept fields.
                                themesObject.put(
                                    moduleName!!,
                                    JSONArray().put(JSONObject("{\"theme_id\":\"CustomView_9091_UP\", \"fields\": $newFields}"))
                                )
                                Pref.putString("CUSTOM_THEME_LIST", themesObject.toString())
                            }
                        }
                    }
                }
                // A Custom_List_View id replaces customListThemeId and is saved as this module's
                // entry in LIST_VIEW_THEMES, after which the view model reloads the list theme and
                // then the records. Ids starting with "Custom" also carry the fields of the
                // module's first CUSTOM_THEME_LIST entry.
                if (settings.optString("Custom_List_View", "") != "") {
                    val themeObject = JSONObject()
                    val themeId = settings.optString("Custom_List_View", "")
                    if (themeId != "") {
                        customListThemeId = themeId
                        themeObject.put("theme_id", themeId)
                        if (themeId.startsWith("Custom")) {
                            var customThemes = Pref.getString("CUSTOM_THEME_LIST", "{}") ?: "{}"
                            // Applies when CUSTOM_THEME_LIST does not mention the module and the
                            // settings carry a field array. A non-empty array with at least one
                            // field kept becomes a one-module theme text. An empty array keeps the
                            // stored text. If every field is dropped, the text becomes "" and no
                            // fields are added below.
                            if (!customThemes.contains(moduleName!!)) {
                                val fieldsArray = settings.optJSONArray("Custom_List_Fields")
                                if (fieldsArray != null) {
                                    if (fieldsArray.length() > 0) {
                                        val newFields = filterNewFields(fieldsArray)
                                        if (newFields.length() > 0) {
                                            val newFieldsString = newFields.toString()
                                            // The module name is written into the text without
                                            // quotes. The org.json tokenizer reads such a bare key
                                            // as a string, so {Tasks:[...]} parses with the key
                                            // "Tasks".
                                            customThemeList = "{" + moduleName!! + ":[{\"theme_id\":\"CustomView_9091_UP\",\"fields\": " +
                                                newFieldsString + "}]}"
                                        }
                                    } else {
                                        customThemeList = customThemes
                                    }
                                    customThemes = customThemeList
                                }
                            }
                            // Only a non-empty theme text is parsed. The fields of the module's
                            // first entry become the theme's fields, and an entry without fields
                            // adds an empty array. Example:
                            // {"Contacts":[{"fields":[{"field_id":"f1"}]}]} gives the theme
                            // {"theme_id":<id>,"fields":[{"field_id":"f1"}]}.
                            customThemes.takeIf { it.isNotEmpty() }?.let { themes ->
                                val themesObject = JSONObject(themes)
                                val moduleThemes = themesObject.optJSONArray(moduleName!!) ?: JSONArray()
                                if (moduleThemes.length() > 0) {
                                    val fields = moduleThemes.optJSONObject(0).optJSONArray("fields")
                                    themeObject.put("fields", fields ?: JSONArray())
                                }
                            }
                        }
                        // The module's entry in LIST_VIEW_THEMES is replaced and the other
                        // modules' entries are kept. onCreate and applyListViewTheme read this
                        // preference later.
                        val listViewThemes = JSONObject(Pref.getString("LIST_VIEW_THEMES", "{}") ?: "{}")
                        Pref.putString("LIST_VIEW_THEMES", listViewThemes.put(moduleName!!, themeObject).toString())
                        moduleListViewModel.loadListViewTheme()
                        moduleListViewModel.loadRecords()
                    }
                }
            } catch (e: Exception) {
                ZennonixTracker.delegate.logException(e)
            }
        }
        // Runs for null settings, for a failed parse and for applied settings alike, so the
        // adapter is bound however the preference request ended. On the initUserPreferences path,
        // this call is what binds the list.
        setupModuleAdapter()
    }

    /**
     * Keeps, in their original order, the field entries whose field_id FieldsSingleton knows
     * through both lookups. Example: [{"field_id":"a"},{"field_id":"b"}], where only "a" is known
     * to both, gives [{"field_id":"a"}]. getJSONObject throws on an entry that is not an object,
     * and the exception reaches the caller's catch.
     */
    private fun filterNewFields(arr: JSONArray): JSONArray {
        val tempArr = JSONArray()
        var tempObj: JSONObject
        for (i in 0 until arr.length()) {
            tempObj = arr.getJSONObject(i)
            val fieldId = tempObj.optString("field_id", "")
            if (FieldsSingleton.getFieldWrtULNkey(moduleName!!, fieldId) != null &&
                FieldsSingleton.getField(moduleName!!, fieldId) != null
            ) {
                tempArr.put(tempObj)
            }
        }
        return tempArr
    }

    /**
     * setupListeners runs before either load path, so the settings and page observers exist by the
     * time results arrive. The theme is read before the adapter is built from customListThemeId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        // Setup layout transition
        setupLayoutTransition()
        // The limit banner starts hidden; clearCurrentModuleList hides it again on each list
        // restart.
        viewBinding.limitLay.visibility = View.GONE

        // Everything after this point runs in one try. A failure in any step is logged and skips
        // the remaining steps, including the row actions and the paging listener.
        try {
            // Apply custom list view theme
            applyListViewTheme()
            // Rows are separated by the listview_divider drawable; the !! expects the resource to
            // resolve.
            val theDivider =
                DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            val dividerDrawable: Drawable = ResourcesCompat.getDrawable(
                this.resources,
                R.drawable.listview_divider,
                null
            )!!
            theDivider.setDrawable(dividerDrawable)
            viewBinding.rvContacts.addItemDecoration(theDivider)
            setupFilterBar()
            updateSortLabel()
            setupListeners()
            // With request params already present (non-null, with non-empty text), the adapter is
            // bound right away. Otherwise initUserPreferences fetches or reuses the saved list
            // settings, and their observer, onListSettingsChanged, binds the adapter.
            if (moduleListViewModel.requestParams
                    ?.toString()?.isNotEmpty() == true
            ) {
                setupModuleAdapter()
            }else{
            initUserPreferences()
            }

            // Row swipe actions: Service_Reports rows offer delete only, and other modules offer
            // delete and edit. The chosen action id and row position go to onTaskMenuItemClicked,
            // which routes them to confirmDeleteRecord or editItemAt.
            val rowAction = RowActionHelper(requireActivity(), viewBinding.rvContacts)
            if (moduleListViewModel.currentModule != "Service_Reports") {
                rowAction.addAction(R.id.delete_task, R.id.edit_task)
            } else {
                rowAction.addAction(R.id.delete_task)
            }
            rowAction.setRowColors(R.id.rowFG, R.id.rowBG) { position, action ->
                onTaskMenuItemClicked(this, action, position)
            }
            // Rows of users, Invoices, Payments_Received and Attendance get no swipe actions,
            // because the helper is not attached to the list as a touch listener for them.
            if (moduleListViewModel.currentModule != "users" && moduleListViewModel.currentModule != "Invoices" && moduleListViewModel.currentModule != "Payments_Received" && moduleListViewModel.currentModule != "Attendance") {
                viewBinding.rvContacts.addOnItemTouchListener(rowAction)
            }
            // Built after the adapter is bound; for Reminders it also requests the first page.
            setupPagination()
            // The menu button's enabled state is set by ViewUtils from
            // ApplicationUtil.isUserInactive.
            ViewUtils.setViewsEnabled(ApplicationUtil.isUserInactive, viewBinding.menu)
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Products page handler. It takes the same steps as applyPage, using removeLoadingFooter,
     * addItems and the productsPage LiveData.
     */
    private fun onListRecordsLoaded(list: List<*>?) {
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) productsAdapter!!.removeLoadingFooter()
            productsAdapter!!.addItems(list as List<ProductList>)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.productsPage.setValue(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Observer of filterJsonState. A true value redraws only the sort label; false and null change
     * nothing.
     */
    private fun onRefreshChanged(refreshing: Boolean?) {
        if (refreshing == true) updateSortLabel()
    }

    private fun onHeaderRecordsChanged(list: List<CustomView>) {
        applyCustomViews(list)
    }

    /**
     * Handles the delete result that moreRecordsState reports after confirmDeleteRecord. Success
     * restarts the list from page 1 of the selected custom view and shows a success toast. Failure
     * brings back the list that refreshList had hidden and reports the error.
     */
    private fun onDeleteCompleted(deleted: Boolean?) {
        if (deleted == null) return
        try {
            if (deleted) {
                // clearCurrentModuleList resets currentPage to 1 before the reload, so the call
                // below fetches the first page.
                clearCurrentModuleList()
                val cvId = saViewModel.selectedCv
                loadRecords(cvId, currentPage)
                Toast.makeText(
                    context, StringUtils.getStringValue(
                        requireContext(),
                        R.string.common_info_record_delete_success,
                        ModulesSingleton.getModuleName(
                            moduleListViewModel.moduleApiName,
                            true
                        )
                    ), Toast.LENGTH_LONG
                ).show()
            } else {
                viewBinding.loading.visibility = View.GONE
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
                // An empty message gives the generic failure toast. Otherwise deleteCode decides
                // how the message is shown: a dialog for CANNOT_DELETE_CHILD, the linked-record
                // dialog of showDeleteError for RECORD_LOOKUP_IN_OTHER_MODULE, and a plain toast
                // for any other code.
                val error = moduleListViewModel.errorMessage
                if (error.isEmpty()) {
                    Toast.makeText(
                        context, StringUtils.getStringValue(
                            requireContext(),
                            R.string.common_info_record_delete_error,
                            ModulesSingleton.getModuleName(
                                moduleListViewModel.moduleApiName,
                                true
                            )
                        ), Toast.LENGTH_LONG
                    ).show()
                } else {
                    when (moduleListViewModel.deleteCode) {
                        "CANNOT_DELETE_CHILD" -> ScheduleDetailActivity.showDeleteFailedDialog(requireActivity(), error)
                        "RECORD_LOOKUP_IN_OTHER_MODULE" -> showDeleteError(
                            requireActivity(),
                            error
                        )
                        else -> Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                    }
                }
                // Both are cleared after use, so the next failed delete does not show this message
                // or code.
                moduleListViewModel.errorMessage = ""
                moduleListViewModel.deleteCode = ""
            }
            moduleListViewModel.moreRecords.setValue(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onRecordsChangedEmpty(list: List<*>?) {
        if (list != null && list.isEmpty()) showEmptyOrContent()
    }

    /**
     * Settings button: opens the custom list settings screen; the clicked view is not used.
     */
    private fun onFabClicked(view: View) {
        openCustomListSettings()
    }

    /**
     * Requests page handler. It takes the same steps as applyPage, with removeLoading, addItems
     * and the requestsPage LiveData.
     */
    private fun onGridRecordsLoaded(list: List<*>?) {
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) requestsAdapter!!.removeLoading()
            requestsAdapter!!.addItems(list as List<RequestList>)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.requestsPage.setValue(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Receives the selection made in CustomViewListFragment through the "req_cv_id_filter"
     * fragment result. The name is shown and the list cleared at once; records load only when the
     * bundle carries an id.
     */
    private fun onCustomViewSelected(requestKey: String, bundle: Bundle) {
        if (requestKey.equals("req_cv_id_filter", true)) {
            val selectedCvId = bundle.getString("selected_cv_id")
            val selectedCvApiName = bundle.getString("selected_cv_api_name")
            val selectedCvName = bundle.getString("selected_cv_name")


            viewBinding.filterName.text = selectedCvName
            // The schedule view model keeps the id as selectedCv and the api name as
            // selectedCvName. applyCustomViews and the reload paths read selectedCv later.
            saViewModel.selectedCv = selectedCvId
            saViewModel.selectedCvName = selectedCvApiName
            clearCurrentModuleList()
            if (selectedCvId != null) {
                moduleListViewModel.putRequestParam("Custom_View", selectedCvId)
                // For Invoices, a fetch still pending in the view model is cancelled before the
                // new view's first page is requested.
                if (moduleName == "Invoices"){
                    moduleListViewModel.pendingFetch?.second?.let { it.cancel() }
                }
                loadRecords(selectedCvId, currentPage)
            }
        }
    }

    /**
     * Contacts page handler. It takes the same steps as applyPage, with removeLoadingFooter,
     * appendItems and the contactsPage LiveData.
     */
    private fun onFirstRecordsLoaded(list: List<*>?) {
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) contactsAdapter!!.removeLoadingFooter()
            contactsAdapter!!.appendItems(list as List<ContactList>)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.contactsPage.setValue(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Tapping the filter summary opens the filter screen again.
     */
    private fun onSearchClicked(view: View) {
        openAdvancedFilter()
    }

    /**
     * Estimates custom views, forwarded to applyCustomViews.
     */
    private fun onFilterRecordsChanged(filtered: List<CustomView>) {
        applyCustomViews(filtered)
    }

    /**
     * Accounts custom views, forwarded to applyCustomViews.
     */
    private fun onRelatedRecordsChanged(customViews: List<CustomView>) {
        applyCustomViews(customViews)
    }

    /**
     * Estimates list observer: only an empty, non-null list shows the empty state.
     */
    private fun onLookupResultsEmpty(empty: List<*>?) {
        if (empty != null && empty.isEmpty()) showEmptyOrContent()
    }

    private fun onRelatedResultsEmpty(empty: List<*>?) {
        if (empty != null && empty.isEmpty()) showEmptyOrContent()
    }

    /**
     * Estimates page handler. It takes the same steps as applyPage, with removeLoadingFooter,
     * appendItems and estimatesPageLive.
     */
    private fun onPageRecordsLoaded(list: List<*>?){
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) estimatesAdapter!!.removeLoadingFooter()
            estimatesAdapter!!.appendItems(list as List<EstimateList>)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.estimatesPageLive.setValue(null)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Service report pages go through applyPage, with removeLoadingItem as the footer step and
     * appendReports as the add step, both on serviceReportsAdapter.
     */
    private fun onReportsLoaded(list: List<*>?) = applyPage(list, moduleListViewModel.reportsPage,
        { serviceReportsAdapter!!.removeLoadingItem() }) { serviceReportsAdapter!!.appendReports(it as List<ServiceReportsList>) }

    /**
     * Time off pages go through applyPage, with timeOffAdapter's removeLoadingItem and addItems.
     */
    private fun onTimeOffLoaded(list: List<*>?) = applyPage(list, moduleListViewModel.timeOffPage,
        { timeOffAdapter!!.removeLoadingItem() }) { timeOffAdapter!!.addItems(it as List<TimeOffList>) }

    /**
     * Attendance pages go through applyPage. This is the handler that setupListeners registers for
     * attendancePage.
     */
    private fun onAttendanceLoaded(list: List<*>?) = applyPage(list, moduleListViewModel.attendancePage,
        { attendanceAdapter!!.removeLoadingFooter() }) { attendanceAdapter!!.addItems(it as List<AttendanceList>) }

    // The page handling of the other loaders: rows shown, footer dropped after page 1, rows added, paging state, page cleared.
    private fun applyPage(list: List<*>?, page: androidx.lifecycle.MutableLiveData<List<Any>?>, removeFooter: () -> Unit, add: (List<*>) -> Unit) {
        // removeFooter runs only when currentPage is not 1, and before add, so the new rows follow
        // the previous page directly. Setting the page to null at the end stops a later observer
        // from appending the same page twice; that null comes back here and is ignored by the
        // first check.
        if (list == null) return
        try {
            if (list.isNotEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) removeFooter()
            add(list)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            page.value = null
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    private fun onSortResultsEmpty(empty: List<*>?){
        if (empty != null && empty.isEmpty()) showEmptyOrContent()
    }

    private fun onSortRecordsChanged(sorted: List<CustomView>){
        applyCustomViews(sorted)
    }

    /**
     * Makes the binding's toolbar the activity's action bar, with dashboard_menu as the home
     * indicator. The title comes from the "toolbarTitle" argument and is null without it. Both
     * onCreateView and onViewCreated call this method, and with no activity attached only the
     * title is set.
     */
    private fun setupToolbar() {

        (activity as AppCompatActivity?)?.let { activity ->
            activity.setSupportActionBar(viewBinding.contactToolbar)
            activity.supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeAsUpIndicator(R.drawable.dashboard_menu)
            }
        }
        viewBinding.contactToolbar.setTitle(arguments?.getString("toolbarTitle"))


    }

    /**
     * Turns on edge-to-edge drawing for this fragment and hands EdgeToEdgeUtil the page's views
     * for inset handling, among them the list, the toolbar and both create buttons.
     */
    private fun setupLayoutTransition() {
        EdgeToEdgeUtil.enableEdgeToEdge(this);
        EdgeToEdgeUtil.applyInsetPadding(viewBinding.displayLayout,viewBinding.viewStatusBarSpacer,listOf(viewBinding.rvContacts), listOf(viewBinding.modulesListPage, viewBinding.contactToolbar),null, listOf(viewBinding.createContact,viewBinding.fabExpand));
    }

    /**
     * Clear-filter button. It hides the filter bar, empties the filter JSON, redraws the menu icon
     * and restarts the list from page 1. The Filter request param is set to null and records are
     * reloaded only when a custom view is selected.
     */
    private fun onFilterClick(view: View) {
        try {
            viewBinding.filterLayout.visibility = View.GONE
            viewBinding.filterSeperator.visibility = View.GONE
            moduleListViewModel.setFilterJson(JSONObject())
            updateSortIcon()
            clearCurrentModuleList()
            if (saViewModel.selectedCv != null) {
                moduleListViewModel.putRequestParam("Filter", null)
                loadRecords(saViewModel.selectedCv, currentPage)
            }
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Shows the spinner in place of the list before a delete. The list comes back when the delete
     * result reaches onDeleteCompleted or when rows are reloaded.
     */
    private fun refreshList() {
        showLoadingState()
    }

    /**
     * Tasks custom views, forwarded to applyCustomViews.
     */
    private fun onModuleRecords(list: List<CustomView>?) {
        applyCustomViews(list)
    }

    /**
     * Reminders custom views, forwarded to applyCustomViews.
     */
    private fun onListLoaded(list: List<CustomView>?) {
        applyCustomViews(list)
    }

    /**
     * Reminders list observer: an empty, non-null list shows the empty state.
     */
    private fun onEmptyListChanged(list: List<*>?) {
        if (list != null && list.isEmpty()) {
            showEmptyOrContent()
        }
    }

    /**
     * Tasks list observer, with the same empty-list rule.
     */
    private fun onEmptyModuleList(list: List<*>?) {
        if (list != null && list.isEmpty()) {
            showEmptyOrContent()
        }
    }

    /**
     * Tasks page handler. hideLoading is the footer step, appendTasks the add step, and tasksPage
     * is cleared at the end.
     */
    private fun onPageLoaded(list: List<*>?) {
        if (list != null) {
            try {
                if (list.isNotEmpty()) {
                    updateButtonVisibility()
                    viewBinding.rvContacts.visibility = View.VISIBLE
                    viewBinding.emptyLay.root.visibility = View.GONE
                }
                if (currentPage != 1) {
                    tasksAdapter!!.hideLoading()
                }
                tasksAdapter!!.appendTasks(list as List<TaskList>)
                if (currentPage >= maxPage) {
                    lastPageReached = true
                }
                isLoading = false
                viewBinding.rvContacts.removeOnScrollListener(paginationListener)
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE
                moduleListViewModel.tasksPage.setValue(null)
            } catch (e: Exception) {
                ZennonixTracker.e(e)
            }
        }
    }

    /**
     * Restarts the current module's list: it hides the limit banner, resets currentPage to 1 and
     * lastPageReached to false, empties the module's adapter and sets its list LiveData to null.
     * The empty-list observers act only on an empty non-null list, so the null does not bring up
     * the empty state while the new page loads.
     */
    private fun clearCurrentModuleList() {
        viewBinding.limitLay.visibility = View.GONE
        currentPage = 1
        lastPageReached = false
        // Branches on the view model's moduleName; a name outside these cases gets only the paging
        // reset above.
        moduleListViewModel.let { viewModel ->
            when (viewModel.moduleName) {
                "Contacts" -> {
                    contactsAdapter?.clearItems()
                    moduleListViewModel.contacts.setValue(null)
                }
                "Accounts" -> {
                    accountsAdapter?.clearItems()
                    moduleListViewModel.companies.setValue(null)
                }
                "Assets" -> {
                    assetsAdapter?.clearItems()
                    moduleListViewModel.assetsList.setValue(null)
                }
                "Products" -> {
                    productsAdapter?.clearItems()
                    moduleListViewModel.productsList.setValue(null)
                }
                "Requests" -> {
                    requestsAdapter?.clearItems()
                    moduleListViewModel.requests.setValue(null)
                }
                "Estimates" -> {
                    estimatesAdapter?.clearItems()
                    moduleListViewModel.estimates.setValue(null)
                }
                "Service_Reports" -> {
                    serviceReportsAdapter?.clearReports()
                    moduleListViewModel.reports.setValue(null)
                }
                "Trips" -> {
                    tripsAdapter?.clearTrips()
                    moduleListViewModel.trips.setValue(null)
                }
                "Time_Off" -> {
                    timeOffAdapter?.clearItems()
                    moduleListViewModel.timeOff.setValue(null)
                }
                "Crews" -> {
                    crewsAdapter?.clearCrews()
                    moduleListViewModel.crews.setValue(null)
                }
                "Attendance" -> {
                    attendanceAdapter?.clear()
                    moduleListViewModel.attendance.setValue(null)
                }
                "Equipments" -> {
                    equipmentsAdapter?.clearItems()
                    moduleListViewModel.equipments.setValue(null)
                }
                "Tasks" -> {
                    tasksAdapter?.clearTasks()
                    moduleListViewModel.tasks.setValue(null)
                }
                "Reminders" -> {
                    remindersAdapter?.clearReminders()
                    moduleListViewModel.reminders.setValue(null)
                }
                "users" -> {
                    usersAdapter?.clear()
                    moduleListViewModel.users.setValue(null)
                }
                "Invoices" -> {
                    invoicesAdapter?.clearInvoices()
                    moduleListViewModel.invoices.setValue(null)
                }
                "Payments_Received" -> {
                    paymentsReceivedAdapter?.clearItems()
                    moduleListViewModel.payments.setValue(null)
                }
                "Retainer_Invoices" -> {
                    retainerInvoicesAdapter?.clearItems()
                    moduleListViewModel.retainerInvoicesPage.setValue(null)
                }
            }
        }
    }

    /**
     * Deep-link parameters set in onCreate. applyCustomViews reads selected_cv_id from here once
     * and then replaces the object with an empty one.
     */
    var extraParams: JSONObject = JSONObject()

    /**
     * Reminders page handler. Unlike the others, it also ends paging when the view model reports
     * no further records.
     */
    private fun onModulesLoaded(items: List<ReminderList>?) {
        if (items == null) return
        try {
            if (!items.isNullOrEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) remindersAdapter!!.hideLoadingItem()
            remindersAdapter!!.addReminders(items)

            // Example: currentPage 3 with hasRecords() false sets lastPageReached to true;
            // currentPage 3 with hasRecords() true sets it to false; currentPage 10 sets it to
            // true either way.
            lastPageReached = if (!moduleListViewModel.hasRecords() || currentPage >= maxPage) true else false
            isLoading = false

            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.remindersPage.value = null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * users custom views, forwarded to applyCustomViews.
     */
    private fun onSortedModules(data: List<CustomView>?) {
        applyCustomViews(data)
    }

    /**
     * users list observer: only an empty, non-null list shows the empty state.
     */
    private fun onEmptyModules2(data: List<*>?) {
        if (data == null) return
        if (data.isEmpty()) showEmptyOrContent()
    }

    /**
     * Forwards a custom view list unchanged to applyCustomViews.
     */
    private fun onFilteredModules(data: List<CustomView>?) {
        applyCustomViews(data)
    }

    /**
     * Only redraws the menu icon from the current filter and sort.
     */
    private fun onSortUpdated() {
        updateSortIcon()
    }

    /**
     * Clear-sort button. It hides the sort bar, empties sortJson, redraws the icon, empties each
     * created adapter and restarts paging at page 1. The saved Sort_* extra params are overwritten
     * with empty text, and a reload of the first page follows only when a custom view is selected.
     */
    private fun onClearSortClick(view: View) {
        try {
            viewBinding.sortLayout.visibility = View.GONE
            viewBinding.sortSeperator.visibility = View.GONE
            moduleListViewModel.sortJson = JSONObject()
            updateSortIcon()
            resetModuleAdapters()
            currentPage = 1
            lastPageReached = false
            if (saViewModel.selectedCv != null) {
                moduleListViewModel.putExtraParam("Sort_Api_Name", "")
                moduleListViewModel.putExtraParam("Sort_Display_Name", "")
                moduleListViewModel.putExtraParam("Sort_Order", "")
                loadRecords(saViewModel.selectedCv, currentPage)
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Popup menu item handler. The item text is compared, ignoring case, with the localized Filter
     * and Sort by labels to open the matching screen; any other text only dismisses the menu. An
     * exception before dismiss leaves the menu open.
     */
    private fun onFilterMenuItemClick(options: ArrayList<String>, menu: ActionMenu, adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
        try {
            val selected = options[position]
            when {
                selected.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_filter), ignoreCase = true) -> {
                    openAdvancedFilter()
                }
                selected.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_sort_by), ignoreCase = true) -> {
                    openSortOptions()
                }
            }
            menu.dismiss()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Typed users page handler: hideLoading is the footer step and addUsers the add step. The
     * usersPage observer in setupListeners calls the two-argument companion onUsersLoaded.
     */
    private fun onUsersLoaded(items: List<UsersList>?) {
        if (items == null) return
        try {
            if (!items.isNullOrEmpty()) {
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE
            }
            if (currentPage != 1) usersAdapter!!.hideLoading()
            usersAdapter!!.addUsers(items)
            if (currentPage >= maxPage) lastPageReached = true
            isLoading = false
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.estimatesPageLive.value = null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Typed invoices page handler: hideLoadingMore is the footer step and addInvoices the add
     * step. The invoicesPage observer in setupListeners calls the companion onInvoicesLoaded.
     */
    private fun onRecordsLoaded(items: List<InvoicesList>?) {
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
            viewBinding.rvContacts.removeOnScrollListener(paginationListener)
            viewBinding.rvContacts.addOnScrollListener(paginationListener)
            viewBinding.loading.visibility = View.GONE
            moduleListViewModel.extraParams.value = null
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Shows the InternalError empty state, whose retry reloads the custom views through
     * reloadCustomModules, and hides the spinner and the list. applyCustomViews calls it for a
     * null custom view list.
     */
    private fun showErrorState() {
        EmptyStateView(
            module = moduleListViewModel.moduleName,
            viewBinding = viewBinding.emptyLay,
            state = "InternalError",
            activity = requireActivity()
        ).setRetryListener(object : EmptyStateView.RetryListener {
            override fun onRetry() {
                reloadCustomModules()
            }
        })
        viewBinding.emptyLay.root.visibility = View.VISIBLE
        viewBinding.loading.visibility = View.GONE
        viewBinding.rvContacts.visibility = View.GONE
    }

    /**
     * Shows the spinner only. The list and the empty layout stay hidden until a page handler or
     * showEmptyOrContent shows one of them again.
     */
    private fun showLoadingState() {
        viewBinding.loading.visibility = View.VISIBLE
        viewBinding.rvContacts.visibility = View.GONE
        viewBinding.emptyLay.root.visibility = View.GONE
    }

    private fun onCustomViewsChanged(views: List<CustomView>?) {
        applyCustomViews(views)
    }

    private fun onEmptyCustomViews(data: List<*>?) {
        if (data == null) return
        if (data.isEmpty()) showEmptyOrContent()
    }

    private lateinit var relatedModuleListViewModel: GarroTorViewModel

    /**
     * Schedule view model of the hosting ScheduleActivity, set in onCreate and returned by
     * saViewModel. It holds the selected custom view, the result event that gates loadRecords, and
     * the intent event that screens are posted to.
     */
    private lateinit var scheduleViewModel: ScheduleViewModel

    /**
     * Wires each click, the two-action FAB and the LiveData observers of this view. The per-module
     * observers are chosen by moduleCode, so a module outside these cases gets only the common
     * observers at the end. The observers are bound to viewLifecycleOwner, and onViewCreated calls
     * this method once per created view.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupListeners() {
        // The custom view name opens the selector screen, which reports back through the
        // req_cv_id_filter result handled below.
        viewBinding.contactCustomViewFilter.setOnClickListener {
            openContactListPage(
                it
            )
        }
        // Tapping the sort summary opens the sort screen.
        viewBinding.sortLayout.setOnClickListener {
            onRetryClick2(it)
        }
        // Tapping the filter summary opens the filter screen.
        viewBinding.filterLayout.setOnClickListener {
            onSearchClicked(it)
        }
        // The menu button opens the Filter / Sort by popup.
        viewBinding.menu.setOnClickListener { onSortFilterClicked(this, it) }
        viewBinding.createContact.setOnClickListener { onCreateClicked(this, it) }

        // Labels and icons of the FAB's two actions. Trips offers create and start. Invoices,
        // checked by API name, offers a single and a grouped invoice with the same icons for both.
        // Other modules offer part and service.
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
            val invoicesLabel = UtilModules.getModuleName("Invoices", true)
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
        // onLoadStarted is the first action and onLoadFinished the second. For Trips they create
        // or start a trip; for Invoices they open the invoice picker or the grouped invoice
        // screen; for other modules they open the product screen with type Goods or Service.
        // hasMore returns false after a toast for an inactive user or for a module the user may
        // not create.
        viewBinding.fabExpand.setActions(fabData, object : LoadController {
            override fun onLoadStarted() {
                if (moduleListViewModel.moduleCode == "Trips") {
                    openCreateForModule()
                } else if (moduleListViewModel.moduleCode == "Invoices") {
                    showInvoiceFilterPicker()
                } else {
                    openNewProduct("Goods")
                }
            }

            override fun onLoadFinished() {
                if (moduleListViewModel.moduleCode == "Trips") {
                    checkAndStart()
                } else if (moduleListViewModel.moduleCode == "Invoices") {
                    openGroupedInvoice()
                } else {
                    openNewProduct("Service")
                }
            }

            override fun hasMore(): Boolean {
                // Inactive users are stopped first with the offline notice, before the permission
                // check.
                if (ApplicationUtil.isUserInactive) {
                    Toast.makeText(
                        requireActivity(),
                        FSM.getLocalizedString(R.string.offline_info_not_support),
                        Toast.LENGTH_LONG
                    ).show()
                    return false
                }
                // Create permission is checked here by moduleCode, while the tint in
                // updateButtonVisibility reads estimatesPage.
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

        // Per-module observers, usually three: the module's custom views go to applyCustomViews,
        // its record list shows the empty state when empty, and its page stream goes to the
        // handler that appends rows. Retainer_Invoices has no record-list observer here, and Trips
        // also follows the global trip refresh flag.
        if (moduleListViewModel.moduleCode == "Contacts") {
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
                Observer(this::handleEmptyResults)
            )
            moduleListViewModel.assetsPage.observe(
                viewLifecycleOwner,
                Observer(this::applyCustomViewPage)
            )
        } else if (moduleListViewModel.moduleCode == "Products") {
            moduleListViewModel.productsViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsUpdated)
            )
            moduleListViewModel.products.observe(
                viewLifecycleOwner,
                Observer(this::handleEmptyResults)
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
                Observer(this::onReportsLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Trips") {
            moduleListViewModel.tripsViews.observe(
                viewLifecycleOwner,
                Observer { onTripsCustomViews(this, it) }
            )
            moduleListViewModel.trips.observe(
                viewLifecycleOwner,
                Observer { onEmptyTrips(this, it) }
            )
            moduleListViewModel.tripItems.observe(
                viewLifecycleOwner,
                Observer { onTripsLoaded(this, it) }
            )
            // The global trip view model's refresh flag restarts the list from page 1, and
            // onRefreshRequested sets the flag to null afterwards.
            FSM.getTripGlobalViewModel().refreshRequested.observe(
                viewLifecycleOwner,
                Observer { onRefreshRequested(this, it) }
            )
        } else if (moduleListViewModel.moduleCode == "Time_Off") {
            moduleListViewModel.timeOffViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsUpdated)
            )
            moduleListViewModel.timeOff.observe(
                viewLifecycleOwner,
                Observer { onEmptyTasks(this, it) }
            )
            moduleListViewModel.timeOffPage.observe(
                viewLifecycleOwner,
                Observer(this::onTimeOffLoaded)
            )
        }  else if (moduleListViewModel.moduleCode == "Crews") {
            moduleListViewModel.crewsViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsUpdated)
            )
            moduleListViewModel.crews.observe(
                viewLifecycleOwner,
                Observer { onEmptyInvoices(this, it) }
            )
            moduleListViewModel.crewsPage.observe(
                viewLifecycleOwner,
                Observer { showWorkItemsPage(this, it) }
            )
        }  else if (moduleListViewModel.moduleCode == "Attendance") {
            moduleListViewModel.attendanceViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsUpdated)
            )
            moduleListViewModel.attendance.observe(
                viewLifecycleOwner,
                Observer(this::handleEmptyResults)
            )
            moduleListViewModel.attendancePage.observe(
                viewLifecycleOwner,
                Observer(this::onAttendanceLoaded)
            )
        } else if (moduleListViewModel.moduleCode == "Equipments") {
            moduleListViewModel.equipmentsViews.observe(
                viewLifecycleOwner,
                Observer { onEquipmentsCustomViews(this, it) }
            )
            moduleListViewModel.equipments.observe(
                viewLifecycleOwner,
                Observer { onEmptyEquipments(this, it) }
            )
            moduleListViewModel.equipmentsPage.observe(
                viewLifecycleOwner,
                Observer { onEquipmentsLoaded(this, it) }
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
                Observer { onUsersLoaded(this, it) }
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
                Observer { onInvoicesLoaded(this, it) }
            )
        } else if (moduleListViewModel.moduleCode == "Payments_Received") {
            moduleListViewModel.paymentsViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsLoaded)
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
            moduleListViewModel.retainerInvoicesViews.observe(
                viewLifecycleOwner,
                Observer(this::onCustomViewsUpdated)
            )
            moduleListViewModel.retainerInvoicesPage.observe(
                viewLifecycleOwner,
                Observer(this::applyCustomModulesPage)
            )
        }
        // Saved list settings, from the preference cache or the server, arrive here.
        // onListSettingsChanged applies them and binds the adapter, also when the value is null.
        moduleListViewModel.settingsState.observe(
            viewLifecycleOwner,
            Observer(this::onListSettingsChanged)
        )
        // A true loading state is treated as a refresh request: the adapters are emptied and page
        // 1 of the selected custom view is reloaded. This path also resets the global trip refresh
        // flag.
        moduleListViewModel.loadingState.observe(
            viewLifecycleOwner,
            Observer { onRefreshRequested(this, it) }
        )
        // A true refresh state shows the spinner; other values leave it as it is.
        moduleListViewModel.refreshState.observe(
            viewLifecycleOwner,
            Observer { if (it == true) viewBinding.loading.visibility = View.VISIBLE }
        )
        // Any emission, whatever its value, redraws the filter bar.
        moduleListViewModel.filterAdvancedState.observe(
            viewLifecycleOwner,
            Observer { setupFilterBar() }
        )
        // filterJsonState feeds onRefreshChanged, which redraws the sort label on true.
        moduleListViewModel.filterJsonState.observe(
            viewLifecycleOwner,
            Observer(this::onRefreshChanged)
        )
        // Delete results from confirmDeleteRecord reach onDeleteCompleted through this observer.
        moduleListViewModel.moreRecordsState.observe(
            viewLifecycleOwner,
            Observer(this::onDeleteCompleted)
        )

        viewBinding.settings.setOnClickListener(this::onFabClicked)
        // Listens for the selector's result under "req_cv_id_filter". A later registration under
        // the same key on this fragment replaces this listener.
        setFragmentResultListener("req_cv_id_filter") { requestKey, bundle ->
            onCustomViewSelected(requestKey, bundle)
        }

    }

    /**
     * Payments_Received custom views, forwarded to applyCustomViews.
     */
    fun onCustomViewsLoaded(customViews: List<CustomView>) {
        applyCustomViews(customViews)
    }

    /**
     * Returns the details (api_name, field_label, data_type) of the required fields that are
     * neither name fields nor keys of the module's default fields. Example: required
     * ["Name","Phone","Email"], name fields ["Name"] and default keys {"Email"} leave ["Phone"] to
     * look up. On any exception the result is the empty array created first.
     */
    private fun filterRequiredFields(requiredFields: JSONArray): JSONArray {
        var filteredFields = JSONArray()
        try {
            val fieldsToRemove: ArrayList<String> = ArrayList()
            fieldsToRemove.addAll(
                CustomListView.Companion.nameFieldsFor(
                    moduleName!!
                )
            )

            val newFields = ArrayList<String>()
            // defaultFieldsFor returns a JSON object whose keys are further field names to leave
            // out.
            val defaultFields = CustomListView.Companion.defaultFieldsFor(moduleName!!)
            if (defaultFields.length() > 0) {
                val keys = defaultFields.keys()
                val keysList = keys.asSequence().toList()
                fieldsToRemove.addAll(keysList)
            }

            for (i in 0 until requiredFields.length()) {
                // contains scans fieldsToRemove once for each required field, and the kept names
                // stay in their original order.
                if (!fieldsToRemove.contains(requiredFields.getString(i))) newFields.add(
                    requiredFields.getString(i)
                )
            }

            //Retrieves field details for the given Module and Filtered Fields
            filteredFields = FieldsSingleton.filterFields(
                moduleName!!, newFields,
                listOf("api_name", "field_label", "data_type")
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
        return filteredFields
    }

    /**
     * Shared empty-list observer of Assets, Products, Attendance and Payments_Received: only an
     * empty, non-null list shows the empty state.
     */
    private fun handleEmptyResults(list: List<Any>?) {
        if (list != null && list.isEmpty()) {
            showEmptyOrContent()
        }
    }

    /**
     * Opens CustomViewListFragment on top of this page with add rather than replace, so this
     * fragment's view stays in place, and adds a back stack entry. The new fragment receives the
     * toolbar title, the module, the current view name and the custom views as Gson JSON. Nothing
     * happens when the fragment is not attached to an activity.
     */
    private fun openContactListPage(view: View) {
        val fragmentManager = activity?.supportFragmentManager ?: return

        val fragmentTransaction = fragmentManager.beginTransaction()
        val args = Bundle()

        args.putString("toolbarTitle", arguments?.getString("toolbarTitle"))
        args.putString("module", moduleListViewModel.getModuleName())
        args.putString("selected_cv_name", viewBinding.filterName.text?.toString())
        // Gson turns the CustomView list into JSON text for the bundle, so the selector screen
        // works on that text rather than on these objects.
        args.putString("list", Gson().toJson(customViews))
        fragmentTransaction.add(R.id.fragment_container, CustomViewListFragment::class.java, args)
        // The back stack name ContactListPage lets back return to this list.
        fragmentTransaction.addToBackStack("ContactListPage")
        fragmentTransaction.commit()
    }

    /**
     * Payments_Received page handler: removeLoadingFooter after page 1, appendItems on
     * paymentsReceivedAdapter, then paymentsPage is cleared.
     */
    private fun onPageLoaded2(page: List<Any>?) {
        try {
            page?.let {
                if (it.isNotEmpty()) {
                    updateButtonVisibility()
                    viewBinding.rvContacts.visibility = View.VISIBLE
                    viewBinding.emptyLay.root.visibility = View.GONE
                }
                if (currentPage != 1) {
                    paymentsReceivedAdapter!!.removeLoadingFooter()
                }
                paymentsReceivedAdapter!!.appendItems(it as List<PaymentsList>)
                if (currentPage >= maxPage) lastPageReached = true
                isLoading = false
                viewBinding.rvContacts.removeOnScrollListener(paginationListener)
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE
                moduleListViewModel.paymentsPage.value = null
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
    }

    /**
     * Sort summary tap; opens the sort screen.
     */
    private fun onRetryClick2(view: View) {
        openSortOptions()
    }

    /**
     * Shared custom-view observer of Products, Time_Off, Crews, Attendance and Retainer_Invoices.
     */
    fun onCustomViewsUpdated(customViews: List<CustomView>?) {
        applyCustomViews(customViews)
    }

    /**
     * Reads this module's theme id from LIST_VIEW_THEMES and switches to it only when it is
     * non-empty and differs from customListThemeId. Switching clears the custom field cache, sends
     * the id as the Custom_List_View request param and pushes it to the adapter; for ids starting
     * with "Custom", the stored fields also go out as Custom_List_Fields. Example: a stored "T2"
     * with customListThemeId "T1" switches, while "T2" with "T2" skips straight to
     * loadModuleCustomFields. Because onCreate seeds customListThemeId from the same preference,
     * the switch is skipped while that preference is unchanged since onCreate.
     */
    fun applyListViewTheme() {
        try {
            // For these three modules the method returns before anything is read or loaded,
            // loadModuleCustomFields included.
            val blockedModules = listOf("users", "Attendance", "Invoices")
            if (blockedModules.contains(moduleName)) {
                return
            }

            val customListViewJson = Pref.getString("LIST_VIEW_THEMES", null)
            if (customListViewJson != null) {
                val customListViewObject = JSONObject(customListViewJson)
                val themeJson = customListViewObject.optJSONObject(moduleName!!)
                val selectedListTheme = themeJson?.optString("theme_id", "")
                if (selectedListTheme != null && selectedListTheme != "" && customListThemeId != selectedListTheme) {
                    customListThemeId = selectedListTheme
                    moduleListViewModel.clearCustomFieldCache()
                    moduleListViewModel.putRequestParam(
                        "Custom_List_View",
                        customListThemeId as String?
                    )
                    // openModuleDetail hands the new id to the module's adapter. Before
                    // bindModuleAdapter has run, the adapters are null and the ?. calls there do
                    // nothing.
                    openModuleDetail()
                    if (customListThemeId!!.startsWith("Custom")) {
                        val customListViewFieldsJSON = Pref.getString("LIST_VIEW_THEMES", "{}")
                        var selectedListThemeObjectFields = ""
                        if (customListViewFieldsJSON != null) {
                            val customListViewFieldsObject = JSONObject(customListViewFieldsJSON)
                            val selectedListThemeObject =
                                customListViewFieldsObject.optJSONObject(moduleName!!)
                            if (selectedListThemeObject != null) {
                                // optString returns the stored field array as JSON text, which is
                                // parsed back into a JSONArray for the request param. An entry
                                // without fields leaves the text empty, and no param is set.
                                selectedListThemeObjectFields =
                                    selectedListThemeObject.optString("fields", "") ?: ""
                            }
                        }
                        if (selectedListThemeObjectFields.length > 0) {
                            moduleListViewModel.putRequestParam(
                                "Custom_List_Fields",
                                JSONArray(selectedListThemeObjectFields)
                            )
                        }
                    }
                }
            }
            // Runs after a switch and also when nothing changed.
            moduleListViewModel.loadModuleCustomFields()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
    }

    /**
     * The RecyclerView must already have a layout manager, since the !! throws otherwise.
     * Reminders also load page 1 here, passing the module name where the other callers of
     * loadRecords pass a custom view id.
     */
    fun setupPagination() {
        val layoutManager = viewBinding.rvContacts.layoutManager

        paginationListener = ModuleListPagingListener(this, layoutManager!!)
        if (moduleListViewModel.getModuleName() == "Reminders") {
            loadRecords(moduleListViewModel.getModuleName(), 1)
        }
    }

    /**
     * Fills settingsState with the saved list settings by one of three paths. With request params
     * already set, the known custom views are applied again, or reloaded through refresh when
     * there are none, and settingsState is not touched. A non-empty cached preference for the
     * parent module is emitted directly. Otherwise the schedule view model fetches the preference,
     * and the callbacks emit the result, or null on failure.
     */
    fun initUserPreferences() {
        try {
            // Request params already set: reuse the loaded custom views instead of fetching preferences
            if (moduleListViewModel.getRequestParams() != null && moduleListViewModel.getRequestParams()
                    ?.toString()?.length != 0
            ) {
                if (customViews.isEmpty()) {
                    refresh()
                    return
                }
                applyCustomViews(customViews)
                return
            }
            val preferenceMap = FSM.getGlobalViewModel().getPreferenceMap()
            // The cache lives in the global view model, keyed by parent module, so other list
            // pages with the same parent reuse the preference. A cached empty object does not
            // count, so it is fetched again next time.
            if(preferenceMap.containsKey(moduleListViewModel.getParentModule())
                && (preferenceMap[moduleListViewModel.getParentModule()]?.length()!!>0)){
                moduleListViewModel.getSettingsState().value=FSM.getGlobalViewModel().getPreferenceMap()[moduleListViewModel.getParentModule()]
                return
            }
            val callback = object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    try {
                        // A successful response with a body is converted from the Gson tree to
                        // org.json through its text. Its "preference" object, or an empty object
                        // when that key is missing, is cached for the parent module and emitted.
                        val preference = if (response.body() != null && response.isSuccessful) {
                            val preferenceResponse = JSONObject(response.body().toString())
                            val preferenceJson = preferenceResponse.optJSONObject("preference")
                                ?: JSONObject()
                            FSM.getGlobalViewModel().getPreferenceMap()[moduleListViewModel.getParentModule()]= preferenceJson
                            preferenceJson
                        } else null

                        // Status codes 200 to 298 emit the preference, which is null when the body
                        // was missing; other codes emit null. onListSettingsChanged binds the
                        // adapter either way.
                        if (response.code() >= 200 && response.code() < 299) {
                            moduleListViewModel.getSettingsState().value = preference
                        } else {
                            moduleListViewModel.getSettingsState().value = null
                        }

                    } catch (e: java.lang.Exception) {
                        ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
                    }
                }


                // A network failure emits null, so onListSettingsChanged still binds the list, and
                // the throwable is logged.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    moduleListViewModel.getSettingsState().value = null
                    ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                }
            }
            // Runs on Dispatchers.Main within the view model's scope, so the request lives as long
            // as the view model rather than this view. The Retrofit callback and the DataListener
            // both write settingsState.
            moduleListViewModel.viewModelScope.launch(Dispatchers.Main) {
                try {
                    saViewModel.fetchModuleData(
                        moduleListViewModel.getParentModule(),
                        callback,
                        object : DataListener<JSONObject> {
                            override fun onResult(data: JSONObject) { moduleListViewModel.getSettingsState().value = data }
                            override fun onFailed() { moduleListViewModel.getSettingsState().value = null }
                        }
                    )
                } catch (e: java.lang.Exception) {
                    ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
                }
            }
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
    }

    /**
     * Replaces this page with FilterFragment, passing the module, the selected custom view id and
     * whether the advanced filter is on. The transaction joins the back stack, so back returns
     * here.
     */
    fun openAdvancedFilter() {
        val filter = Bundle()
        filter.putString("Module", moduleListViewModel.getModuleName())
        filter.putString("cvid", saViewModel.getSelectedCv())
        filter.putBoolean("isAdvanced", moduleListViewModel.isAdvanced())
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right
            )
            .replace(
                R.id.fragment_container,
                FilterFragment::class.java,
                filter
            )
            .addToBackStack(null)
            .commit()
    }

    /**
     * Opens CreateGroupedInvoiceActivity with isGroupInvoice set to true; the intent is posted to
     * the schedule view model's intent event rather than started here.
     */
    fun openGroupedInvoice() {
        val invoiceCreateIntent = Intent(
            activity,
            CreateGroupedInvoiceActivity::class.java
        )
        invoiceCreateIntent.putExtra("isGroupInvoice", true)
        saViewModel.getIntentEvent().value = invoiceCreateIntent
    }

    /**
     * Shows the invoice picker anchored to the page; the chosen record opens CreateInvoiceActivity
     * with its id as WO_ID.
     */
    fun showInvoiceFilterPicker() {
        InvoiceCreateAlert(
            requireActivity(),
            viewBinding.modulesListPage,
            "Invoices"
        ).setListener { data ->
            onCreateInvoice(this, data)
        }
    }

    /**
     * Adds SortFragment over this page with the module and the selected custom view id, under the
     * back stack name SortFragment. Nothing happens without an activity.
     */
    fun openSortOptions() {
        val bundle = Bundle()
        bundle.putString("Module", moduleListViewModel.moduleName())
        bundle.putString("cvid", saViewModel.getSelectedCv())
        activity?.let {
            with(it.supportFragmentManager) {
                beginTransaction().apply {
                    setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                    add(R.id.fragment_container, SortFragment::class.java, bundle)
                    addToBackStack("SortFragment")
                }.commit()
            }
        }
    }

    /**
     * Replaces this page with CustomViewFragment for the module, under the back stack name
     * CustomListViewSettingsFragment; a failed transaction is logged.
     */
    fun openCustomListSettings() {
        try {
            var bundle = Bundle()
            bundle.putString("module", moduleListViewModel.moduleName())
            requireActivity().supportFragmentManager.beginTransaction().apply {
                setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                replace(R.id.fragment_container, CustomViewFragment::class.java, bundle)
                addToBackStack("CustomListViewSettingsFragment")
            }.commit()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Opens the 'record' creation flow based on the current [moduleListViewModel] module name.
     *
     * This handles all supported modules (Contacts, Accounts, Assets, Requests, Invoices, etc.)
     * by checking the module name, and launches the appropriate add-new UI (Activity, Fragment, or Dialog).
     * Service Reports and Invoices open a further selection first.
     * Without create permission, a toast is shown instead.
     */
    fun openCreateForModule() {
        // Creation rights are decided per module. Attendance asks for the permission of
        // AttendanceList.logName, Retainer_Invoices follows the Retainer_Invoices_Operations app
        // setting alone, and other modules use their own module permission. Example:
        // Retainer_Invoices with the setting on opens its form even without the module permission.
        val permission = PermissionUtils.isModuleCreatable(moduleListViewModel.moduleName())
        val isAttendance = moduleListViewModel.moduleName() == "Attendance"
        val isRendaRoCreatable = if(moduleListViewModel.moduleName() == "Retainer_Invoices") {
            AppSettings.getBooleanSetting("Retainer_Invoices_Operations")
        } else permission
        val isModuleCreatable = if (isAttendance) {
            PermissionUtils.isModuleCreatable(AttendanceList.logName)
        } else {
            isRendaRoCreatable
        }
        if (isModuleCreatable) {
            // A creatable module missing from these cases, users or Payments_Received for example,
            // gets no screen and no toast.
            when {
                moduleListViewModel.moduleName() == "Contacts" -> {
                    saViewModel.intentEvent.value = Intent(context, NewContactActivity::class.java)
                }

                moduleListViewModel.moduleName() == "Accounts" -> {
                    saViewModel.intentEvent.value = Intent(context, NewCompanyActivity::class.java)
                }

                moduleListViewModel.moduleName() == "Assets" -> {
                    saViewModel.intentEvent.value = Intent(context, NewAssetActivity::class.java)
                }

                moduleListViewModel.moduleName() == "Requests" -> {
                    saViewModel.intentEvent.value = Intent(context, NewRequestActivity::class.java)
                }

                moduleListViewModel.moduleName() == "Estimates" -> {
                    saViewModel.intentEvent.value = Intent(context, NewEstimateActivity::class.java)
                }

                // Service reports first ask for an appointment in showModulesPopup, and the chosen
                // one opens the report form.
                moduleListViewModel.moduleName() == "Service_Reports" -> {
                    showModulesPopup()
                }

                moduleListViewModel.moduleName() == "Invoices" -> {
                    showInvoiceFilterPicker()
                }

                // Time off also needs the pricing feature; without it the unsupported-feature
                // dialog is shown instead of the form.
                moduleListViewModel.moduleName() == "Time_Off" -> {
                    if (PricingUtil.isFeatureEnabledOrTrue("Time_Off")) {
                        saViewModel.intentEvent.value = Intent(context, NewTimeOffActivity::class.java)
                    } else {
                        PricingDialogs.showUnsupportedFeatureDialog(ModulesSingleton.getModuleName("Time_Off", false), requireContext(), layoutInflater)
                    }
                }

                // Equipments, Tasks, Reminders, Crews and Retainer_Invoices share
                // NewModuleRecordActivity, told apart by the module extra, with isEdit set to
                // false.
                moduleListViewModel.moduleName() == "Equipments" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Equipments")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.value = intent
                }

                moduleListViewModel.moduleName() == "Tasks" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Tasks")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.value = intent
                }

                moduleListViewModel.moduleName() == "Reminders" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Reminders")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.value = intent
                }

                moduleListViewModel.moduleName() == "Crews" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Crews")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.value = intent
                }

                moduleListViewModel.moduleName() == "Retainer_Invoices" -> {
                    val intent = Intent(context, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Retainer_Invoices")
                    intent.putExtra("isEdit", false)
                    saViewModel.intentEvent.value = intent
                }

                moduleListViewModel.moduleName() == "Trips" -> {
                    saViewModel.intentEvent.value = Intent(context, NewTripActivity::class.java)
                }

                // Attendance opens ServiceResourceFormFragment in place of this page, in create
                // mode for AttendanceList.logName with Attendance as the parent module, and joins
                // the back stack.
                moduleListViewModel.moduleName() == "Attendance" -> {
                    val args = Bundle()
                    args.putBoolean("isEdit", false)
                    args.putString("module", AttendanceList.logName)
                    args.putString("parent_module", "Attendance")
                    val fragment: Fragment = ServiceResourceFormFragment().apply { arguments = args }
                    requireActivity().supportFragmentManager.beginTransaction().setCustomAnimations(
                        R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left,
                        R.anim.slide_to_right
                    ).replace(R.id.fragment_container, fragment).addToBackStack(null).commit()
                }
            }
        } else {
            Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Routes the invoice filter picker selection based on the chosen display mode.
     *
     * @param mode Selected invoice display mode (`"single"` or `"grouped"`), compared
     *             case-insensitively. Anything else is ignored.
     */
    fun dispatchDisplayMode(mode: String) {
        when {
            mode.equals("single", true) -> showInvoiceFilterPicker()
            mode.equals("grouped", true) -> openGroupedInvoice()
        }
    }

    /**
     * Opens the product creation screen.
     *
     * @param type Passed to the screen as the "Type" extra.
     */
    fun openNewProduct(type: String) {
        // The type is "Goods" or "Service" from the FAB, or the selection text from the Products
        // empty state.
        val intent = Intent(context, NewProductActivity::class.java)
        intent.putExtra("Type", type)
        saViewModel.intentEvent.value = intent
    }

    /**
     * Dispatches a UI action to the matching handler.
     *
     * @param action The action identifier (`"start"` or `"create"`), compared
     *               case-insensitively. Unmatched values are ignored.
     *               - `"start"` runs [checkAndStart].
     *               - `"create"` runs [openCreateForModule].
     */
    fun dispatchListAction(action: String) {
        when {
            action.equals("start", true) -> checkAndStart()
            action.equals("create", true) -> openCreateForModule()
        }
    }

    // Shows the appointment picker of a new service report anchored to the list page; the chosen
    // appointment opens the report form.
    fun showModulesPopup() {
        // The listener's JSONObject parameter, named position, is the chosen record;
        // onCreateReport sends its id and Name as SA_ID and SA_NAME.
        ServiceReportCreateAlert(requireActivity(), viewBinding.modulesListPage).listener =
            object : ServiceReportCreateAlert.OnItemSelectedListener {
                override fun onItemSelected(position: JSONObject?) {
                    onCreateReport(this@ModulesListPageFragment, position)
                }
            }
    }

    /**
     * Both an attached activity and isAdded are required; otherwise the tap does nothing.
     */
    fun checkAndStart() {
        activity?.let { activity ->
            if (isAdded) {
                // The location settings are checked first; the trip of this session then starts,
                // as the appointment page starts it.
                val tripViewModel = FSM.requireTripGlobalViewModel()
                tripViewModel.checkLocationAndStart(activity, null) { tripViewModel.start(activity) }
            }
        }
    }

    // Picks the adapter for the current module, binds it to the list and applies that
    // module's custom views, or refreshes the list when there are none.
    fun bindModuleAdapter() {
        // Built inside a try, so a null customListThemeId (the !! below) leaves customListView
        // null. Accounts, Contacts, Assets, Time_Off, Requests, Estimates and Products accept a
        // null. Tasks, Reminders, Crews, Retainer_Invoices, Payments_Received, Equipments, Trips
        // and Service_Reports apply !! to it. users, Attendance and Invoices do not take one.
        var customListView: CustomListView? = null
        try {
            customListView = CustomListView(
                moduleListViewModel.getCurrentModule(),
                customListThemeId!!,
                moduleListViewModel.getCustomFields()
            )
        } catch (exception: Exception) {
            ZennonixTracker.e(exception)
        }

        // Each branch creates the adapter with no initial data and attaches it to rvContacts. It
        // then applies the module's cached custom views at once, or calls refresh to fetch them
        // when the cache is null or empty; the fetched views reach applyCustomViews through the
        // observers. A module outside these cases leaves the RecyclerView's adapter unchanged.
        when (moduleListViewModel.getCurrentModule()) {

            "Accounts" -> {
                accountsAdapter = CompanyListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = accountsAdapter
                if (moduleListViewModel.getAccountsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getAccountsViews().value as List<CustomView>)
            }

            "Contacts" -> {
                contactsAdapter = ContactListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = contactsAdapter
                if (moduleListViewModel.getContactsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getContactsViews().value as List<CustomView>)
            }

            "users" -> {
                usersAdapter = UsersListAdapter(null, activity)
                viewBinding.rvContacts.adapter = usersAdapter
                if (moduleListViewModel.getUsersViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getUsersViews().value as List<CustomView>)
            }

            "Attendance" -> {
                attendanceAdapter = AttendanceListAdapter(null, activity)
                viewBinding.rvContacts.adapter = attendanceAdapter
                if (moduleListViewModel.getAttendanceViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getAttendanceViews().value as List<CustomView>)
            }

            "Assets" -> {
                assetsAdapter = AssetListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = assetsAdapter
                if (moduleListViewModel.getAssetsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getAssetsViews().value as List<CustomView>)
            }

            "Time_Off" -> {
                timeOffAdapter = TimeOffAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = timeOffAdapter
                if (moduleListViewModel.getTimeOffViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getTimeOffViews().value as List<CustomView>)
            }

            "Requests" -> {
                requestsAdapter = RequestListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = requestsAdapter
                if (moduleListViewModel.getRequestsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getRequestsViews().value as List<CustomView>)
            }

            "Tasks" -> {
                tasksAdapter = TasksListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = tasksAdapter
                if (moduleListViewModel.getTasksViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getTasksViews().value as List<CustomView>)
            }

            "Reminders" -> {
                remindersAdapter = RemindersListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = remindersAdapter
                if (moduleListViewModel.getRemindersViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getRemindersViews().value as List<CustomView>)
            }

            "Crews" -> {
                crewsAdapter = CrewsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = crewsAdapter
                if (moduleListViewModel.getCrewsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getCrewsViews().value as List<CustomView>)
            }

            "Estimates" -> {
                estimatesAdapter = EstimateListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = estimatesAdapter
                if (moduleListViewModel.getEstimatesViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getEstimatesViews().value as List<CustomView>)
            }

            "Invoices" -> {
                invoicesAdapter = InvoiceListAdapter(null, activity)
                viewBinding.rvContacts.adapter = invoicesAdapter
                if (moduleListViewModel.getInvoicesViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getInvoicesViews().value as List<CustomView>)
            }

            "Retainer_Invoices" -> {
                retainerInvoicesAdapter = RendaRoListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = retainerInvoicesAdapter
                if (moduleListViewModel.getRetainerInvoicesViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(
                    moduleListViewModel.getRetainerInvoicesViews().value as List<CustomView>
                )
            }

            "Products" -> {
                productsAdapter = ProductListAdapter(null, activity, customListView)
                viewBinding.rvContacts.adapter = productsAdapter
                if (moduleListViewModel.getProductsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getProductsViews().value as List<CustomView>)
            }

            "Payments_Received" -> {
                paymentsReceivedAdapter = PaymentsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = paymentsReceivedAdapter
                if (moduleListViewModel.getPaymentsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getPaymentsViews().value as List<CustomView>)
            }

            "Equipments" -> {
                equipmentsAdapter = EquipmentsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = equipmentsAdapter
                if (moduleListViewModel.getEquipmentsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getEquipmentsViews().value as List<CustomView>)
            }

            "Trips" -> {
                // setupTripList builds the trips adapter; if that fails, it logs the error and
                // leaves tripsAdapter as it was.
                setupTripList(customListView!!)
                viewBinding.rvContacts.adapter = tripsAdapter
                if (moduleListViewModel.getTripsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(moduleListViewModel.getTripsViews().value as List<CustomView>)
            }

            "Service_Reports" -> {
                serviceReportsAdapter = ServiceReportsListAdapter(null, activity, customListView!!)
                viewBinding.rvContacts.adapter = serviceReportsAdapter
                if (moduleListViewModel.getServiceReportsViews().value.isNullOrEmpty()) refresh()
                else applyCustomViews(
                    moduleListViewModel.getServiceReportsViews().value as List<CustomView>
                )
            }
        }
    }

    /**
     * Picks the custom view to show and requests its first page. A null list shows the error
     * state. A deep-link id in extraParams overrides the previous selection once. Otherwise the
     * stored selection is kept while the list still contains it, and the list's default view is
     * used when it does not or when nothing is selected. Example with A (id "1", default) and B
     * (id "2"): selection null gives A, "2" gives B, and "9" gives A.
     */
    fun applyCustomViews(customViewList: List<CustomView>?) {
        try {
            if (customViewList == null) {
                showErrorState()
                return
            }

            // 1. Incoming custom view id
            if (extraParams.length() > 0) {
                // An empty or missing selected_cv_id turns into null, which clears the selection,
                // so the default view is chosen below.
                val incomingId =
                    extraParams.optString("selected_cv_id", "").takeIf { it.isNotEmpty() }
                saViewModel.setSelectedCv(incomingId)
                moduleListViewModel.putRequestParam("Custom_View", incomingId)
                // Applied once, so later reloads keep the user's selection.
                extraParams = JSONObject()
            }

            // Stored for the selector screen and for initUserPreferences before the selector row
            // is shown.
            customViews = customViewList
            viewBinding.contactCustomViewFilter.visibility = View.VISIBLE
            viewBinding.seperator.visibility = View.VISIBLE

            // 2. Existing selection
            val selectedCvId = saViewModel.getSelectedCv()

            val finalSelectedId: String
            val finalDisplayName: String?
            var customView: CustomView?
            if (selectedCvId == null) {

                // No existing selection → fallback to default
                val defaultCustomView =
                    customViewList.firstOrNull { view ->
                        view?.isDefault == true
                    }

                customView = defaultCustomView

                finalSelectedId = defaultCustomView?.id ?: ""

                finalDisplayName = defaultCustomView?.displayName

                // When the list has no default view, this stores null; the final step then stores
                // "" and records are requested for "".
                saViewModel.setSelectedCv(defaultCustomView?.id)
            } else {

                // Try existing selected view
                customView = customViewList.firstOrNull { view -> view?.id == selectedCvId }

                // The previous selection is not in this list, so the default view is used, and the
                // final step stores it.
                if (customView == null) {

                    // Selected view not found → fallback to default
                    customView =
                        customViewList.firstOrNull { view -> view?.isDefault == true }

                    finalSelectedId = customView?.id ?: ""
                    finalDisplayName = customView?.displayName
                } else {

                    finalSelectedId = selectedCvId

                    finalDisplayName = customView.displayName
                }
            }

            // 3. Update UI text
            viewBinding.filterName.text = finalDisplayName

            // 4. Reset adapters and paging: the view's records load from their first page
            clearCurrentModuleList()

            // 5. Load records
            loadRecords(finalSelectedId, currentPage)

            // 6. Persist final selected view (important)
            saViewModel.setSelectedCv(finalSelectedId)
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /* ---------------- Filter Bar ---------------- */

    fun setupFilterBar() {
        // Shows the filter bar with a readable summary of the filter JSON, prefixed with a space,
        // and hides the bar when the filter is empty. The clear button and the menu icon are
        // refreshed as well.
        try {
            val filterJson = moduleListViewModel.getFilterJson()

            if (filterJson.length() > 0) {
                val summary =
                    " " +
                            FilterJsonUtils.describeFilter(
                                filterJson,
                                moduleListViewModel.getModuleName()
                            )
                viewBinding.filters.text = summary

                viewBinding.filterLayout.visibility =
                    if (summary.isNotEmpty()) View.VISIBLE else View.GONE
                viewBinding.filterSeperator.visibility =
                    if (summary.isNotEmpty()) View.VISIBLE else View.GONE
            } else {
                viewBinding.filterLayout.visibility = View.GONE
                viewBinding.filterSeperator.visibility = View.GONE
            }

            // setOnClickListener replaces the earlier listener, so repeated calls keep a single
            // handler.
            viewBinding.clearFilter.setOnClickListener(::onFilterClick)
            updateSortIcon()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * Chooses the menu icon: menu_with_dot while a filter is set, or while a sort other than
     * Created_Time desc is set, and menu_white otherwise. Example: no filter with Sort "Name" and
     * Sort_By "asc" gives the dot; Created_Time with desc gives the plain icon. getString throws
     * if a set sort lacks either key.
     */
    fun updateSortIcon() {
        val filterJson = moduleListViewModel.getFilterJson()
        val sortOptions = moduleListViewModel.getSortOptions()

        if (filterJson.length() > 0) {
            viewBinding.menu.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationContext.resources,
                    R.drawable.menu_with_dot,
                    null
                )
            )
            return
        }

        if (sortOptions.length() > 0) {
            val sortBy = sortOptions.getString("Sort")
            val sortOrder = sortOptions.getString("Sort_By")

            if (sortBy == "Created_Time" && sortOrder == "desc") {
                viewBinding.menu.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationContext.resources,
                        R.drawable.menu_white,
                        null
                    )
                )
            } else {
                viewBinding.menu.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationContext.resources,
                        R.drawable.menu_with_dot,
                        null
                    )
                )
            }
        } else {
            viewBinding.menu.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.applicationContext.resources,
                    R.drawable.menu_white,
                    null
                )
            )
        }
    }

    /**
     * Darkens the page with a black layer whose alpha maps 0..1 to 0..255; for example, 0.5 gives
     * 127. The bounds are the page's current size. Each call adds another layer on top of earlier
     * ones until clearOverlay removes them all.
     */
    fun setOverlayAlpha(alpha: Float) {
        val overlay =
            ColorDrawable(Color.BLACK).apply {
                setBounds(0, 0, viewBinding.modulesListPage.width, viewBinding.modulesListPage.height)
                this.alpha = (255 * alpha).toInt()
            }
        (viewBinding.modulesListPage.overlay as ViewGroupOverlay).add(overlay)
    }

    /* ---------------- Trips ---------------- */

    fun setupTripList(customListView: CustomListView) {
        // Builds tripsAdapter in compact mode with the given CustomListView and its click
        // handling. Taps on trip rows, start buttons and map buttons first show the offline
        // message for an inactive user.
        try {
            tripsAdapter =
                TripsAdapter(
                    onItemClickListener =
                        object : TripsAdapter.TripClickListener {
                            override fun onItemClick(trip: TripsAdapter.TripItem) {
                                try {
                                    if (ApplicationUtil.isUserInactive) {
                                        OfflineModeHelper.showOfflineNotSupported(requireActivity())
                                        return
                                    }
                                    val tripData = trip.trip

                                    // A trip without raw JSON ignores the tap. With raw JSON, the
                                    // $permissions.read flag decides between the detail screen and
                                    // a no-permission toast, and a trip without $permissions also
                                    // ignores the tap.
                                    val rawJson = tripData.rawJson ?: return

                                    val jsonObject = JSONObject(rawJson)
                                    val permissionJSON = jsonObject.optJSONObject("\$permissions")
                                    if (permissionJSON != null) {
                                        val permissionAvail =
                                            permissionJSON.optBoolean("read")
                                        if (permissionAvail) {
                                            val intent = TripDetailActivity.intentFor(tripData.id)

                                            // postValue delivers the intent on the main thread
                                            // even when called from another thread.
                                            saViewModel.intentEvent.postValue(intent)
                                        } else {
                                            Toast
                                                .makeText(
                                                    activity,
                                                    R.string.common_info_no_permission_contact_admin,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                        }
                                    }
                                } catch (e: Exception) {
                                    ZennonixTracker.e(e)
                                }
                            }

                            override fun onStartClick(trip: Trip, viewHolder: TripsAdapter.TripViewHolder) {
                                if (ApplicationUtil.isUserInactive) {
                                    OfflineModeHelper.showOfflineNotSupported(requireActivity())
                                    return
                                }

                                // Starts the trip flow through the global trip view model; the
                                // tapped trip and view holder are not passed on.
                                FSM.tripGlobalViewModel.startTrip(requireActivity())
                            }

                            override fun onMapRequested(trip: Trip) {
                                if (ApplicationUtil.isUserInactive) {
                                    OfflineModeHelper.showOfflineNotSupported(requireActivity())
                                    return
                                }
                                return
                            }

                            override fun onMenuRequested(moreMenu: ImageView, tripItem: Trip, menuOpen: Boolean) {
                                return
                            }

                            override fun onAction() {
                                // onAction shows the dashboard's negative duration dialog.
                                DashboardFragment.showNegativeDurationDialog(activity)
                            }
                        },
                    activity = requireActivity(),
                    compact = true,
                    customListView = customListView,
                )
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /* ---------------- Empty / Content ---------------- */

    fun showEmptyOrContent() {
        // Shows the empty layout instead of the list, checking the network first: offline gives
        // the NoNetwork state with a retry that reloads the custom views, and the buttons are left
        // as they are. A null online value counts as offline.
        val isOnline = true == FSM.globalViewModel.online.value

        if (!isOnline) {
            EmptyStateView(
                moduleListViewModel.getModuleName(),
                viewBinding.emptyLay,
                "NoNetwork",
                requireActivity(),
            ).setRetryListener(
                object : EmptyStateView.RetryListener {
                    override fun onRetry() {
                        reloadCustomModules()
                    }
                },
            )
            viewBinding.emptyLay.root.visibility = View.VISIBLE
            viewBinding.rvContacts.visibility = View.GONE
            return
        }

        val emptyState: EmptyStateView

        // With a filter set, the SearchEmptyPage state is used, and updateButtonVisibility
        // restores the buttons below.
        if (moduleListViewModel.getFilterJson().length() > 0) {
            emptyState =
                EmptyStateView(
                    moduleListViewModel.getModuleName(),
                    viewBinding.emptyLay,
                    "SearchEmptyPage",
                    requireActivity(),
                )
        } else {
            emptyState =
                EmptyStateView(
                    moduleListViewModel.getModuleName(),
                    viewBinding.emptyLay,
                    "EmptyPage",
                    requireActivity(),
                )
        }

        if (moduleListViewModel.getFilterJson().length() > 0) {
            updateButtonVisibility()
        } else {
            // Without a filter, the menu, settings and both create buttons are hidden, and
            // showButtonWords hides their labels with them.
            viewBinding.fabExpand.visibility = View.GONE
            viewBinding.createContact.visibility = View.GONE
            viewBinding.menu.visibility = View.GONE
            viewBinding.settings.visibility = View.GONE
            showButtonWords()
        }
        // The empty state's own buttons report a selection. Products pass a product type, Trips an
        // action (start or create) and Invoices a display mode (single or grouped); other modules
        // open their create screen whatever the selection. selection!! expects the first three to
        // pass a value.
        emptyState.setSelectionListener { selection ->
            if (moduleListViewModel.getModuleName() == "Products") {
                openNewProduct(selection!!)
            } else if (moduleListViewModel.getModuleName() == "Trips") {
                dispatchListAction(selection!!)
            } else if (moduleListViewModel.getModuleName() == "Invoices") {
                dispatchDisplayMode((selection!!))
            } else {
                openCreateForModule()
            }
        }

        viewBinding.emptyLay.root.visibility = View.VISIBLE
        viewBinding.rvContacts.visibility = View.GONE
    }

    fun clearOverlay() {
        viewBinding.modulesListPage.overlay.clear()
    }

    /**
     * Runs before the view exists. It takes both shared view models from the host, which must be a
     * ScheduleActivity (the cast and !! throw otherwise), applies the module argument to the view
     * model and reads the module's theme id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scheduleViewModel = ScheduleActivity.getScheduleViewModel((activity as ScheduleActivity?)!!)!!
        moduleListViewModel =
            ScheduleActivity.getModuleListViewModel((activity as ScheduleActivity?)!!)!!
        listAdapter = ViewModelProvider(requireActivity())[CrewViewModel::class.java]
        moduleName = arguments?.getString("module")
        // Apply deep link selected view if present
        if (arguments?.getBoolean("deeplink_redirection", false) == true) {
            // A deep link carries the custom view to open. An empty or missing id leaves
            // extraParams empty, so applyCustomViews keeps its usual selection rules.
            val selectedCvId = arguments?.getString("selected_cv_id")
            // A null value removes any earlier selection from the params
            extraParams.put("selected_cv_id", if (!selectedCvId.isNullOrEmpty()) selectedCvId else null)
        }
        // Without a module argument, the view model keeps the module it already had.
        moduleName?.let {
            moduleListViewModel.setModuleName(it)
        }
        // Load custom list view theme if present
        val themesStr = Pref.getString("LIST_VIEW_THEMES", "{}")
        // Example: LIST_VIEW_THEMES {"Tasks":{"theme_id":"X"}} gives "X" for Tasks and "" for
        // Contacts. Invalid preference text makes the JSONObject constructor throw.
        val themes = themesStr?.let { org.json.JSONObject(it) }
        val themeObj = themes?.optJSONObject(moduleName)
        val themeId = themeObj?.optString("theme_id", "")
        // null only when the preference read returned null; "" when the module has no theme entry.
        customListThemeId = if (themes != null) themeId ?: "" else null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only inflates the binding and sets up the toolbar; everything else waits for
        // onViewCreated.
        viewBinding = ContactListBinding.inflate(inflater, container, false)
        setupToolbar()
        return viewBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Pending trip callbacks are cancelled when the page is paused; other modules have nothing
        // to cancel here.
        tripsAdapter?.cancelPendingCallbacks()
    }

    /**
     * Sets the sort bar text from the view model's sortParams. The bar is hidden for no sort or
     * for Created_Time desc; otherwise it shows " <field label> - <order>". Example: Sort "Amount"
     * with Sort_By "asc" shows the Amount field's label followed by " - asc". The clear button is
     * rebound on each call.
     */
    fun updateSortLabel() {
        try {
            val sortParams = moduleListViewModel.sortParams
            if (sortParams.length() > 0) {
                val sort = sortParams.getString("Sort")
                val order = sortParams.getString("Sort_By")
                if (sort == "Created_Time" && order == "desc") {
                    viewBinding.sortLayout.visibility = View.GONE
                    viewBinding.sortSeperator.visibility = View.GONE
                } else {
                    // Field label of the sort field in the current module
                    var displayField = SearchFieldsSingleton.getFieldLabel(moduleListViewModel.currentModule, sort)
                    // Special case for Payments_Received module
                    if (moduleListViewModel.parentModule == "Payments_Received" && sort == "Created_Time") {
                        displayField = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_created_time)
                    }
                    val sortDisplay = " $displayField - $order"
                    viewBinding.sortFields.text = sortDisplay
                    viewBinding.sortLayout.visibility = View.VISIBLE
                    viewBinding.sortSeperator.visibility = View.VISIBLE
                }
            } else {
                viewBinding.sortLayout.visibility = View.GONE
                viewBinding.sortSeperator.visibility = View.GONE
            }
            viewBinding.clearSort.setOnClickListener { onClearSortClick(it) }
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    /**
     * Opens the Filter / Sort by popup under the menu button, aligned to its end, and shows the
     * pressed menu icon meanwhile. The icon is restored on dismissal.
     */
    fun showSortFilterMenu() {
        try {
            viewBinding.menu.setImageDrawable(
                ResourcesCompat.getDrawable(
                    FSM.getApplicationInstance().getResources(),
                    R.drawable.menu_clicked_toolbar,
                    null
                )
            )

            val listMenu = ActionMenu(requireActivity())
            listMenu.setDelay(300)

            val actionnames = ArrayList<String>()
            actionnames.add(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_filter
                )
            )
            actionnames.add(
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_action_sort_by
                )
            )
            listMenu.setOnItemClickListener { parent, view, position, id ->
                onFilterMenuItemClick(
                    actionnames,
                    listMenu,
                    parent,
                    view,
                    position,
                    id
                )
            }

            listMenu.setAnchorView(viewBinding.menu)
            listMenu.setDropDownGravity(Gravity.END)

            val adapter = ActionListAdapter(
                activity,
                actionnames,
                R.layout.filter_sort_menu_popup
            )
            // The filter item is marked while a list view is selected.
            if (moduleListViewModel.selectedListView.isNotEmpty()) adapter.setWithFilter(true) else adapter.setWithFilter(
                false
            )
            val sortParams = moduleListViewModel.sortParams
            if (sortParams.length() > 0) {
                val sort = sortParams.getString("Sort")
                val order = sortParams.getString("Sort_By")
                // The sort item is marked for any sort other than Created_Time desc, the same rule
                // as updateSortIcon.
                if (sort == "Created_Time" && order == "desc") {
                    adapter.setAfterSort(false)
                } else {
                    adapter.setAfterSort(true)
                }
            } else {
                adapter.setAfterSort(false)
            }
            listMenu.setAdapter(adapter)
            // Restores the menu icon on every dismissal, whether or not an item was chosen.
            listMenu.setOnDismissListener {
                updateSortIcon()
            }
            listMenu.show()
        } catch (e: Exception) {
            ZennonixTracker.delegate.e(e)
        }
    }

    private var INITIAL_PAGE = 1

    var inactiveVisible = false

    /**
     * Opens the edit screen of the row at position for the module named by the view model's
     * estimatesPage. Most modules follow one pattern: an inactive record gets the inactive-record
     * toast filled with the Edit label, a record with edit permission opens its form with isEdit
     * true and the record id, and any other record gets the no-permission toast. The name of the
     * id extra differs per module, for example contactId, companyId, SA_ID or id.
     */
    private fun editItemAt(position: Int) {
        try {
            if (moduleListViewModel.estimatesPage == "Contacts") {
                val contact = contactsAdapter!!.getItem(position)
                // Inactive records are refused before the permission check, so an inactive record
                // with edit rights still gets the inactive toast.
                if (contact.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // A record without a permissions object counts as not editable.
                if (contact.permissions != null && contact.permissions!!.edit == true) {
                    val intent = Intent(activity, NewContactActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("contactId", contact.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Accounts") {
                val account = accountsAdapter!!.getItem(position)
                if (account.isInactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (account.permissions != null && account.permissions!!.edit == true) {
                    val intent = Intent(activity, NewCompanyActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("companyId", account.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Products") {
                val product = productsAdapter!!.getItem(position)
                if (product.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (product.permissions != null && product.permissions!!.edit == true) {
                    val intent = Intent(activity, NewProductActivity::class.java)
                    intent.putExtra("isEdit", true)
                    // The product form also gets the record's type, mapped by ProductTypeMapper.
                    intent.putExtra("Type", ProductTypeMapper.mapType(product.type))
                    intent.putExtra("productId", product.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Estimates") {
                val estimate = estimatesAdapter!!.getItem(position)
                if (estimate.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (estimate.permissions != null && estimate.permissions!!.edit == true) {
                    val intent = Intent(activity, NewEstimateActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("estimateId", estimate.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Requests") {
                val request = requestsAdapter!!.getItem(position)
                if (request.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (request.permissions != null && request.permissions!!.edit == true) {
                    val intent = Intent(activity, NewRequestActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("requestId", request.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else if (moduleListViewModel.estimatesPage == "Assets") {
                val asset = assetsAdapter!!.getItem(position)
                if (asset.isInactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (asset.permissions != null && asset.permissions!!.edit == true) {
                    val intent = Intent(activity, NewAssetActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("assetId", asset.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Equipments") {
                // getItem may return null here; a null item fails both checks and gets the
                // no-permission toast.
                val item = equipmentsAdapter!!.getItem(position)

                // Permission check for edit
                if (item?.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (item?.permissions?.edit == true) {
                    val intent = Intent(activity, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Equipments")
                    intent.putExtra("isEdit", true)
                    intent.putExtra("SA_ID", item.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Retainer_Invoices") {
                // Retainer invoices skip the inactive check and pass their id without toString.
                val item = retainerInvoicesAdapter!!.getItem(position)

                // Permission check for edit
                if (item?.permissions?.edit == true) {
                    val intent = Intent(activity, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Retainer_Invoices")
                    intent.putExtra("isEdit", true)
                    intent.putExtra("SA_ID", item.id)
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Crews") {
                val item = crewsAdapter!!.getCrew(position)

                // Permission check for edit
                if (item?.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (item?.permissions?.edit == true) {
                    val intent = Intent(activity, NewModuleRecordActivity::class.java)
                    intent.putExtra("module", "Crews")
                    intent.putExtra("isEdit", true)
                    intent.putExtra("SA_ID", item.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Tasks") {
                // Tasks and Reminders read the inactive flag and the edit permission from the
                // row's raw JSON; a null task or null raw JSON ends the tap silently.
                val item = tasksAdapter!!.getTask(position)

                // Permission check for edit
                item?.let { task ->
                    val json = task.rawJson
                    json?.let {
                        // Check inactive
                        if (it.optBoolean("\$inactive")) {
                            Toast.makeText(
                                context,
                                String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                                    ),
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_action_edit
                                    )
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        // Check edit permission
                        val permissions = it.optJSONObject("\$permissions")
                        val canEdit = permissions?.optBoolean("edit") ?: false

                        if (canEdit) {
                            val intent = Intent(activity, NewModuleRecordActivity::class.java)
                            intent.putExtra("module", "Tasks")
                            intent.putExtra("isEdit", true)
                            intent.putExtra("SA_ID", task.id.toString())
                            saViewModel.intentEvent.value = intent
                        } else {
                            Toast.makeText(
                                context,
                                com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            else if (moduleListViewModel.estimatesPage == "Reminders") {
                val item = remindersAdapter!!.getReminder(position)

                // Permission check for edit
                item?.let { reminder ->
                    val json = reminder.rawJson
                    json?.let {
                        // Check inactive
                        if (it.optBoolean("\$inactive")) {
                            Toast.makeText(
                                context,
                                String.format(
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                                    ),
                                    StringUtils.getStringValue(
                                        FSM.getApplicationInstance(),
                                        com.zoho.platform.fsm.R.string.common_action_edit
                                    )
                                ),
                                Toast.LENGTH_SHORT
                            ).show()
                            return
                        }

                        // Check edit permission
                        val permissions = it.optJSONObject("\$permissions")
                        val canEdit = permissions?.optBoolean("edit") ?: false

                        if (canEdit) {
                            val intent = Intent(activity, NewModuleRecordActivity::class.java)
                            intent.putExtra("module", "Reminders")
                            intent.putExtra("isEdit", true)
                            intent.putExtra("SA_ID", reminder.id.toString())
                            saViewModel.intentEvent.value = intent
                        } else {
                            Toast.makeText(
                                context,
                                com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            else if (moduleListViewModel.estimatesPage == "Time_Off") {
                // Time off passes its id under the plain key id.
                val timeOff = timeOffAdapter!!.getItem(position)
                if (timeOff.inactive == true) {
                    Toast.makeText(
                        context,
                        String.format(
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_info_no_action_inactive
                            ),
                            StringUtils.getStringValue(
                                FSM.getApplicationInstance(),
                                com.zoho.platform.fsm.R.string.common_action_edit
                            )
                        ),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                if (timeOff.permissions != null && timeOff.permissions!!.edit == true) {
                    val intent = Intent(activity, NewTimeOffActivity::class.java)
                    intent.putExtra("isEdit", true)
                    intent.putExtra("id", timeOff.id.toString())
                    saViewModel.intentEvent.value = intent
                } else {
                    Toast.makeText(
                        context,
                        com.zoho.platform.fsm.R.string.common_info_no_permission_contact_admin,
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            }
            else if (moduleListViewModel.estimatesPage == "Trips") {
                // Trips open the editor without a permission check
                val trip = tripsAdapter!!.getItemAt(position)
                // The trip form gets the edit flag, the trip's id and name, the linked
                // appointment's id and name, and whether this trip is the ongoing one, looked up
                // by its list-item id.
                val intent = Intent(activity, NewTripActivity::class.java)
                intent.putExtra("TRIP_EDIT", true)
                intent.putExtra("TRIP_ID", trip.trip?.id.toString())
                intent.putExtra("TRIP_ONGOING_TRIP", FSM.getTripGlobalViewModel().isOngoingTrip(trip.id))
                intent.putExtra("TRIP_NAME", trip.trip?.name)
                intent.putExtra("TRIP_SA_ID", trip.trip?.appointment?.id)
                intent.putExtra("TRIP_SA_NAME", trip.trip?.appointment?.name)
                saViewModel.intentEvent.value = intent
            }
        } catch (e: Exception) {
            ZennonixTracker.logException(e)
        }
    }

    /**
     * Requests the selected custom view's records at currentPage without showing the spinner and
     * without the result-event gate of loadRecords.
     */
    fun loadModules() {
        val body = moduleListViewModel.buildFilterBody()
        moduleListViewModel.estimatesPage
        moduleListViewModel.fetchRecords(
            saViewModel.getSelectedCv(),
            false,
            body,
            100,
            currentPage
        )
    }

    /**
     * Shows the spinner and fetches the given page of the module or custom view, but only while
     * the schedule view model's result event is null or false; the event is then set to false
     * either way. Example: a true result event skips this one call and is reset, so the next call
     * loads.
     */
    fun loadRecords(module: String, page: Int) {
        // Reload only while the result event is unset or false
        if (saViewModel.getResultEvent().value == null || saViewModel.getResultEvent().value == false) {
            showLoadingState()
            val body = moduleListViewModel.buildFilterBody()
            moduleListViewModel.estimatesPage
            moduleListViewModel.fetchRecords(
                module,
                false,
                body,
                100,
                page
            )
        }
        // Reset after each call, so one true value skips at most one load.
        saViewModel.getResultEvent().value = false
    }

    /**
     * Shows the spinner first; the new custom views then arrive through the views observers, and
     * applyCustomViews requests their records.
     */
    fun reloadCustomViews() {
        showLoadingState()
        moduleListViewModel.loadCustomViews()
    }

    /**
     * Passes customListThemeId to the current module's adapter; the method name differs per
     * adapter. Calls that apply !! to the id throw when it is null, and the catch logs that.
     * users, Attendance, Invoices and Retainer_Invoices have no case, so nothing happens for them.
     */
    public fun openModuleDetail() {
        try {
            when (moduleName) {
                "Contacts" -> {
                    contactsAdapter?.applyCustomView(customListThemeId)
                }

                "Accounts" -> {
                    accountsAdapter?.selectCustomView(customListThemeId)
                }

                "Requests" -> {
                    requestsAdapter?.showCustomView(customListThemeId)
                }

                "Tasks" -> {
                    tasksAdapter?.selectCv(customListThemeId!!)
                }

                "Reminders" -> {
                    remindersAdapter?.openCustomView(customListThemeId!!)
                }

                "Products" -> {
                    productsAdapter?.showCustomView(customListThemeId)

                }

                "Payments_Received" -> {
                    paymentsReceivedAdapter?.selectCustomLayout(customListThemeId!!)
                }

                "Estimates" -> {
                    estimatesAdapter?.applyCustomView(customListThemeId)
                }

                "Trips" -> {
                    tripsAdapter?.setCustomViewName(customListThemeId!!)
                }

                "Crews" -> {
                    crewsAdapter?.openCustomView(customListThemeId!!)
                }

                "Equipments" -> {
                    equipmentsAdapter?.filter(customListThemeId!!)
                }

                "Time_Off" -> {
                    timeOffAdapter?.openCustomView(customListThemeId)
                }

                "Service_Reports" -> {
                    serviceReportsAdapter?.selectCustomView(customListThemeId!!)
                }

                "Assets" -> {
                    assetsAdapter?.openCustomView(customListThemeId)
                }
            }
        } catch (err: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(err)
        }
    }

    /** The menu and settings buttons each stand in a column with their word, which shows while its button does. */
    private fun showButtonWords() {
        for (button in listOf(viewBinding.menu, viewBinding.settings)) (button.parent as View).visibility = button.visibility
    }

    /**
     * Sets the toolbar and create buttons for the module named by estimatesPage. Menu and settings
     * are shown, except settings for Attendance and both for users and Invoices. users and
     * Payments_Received get neither create button; Products, Trips, and Invoices with
     * GROUPED_INVOICE on get the two-action FAB; the others get the single create button. Without
     * create rights, the buttons stay visible but are tinted disable_icon, and taps are checked
     * again by hasMore and openCreateForModule.
     */
    fun updateButtonVisibility() {
        try {
            viewBinding.menu.visibility = View.VISIBLE
            viewBinding.settings.visibility = View.VISIBLE
            if(moduleListViewModel.estimatesPage == "Attendance")
                viewBinding.settings.visibility = View.GONE
            if (moduleListViewModel.estimatesPage == "users" || moduleListViewModel.estimatesPage == "Invoices") {
                viewBinding.menu.visibility = View.GONE
                viewBinding.settings.visibility = View.GONE
            }
            // Runs after the visibility changes above, so the word under each button matches it.
            showButtonWords()
            if (moduleListViewModel.estimatesPage == "users" || moduleListViewModel.estimatesPage == "Payments_Received") {
                viewBinding.fabExpand.visibility = View.GONE
                viewBinding.createContact.visibility = View.GONE
            } else {
                val grouped_invoice = AppSettings.getBooleanSetting("GROUPED_INVOICE")
                // Example: Invoices with GROUPED_INVOICE false falls through to the single create
                // button.
                if (moduleListViewModel.estimatesPage == "Products" || (grouped_invoice && moduleListViewModel.estimatesPage == "Invoices")) {
                    viewBinding.fabExpand.visibility = View.VISIBLE
                    viewBinding.createContact.visibility = View.GONE
                } else {
                    if (moduleListViewModel.estimatesPage == "Trips") {
                        viewBinding.fabExpand.visibility = View.VISIBLE
                        viewBinding.createContact.visibility = View.GONE
                    } else {
                        viewBinding.fabExpand.visibility = View.GONE
                        viewBinding.createContact.visibility = View.VISIBLE
                    }
                }

                // The tint follows the same rights as openCreateForModule: Attendance uses the
                // AttendanceList.logName permission, and Retainer_Invoices uses the
                // Retainer_Invoices_Operations setting, which also hides its create button when
                // off.
                var showAdd = PermissionUtils.isModuleCreatable(moduleListViewModel.estimatesPage)
                if (moduleListViewModel.estimatesPage == "Attendance") {
                    showAdd = PermissionUtils.isModuleCreatable(AttendanceList.logName)
                }
                if (moduleListViewModel.estimatesPage == "Retainer_Invoices") {
                    val showRetainerInvoices = AppSettings.getBooleanSetting("Retainer_Invoices_Operations")
                    showAdd = showRetainerInvoices
                    viewBinding.createContact.visibility = if(showRetainerInvoices) View.VISIBLE else View.GONE
                }
                if (showAdd) {
                    viewBinding.createContact.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.colorPrimaryDark, null
                            )
                        )
                    viewBinding.fabExpand.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.colorPrimaryDark,
                                null
                            )
                        )
                } else {
                    viewBinding.createContact.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.disable_icon,
                                null
                            )
                        )
                    viewBinding.fabExpand.backgroundTintList =
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                FSM.getApplicationInstance().resources,
                                R.color.disable_icon,
                                null
                            )
                        )
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Asks for confirmation and deletes the record at [position] of the current module's list,
     * provided the record is active and the user may delete it.
     */
    private fun confirmDeleteRecord(position: Int) {
        // Collects the record id, the inactive flag and the delete permission of the row at
        // position for the view model's module. It then refuses inactive records, asks for
        // confirmation when deletion is allowed, and otherwise shows the no-permission toast.
        // Modules without a case, such as users, Invoices, Payments_Received and Attendance, get
        // the no-permission toast.
        try {
            var recordId = ""
            val isInActive: Boolean
            val hasDeletePermission: Boolean
            when (moduleListViewModel.moduleName){
                "Contacts" -> {
                    val contactsList = contactsAdapter!!.getItem(position)
                    recordId = contactsList.id.toString()
                    isInActive = contactsList.inactive == true
                    hasDeletePermission = contactsList.permissions?.delete == true
                }
                "Accounts" ->  {
                    val accountsList = accountsAdapter!!.getItem(position)
                    recordId = accountsList.id.toString()
                    isInActive = accountsList.isInactive == true
                    hasDeletePermission = accountsList.permissions?.delete == true
                }
                "Products" ->  {
                    val products = productsAdapter!!.getItem(position)
                    recordId = products.id.toString()
                    isInActive = products.inactive == true
                    hasDeletePermission = products.permissions?.delete == true
                }
                "Estimates" ->  {
                    val estimates = estimatesAdapter!!.getItem(position)
                    recordId = estimates.id.toString()
                    isInActive = estimates.inactive == true
                    hasDeletePermission = estimates.permissions?.delete == true
                }
                "Requests" ->{
                    val requests = requestsAdapter!!.getItem(position)
                    recordId = requests.id.toString()
                    isInActive = requests.inactive == true
                    hasDeletePermission = requests.permissions?.delete == true
                }
                "Assets" -> {
                    val assets = assetsAdapter!!.getItem(position)
                    recordId = assets.id.toString()
                    isInActive = assets.isInactive == true
                    hasDeletePermission = assets.permissions?.delete == true
                }
                "Equipments" -> {
                    val equipment = equipmentsAdapter!!.getItem(position)
                    recordId = equipment?.id.toString()
                    isInActive = equipment?.inactive ?: false
                    // For Equipments and Crews, a permissions object without a delete entry counts
                    // as deletable, while a missing permissions object or a missing item does not.
                    // Example: delete null gives true, delete false gives false, and no
                    // permissions gives false.
                    hasDeletePermission = equipment?.permissions?.let { it.delete ?: true } ?: false
                }
                "Crews" ->  {
                    val crews = crewsAdapter!!.getCrew(position)
                    recordId = crews?.id.toString()
                    isInActive = crews?.inactive ?: false
                    hasDeletePermission = crews?.permissions?.let { it.delete ?: true } ?: false
                }
                "Tasks" -> {
                    val tasks = tasksAdapter!!.getTask(position)
                    recordId = tasks?.id.toString()
                    val json = tasks?.rawJson
                    if (json != null) {
                        // Tasks, Reminders and Trips read $inactive and $permissions.delete from
                        // raw JSON; without JSON, the record counts as active but not deletable.
                        isInActive = json.optBoolean("\$inactive")
                        val permissions = json.optJSONObject("\$permissions")
                        hasDeletePermission = permissions != null && permissions.optBoolean("delete")
                    } else {
                        isInActive = false
                        hasDeletePermission = false
                    }
                }
                "Reminders" ->  {
                    val reminders = remindersAdapter!!.getReminder(position)
                    recordId = reminders?.id.toString()
                    val json = reminders?.rawJson
                    if (json != null) {
                        isInActive = json.optBoolean("\$inactive")
                        val permissions = json.optJSONObject("\$permissions")
                        hasDeletePermission = permissions != null && permissions.optBoolean("delete")
                    } else {
                        isInActive = false
                        hasDeletePermission = false
                    }
                }
                "Time_Off" ->  {
                    val timeOff = timeOffAdapter!!.getItem(position)
                    recordId = timeOff.id.toString()
                    isInActive = timeOff.inactive == true
                    hasDeletePermission = timeOff.permissions?.delete == true
                }
                "Service_Reports" -> {
                    // Service reports and retainer invoices are never treated as inactive; only
                    // their delete permission counts.
                    val serviceReports = serviceReportsAdapter!!.getReport(position)
                    recordId = serviceReports?.id.toString()
                    isInActive = false
                    hasDeletePermission = serviceReports?.permissions?.delete == true
                }
                "Trips" -> {
                    val trips = tripsAdapter!!.getItemAt(position)
                    // Trips use the list item id as the record id and parse the trip's raw JSON
                    // text.
                    recordId = trips.id
                    val json = trips.trip.rawJson
                    if (json != null) {
                        val jsonObject = JSONObject(json)
                        isInActive = jsonObject.optBoolean("\$inactive")
                        val permissions = jsonObject.optJSONObject("\$permissions")
                        hasDeletePermission = permissions != null && permissions.optBoolean("delete")
                    } else {
                        isInActive = false
                        hasDeletePermission = false
                    }
                }
                "Retainer_Invoices" -> {
                    val serviceInvoices = retainerInvoicesAdapter!!.getItem(position)
                    recordId = serviceInvoices?.id.toString()
                    isInActive = false
                    hasDeletePermission = serviceInvoices?.permissions?.delete == true
                }
                else -> {
                    isInActive = false
                    hasDeletePermission = false
                }
            }
            if (isInActive) {
                Toast.makeText(context, String.format(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_no_action_inactive), StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_delete) ), Toast.LENGTH_SHORT ).show()
                return
            }
            if (hasDeletePermission) {
                // On confirmation, the spinner replaces the list and the delete is posted to the
                // current thread's looper, so it starts after this callback returns. The result
                // comes back through moreRecordsState to onDeleteCompleted. The dialog's summary
                // text is replaced when showDeleteDialog returns a dialog.
                DialogUtil.showDeleteDialog(requireActivity(), ModulesSingleton.getModuleName(moduleListViewModel.moduleName, true), object :
                    DialogUtil.Callback<Boolean> {
                    private fun deleteRecord(
                        moduleListFragment: ModulesListPageFragment,
                        recordId: String
                    ) {
                        moduleListFragment.moduleListViewModel.deleteRecord(moduleListFragment.moduleListViewModel.moduleName, recordId)
                    }

                    override fun onResult(data: Boolean) {
                        if(data) {
                            refreshList()
                            // Looper.myLooper()!! needs a looper on the calling thread.
                            Handler(Looper.myLooper()!!).post { deleteRecord(this@ModulesListPageFragment, recordId) }
                        }
                    }
                })?.summary?.text = StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_message_confirm_delete_record)
            } else {
                Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
            }
        }catch (e: Exception){
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    companion object {
        // The module API names the page is opened with (the "module" argument)
        const val MODULE_ACCOUNTS = "Accounts"
        const val MODULE_CONTACTS = "Contacts"
        const val MODULE_PRODUCTS = "Products"
        const val MODULE_ASSETS = "Assets"
        const val MODULE_USERS = "users"
        const val MODULE_EQUIPMENTS = "Equipments"
        const val MODULE_CREWS = "Crews"
        const val MODULE_TASKS = "Tasks"
        const val MODULE_REMINDERS = "Reminders"
        const val MODULE_SERVICE_REPORT = "Service_Reports"
        const val MODULE_REQUEST = "Requests"
        const val MODULE_TRIPS = "Trips"
        const val MODULE_ESTIMATES = "Estimates"
        const val MODULE_TIME_OFF = "Time_Off"
        const val MODULE_ATTENDANCE = "Attendance"
        const val MODULE_INVOICES = "Invoices"
        const val MODULE_PAYMENTS_RECEIVED = "Payments_Received"
        const val MODULE_RETAINER_INVOICES = "Retainer_Invoices"
        /**
         * Maps a code named inside the server message to an explanation and shows it below the
         * general linked-record message. The first match in this order wins, PO_TAX and PE_TAX
         * share one text, and a message with none of the codes shows nothing. Example: a message
         * containing PART_KITS shows the part kits text. The activity must be a FragmentActivity
         * for the cast.
         */
        fun showDeleteError(activity: Activity, message: String) {
            val moreInfo: String? = when {
                message.contains("COUPLER_CHILD") -> activity.getString(R.string.product_cannot_delete_couplerChild)
                message.contains("COUPLER_PARENT") -> activity.getString(R.string.product_cannot_delete_couplerParent)
                message.contains("PRODUCT_VARIANTS") -> activity.getString(R.string.product_cannot_delete_variant)
                message.contains("PART_KITS") -> activity.getString(R.string.product_cannot_delete_partKits)
                message.contains("PRODUCT_SUBSCRIPTION") -> activity.getString(R.string.product_cannot_delete_subscription)
                message.contains("PRODUCT_BUILD") -> activity.getString(R.string.product_cannot_delete_product_build)
                message.contains("PO_TAX") -> activity.getString(R.string.product_cannot_delete_taxRate)
                message.contains("PE_TAX") -> activity.getString(R.string.product_cannot_delete_taxRate)
                else -> null
            }

            if (moreInfo != null) {
                DialogUtil.showInfoDialog(
                    activity as FragmentActivity,
                    activity.getString(R.string.common_alert_delete_failure_msg),
                    activity.getString(R.string.common_info_record_associated_in_other_modules) + "\n" + moreInfo,
                    null
                )
            }

        }

        /**
         * Tasks page handler in companion form. It resets tasksList at the end, where onPageLoaded
         * resets tasksPage.
         */
        private fun onTasksLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    // Pages after the first are appended to the current list
                    if (instance.currentPage != 1) {
                        instance.tasksAdapter!!.hideLoading()
                    }
                    instance.tasksAdapter!!.appendTasks(list as List<TaskList>)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.removeOnScrollListener(instance.paginationListener)
                    instance.viewBinding.rvContacts.addOnScrollListener(instance.paginationListener)
                    instance.viewBinding.loading.isVisible = false
                    instance.moduleListViewModel.tasksList.setValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Tasks custom views, forwarded to applyCustomViews.
         */
        private fun onTasksCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        /**
         * Empty-list observer used for Time_Off in setupListeners: only an empty, non-null list
         * shows the empty state.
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
         * Routes a row swipe action for the modules that have swipe actions: delete_task goes to
         * confirmDeleteRecord and edit_task to editItemAt; other ids are ignored.
         */
        private fun onTaskMenuItemClicked(instance: ModulesListPageFragment, itemId: Int, position: Int) {
            when (itemId) {
                R.id.delete_task -> instance.confirmDeleteRecord(position)
                R.id.edit_task -> instance.editItemAt(position)
            }
        }

        /**
         * Invoices page handler registered in setupListeners. The footer step on invoicesAdapter
         * runs only after page 1, and invoicesList is reset at the end.
         */
        private fun onInvoicesLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.invoicesAdapter?.hideLoadingMore()
                    }
                    // The list goes through toList before it reaches the adapter. The other
                    // loaders pass their lists in unchanged.
                    instance.invoicesAdapter!!.addInvoices(list.toList() as List<InvoicesList>)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.removeOnScrollListener(instance.paginationListener)
                    instance.viewBinding.rvContacts.addOnScrollListener(instance.paginationListener)
                    instance.viewBinding.loading.isVisible = false
                    instance.moduleListViewModel.invoicesList.setValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Acts only on true; null and false are ignored. Adapters are reset before the reload. The
         * first page of the selected custom view is then requested, if one is selected.
         */
        private fun onRefreshRequested(instance: ModulesListPageFragment, refresh: Boolean?) {
            if (refresh == true) {
                instance.resetModuleAdapters()
                instance.currentPage = 1
                instance.lastPageReached = false
                val cvId = instance.saViewModel.selectedCv
                if (cvId != null) {
                    instance.loadRecords(cvId, instance.currentPage)
                }
                // Runs even when no custom view is selected and so no reload was requested.
                FSM.tripGlobalViewModel.refreshRequested.value = null
            }
        }

        /**
         * Menu button handler; the view is not used.
         */
        private fun onSortFilterClicked(instance: ModulesListPageFragment, view: View) {
            instance.showSortFilterMenu()
        }

        /**
         * Opens CreateInvoiceActivity for the record picked in the invoice picker; a null record
         * sends a null WO_ID.
         */
        private fun onCreateInvoice(instance: ModulesListPageFragment, record: JSONObject?) {
            val intent = Intent(instance.activity, CreateInvoiceActivity::class.java)
            intent.putExtra("WO_ID", record?.optString("id"))
            instance.saViewModel.getIntentEvent().value = intent
        }

        /**
         * Invoices custom views, forwarded to applyCustomViews.
         */
        private fun onInvoicesCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        /**
         * Registered for the Crews record list in setupListeners: only an empty, non-null list
         * shows the empty state.
         */
        private fun onEmptyInvoices(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        /**
         * Users page handler registered in setupListeners: hideLoading after page 1, then
         * addUsers, then usersList is reset.
         */
        private fun onUsersLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.usersAdapter!!.hideLoading()
                    }
                    instance.usersAdapter!!.addUsers(list as List<UsersList>)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.removeOnScrollListener(instance.paginationListener)
                    instance.viewBinding.rvContacts.addOnScrollListener(instance.paginationListener)
                    instance.viewBinding.loading.isVisible = false
                    instance.moduleListViewModel.usersList.setValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * users custom views, forwarded to applyCustomViews.
         */
        private fun onUsersCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        private fun onEmptyUsers(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        /**
         * Trips page handler. tripItems deliver TripsAdapter.TripItem rows; removeLoading runs
         * after page 1, and tripsList is reset at the end.
         */
        private fun onTripsLoaded(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null) {
                try {
                    if (list.isNotEmpty()) {
                        instance.updateButtonVisibility()
                        instance.viewBinding.rvContacts.isVisible = true
                        instance.viewBinding.emptyLay.root.isVisible = false
                    }
                    if (instance.currentPage != 1) {
                        instance.tripsAdapter!!.removeLoading()
                    }
                    instance.tripsAdapter!!.appendTrips(list as List<TripsAdapter.TripItem>)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.removeOnScrollListener(instance.paginationListener)
                    instance.viewBinding.rvContacts.addOnScrollListener(instance.paginationListener)
                    instance.viewBinding.loading.isVisible = false
                    instance.moduleListViewModel.tripsList.setValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Opens CreateReportActivity for the appointment picked in ServiceReportCreateAlert. Its
         * id and Name become SA_ID and SA_NAME, both null when no record is passed.
         */
        private fun onCreateReport(instance: ModulesListPageFragment, record: JSONObject?) {
            val intent = Intent(instance.activity, CreateReportActivity::class.java)
            intent.putExtra("SA_ID", record?.optString("id"))
            intent.putExtra("SA_NAME", record?.optString("Name"))
            instance.saViewModel.getIntentEvent().value = intent
        }

        /**
         * Trips custom views, forwarded to applyCustomViews.
         */
        private fun onTripsCustomViews(instance: ModulesListPageFragment, list: List<CustomView>) {
            instance.applyCustomViews(list)
        }

        /**
         * Trips list observer: only an empty, non-null list shows the empty state.
         */
        private fun onEmptyTrips(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        /**
         * Equipments page handler. The rows go to addAll without a cast, and equipmentsList is
         * reset at the end.
         */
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
                    instance.viewBinding.rvContacts.removeOnScrollListener(instance.paginationListener)
                    instance.viewBinding.rvContacts.addOnScrollListener(instance.paginationListener)
                    instance.viewBinding.loading.isVisible = false
                    instance.moduleListViewModel.equipmentsList.setValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Equipments custom views, forwarded to applyCustomViews.
         */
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

        /**
         * Handler of the single create button.
         */
        private fun onCreateClicked(instance: ModulesListPageFragment, view: View) {
            instance.openCreateForModule()
        }

        /**
         * Equipments list observer: only an empty, non-null list shows the empty state.
         */
        private fun onEmptyEquipments(instance: ModulesListPageFragment, list: List<Any?>?) {
            if (list != null && list.isEmpty()) {
                instance.showEmptyOrContent()
            }
        }

        /**
         * Crews page handler registered for crewsPage: hideLoading after page 1, then addCrews,
         * then crewsList is reset.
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
                        instance.crewsAdapter!!.hideLoading()
                    }
                    instance.crewsAdapter!!.addCrews(list as List<CrewList>)
                    if (instance.currentPage >= instance.maxPage) {
                        instance.lastPageReached = true
                    }
                    instance.isLoading = false
                    instance.viewBinding.rvContacts.removeOnScrollListener(instance.paginationListener)
                    instance.viewBinding.rvContacts.addOnScrollListener(instance.paginationListener)
                    instance.viewBinding.loading.isVisible = false
                    instance.moduleListViewModel.crewsList.setValue(null)
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                }
            }
        }

        /**
         * Closes the dialog; the view argument is not used.
         */
        private fun dismissDialog(dialog: AlertDialog, dr: View) {
            dialog.dismiss()
        }

    }
}
