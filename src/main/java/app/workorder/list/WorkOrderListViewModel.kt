/*
 * Holds the work order list screen's state: filter, sort and search inputs, the rows loaded so
 * far, paging info and loading flags, exposed as LiveData. fetchJalbeVanByCvid loads one page on
 * the IO dispatcher, posts that page alone to bulkWorkOrders and appends it to workOrders on the
 * main thread. The same call sends any filters queued by putFilter to the cached user preferences
 * and the server, then clears the queue. Custom views and deletion run through UseCaseHandler, and
 * their callbacks post results to single-shot events.
 */
package app.workorder.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.fields.ui.FilterJsonUtils
import app.notes.ApplicationUtil
import app.notes.CustomListView
import app.notes.SingleLiveEvent
import app.remote.Remote
import request.FlagRequest
import request.PayloadRequest
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.data.model.offline.source.sub.Info
import com.zoho.platform.fsm.data.model.responses.WorkOrderList
import com.zoho.platform.fsm.usecase.CustomViewUseCase
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class WorkOrderListViewModel : ViewModel() {
    /**
     * Queue of preference entries built by putFilter; fetchJalbeVanByCvid sends it and sets it
     * back to null.
     */
    var filters: JSONObject? = null
    var filterAdvanced = false
    /**
     * Receives null when the use case fails.
     */
    val customViews = SingleLiveEvent<List<CustomView>?>()
    /**
     * Every row loaded so far, grown page by page; bulkWorkOrders holds only the latest page.
     */
    val workOrders = MutableLiveData<List<WorkOrderList>?>()
    val bulkWorkOrders = MutableLiveData<MutableList<WorkOrderList>>()
    val bulkWorkOrdersLiveData: LiveData<MutableList<WorkOrderList>>
        get() = bulkWorkOrders
    private val info = MutableLiveData<Info>()
    val infoLiveData: LiveData<Info>
        get() = info
    var isLoadingBulk = MutableLiveData<Boolean>()
    val isLoadingBulkLiveData: LiveData<Boolean>
        get() = isLoadingBulk
    private var isLoadingCustomViews = SingleLiveEvent<Boolean>()
    val isLoadingCustomViewsLiveData: LiveData<Boolean>
        get() = isLoadingCustomViews
    private var isLoadingRecords = SingleLiveEvent<Boolean>()
    val isLoadingRecordsLiveData: LiveData<Boolean>
        get() = isLoadingRecords
    private var isLoadingDetails = SingleLiveEvent<Boolean>()
    val isLoadingDetailsLiveData: LiveData<Boolean>
        get() = isLoadingDetails
    /**
     * Replaced as a whole by updateFilterJson and turned into the server filter by
     * buildFilterRequestBody.
     */
    var filterJson = JSONObject()
    /**
     * When not empty it must hold the sort field under "Sort" and the order under "Sort_By".
     */
    var sortJson = JSONObject()
    var operationInProgress = SingleLiveEvent<Boolean>()
    val operationInProgressLiveData: LiveData<Boolean>
        get() = operationInProgress
    var searchText: String = ""
        private set
    val preferences = SingleLiveEvent<JSONObject?>()

    /**
     * The filterAdvanced property already produces JVM methods with these names, so these
     * functions need other JVM names to avoid a clash.
     */
    @JvmName("getFilterAdvanced1")
    fun getFilterAdvanced(): Boolean {
        return filterAdvanced
    }

    @JvmName("setFilterAdvanced1")
    fun setFilterAdvanced(value: Boolean) {
        filterAdvanced = value
    }

    @JvmName("getFilterJson1")
    fun getFilterJson(): JSONObject {
        return filterJson
    }

    fun updateFilterJson(value: JSONObject) {
        filterJson = value
    }

    @JvmName("getSortJson1")
    fun getSortJson(): JSONObject {
        return sortJson
    }

    fun updateSearchText(string: String) {
        searchText = string
    }

    /**
     * A non-empty filterJson becomes a multipart form with one "filters" part. An empty
     * filterJson, or a failed conversion, gives an empty body typed as JSON.
     */
    fun buildFilterRequestBody(): RequestBody {
        try {
            if (filterJson.length() > 0) {
                val filters = FilterJsonUtils.toServerFilter(filterJson)

                return MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "filters",
                        filters.toString()
                    )
                    .build()
            }
        } catch (e: Exception) {

            ZennonixTracker.handleException(e)
        }
        return "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    fun fetchCustomViews(module: String) {
        val context = FSM.instance
        val useCaseHandler = UseCaseHandler.getInstance(context)
        // Reads offline-only when the user is inactive and offline-first otherwise.
        val request =
            FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0)
                .setDisplayText(
                    if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "OFFLINE_FIRST"
                ).build()
        useCaseHandler.execute(CustomViewUseCase(), request,
            CustomViewUseCase.CustomViewRequest(module),
            object : UseCase.UseCaseCallback<CustomViewUseCase.CustomViewResponse> {
                override fun onError(errorResponse: ZennonixTracker) {
                    customViews.postValue(null)
                }

                override fun onSuccess(response: CustomViewUseCase.CustomViewResponse?) {
                    // A null response also posts null, the same as an error.
                    customViews.postValue(response?.customViews)
                }
            })
    }

    /**
     * An empty key is ignored. Any other key overwrites its earlier value, and org.json drops the
     * key when the value is null.
     */
    fun putFilter(key: String = "", value: Any? = "") {
        try {
            if (key.isEmpty()) return

            var valueObject: Any? = value
            // Builds the full column list: default columns, then company column keys, then each
            // extra api_name. Example: defaults [Subject], company {Status}, value
            // [{"api_name":"Owner"}] gives ["Subject","Status","Owner"]. A value that is not a
            // JSONArray leaves only the defaults.
            if (key == "Custom_List_Fields") {
                val array = JSONArray()
                CustomListView.getListColumns("Work_Orders").forEach { array.put(it) }
                CustomListView.getListColumnsCompany("Work_Orders").keys().forEach { array.put(it) }
                (value as? JSONArray)?.let {
                    if (it.length() > 0) {
                        // Add columns in addition to default columns
                        for (i in 0..<it.length()) {
                            array.put(it.getJSONObject(i).optString("api_name"))
                        }
                    }
                }
                valueObject = array
            }

            if (filters == null) {
                filters = JSONObject()
            }
            filters?.put(key, valueObject)
        } catch (e: Exception) {
            ZennonixTracker.handleException(e)
        }
    }

    fun fetchJalbeVanByCvid(
        cvid: String, showProgress: Boolean, filter: RequestBody,
        pageNo: Int, perPages: Int
    ) {
        try {
            // These flags are set here and cleared when the fetch coroutine finishes.
            if (showProgress) {
                isLoadingBulk.postValue(true)
                isLoadingCustomViews.postValue(true)
                isLoadingRecords.postValue(true)
                isLoadingDetails.postValue(true)
            }
            // Used when sortJson is empty: newest created first.
            var sortBy = "Created_Time"
            var order = "desc"

            if (sortJson.length() > 0) {
                // If either key is missing, getString throws, the outer catch logs it, and no
                // fetch is launched.
                sortBy = sortJson.getString("Sort")
                order = sortJson.getString("Sort_By")
            }

            // The finally block clears the progress flags whether the fetch succeeds or throws.
            viewModelScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
                try {
                    val bulkWoResponse = Remote.safeFetchJalbeVan(
                        "Work_Orders", cvid, filter, pageNo, perPages, sortBy, order
                    )

                    if (bulkWoResponse.workOrderList != null) {
                        // postValue hands bulkWorkOrders only this page. The append runs on Main
                        // so each call reads the rows left by the previous page.
                        bulkWorkOrders.postValue(bulkWoResponse.workOrderList)
                        withContext(Dispatchers.Main) { applyWorkOrders(bulkWoResponse.workOrderList) }
                    } else {
                        // A null list counts as an empty page, so the existing rows stay and
                        // bulkWorkOrders gets an empty list.
                        bulkWorkOrders.postValue(mutableListOf())
                        withContext(Dispatchers.Main) { applyWorkOrders(mutableListOf()) }
                    }
                    // Paging info is posted after the rows, so it arrives after them.
                    info.postValue(bulkWoResponse.info)
                } finally {
                    if (showProgress) {
                        isLoadingBulk.postValue(false)
                        isLoadingCustomViews.postValue(false)
                        isLoadingRecords.postValue(false)
                        isLoadingDetails.postValue(false)
                    }
                }
            }

            // JSONObject.toString is never empty, so in practice this only checks that filters is
            // non-null. The save runs alongside the fetch and does not wait for it.
            if (filters?.toString()?.isNotEmpty() == true) {
                // Taken before the save starts, so a failed save does not restore the pending filters.
                val pendingFilters = filters!!
                filters = null
                // Merge the pending filters into the cached preferences and send them to the server
                viewModelScope.launch(Dispatchers.IO) {
                    try {
                        // A cached value that is not a JSONObject makes this cast throw, which the
                        // catch below logs.
                        val cacheJson =
                            (FSM.getInstance().getUserPreferences()["Work_Orders"] ?: JSONObject()) as JSONObject

                        // Pending keys overwrite cached keys with the same name and leave the
                        // others as they are. Example: cache {a:1,b:2} and pending {b:3} give
                        // {a:1,b:3}.
                        for (key in pendingFilters.keys()) {
                            cacheJson.put(key, pendingFilters[key])
                        }

                        FSM.getInstance().getUserPreferences()["Work_Orders"] = cacheJson

                        // The server gets only the pending entries under "preference", not the
                        // merged cache.
                        val json = JSONObject().put("preference", pendingFilters)
                        val body = json.toString()
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

                        Remote.updateUserPreference("Work_Orders", json)
                    } catch (e: Exception) {
                        ZennonixTracker.handleException(e)
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.handleException(e)
        }
    }

    /**
     * Appends a page to the current rows. Old [a,b] plus new [c] gives [a,b,c], and an empty page
     * keeps [a,b]. Runs on the main thread so workOrders.value holds the latest rows.
     */
    private fun applyWorkOrders(newWorkOrders: List<WorkOrderList>?) {
        try {
            val oldWorkOrders = workOrders.value
            if (newWorkOrders.isNullOrEmpty()) {
                // With no old rows and an empty page, observers still get an empty list instead of
                // null.
                workOrders.value = if (oldWorkOrders.isNullOrEmpty()) mutableListOf() else oldWorkOrders
            } else {
                // A new list is built, so the previous list object is not changed and observers
                // get a separate instance.
                val allWo = mutableListOf<WorkOrderList>()
                allWo.addAll(if (oldWorkOrders.isNullOrEmpty()) mutableListOf() else oldWorkOrders)
                allWo.addAll(newWorkOrders)
                workOrders.value = allWo
            }
        } catch (e: Exception) {
            ZennonixTracker.handleException(e)
        }
    }

    /**
     * Deletion is online only. Success posts true to operationInProgress, and every error path
     * posts false.
     */
    fun deleteWorkOrder(id: String) {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.instance)
        val payloadRequest =
            PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build()
        useCaseHandler.execute(DeleteRecordUseCase(), payloadRequest,
            DeleteRecordUseCase.DeleteRequestValues(id, "Work_Orders"),
            object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> {
                override fun onError(errorResponse: ZennonixTracker) {
                    try {
                        val response = errorResponse.message
                        // The error message is parsed as JSON only when the error code is not 500
                        // and a message is present; parse failures are logged below.
                        if (errorResponse.errorCode != 500 && response != null) {
                            val responseJsonObj = JSONObject(response)
                            // For a child-record conflict that has details, a localized message
                            // naming the module from details.module is formatted and stored
                            // through updateSearchText.
                            if (responseJsonObj.optString("code") == "CANNOT_DELETE_CHILD" && responseJsonObj.has(
                                    "details"
                                )
                            ) {
                                val module = responseJsonObj.getJSONObject("details")
                                    .optString("module")
                                updateSearchText(
                                    String.format(
                                        StringUtils.getStringValue(
                                            FSM.instance,
                                            R.string.common_info_privilege_to_delete_error
                                        ),
                                        ModulesSingleton.getModuleName(module, false)
                                    )
                                )
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.handleException(e)
                    }
                    // Runs after the try block, so false is posted even when the error body could
                    // not be parsed.
                    operationInProgress.postValue(false)
                }

                override fun onSuccess(response: DeleteRecordUseCase.DeleteResponseValues?) {
                    operationInProgress.postValue(true)
                }
            })
    }
}
