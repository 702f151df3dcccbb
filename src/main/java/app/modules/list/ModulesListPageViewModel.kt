/*
 * Keeps the list page's state for each module in LiveData held in maps keyed by module name,
 * created on first request, so every alias below returns the same instance for a given name.
 * setModuleName must come first, because loads, theme reads and custom views all read the module
 * name when they are called. loadRecords and nextPage call fetchJalbeVanByCvid, which launches a
 * coroutine that picks a fetch by module name. The fetch puts the latest rows on the module's page
 * and passes them to append, which adds them to the module's records and publishes a copy as the
 * filtered list. Custom views and deletes go through the use-case handler, and its callbacks post
 * results to LiveData.
 */
package app.modules.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.Pref
import app.remote.Remote
import com.google.gson.Gson
import com.zoho.platform.fsm.data.model.responses.ContactList
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.offline.source.main.Trip
import com.zoho.platform.fsm.data.model.responses.AssetList
import com.zoho.platform.fsm.data.model.responses.BaseModuleList
import com.zoho.platform.fsm.data.model.responses.CompanyList
import com.zoho.platform.fsm.data.model.responses.CrewList
import com.zoho.platform.fsm.data.model.responses.EquipmentsList
import com.zoho.platform.fsm.data.model.responses.EstimateList
import com.zoho.platform.fsm.data.model.responses.PaymentsList
import com.zoho.platform.fsm.data.model.responses.ProductList
import com.zoho.platform.fsm.data.model.responses.ReminderList
import com.zoho.platform.fsm.data.model.responses.RequestList
import com.zoho.platform.fsm.data.model.responses.RetainerInvoicesList
import com.zoho.platform.fsm.data.model.responses.ServiceReportsList
import com.zoho.platform.fsm.data.model.responses.TaskList
import com.zoho.platform.fsm.data.model.responses.TimeOffList
import com.zoho.platform.fsm.usecase.CustomViewUseCase
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.fields.ui.FilterJsonUtils
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.json.JSONArray
import trips.list.TripsAdapter
import request.FlagRequest
import request.PayloadRequest

/** The shared state of a module's list page: the module, its request params, filter, sort and loaded pages. */
class ModulesListPageViewModel : ViewModel() {

    /**
     * Read when each fetch, theme read and custom-view load starts, so a later setModuleName does
     * not redirect work already begun.
     */
    private var module: String = ""
    /**
     * Holds only the rows of the most recent fetch for each module; each fetch replaces the value.
     */
    private val pages = HashMap<String, MutableLiveData<List<Any>?>>()
    /**
     * Holds a copy of all rows gathered for each module across pages, rebuilt on every append.
     */
    private val filtered = HashMap<String, MutableLiveData<MutableList<Any>?>>()
    private val views = HashMap<String, MutableLiveData<List<CustomView>>>()
    /**
     * Plain accumulated rows, not observed; a reset fetch removes the module's entry and a
     * successful delete clears it.
     */
    private val records = HashMap<String, ArrayList<Any>>()

    /** The module whose fetch is running and its job; cleared by the fetch once that module has loaded. */
    var pendingFetch: Pair<String, Job>? = null
    /** The last fetch started, which the next one cancels: a cancelled fetch that ends late clears pendingFetch of its module, whichever fetch it then holds. */
    private var lastFetch: Job? = null
    /**
     * Renamed on the JVM because getRequestParams() below already takes the default getter name;
     * loadRecords and nextPage read "Custom_View" from it.
     */
    @get:JvmName("requestParamsJson") var requestParams = JSONObject()
    /**
     * Starts as an empty object; putExtraParam also covers the case where the value has been set
     * to null.
     */
    val extraParams = MutableLiveData<JSONObject?>(JSONObject())
    /**
     * Its "Sort" and "Sort_By" keys are read at the start of each fetch; optString gives an empty
     * string for a missing key.
     */
    var sortJson = JSONObject()
    /**
     * Returns the same object as sortJson, not a copy, so changes made through it change the sort
     * of the next fetch.
     */
    val sortParams: JSONObject get() = sortJson
    /**
     * Written by both a failed fetch and a failed delete, so it holds whichever failed last.
     */
    var errorMessage = ""
    var deleteCode = ""
    /**
     * An empty object means no filter, and buildFilterBody then sends an empty body.
     */
    private var filterJson = JSONObject()
    private var advanced = false
    /**
     * Set to true only when a first page starts loading, and back to false when that fetch ends,
     * unless it was cancelled.
     */
    private val loading = MutableLiveData<Boolean?>()
    private val refreshRequested = MutableLiveData<Boolean?>()
    /**
     * This class only ever sets it to false, when a fetch ends without being cancelled.
     */
    private val swipeRefresh = MutableLiveData<Boolean?>()
    /**
     * Set to true on every setFilterJson call, even when the new filter equals the old one.
     */
    private val filterChanged = MutableLiveData<Boolean?>()
    /**
     * Renamed on the JVM because getSettingsState() below takes the default getter name.
     */
    @get:JvmName("settingsStateLive")
    val settingsState = MutableLiveData<JSONObject?>()
    /** A request (true) that the page reload its records, apart from the fetch's own loading flag, which it would otherwise re-trigger */
    val loadingState = MutableLiveData<Boolean?>()
    /**
     * The same LiveData as getRefreshRequested(), under another name.
     */
    val refreshState get() = refreshRequested
    val filterAdvancedState = MutableLiveData<Boolean?>()
    /**
     * The same LiveData as getFilterChanged().
     */
    val filterJsonState get() = filterChanged
    /** True once a record is deleted, false when a delete fails; the page clears it after handling. */
    val moreRecordsState = MutableLiveData<Boolean?>()
    val moreRecords get() = moreRecordsState
    var selectedListView = ""

    /** The module the list shows, as the page checks and the fetches compare it. */
    @get:JvmName("estimatesPageName")
    val estimatesPage: String get() = module
    /**
     * Each of these getters is renamed on the JVM because its default name, such as
     * getCurrentModule, is already used by a function below; all of them return the same module
     * string.
     */
    @get:JvmName("currentModuleName")
    val currentModule: String get() = module
    @get:JvmName("moduleNameValue")
    val moduleName: String get() = module
    @get:JvmName("moduleApiNameValue")
    val moduleApiName: String get() = module
    @get:JvmName("moduleCodeValue")
    val moduleCode: String get() = module
    @get:JvmName("parentModuleName")
    val parentModule: String get() = module

    /**
     * Only the name changes: records, filter, sort and the cached custom fields of the previous
     * module stay as they are.
     */
    fun setModuleName(name: String) { module = name }
    fun getModuleName(): String = module
    fun moduleName(): String = module
    fun getCurrentModule(): String = module
    fun getParentModule(): String = module

    /** The row type of each module's list adapter (the modules with a fetch of their own aside) */
    private val rowTypes: Map<String, Class<out BaseModuleList>> = mapOf(
        "Assets" to AssetList::class.java, "Contacts" to ContactList::class.java, "Products" to ProductList::class.java,
        "Requests" to RequestList::class.java, "Estimates" to EstimateList::class.java, "Service_Reports" to ServiceReportsList::class.java,
        "Time_Off" to TimeOffList::class.java, "Tasks" to TaskList::class.java, "Reminders" to ReminderList::class.java,
        "Crews" to CrewList::class.java, "Equipments" to EquipmentsList::class.java, "Payments_Received" to PaymentsList::class.java,
        "Retainer_Invoices" to RetainerInvoicesList::class.java)

    /**
     * Creating the LiveData on first request lets an observer attach before any fetch and still
     * get that fetch's rows later.
     */
    private fun page(name: String) = pages.getOrPut(name) { MutableLiveData() }
    /** The page of a module whose list adapter takes rows of type T (all pages hold the fetched rows). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> typedPage(name: String) = page(name) as MutableLiveData<List<T>?>
    private fun filteredOf(name: String) = filtered.getOrPut(name) { MutableLiveData() }
    private fun viewsOf(name: String) = views.getOrPut(name) { MutableLiveData() }

    /** Adds a fetched page to the module's records and publishes the whole list as filtered. */
    private fun append(name: String, items: List<Any>) {
        // Example: a first page of 100 rows and a second of 40 leave 140 records, while the page
        // LiveData holds only those 40.
        val all = records.getOrPut(name) { ArrayList() }
        all.addAll(items)
        // Publishes a fresh copy so later addAll calls do not change a list observers already
        // hold; setting value needs the main thread, which the viewModelScope coroutine provides.
        filteredOf(name).value = ArrayList(all)
    }

    /**
     * These entry points serve modules whose fetch runs outside this class and is handed this view
     * model.
     */
    fun usersPageOf() = page("users")
    fun companiesPageOf() = page("Accounts")
    fun invoicesPageOf() = page("Invoices")
    fun appendUsers(items: List<Any>) = append("users", items)
    fun appendCompanies(items: List<Any>) = append("Accounts", items)
    fun appendInvoices(items: List<Any>) = append("Invoices", items)

    /**
     * Plain getters for each module's latest-page LiveData; the properties further down return the
     * same instances.
     */
    fun getCompaniesPage() = page("Accounts")
    fun getContactsPage() = page("Contacts")
    fun getProductsPage() = page("Products")
    fun getAssetsPage() = page("Assets")
    fun getUsersPage() = page("users")
    fun getEquipmentsPage() = page("Equipments")
    fun getCrewsPage() = page("Crews")
    fun getTasksPage() = page("Tasks")
    fun getRemindersPage() = page("Reminders")
    fun getServiceReportsPage() = page("Service_Reports")
    fun getRequestsPage() = page("Requests")
    fun getTripsPage() = page("Trips")
    fun getEstimatesPage() = page("Estimates")
    fun getTimeOffsPage() = page("Time_Off")
    fun getAttendancesPage() = page("Attendance")
    fun getInvoicesPage() = page("Invoices")
    fun getPaymentsReceivedPage() = page("Payments_Received")
    fun getRetainerInvoicesPage() = page("Retainer_Invoices")

    fun getFilteredCompanies() = filteredOf("Accounts")
    fun getFilteredContacts() = filteredOf("Contacts")
    fun getFilteredProducts() = filteredOf("Products")
    fun getFilteredAssets() = filteredOf("Assets")
    fun getFilteredUsers() = filteredOf("users")
    fun getFilteredEquipments() = filteredOf("Equipments")
    fun getFilteredCrews() = filteredOf("Crews")
    fun getFilteredTasks() = filteredOf("Tasks")
    fun getFilteredReminders() = filteredOf("Reminders")
    fun getFilteredServiceReports() = filteredOf("Service_Reports")
    fun getFilteredRequests() = filteredOf("Requests")
    fun getFilteredTrips() = filteredOf("Trips")
    fun getFilteredEstimates() = filteredOf("Estimates")
    fun getFilteredTimeOffs() = filteredOf("Time_Off")
    fun getFilteredAttendances() = filteredOf("Attendance")
    fun getFilteredInvoices() = filteredOf("Invoices")
    fun getFilteredPaymentsReceived() = filteredOf("Payments_Received")
    fun getFilteredRetainerInvoices() = filteredOf("Retainer_Invoices")

    /**
     * Custom-view LiveData per module; loadCustomViews fills the one for the module set at call
     * time.
     */
    fun getAccountsViews() = viewsOf("Accounts")
    fun getContactsViews() = viewsOf("Contacts")
    fun getUsersViews() = viewsOf("users")
    fun getAttendanceViews() = viewsOf("Attendance")
    fun getAssetsViews() = viewsOf("Assets")
    fun getTimeOffViews() = viewsOf("Time_Off")
    fun getRequestsViews() = viewsOf("Requests")
    fun getTasksViews() = viewsOf("Tasks")
    fun getRemindersViews() = viewsOf("Reminders")
    fun getCrewsViews() = viewsOf("Crews")
    fun getEstimatesViews() = viewsOf("Estimates")
    fun getInvoicesViews() = viewsOf("Invoices")
    fun getRetainerInvoicesViews() = viewsOf("Retainer_Invoices")
    fun getProductsViews() = viewsOf("Products")
    fun getPaymentsViews() = viewsOf("Payments_Received")
    fun getEquipmentsViews() = viewsOf("Equipments")
    fun getTripsViews() = viewsOf("Trips")
    fun getServiceReportsViews() = viewsOf("Service_Reports")


    // The page's own names for the same state: x is the filtered list, xPage the last page, xViews the custom views.
    val contacts get() = filteredOf("Contacts")
    val accounts get() = filteredOf("Accounts")
    val companies get() = filteredOf("Accounts")
    val assets get() = filteredOf("Assets")
    val products get() = filteredOf("Products")
    val requests get() = filteredOf("Requests")
    val estimates get() = filteredOf("Estimates")
    val serviceReports get() = filteredOf("Service_Reports")
    val reports get() = filteredOf("Service_Reports")
    val trips get() = filteredOf("Trips")
    val timeOff get() = filteredOf("Time_Off")
    val crews get() = filteredOf("Crews")
    val attendance get() = filteredOf("Attendance")
    val equipments get() = filteredOf("Equipments")
    val tasks get() = filteredOf("Tasks")
    val reminders get() = filteredOf("Reminders")
    val users get() = filteredOf("users")
    val invoices get() = filteredOf("Invoices")
    val payments get() = filteredOf("Payments_Received")
    val assetsList get() = filteredOf("Assets")
    val productsList get() = filteredOf("Products")
    val crewsList get() = filteredOf("Crews")
    val equipmentsList get() = filteredOf("Equipments")
    val tasksList get() = filteredOf("Tasks")
    val tripsList get() = filteredOf("Trips")
    val usersList get() = filteredOf("users")
    val invoicesList get() = filteredOf("Invoices")
    @get:JvmName("contactsPageLive")
    val contactsPage get() = page("Contacts")
    @get:JvmName("companiesPageLive")
    val companiesPage get() = page("Accounts")
    @get:JvmName("assetsPageLive")
    val assetsPage get() = page("Assets")
    @get:JvmName("productsPageLive")
    val productsPage get() = page("Products")
    @get:JvmName("requestsPageLive")
    val requestsPage get() = page("Requests")
    val reportsPage get() = page("Service_Reports")
    val timeOffPage get() = page("Time_Off")
    @get:JvmName("crewsPageLive")
    val crewsPage get() = page("Crews")
    val attendancePage get() = page("Attendance")
    @get:JvmName("equipmentsPageLive")
    val equipmentsPage get() = page("Equipments")
    @get:JvmName("tasksPageLive")
    val tasksPage get() = page("Tasks")
    @get:JvmName("remindersPageLive")
    val remindersPage get() = typedPage<com.zoho.platform.fsm.data.model.responses.ReminderList>("Reminders")
    @get:JvmName("usersPageLive")
    val usersPage get() = page("users")
    @get:JvmName("invoicesPageLive")
    val invoicesPage get() = page("Invoices")
    val paymentsPage get() = page("Payments_Received")
    @get:JvmName("retainerInvoicesPageLive")
    val retainerInvoicesPage get() = page("Retainer_Invoices")
    val estimatesPageLive get() = page("Estimates")
    val tripItems get() = page("Trips")
    @get:JvmName("contactsViewsLive")
    val contactsViews get() = viewsOf("Contacts")
    @get:JvmName("accountsViewsLive")
    val accountsViews get() = viewsOf("Accounts")
    @get:JvmName("assetsViewsLive")
    val assetsViews get() = viewsOf("Assets")
    @get:JvmName("productsViewsLive")
    val productsViews get() = viewsOf("Products")
    @get:JvmName("requestsViewsLive")
    val requestsViews get() = viewsOf("Requests")
    @get:JvmName("estimatesViewsLive")
    val estimatesViews get() = viewsOf("Estimates")
    @get:JvmName("serviceReportsViewsLive")
    val serviceReportsViews get() = viewsOf("Service_Reports")
    @get:JvmName("tripsViewsLive")
    val tripsViews get() = viewsOf("Trips")
    @get:JvmName("timeOffViewsLive")
    val timeOffViews get() = viewsOf("Time_Off")
    @get:JvmName("crewsViewsLive")
    val crewsViews get() = viewsOf("Crews")
    @get:JvmName("attendanceViewsLive")
    val attendanceViews get() = viewsOf("Attendance")
    @get:JvmName("equipmentsViewsLive")
    val equipmentsViews get() = viewsOf("Equipments")
    @get:JvmName("tasksViewsLive")
    val tasksViews get() = viewsOf("Tasks")
    @get:JvmName("remindersViewsLive")
    val remindersViews get() = viewsOf("Reminders")
    @get:JvmName("usersViewsLive")
    val usersViews get() = viewsOf("users")
    @get:JvmName("invoicesViewsLive")
    val invoicesViews get() = viewsOf("Invoices")
    @get:JvmName("paymentsViewsLive")
    val paymentsViews get() = viewsOf("Payments_Received")
    @get:JvmName("retainerInvoicesViewsLive")
    val retainerInvoicesViews get() = viewsOf("Retainer_Invoices")

    fun getSettingsState() = settingsState
    fun getLoading() = loading
    fun getRefreshRequested() = refreshRequested
    fun setRefreshRequested(value: Boolean) { refreshRequested.value = value }
    fun getSwipeRefresh() = swipeRefresh
    fun getFilterChanged() = filterChanged
    /** The current module's custom views */
    fun getCustomViews() = viewsOf(module)
    /**
     * Counts only accumulated records, so it is false for a module never fetched, one just reset,
     * or one cleared by a delete.
     */
    fun hasRecords(): Boolean = !records[module].isNullOrEmpty()

    fun getRequestParams(): JSONObject = requestParams
    /**
     * Writes into requestParams in place; with org.json, a null value removes the key instead.
     */
    fun putRequestParam(key: String, value: Any?) { requestParams.put(key, value) }
    fun putExtraParam(key: String, value: Any?) {
        val params = extraParams.value ?: JSONObject()
        // put returns the same object, so this sets the same instance again, which is enough to
        // notify observers.
        extraParams.value = params.put(key, value)
    }

    fun getFilterJson(): JSONObject = filterJson
    /**
     * Stores the filter and signals filterChanged but fetches nothing; the new filter takes effect
     * at the next loadRecords or nextPage.
     */
    fun setFilterJson(json: JSONObject) {
        filterJson = json
        filterChanged.value = true
    }
    fun setFilterJsonValue(json: JSONObject) = setFilterJson(json)
    fun setFilterObject(json: JSONObject) = setFilterJson(json)
    fun isAdvanced(): Boolean = advanced
    /**
     * Unlike setAdvancedValue below, this also notifies filterAdvancedState observers.
     */
    fun setAdvancedFilter(value: Boolean) {
        advanced = value
        filterAdvancedState.value = value
    }
    /**
     * Sets the flag without notifying anyone; null counts as false.
     */
    fun setAdvancedValue(value: Boolean?) { advanced = value == true }
    /**
     * Takes effect only at the next fetch, which reads "Sort" and "Sort_By" when it starts.
     */
    fun setSortObject(json: JSONObject) { sortJson = json }
    fun getSortOptions(): JSONObject = sortJson

    /**
     * One cache for all modules, so after a module change it still holds the earlier module's
     * fields until clearCustomFieldCache is called.
     */
    private var customFields: JSONArray? = null

    /** The fields of the module's list theme, read from the stored LIST_VIEW_THEMES once and kept until cleared. */
    fun getCustomFields(): JSONArray {
        // An empty array is cached as well, so a missing theme is not looked up again.
        customFields?.let { return it }
        // A missing preference falls back to an empty object; a module with no entry gives a null
        // theme; a stored string that is not valid JSON makes the JSONObject constructor throw.
        val theme = JSONObject(Pref.getString("LIST_VIEW_THEMES", "{}") ?: "{}").optJSONObject(module)
        return (theme?.optJSONArray("fields") ?: JSONArray()).also { customFields = it }
    }
    fun clearCustomFieldCache() { customFields = null }
    fun loadModuleCustomFields() { clearCustomFieldCache(); getCustomFields() }

    /** Applies the module's stored list theme: its id goes with the list requests and its fields are reread. */
    fun loadListViewTheme() {
        val theme = JSONObject(Pref.getString("LIST_VIEW_THEMES", "{}") ?: "{}").optJSONObject(module)
        // A missing "theme_id" gives an empty string.
        val themeId = theme?.optString("theme_id", "") ?: ""
        // With no theme id, any Custom_List_View left from an earlier theme stays in
        // requestParams.
        if (themeId.isNotEmpty()) putRequestParam("Custom_List_View", themeId)
        // Clears the cache first, so the fields are reread for the current module.
        loadModuleCustomFields()
    }

    /** Loads the module's custom views, from the cache first while online, only from it while inactive. */
    fun loadCustomViews() {
        // Captured so the callback posts to the views of the module the request was made for, even
        // if the module changes while it runs.
        val name = module
        val request = FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0)
            .setDisplayText(if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "OFFLINE_FIRST").build()
        UseCaseHandler.getInstance(FSM.instance).execute(CustomViewUseCase(), request,
            CustomViewUseCase.CustomViewRequest(name),
            object : UseCase.UseCaseCallback<CustomViewUseCase.CustomViewResponse> {
                override fun onError(errorResponse: ZennonixTracker) {
                    // postValue can be called from any thread; on error observers get null, not an
                    // empty list.
                    viewsOf(name).postValue(null)
                }

                override fun onSuccess(response: CustomViewUseCase.CustomViewResponse?) {
                    // A null response also posts null.
                    viewsOf(name).postValue(response?.customViews)
                }
            })
    }

    /** The body of a list request: the filter in the server's form as its "filters" part, as the other lists send it; empty without a filter (the sort goes as query parameters). */
    fun buildFilterBody(): RequestBody {
        // filterJson is used only when it has at least one key.
        if (filterJson.length() > 0) {
            return MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("filters", FilterJsonUtils.toServerFilter(filterJson).toString()).build()
        }
        // Sends an empty body typed as JSON, so the request always carries a body.
        return "".toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    /** Fetches a page of the current module's records in the given custom view; a reset drops the records held. */
    fun fetchJalbeVanByCvid(cvId: String?, reset: Boolean, body: RequestBody?, limit: Int, page: Int) {
        // Captured so every step of this fetch uses the module set when it was called.
        val name = module
        // Only the accumulated records are dropped; the filtered list still shows the old rows
        // until this fetch appends.
        if (reset) records.remove(name)
        // The cancelled fetch's finally block sees isActive as false, so it leaves loading and
        // swipeRefresh as this new fetch sets them.
        lastFetch?.cancel()
        // One-based index of the first record wanted: with limit 100, page 1 starts at 1 and page
        // 3 at 201.
        val start = (page - 1) * limit + 1
        // The sort is read now into mutable holders that are passed to the Accounts and Invoices
        // fetches, so a sort change after this call does not affect this fetch.
        val sortField = Ref.ObjectRef<String>().apply { element = sortJson.optString("Sort") }
        val sortOrder = Ref.ObjectRef<String>().apply { element = sortJson.optString("Sort_By") }
        // The page's loading observer clears its lists, so only a first page's fetch sets it: a next page appends
        if (page == 1) loading.value = true
        // viewModelScope runs on the main thread, which the LiveData value setters below need.
        val job = viewModelScope.launch {
            try {
                when (name) {
                    "users" -> FetchUsersBatch(cvId, start, limit, this@ModulesListPageViewModel)
                    "Accounts" -> FetchAccountsBatch(cvId, body, start, limit, sortField, sortOrder, this@ModulesListPageViewModel)
                    // The finance listing comes whole in one answer: a next page adds nothing
                    "Invoices" -> if (page == 1) FetchInvoicesBatch(this, cvId, sortField, sortOrder, this@ModulesListPageViewModel)
                        else invoicesPageOf().value = ArrayList()
                    // Attendance has list rows of its own, which no fetch here fills
                    "Attendance" -> Unit
                    else -> {
                        // Each module's page shows rows of the type its list adapter reads, each read from one record of the page
                        val records = Remote.safeFetchCompanyJalbeVan(name, cvId, body, start, limit, sortField.element, sortOrder.element)
                            .companyList.orEmpty()
                        // This local list hides the class's records map inside this block; append
                        // below still works on the map.
                        val rows = if (name == "Trips") records.map { record ->
                            TripsAdapter.TripItem(Gson().fromJson(record.rawJson.toString(), Trip::class.java).also { it.rawJson = record.rawJson.toString() })
                        }
                        else records.map { record ->
                            Gson().fromJson(record.rawJson.toString(), rowTypes[name] ?: CompanyList::class.java).also { it.rawJson = record.rawJson }
                        }
                        // The page gets only this fetch's rows, while append adds them to the
                        // running total.
                        page(name).value = rows
                        append(name, rows)
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation reaches the coroutine machinery and is not recorded in
                // errorMessage.
                throw e
            } catch (e: Exception) {
                // Pages and records stay unchanged; the only signal of failure is errorMessage,
                // together with loading going back to false.
                errorMessage = e.localizedMessage ?: ""
            } finally {
                // False only when this fetch was cancelled, usually by a newer one, which then
                // owns loading and swipeRefresh.
                if (isActive) {
                    loading.value = false
                    swipeRefresh.value = false
                }
            }
        }
        // Set after launching, so it records the job of the most recent call.
        pendingFetch = name to job
        lastFetch = job
    }

    fun fetchRecords(cvId: String?, reset: Boolean, body: RequestBody?, limit: Int, page: Int) =
        fetchJalbeVanByCvid(cvId, reset, body, limit, page)

    private var currentPage = 1

    /** Loads the first page of the current module in the selected custom view. */
    fun loadRecords() {
        // Resetting the counter lets nextPage continue from the first page.
        currentPage = 1
        // A missing or empty Custom_View passes a null view id; pages hold 100 records each.
        fetchJalbeVanByCvid(requestParams.optString("Custom_View").ifEmpty { null }, true, buildFilterBody(), 100, currentPage)
    }

    /** Loads the page after the last one fetched. */
    fun nextPage() {
        // The counter advances before the fetch, so after loadRecords the first call asks for page
        // 2, starting at record 101.
        currentPage++
        fetchJalbeVanByCvid(requestParams.optString("Custom_View").ifEmpty { null }, false, buildFilterBody(), 100, currentPage)
    }

    /** Deletes a record of the module; moreRecordsState tells the page whether it went, errorMessage and deleteCode why not. */
    fun deleteRecord(module: String, id: String) {
        // Deletes are sent with the online-only mode, while custom views may be read from the
        // cache.
        val request = PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
        UseCaseHandler.getInstance(FSM.instance).execute(
            DeleteRecordUseCase(),
            request,
            DeleteRecordUseCase.DeleteRequestValues(id, module),
            object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> {
                override fun onError(errorResponse: ZennonixTracker) {
                    // Parses the error message as JSON to fill deleteCode and errorMessage for the
                    // page.
                    try {
                        val body = errorResponse.message
                        if (body != null) {
                            var errorJson = JSONObject(body)
                            // When the error has a "data" array, its first element holds the code
                            // and message; if "data" is not an array, the exception is caught
                            // below.
                            if (errorJson.has("data")) errorJson = errorJson.getJSONArray("data").getJSONObject(0)
                            deleteCode = errorJson.optString("code")
                            errorMessage = errorJson.optString("message")
                        }
                    } catch (e: Exception) {
                        // A parse failure is logged and leaves deleteCode and errorMessage as they
                        // were before.
                        ZennonixTracker.logException(e)
                    }
                    // Posted after parsing, whether parsing worked or not, so the page always gets
                    // a result.
                    moreRecordsState.postValue(false)
                }

                override fun onSuccess(responseValues: DeleteRecordUseCase.DeleteResponseValues?) {
                    // module here is the parameter, not the view model's field; only that module's
                    // accumulated records are cleared, and its page and filtered LiveData keep
                    // their rows.
                    records[module]?.clear()
                    moreRecordsState.postValue(true)
                }
            }
        )
    }
}
