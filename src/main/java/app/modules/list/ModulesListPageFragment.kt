package app.modules.list

import android.view.View
import androidx.fragment.app.Fragment
import app.analytics3.ZennonixTracker
import app.assets.AssetListAdapter
import app.fields.ui.FilterJsonUtils
import app.notes.Pref
import app.product.list.ProductListAdapter
import app.garrotor.GarroTorViewModel
import app.reminders.adapter.RemindersListAdapter
import app.servicereport.ServiceReportsListAdapter
import app.strings.FieldsSingleton
import app.tasks.TasksListAdapter
import app.ui.binding2.ContactListBinding
import app.users.list.UsersListAdapter
import app.jalbevan.InvoiceListAdapter
import app.workorder.list.EndlessScrollListener
import attendance.AttendanceListAdapter
import billing.payments.PaymentsListAdapter
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import equipments.EquipmentsListAdapter
import fields.ModuleFields
import fsm.companylist.CompanyListAdapter
import org.json.JSONArray
import org.json.JSONObject
import rendaro.ui.RendaRoListAdapter
import timeoff.TimeOffAdapter
import trips.list.TripsAdapter
import ui.estimate.EstimateListAdapter
import ui.requests.RequestListAdapter
import workforce.crews.CrewsListAdapter

class ModulesListPageFragment : Fragment() {
    lateinit var listAdapter: GarroTorViewModel
    lateinit var saViewModel: ScheduleViewModel
    // 1. ViewBinding & Views
    lateinit var viewBinding: ContactListBinding
    // 2. Adapters & ViewModels
    lateinit var moduleListViewModel: ModuleListViewModel
    var contactsAdapter: ContactListAdapter? = null
    private var accountsAdapter: CompanyListAdapter? = null
    private var assetsAdapter: AssetListAdapter? = null
    var productsAdapter: ProductListAdapter? = null
    private var requestsAdapter: RequestListAdapter? = null
    private var serviceReportsAdapter: ServiceReportsListAdapter? = null
    var tripsAdapter: TripsAdapter? = null
    var estimatesAdapter: EstimateListAdapter? = null
    var timeOffAdapter: TimeOffAdapter? = null
    var crewsAdapter: CrewsListAdapter? = null
    private var attendanceAdapter: AttendanceListAdapter? = null
    var equipmentsAdapter: EquipmentsListAdapter? = null
    private var tasksAdapter: TasksListAdapter? = null
    private var remindersAdapter: RemindersListAdapter? = null
    var usersAdapter: UsersListAdapter? = null
    private var invoicesAdapter: InvoiceListAdapter? = null
    private var paymentsReceivedAdapter: PaymentsListAdapter? = null
    private var retainerInvoicesAdapter: RendaRoListAdapter? = null

    // 3. Pagination
    lateinit var paginationListener: EndlessScrollListener
    private var currentPage = 1
    private var lastPageReached = false
    /**
     * Upper bound for pagination; reaching it sets lastPageReached.
     */
    private val maxPage = 10
    private var isLoading = false

    // 4. State Variables
    private var moduleName: String? = null
    var customListThemeId: String? = null
    private var customViews: List<CustomView> = ArrayList()
    private var listJson = JSONObject()

    companion object

    /**
     * Adapters are created before the first load and before the observers, because the page
     * handlers dereference them with !!. A null adapter throws there and is only logged. The
     * advanced filter is switched off before the first load.
     */
    private fun setupModuleAdapter() {
        createAdapters()
        moduleListViewModel.setAdvancedFilter(false)
        moduleListViewModel.loadRecords()
        observeLoadingState()
        observeCustomViews()
        observeModuleData()
    }
    private fun observeLoadingState() {
        moduleListViewModel.getLoading().e(viewLifecycleOwner) { loading ->
            loading?.let {
                if (it) {
                    // Only a true value resets the adapters; null and false are ignored.
                    resetModuleAdapters()
                }
            }
        }
    }
    // Resets every module adapter
    private fun resetModuleAdapters() {
        accountsAdapter?.reset()
        productsAdapter?.reset()
        attendanceAdapter?.reset()
        assetsAdapter?.reset()
        tasksAdapter?.reset()
        equipmentsAdapter?.reset()
        usersAdapter?.reset()
        crewsAdapter?.reset()
        remindersAdapter?.reset()
        serviceReportsAdapter?.reset()
        requestsAdapter?.reset()
        tripsAdapter?.reset()
        invoicesAdapter?.reset()
        paymentsReceivedAdapter?.reset()
        estimatesAdapter?.reset()
        timeOffAdapter?.reset()
    }
    // Loads the next page
    private fun EndlessScrollListener() {
        moduleListViewModel.nextPage()
        showProgressBar()
    }

    private fun refresh() {
        moduleListViewModel.getIdsFromDb()
        moduleListViewModel.getRecordsLocally()
        resetModuleAdapters()
        viewBinding.apply {
            // While the loading indicator is visible, the list and its scroll listener are left in
            // place.
            if (loading.visibility != View.VISIBLE) {
                rvContacts.removeOnScrollListener(paginationListener)
                rvContacts.removeAllViews()
            }
        }
        // Cleared after the reload; the observers in observeModuleData reload only on true, so
        // false does not start another refresh.
        moduleListViewModel.setRefreshRequested(false)
        moduleListViewModel.getSwipeRefresh().r(false)
    }

    private fun observeCustomViews() {
        moduleListViewModel.getCustomViews().e(viewLifecycleOwner) { views ->
            applyCustomViews(views)
        }
    }

    private fun observeModuleData() {
        // A null or unmatched moduleName registers no page or filter handlers, but the refresh
        // handlers below are still registered.
        when (moduleName) {
            MODULE_ACCOUNTS -> {
                moduleListViewModel.getCompaniesPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredCompanies().e(viewLifecycleOwner, ::onModulesFiltered)
            }

            MODULE_CONTACTS -> {
                moduleListViewModel.getContactsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredContacts().e(viewLifecycleOwner, ::onModulesFiltered)
            }

            MODULE_PRODUCTS -> {
                moduleListViewModel.getProductsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredProducts().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_ASSETS -> {
                moduleListViewModel.getAssetsPage().e(viewLifecycleOwner, ::applyCustomViewPage)
                moduleListViewModel.getFilteredAssets().e(viewLifecycleOwner, ::onCustomModulesFiltered)
            }
            MODULE_USERS -> {
                moduleListViewModel.getUsersPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredUsers().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_EQUIPMENTS -> {
                moduleListViewModel.getEquipmentsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredEquipments().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_CREWS -> {
                moduleListViewModel.getCrewsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredCrews().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_TASKS -> {
                moduleListViewModel.getTasksPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredTasks().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_REMINDERS -> {
                moduleListViewModel.getRemindersPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredReminders().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_SERVICE_REPORT -> {
                moduleListViewModel.getServiceReportsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredServiceReports().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_REQUEST -> {
                moduleListViewModel.getRequestsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredRequests().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_TRIPS -> {
                moduleListViewModel.getTripsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredTrips().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_ESTIMATES -> {
                moduleListViewModel.getEstimatesPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredEstimates().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_TIME_OFF -> {
                moduleListViewModel.getTimeOffsPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredTimeOffs().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_ATTENDANCE -> {
                moduleListViewModel.getAttendancesPage().e(viewLifecycleOwner, ::applyCustomModulesPage)
                moduleListViewModel.getFilteredAttendances().e(viewLifecycleOwner, ::onCustomModulesFiltered)
            }

            MODULE_INVOICES -> {
                moduleListViewModel.getInvoicesPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredInvoices().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_PAYMENTS_RECEIVED -> {
                moduleListViewModel.getPaymentsReceivedPage().e(viewLifecycleOwner, ::applyModulesPage)
                moduleListViewModel.getFilteredPaymentsReceived().e(viewLifecycleOwner, ::onModulesFiltered)
            }
            MODULE_RETAINER_INVOICES -> {
                moduleListViewModel.getRetainerInvoicesPage().e(viewLifecycleOwner, ::applyCustomModulesPage)
                moduleListViewModel.getFilteredRetainerInvoices().e(viewLifecycleOwner, ::onCustomModulesFiltered)
            }
        }
        moduleListViewModel.getRefreshRequested().e(viewLifecycleOwner) { refreshRequested ->
            refreshRequested?.let { if (it == true) reloadCustomModules() }
        }
        moduleListViewModel.getSwipeRefresh().e(viewLifecycleOwner) { swipeRefresh ->
            swipeRefresh?.let { if (it == true) reloadCustomModules() }
        }
    }

    private fun applyModulesPage(items: List<Any>?) {
        // A null value is ignored, so the cleared value at the end of this method does nothing on
        // redelivery.
        items?.let {
            try {
                // An empty page leaves list and empty-state visibility as they were but is still
                // added, and it still ends loading.
                if (it.isNotEmpty()){
                    updateButtonVisibility()
                    viewBinding.rvContacts.visibility = View.VISIBLE
                    viewBinding.emptyLay.root.visibility = View.GONE
                }
                // Page 1 has no loading footer, so the footer is removed only on later pages.
                if (currentPage != 1)
                    accountsAdapter!!.removeLoadingFooter()
                accountsAdapter!!.addItems(it)

                // Once currentPage reaches maxPage (10), lastPageReached is set; nothing in this
                // class clears it.
                if (currentPage >= maxPage)
                    lastPageReached = true
                isLoading = false
                // The scroll listener is added after each page; refresh removes it again.
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE
                moduleListViewModel.getCompaniesPage().r(null) // Clear the LiveData
            } catch (e: Exception) {
                ZennonixTracker.delegate.logException(e)
            }
        }
    }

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
                assetsAdapter!!.addItems(it)

                if (currentPage >= maxPage)
                    lastPageReached = true
                isLoading = false
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE
                moduleListViewModel.getAssetsPage().r(null) // Clear the LiveData
            } catch (e: Exception) {
                ZennonixTracker.delegate.logException(e)
            }
        }
    }

    private fun applyCustomModulesPage(items: List<Any>?) {
        if (items == null) return
        try {
            val isEmpty = items.isEmpty()

            // Unlike the other page handlers, an empty page here leaves the adapter untouched and
            // doesn't re-add the scroll listener, so pagination stops.
            if (!isEmpty) {
                // Has items: Setup UI
                updateButtonVisibility()
                viewBinding.rvContacts.visibility = View.VISIBLE
                viewBinding.emptyLay.root.visibility = View.GONE

                if (currentPage != 1) retainerInvoicesAdapter!!.removeLoadingFooter()
                retainerInvoicesAdapter!!.addItems(items)

                // Pagination Logic
                if (currentPage >= maxPage) lastPageReached = true
                isLoading = false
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

    private fun onModulesFiltered(items: MutableList<Any>?) {
        items?.let {
            // A non-empty filtered list needs no action here; only an empty result switches to the
            // empty-state check.
            if (it.isEmpty()) {
                showEmptyOrContent()
            }
        }
    }

    private fun onCustomModulesFiltered(items: MutableList<Any>?) {
        items?.let {
            if (it.isEmpty()) {
                showEmptyOrContent()
            }
        }
    }

    private fun onModulesPageLoaded(items: List<CustomView>) {
        applyCustomViews(items)
    }

    private fun onModulesEmpty(items: MutableList<Any>?) {
        items?.let {
            if (it.isEmpty()) {
                showEmptyOrContent()
            }
        }
    }

    private fun reloadCustomModules() {
         refresh()
    }

    private fun observeFilterChanges() {
        moduleListViewModel.getFilterChanged().e(viewLifecycleOwner) { filterChanged ->
            filterChanged?.let {
                if (filterChanged) {
                    setupFilterBar()
                }
            }
        }
    }

    // Applies the saved filter, sort, custom view and list theme of the module
    private fun onListSettingsChanged(settings: JSONObject?) {
        var customThemeList = ""
        if (settings != null) {
            try {
                // An absent key gives the fallback "null". Together with the array check, only a
                // real JSON array gets through, so the "[]" fallback below is never used.
                if (settings.optString("Filter", "null") != "null" && settings.optJSONArray("Filter") != null) {
                    val filterArray = JSONArray(settings.optString("Filter", "[]"))
                    val filterObject = FilterJsonUtils.toFilterObject(filterArray, moduleListViewModel.getFilterFields())
                    // An empty filter result leaves the current filter and filter bar unchanged.
                    if (filterObject.length() > 0) {
                        moduleListViewModel.setFilterObject(filterObject)
                        setupFilterBar()
                    }
                }
                if (settings.optString("Sort_Api_Name", "").isNotEmpty()) {
                    val sortField = settings.optString("Sort_Api_Name", "")
                    val sortBy = settings.optString("Sort_Order", "")
                    val sortDisplayName = settings.optString("Sort_Display_Name", "")
                    // A sort on a field that isn't accessible is dropped entirely, including the
                    // sort object.
                    if (ModuleFields.isFieldAccessible(moduleName, sortField)) {
                        // Created_Time descending hides the sort bar. Any other sort shows it only
                        // with a display name, e.g. " Due_Date - asc" with a leading space.
                        // Without a display name the bar keeps its current visibility. The sort
                        // object is set in every accessible case.
                        if (sortField.equals("Created_Time") && sortBy.equals("desc")) {
                            viewBinding.sortLayout.visibility = View.GONE
                            viewBinding.sortSeperator.visibility = View.GONE
                        } else if (sortDisplayName.isNotEmpty()) {
                            viewBinding.sortFields.text = " $sortDisplayName - $sortBy"
                            viewBinding.sortLayout.visibility = View.VISIBLE
                            viewBinding.sortSeperator.visibility = View.VISIBLE
                        }
                        moduleListViewModel.setSortObject(JSONObject().put("Sort_By", sortBy).put("Sort", sortField))
                    }
                }
                if (settings.optString("Custom_View", "").isNotEmpty()) {
                    saViewModel.setCustomView(settings.optString("Custom_View"))
                }
                // The key's presence is tested as a string. optBoolean also accepts "true"/"false"
                // strings, and anything else gives false.
                if (settings.optString("isAdvancedFilter", "").isNotEmpty()) {
                    moduleListViewModel.setAdvancedFilter(settings.optBoolean("isAdvancedFilter", false))
                }
                if (settings.optString("Custom_List_Fields", "") != "") {
                    val customThemes = Pref.getString("CUSTOM_THEME_LIST", "{}") ?: "{}"
                    // The module check is a substring search over the whole stored JSON text, so
                    // the module name appearing anywhere in it, even inside another entry, skips
                    // this write. A null moduleName throws here; the catch below logs it and
                    // onListSettingsApplied still runs.
                    if (customThemes.isEmpty() || !customThemes.contains(moduleName!!)) {
                        val fieldsArray = settings.optJSONArray("Custom_List_Fields")
                        if (fieldsArray != null) {
                            val newFields = filterNewFields(fieldsArray)
                            if (newFields.length() > 0) {
                                val themesObject = JSONObject(customThemes)
                                themesObject.put(
                                    moduleName!!,
                                    JSONArray().put(JSONObject("{\"theme_id\":\"CustomView_9091_UP\", \"fields\": $newFields}"))
                                )
                                Pref.putString("CUSTOM_THEME_LIST", themesObject.toString())
                            }
                        }
                    }
                }
                if (settings.optString("Custom_List_View", "") != "") {
                    val themeObject = JSONObject()
                    val themeId = settings.optString("Custom_List_View", "")
                    if (themeId != "") {
                        customListThemeId = themeId
                        themeObject.put("theme_id", themeId)
                        if (themeId.startsWith("Custom")) {
                            var customThemes = Pref.getString("CUSTOM_THEME_LIST", "{}") ?: "{}"
                            // For a module without a stored entry, a non-empty field list is
                            // rebuilt from the fields that pass filterNewFields. If none pass,
                            // customThemes becomes empty and the lookup below is skipped. An empty
                            // field list keeps the stored text. The rebuilt text is never written
                            // back to CUSTOM_THEME_LIST; it only supplies fields for this theme
                            // object.
                            if (!customThemes.contains(moduleName!!)) {
                                val fieldsArray = settings.optJSONArray("Custom_List_Fields")
                                if (fieldsArray != null) {
                                    if (fieldsArray.length() > 0) {
                                        val newFields = filterNewFields(fieldsArray)
                                        if (newFields.length() > 0) {
                                            val newFieldsString = newFields.toString()
                                            customThemeList = "{" + moduleName!! + ":[{\"theme_id\":\"CustomView_9091_UP\",\"fields\": " +
                                                newFieldsString + "}]}"
                                        }
                                    } else {
                                        customThemeList = customThemes
                                    }
                                    customThemes = customThemeList
                                }
                            }
                            // Only the first entry of the module's theme array gives the fields; a
                            // missing "fields" array is stored as an empty one.
                            customThemes.takeIf { it.isNotEmpty() }?.let { themes ->
                                val themesObject = JSONObject(themes)
                                val moduleThemes = themesObject.optJSONArray(moduleName!!) ?: JSONArray()
                                if (moduleThemes.length() > 0) {
                                    val fields = moduleThemes.optJSONObject(0).optJSONArray("fields")
                                    themeObject.put("fields", fields ?: JSONArray())
                                }
                            }
                        }
                        // This replaces any earlier theme for this module in LIST_VIEW_THEMES and
                        // keeps other modules' entries. The theme is loaded before records are
                        // reloaded.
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
        // Runs even when settings is null or parsing threw partway, so settings applied before the
        // failure stay in effect.
        onListSettingsApplied()
    }

    /**
     * Keeps, in their original order, only entries whose field_id resolves through both
     * FieldsSingleton lookups. An entry without field_id is looked up with "". A non-object
     * element makes getJSONObject throw, which the caller logs, abandoning the remaining settings.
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

}
