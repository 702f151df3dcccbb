/*
 * Backs a screen of related-record tabs and the forms that create or edit records in them.
 * loadRelatedList fetches up to 100 related records per tab through a use-case handler and keeps
 * them in pagedData, then showPage cuts five-row pages from that cache into per-tab LiveData, so
 * tabs are expected to be registered with the getOrCreate methods first. The form, create and
 * update paths share one shape: fetch an access token, make the Retrofit call inside the token
 * callback, and turn the response into a JSONObject or an error code and message for the caller's
 * UseCaseCallback. The two build methods turn a parent record into prefilled form values,
 * following mapping rules and layout metadata read from sync data.
 */
package app.relatedlist

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.fetch.RelatedListUseCase
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.Record
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.permissions.PermissionUtils
import app.remote.ApiClient
import app.remote.Remote
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.LayoutUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Maps keyed by tab API name link the steps: loadRelatedList fills pagedData, and showPage reads
 * it and pushes results into the LiveData held in recordsByApi and savingByApi.
 */
class RelatedListViewModel : ViewModel() {

    var relatedModule: String? = null
    var parentRecordId: String? = null
    /**
     * Full record arrays per tab API name, as returned by the last load; showPage reads pages from
     * here.
     */
    var pagedData: HashMap<String, JSONArray>? = null
    /**
     * One LiveData per tab holding only the rows of the page currently shown, not the whole cached
     * array.
     */
    val recordsByApi = HashMap<String, MutableLiveData<JSONArray>>()
    /**
     * Per-tab flags; in this class only a failed loadRelatedList writes to them, setting the tab's
     * flag to true.
     */
    val loadingByApi = HashMap<String, MutableLiveData<Boolean>>()
    var loadEvent = SingleLiveEvent<Boolean>()
    val formCache = HashMap<String, JSONObject>()
    /**
     * Per-tab flags that showPage sets to whether the cache holds at least one record past the
     * page just shown.
     */
    val savingByApi = HashMap<String, MutableLiveData<Boolean>>()
    var loading = false
    /**
     * Page number per tab key; resetPageCounts sets every existing entry back to 1.
     */
    var pageCounts = MutableLiveData<HashMap<String, Int>>()

    companion object {

        /**
         * Looks up the view model stored under the intent's key.
         * Falls back to the current instance if the key is missing or the lookup fails.
         */
        @JvmStatic
        fun restore(
            activity: FragmentActivity,
            data: Intent?,
            current: RelatedListViewModel?
        ): RelatedListViewModel?
        {
            // A missing extra, a null intent or an empty key all fall through to returning current
            // without touching the provider.
            val key = data?.getStringExtra("RELATED_LIST_VM_KEY")
            if (!key.isNullOrEmpty()) {
                return try {
                    // The keyed get returns the instance already stored under this key in the
                    // activity's ViewModelStore, or creates and stores a new one there.
                    ViewModelProvider(activity).get(key, RelatedListViewModel::class.java)
                } catch (e: Exception) {
                    ZennonixTracker.trackException(e)
                    current
                }
            }

            return current
        }

    }

    suspend fun getTerritories(): List<JSONObject> {
        // Any failure, including a malformed response body, is tracked and reported to callers as
        // an empty list rather than thrown.
        return try {
            // Selects active territories; the like '%%' clause plus the null check matches every
            // name, null names included, so nothing is filtered by name.
            val coqlBody = JSONObject()
                .put("select_query", "select Name from Territories where ( isActive='true') and (Name like '%%' or Name is null) order by Name")
            // The identity mapper returns each row of the response's data array unchanged.
            executeCoql(coqlBody.toString()) { jSONObject -> jSONObject }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
            emptyList()
        }
    }

    suspend fun getSkills(): List<JSONObject> {
        // Same pattern as getTerritories, minus the active filter: every skill name, sorted, with
        // failures giving an empty list.
        return try {
            val coqlBody = JSONObject()
                .put("select_query", "select Name from Skills where (Name like '%%' or Name is null) order by Name")
            executeCoql(coqlBody.toString()) { jSONObject -> jSONObject }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
            emptyList()
        }
    }


    /** Drops the fetched pages and empties each tab's list, so a reload shows only new rows. */
    fun clearRecords() {
        pagedData?.clear()
        recordsByApi.values.forEach { it.value = JSONArray() }
    }

    /**
     * Sets each known tab back to page 1 without adding or removing keys; a null map stays null.
     */
    fun resetPageCounts() {
        try {
            val pageCounts = this.pageCounts.value

            if (pageCounts != null) {
                for (key in pageCounts.keys) {
                    pageCounts[key] = 1
                }
            }

            // Assigning the same map back is what makes observers fire, since changing its entries
            // in place does not notify them.
            this.pageCounts.value = pageCounts
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Loads a form layout by pattern name; the call chain runs through LoadFormAuthCallback and
     * then LoadFormResultCallback, and ends with the caller's callback.
     */
    fun loadFormByPattern(
        patternName: String,
        module: String,
        layoutName: String,
        loadFormCallback: UseCase.UseCaseCallback<JSONObject>
    ) {
        // The request can only be built once the token is known, so all further work lives in the
        // token callback.
        ApplicationUtil.fetchAccessToken(
            LoadFormAuthCallback(module, layoutName, patternName, loadFormCallback)
        )
    }

    private class LoadFormAuthCallback(
        private val module: String,
        private val layoutName: String,
        private val patternName: String,
        private val callback: UseCase.UseCaseCallback<JSONObject>
    ) : ResultCallback<String> {

        override fun onSuccess(token: String) {
            // Builds the Retrofit call without running it; LayoutUseCase gets it together with the
            // pattern name and decides whether to run it.
            val layoutsApi = ApiClient.getBaseService().getLayouts(
                "Bearer $token",
                ZgidProvider.getZgid(),
                module,
                "",
                layoutName,
                true
            )

            // The request flags ask the use case to read offline data first and not to run an
            // offline sync.
            val handler = UseCaseHandler.getInstance(FSM.getContext())
            val request = FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setOfflineSync(false)
                .setSortOrder(0)
                .setDisplayText("OFFLINE_FIRST")
                .build()

            handler.execute(
                LayoutUseCase(),
                request,
                LayoutUseCase.LayoutRequest(patternName, layoutsApi),
                LoadFormResultCallback(callback)
            )

        }

        /**
         * Token failures go straight to the caller, so the layout request is never built.
         */
        override fun onError(error: ZennonixTracker) {
            callback.onError(error)
        }
    }

    private class LoadFormResultCallback(
        private val callback: UseCase.UseCaseCallback<JSONObject>
    ) : UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse> {

        /**
         * Only the layout's syncData reaches the caller, and a null response yields null rather
         * than an error.
         */
        override fun onSuccess(response: LayoutUseCase.LayoutResponse?) {
            callback.onSuccess(response?.syncData)
        }

        override fun onError(error: ZennonixTracker) {
            callback.onError(error)
        }
    }

    /**
     * Fetches one tab's related records and, on success, shows the requested page. Only the local
     * slice uses page: the server request always asks for page 1 with 100 rows.
     */
    fun loadRelatedList(
        apiName: String,
        recordType: String?,
        module: String?,
        recordId: String?,
        page: Int?
    ) {
        val handler = UseCaseHandler.getInstance(FSM.getContext())
            // When the user is inactive the use case is told to use offline data only; otherwise
            // it must go online.
            val offline = ApplicationUtil.isUserInactive

            val request = FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText(if (offline) "OFFLINE_ONLY" else "ONLINE_ONLY")
                .build()

            val useCase = RelatedListUseCase()

            // Related lists whose records are requested under another API name.
            val relatedListNames = HashMap<String, String>()
            // Keys are stored in lowercase and looked up with apiName.lowercase(), so "Shifts",
            // "shifts" and "SHIFTS" all map to the same related list name.
            relatedListNames["Shifts".lowercase()] = "Service_Resource_X_Territory"

            val relatedListName = if (relatedListNames.containsKey(apiName.lowercase())) {
                relatedListNames[apiName.lowercase()]!!
            } else {
                apiName
            }

            // The mapped name is sent to the server, but the result is still cached below under
            // the original apiName so tab lookups stay consistent.
            val requestValues = RelatedListUseCase.RelatedListRequest(
                recordId, module, relatedListName, false
            )
            // Records come sorted by creation time, and the type is set only for the Shifts tab.
            requestValues.sortByField = "Created_Time"
            requestValues.page = 1
            requestValues.perPage = 100
            requestValues.layoutId = recordType
            if (apiName.equals("Shifts", ignoreCase = true)) {
                requestValues.type = apiName
            }

            handler.execute(useCase, request, requestValues, object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
                    override fun onSuccess(result: RelatedListUseCase.RelatedListResult?) {
                        try {
                            if (pagedData == null) {
                                pagedData = HashMap()
                            }

                            val records = pagedData as HashMap<String, JSONArray>
                            val data = result?.jsonArray

                            // A null or empty result stores an empty array, so showPage then
                            // publishes an empty page and a false more-rows flag instead of
                            // keeping stale rows.
                            if (data != null && data.length() > 0) {
                                records[apiName] = data
                            } else {
                                records[apiName] = JSONArray()
                            }

                            pagedData = records

                            // Uses the page passed to loadRelatedList; a null page leaves the
                            // tab's LiveData untouched.
                            showPage(apiName, page)
                        } catch (e: Exception) {
                            ZennonixTracker.trackException(e)
                        }
                    }

                override fun onError(error: ZennonixTracker) {
                        // On failure no records are written; the tab's loading flag, if one is
                        // registered, is set to true.
                        val status = loadingByApi[apiName]

                        status?.value = true
                    }
                })

    }

    /**
     * Publishes one five-row page of a tab's cached records. Both recordsByApi and pagedData must
     * already hold entries for apiName: with no LiveData registered nothing happens, and if
     * pagedData is null the resulting exception is only tracked.
     */
    fun showPage(apiName: String, page: Int?) {
        try {
            val recordsData = recordsByApi[apiName]
            val saveLoading = savingByApi[apiName]
            val currentPage: Int? = page

            if (recordsData != null && currentPage != null) {
                val array = pagedData!![apiName]
                val newArray = JSONArray()
                // Page numbers start at 1; with five rows per page, page 2 covers indices 5 up to
                // but not including 10.
                val startIndex = (currentPage - 1) * 5
                val perPage = 5
                val end = currentPage * perPage
                var index = startIndex
                var hasMore = true

                var obj: JSONObject?

                if (array != null) {
                    while (true) {
                        if (index >= end) {
                            break
                        }

                        obj = array.optJSONObject(index)

                        // optJSONObject gives null past the end of the array or for a non-object
                        // entry, which ends the page early and means there are no more rows.
                        if (obj == null) {
                            hasMore = false
                            break
                        }

                        newArray.put(obj)
                        index++
                    }

                    // A full page still needs one look at index end to tell if anything follows.
                    // With 12 records, page 2 copies indices 5 to 9 and finds index 10, so the
                    // flag is true; page 3 copies 10 and 11, hits null at 12 and sets it to false.
                    if (hasMore) {
                        obj = array.optJSONObject(end)

                        if (obj == null) {
                            hasMore = false
                        }
                    }

                    recordsData.value = newArray
                    saveLoading?.value = hasMore
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }
    }

    /**
     * Fetches the records of one type in a module: the token callback enqueues the request and
     * LoadLayoutResponseCallback hands back the parsed JSON.
     */
    fun loadFormByModule(
        module: String,
        type: String,
        loadFormCallback: UseCase.UseCaseCallback<JSONObject>
    ) {
        ApplicationUtil.fetchAccessToken(LoadLayoutAuthCallback(module, type, loadFormCallback))
    }

    private class LoadLayoutAuthCallback(
        private val module: String,
        private val recordType: String,
        private val callback: UseCase.UseCaseCallback<JSONObject>
    ) : ResultCallback<String> {

        override fun onSuccess(token: String) {
            val api = ApiClient.getBaseService().listModuleRecordsOfType(
                "Bearer $token",
                ZgidProvider.getZgid(),
                true,
                module,
                recordType
            )

            // If the service returns no call, nothing is enqueued and the caller's callback is
            // never invoked.
            api?.enqueue(LoadLayoutResponseCallback(callback))
        }

        override fun onError(error: ZennonixTracker) {
            callback.onError(error)
        }
    }

    private class LoadLayoutResponseCallback(
        private val callback: UseCase.UseCaseCallback<JSONObject>
    ) : Callback<JsonObject> {

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.isSuccessful) {
                val body = response.body()
                // The Gson body is turned back into text so it can be reparsed as an org.json
                // object for the callback.
                val jsonString = body?.toString() ?: ""

                // A successful response whose body is missing or not a JSON object is reported as
                // an error with the HTTP code and "Internal error".
                if (jsonString.isNotEmpty() && jsonString.startsWith("{")) {
                    callback.onSuccess(JSONObject(jsonString))
                } else {
                    callback.onError(ZennonixTracker(response.code().toString(),"Internal error"))
                }
            } else {
                callback.onError(ZennonixTracker(response.code().toString(),response.message()))
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            // Transport failures with no HTTP response are reported with code "300" and the
            // throwable's message.
            callback.onError(ZennonixTracker("300",t.message))
        }
    }

    /**
     * Turns the callback-based COQL call into a suspend call. A null response, a failed status or
     * a missing body all yield an empty list, while a body that is not valid JSON throws to the
     * caller.
     */
    private suspend fun <T> executeCoql(coql: String, mapper: (JSONObject) -> T): List<T> {
        val response = suspendCancellableCoroutine<retrofit2.Response<okhttp3.ResponseBody>?> { c -> Remote.executeCOQLQuery(coql) { c.resume(it) } } ?: return emptyList()
        if (!response.isSuccessful || response.body() == null) return emptyList()
        val jsonObj = JSONObject(response.body()!!.string())
        // Rows are read from the response's data array; if that key is absent the result is empty
        // and mapper is never called.
        val data = jsonObj.optJSONArray("data") ?: return emptyList()
        return (0 until data.length()).map { mapper(data.getJSONObject(it)) }
    }

    suspend fun fetchRalriLorBySRID(srId: String) {
        val apiService = ApiClient.getBaseService()
        val token = Remote.getAuthToken()
        apiService.bulkUpdateRecords(
            token.orEmpty(),
            ZgidProvider.getZgid(),
            "Service_Appointments",
            "cvid",
            null
        )
    }

    /**
     * Builds prefilled field values for a new work order from parentRecord, following the mapping
     * rules stored under "WO_TO_FOLLOW_UP_WO_New" and the field types in the work order layout
     * metadata. Each rule holds from and to, plus optional parent, toParent and system_fields. Any
     * failure returns whatever was built so far, which may be an empty object.
     */
    fun buildWorkOrderFields(parentRecord: Record?, systemFields: JSONArray?): JSONObject {
        val result = JSONObject()

        try {
            // Both texts come from stored sync data; if the layout text is null, the !! throws,
            // the outer catch tracks it and an empty result is returned.
            val syncText = PermissionUtils.getSyncData("WO_TO_FOLLOW_UP_WO_New")
            val layoutText = PermissionUtils.getSyncData("Work_Orders Meta_New")

            if (syncText != null && syncText.length > 0 && layoutText!!.length > 0) {
                val layoutJson = JSONObject(layoutText)
                val moduleFields = layoutJson.getJSONArray("fields")
                val syncData = JSONArray(syncText)

                for (i in 0 until syncData.length()) {
                    try {
                        val ruleObj = syncData.getJSONObject(i)
                        val from = ruleObj.getString("from")
                        val to = ruleObj.getString("to")

                        // Side effect: rules flagged system_fields add their target field name to
                        // the caller's systemFields array, even if no value ends up being copied.
                        if (ruleObj.optBoolean("system_fields", false) && systemFields != null) {
                            systemFields.put(to)
                        }

                        val parent = ruleObj.optString("parent", "")
                        val toParent = ruleObj.optString("toParent", "")

                        // First case: the value sits inside a JSON object stored under the parent
                        // key. For example, parent "Contact", from "Phone", to "Phone" copies
                        // Contact.Phone; if the stored value is not a JSONObject, the rule copies
                        // nothing.
                        if (parent.isNotEmpty() &&
                            parentRecord != null &&
                            parentRecord.getValues()?.containsKey(parent) == true
                        ) {
                            val pval = parentRecord.getValue(parent)

                            if (pval is JSONObject) {
                                val fval = pval.opt(from)

                                // When toParent is set, the value is nested: it is added to the
                                // object already under toParent, or a new object is created to
                                // hold it.
                                if (toParent.isNotEmpty()) {
                                    val pobj = result.optJSONObject(toParent)

                                    if (pobj == null || pobj.put(to, fval) == null) {
                                        val newObj = JSONObject()
                                        newObj.put(to, fval)
                                        result.put(toParent, newObj)
                                    }
                                } else {
                                    result.put(to, fval)
                                }
                            }
                        } else if (toParent.isNotEmpty() &&
                            parentRecord != null &&
                            parentRecord.getValues()?.containsKey(from) == true
                        ) {
                            val pobj = result.optJSONObject(toParent)

                            if (pobj == null || pobj.put(to, parentRecord.getValue(from)) == null) {
                                val newObj = JSONObject()
                                newObj.put(to, parentRecord.getValue(from))
                                result.put(toParent, newObj)
                            }
                        } else {
                            // Third case: the source field's data type is found in the layout
                            // metadata by a case-insensitive api_name match. Only the first match
                            // is used, and a rule whose field is not in the layout copies nothing.
                            for (j in 0 until moduleFields.length()) {
                                val fieldObj = moduleFields.getJSONObject(j)

                                if (fieldObj.getString("api_name").equals(from, ignoreCase = true)) {
                                    val dataType = fieldObj.getString("data_type")

                                    // Lookup fields become {id, label}, and childFields is added
                                    // only when the lookup carries details.
                                    if (dataType.equals("lookup", ignoreCase = true)) {
                                        val lookupField = parentRecord?.getLookup(from)

                                        if (lookupField != null) {
                                            val lookupJson = JSONObject()

                                            lookupJson.put("id", lookupField.getId())
                                            lookupJson.put("label", lookupField.getLabel())

                                            if (lookupField.getDetails().length() > 0) {
                                                lookupJson.put("childFields", lookupField.getDetails())
                                            }

                                            result.put(to, lookupJson)
                                        }
                                    } else if (dataType.equals("ownerlookup", ignoreCase = true)) {
                                        val userField = parentRecord?.getUser(from)

                                        if (userField != null) {
                                            val userJson = JSONObject()

                                            userJson.put("id", userField.getId())
                                            userJson.put("label", userField.getFullName())

                                            result.put(to, userJson)
                                        }
                                    } else if (parentRecord != null) {
                                        val values = parentRecord.getValues()

                                        // Other types copy the raw value, but only when the record
                                        // actually holds the key, so absent fields are left out
                                        // rather than set to null.
                                        if (values != null && values.containsKey(from)) {
                                            result.put(to, parentRecord.getValue(from))
                                        }
                                    }

                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A malformed rule is tracked and skipped, and the remaining rules still
                        // run.
                        ZennonixTracker.trackException(e)
                    }
                }

                // These keys are written after all rules, so they replace any rule output under
                // the same names; they are added only when both sync texts are present.
                result.put("currency_symbol", getCurrencySymbol(parentRecord))
                result.put(
                    "Config",
                    DataFormatter.getRecordString(
                        parentRecord,"Config","")
                )

                if (parentRecord != null) {
                    // If converting the record id to a Long throws, the outer catch returns the
                    // result without Id.
                    result.put("Id", parentRecord.getId().toLong())
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }

        return result
    }

    /**
     * Works like buildWorkOrderFields but takes no systemFields, so system_fields flags are
     * ignored. The rule set depends on module: only the exact, case-sensitive name "Estimates"
     * picks the estimate mapping, and any other module uses the request mapping.
     */
    fun buildRelatedFields(module: String, parentRecord: Record?): JSONObject {
        val result = JSONObject()

        try {
            val syncPattern = if (module == "Estimates") {
                "Wo to estimate_New"
            } else {
                "Wo to REQUEST"
            }

            val syncText = PermissionUtils.getSyncData(syncPattern)
            val layoutText = PermissionUtils.getSyncData("Work_Orders Meta_New")

            // The same work order layout metadata supplies field types here whichever module is
            // being built.
            if (syncText != null && syncText.length > 0 && layoutText!!.length > 0) {
                val layoutJson = JSONObject(layoutText)
                val moduleFields = layoutJson.getJSONArray("fields")
                val syncData = JSONArray(syncText)

                for (i in 0 until syncData.length()) {
                    try {
                        val ruleObj = syncData.getJSONObject(i)
                        val from = ruleObj.getString("from")
                        val to = ruleObj.getString("to")

                        val parent = ruleObj.optString("parent", "")
                        val toParent = ruleObj.optString("toParent", "")

                        // Case one: a value nested in a JSON object stored under the parent key,
                        // copied flat or placed under toParent.
                        if (parent.isNotEmpty() &&
                            parentRecord != null &&
                            parentRecord.getValues()?.containsKey(parent) == true
                        ) {
                            val pval = parentRecord.getValue(parent)

                            if (pval is JSONObject) {
                                val fval = pval.opt(from)

                                if (toParent.isNotEmpty()) {
                                    val pobj = result.optJSONObject(toParent)

                                    if (pobj == null || pobj.put(to, fval) == null) {
                                        val newObj = JSONObject()
                                        newObj.put(to, fval)
                                        result.put(toParent, newObj)
                                    }
                                } else {
                                    result.put(to, fval)
                                }
                            }
                        } else if (toParent.isNotEmpty() &&
                            parentRecord != null &&
                            parentRecord.getValues()?.containsKey(from) == true
                        ) {
                            val pobj = result.optJSONObject(toParent)

                            if (pobj == null || pobj.put(to, parentRecord.getValue(from)) == null) {
                                val newObj = JSONObject()
                                newObj.put(to, parentRecord.getValue(from))
                                result.put(toParent, newObj)
                            }
                        } else {
                            // Case three: the layout data type decides how the value is copied,
                            // and only the first matching field is used.
                            for (j in 0 until moduleFields.length()) {
                                val fieldObj = moduleFields.getJSONObject(j)

                                if (fieldObj.getString("api_name").equals(from, ignoreCase = true)) {
                                    val dataType = fieldObj.getString("data_type")

                                    // Lookup fields become {id, label}, with childFields added
                                    // when the lookup carries details.
                                    if (dataType.equals("lookup", ignoreCase = true)) {
                                        val lookupField = parentRecord?.getLookup(from)

                                        if (lookupField != null) {
                                            val lookupJson = JSONObject()

                                            lookupJson.put("id", lookupField.getId())
                                            lookupJson.put("label", lookupField.getLabel())

                                            if (lookupField.getDetails().length() > 0) {
                                                lookupJson.put("childFields", lookupField.getDetails())
                                            }

                                            result.put(to, lookupJson)
                                        }
                                    } else if (dataType.equals("ownerlookup", ignoreCase = true)) {
                                        val userField = parentRecord?.getUser(from)

                                        if (userField != null) {
                                            val userJson = JSONObject()

                                            userJson.put("id", userField.getId())
                                            userJson.put("label", userField.getFullName())

                                            result.put(to, userJson)
                                        }
                                    } else if (parentRecord != null) {
                                        // Other types copy the raw value only when the record
                                        // holds the key.
                                        val values = parentRecord.getValues()

                                        if (values != null && values.containsKey(from)) {
                                            result.put(to, parentRecord.getValue(from))
                                        }
                                    }

                                    break
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A bad rule is tracked and skipped, and the remaining rules still run.
                        ZennonixTracker.trackException(e)
                    }
                }

                // Added after all rules, so these values replace rule output under the same keys.
                result.put("currency_symbol", getCurrencySymbol(parentRecord))
                result.put(
                    "Config",
                    DataFormatter.getRecordString(
                        parentRecord,"Config","")
                )

                if (parentRecord != null) {
                    result.put("Id", parentRecord.getId().toLong())
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.trackException(e)
        }

        return result
    }

    /**
     * Returns the record's currency_symbol property as text: "" when the record is null, and ""
     * when the property is missing, because the elvis operator applies inside the template.
     */
    fun getCurrencySymbol(parentRecord: Record?): String {
        return if (parentRecord != null) {
            "${parentRecord.getProperties().get("currency_symbol") ?: ""}"
        } else {
            ""
        }
    }

    /**
     * Sends an edited related record: UpdateRecordAuthCallback posts the data once a token
     * arrives, and UpdateRecordResponseCallback reports a parsed JSON result or an error code and
     * message.
     */
    fun updateRelatedRecord(
        module: String,
        recordId: String,
        relatedModule: String,
        relatedRecId: String,
        data: JSONObject,
        loadFormCallback: UseCase.UseCaseCallback<JSONObject>
    ) {
        ApplicationUtil.fetchAccessToken(
            UpdateRecordAuthCallback(
                module,
                recordId,
                relatedModule,
                relatedRecId,
                data,
                loadFormCallback
            )
        )
    }

    private class UpdateRecordAuthCallback(
        private val module: String,
        private val parentRecordId: String,
        private val relatedModule: String,
        private val relatedRecordId: String,
        private val formData: JSONObject,
        private val callback: UseCase.UseCaseCallback<JSONObject>
    ) : ResultCallback<String> {

        override fun onSuccess(token: String) {
            // The form data is sent as a UTF-8 JSON request body.
            val body = formData.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            val api = ApiClient.getBaseService().updateRelatedRecord(
                "Bearer $token",
                ZgidProvider.getZgid(),
                module,
                parentRecordId,
                relatedModule,
                relatedRecordId,
                body
            )

            // relatedModule is passed along so the error handler can find the detail entry for
            // this module.
            api?.enqueue(UpdateRecordResponseCallback(callback, relatedModule))
        }

        override fun onError(error: ZennonixTracker) {
            callback.onError(error)
        }
    }

    private class UpdateRecordResponseCallback(
        private val callback: UseCase.UseCaseCallback<JSONObject>,
        private val relatedModule: String
    ) : Callback<JsonObject> {

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.isSuccessful) {
                try {
                    // A successful response with no body becomes an empty JSONObject, so the
                    // caller still gets onSuccess.
                    val jsonString = response.body()?.toString() ?: "{}"
                    val json = JSONObject(jsonString)
                    callback.onSuccess(json)
                } catch (e: Exception) {
                    callback.onError(ZennonixTracker(response.code().toString(),"Internal error"))
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "{}"
                // An error body that is missing or not valid JSON gives an empty object, so the
                // HTTP code and message are used below.
                var json = try { JSONObject(errorBody) } catch (e: Exception) { JSONObject() }

                // Handle wrapped response format
                if (json.has("data")) {
                    val dataArray = json.optJSONArray("data")
                    if (dataArray != null) {
                        val firstDataObj = dataArray.optJSONObject(0)
                        if (firstDataObj != null) {
                            json = firstDataObj
                        }
                    }
                }

                var errorCode: String
                var errorMessage: String?

                var details: JSONObject? = null

                try {
                    val detailsObj = json.optJSONObject("details")

                    var specificDetail: JSONObject? = null

                    // Prefers details[relatedModule][0], but only when it has both code and
                    // message; otherwise the top-level error is used.
                    if (detailsObj != null) {
                        var detailArray = detailsObj.optJSONArray(relatedModule)

                        if (detailArray != null) {
                            val detailObj = detailArray.optJSONObject(0)

                            if (detailObj != null) {
                                specificDetail = detailObj

                                if (!detailObj.has("code") || !detailObj.has("message")) {
                                    specificDetail = null
                                }
                            }
                        }
                    }

                    details = specificDetail
                } catch (e: Exception) {
                    // Unreadable details fall back to the top-level error
                }

                if (details != null) {
                    errorCode = details.optString("code")
                    errorMessage = details.optString("message")
                } else {
                    // The top-level fields fall back to the HTTP status code and message when
                    // absent. For example, a 400 with body {} reports "400" and the response's
                    // status message.
                    errorCode = json.optString("code", response.code().toString())
                    errorMessage = json.optString("message", response.message() ?: "")
                }

                callback.onError(
                    ZennonixTracker(
                        errorCode,
                        errorMessage
                    )
                )
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            callback.onError(ZennonixTracker("300",t.message))
        }
    }

    /**
     * Returns the tab's existing LiveData or registers a new one, so every caller and showPage
     * share one instance per apiName. Repeated calls never replace an existing entry.
     */
    fun getOrCreateRecords(apiName: String): MutableLiveData<JSONArray> {

        var records = recordsByApi[apiName]

        if (records == null) {
            records = MutableLiveData()
        }

        recordsByApi[apiName] = records

        return records
    }

    /**
     * Same get-or-register behaviour for the per-tab loading flag.
     */
    fun getOrCreateLoading(apiName: String): MutableLiveData<Boolean> {

        var loading = loadingByApi[apiName]

        if (loading == null) {
            loading = MutableLiveData()
        }

        loadingByApi[apiName] = loading

        return loading
    }

    /**
     * Same get-or-register behaviour for the flag that showPage sets to whether more rows exist.
     */
    fun getOrCreateSaving(apiName: String): MutableLiveData<Boolean> {

        var saving = savingByApi[apiName]

        if (saving == null) {
            saving = MutableLiveData()
        }

        savingByApi[apiName] = saving

        return saving
    }

    /**
     * Posts a new related record under the parent; addConnection is passed on to the service, and
     * results reach loadFormCallback through CreateRecordResponseCallback.
     */
    fun createRelatedRecord(
        module: String,
        recordId: String,
        relatedModule: String,
        data: JSONObject,
        addConnection: Boolean = false,
        loadFormCallback: UseCase.UseCaseCallback<JSONObject>
    ) {
        ApplicationUtil.fetchAccessToken(
            CreateRecordAuthCallback(
                module,
                recordId,
                relatedModule,
                data,
                addConnection,
                loadFormCallback
            )
        )
    }

    private class CreateRecordAuthCallback(
        private val module: String,
        private val parentRecordId: String,
        private val relatedModule: String,
        private val formData: JSONObject,
        private val addConnection: Boolean,
        private val callback: UseCase.UseCaseCallback<JSONObject>
    ) : ResultCallback<String> {

        override fun onSuccess(token: String) {
            val body = formData.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

           // When addConnection is false the service receives null rather than false.
           val api = ApiClient.getBaseService().addRelatedRecord(
                    "Bearer $token",
                    ZgidProvider.getZgid(),
                    module,
                    parentRecordId,
                    relatedModule,
                    body,
                    if (addConnection) true else null
                )

            api?.enqueue(CreateRecordResponseCallback(callback, relatedModule))
        }

        override fun onError(error: ZennonixTracker) {
            callback.onError(error)
        }
    }

    private class CreateRecordResponseCallback(
        private val callback: UseCase.UseCaseCallback<JSONObject>,
        private val relatedModule: String
    ) : Callback<JsonObject> {

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
            if (response.isSuccessful) {
                try {
                    // A missing body on success becomes an empty JSONObject, and an unparseable
                    // one becomes an "Internal error" with the status code.
                    val jsonString = response.body()?.toString() ?: "{}"
                    val json = JSONObject(jsonString)
                    callback.onSuccess(json)
                } catch (e: Exception) {
                    callback.onError(ZennonixTracker(response.code().toString(),"Internal error"))
                }
            } else {
                val errorBody = response.errorBody()?.string() ?: "{}"
                // Unlike the update handler, an error wrapped in a data array is not unwrapped
                // here; only the top-level details, code and message are read.
                val json = try { JSONObject(errorBody) } catch (e: Exception) { JSONObject() }

                var errorCode: String
                var errorMessage: String?

                var details: JSONObject? = null

                try {
                    val detailsObj = json.optJSONObject("details")

                    var specificDetail: JSONObject? = null

                    // A detail entry for relatedModule is used only when it has both code and
                    // message; otherwise the top-level fields are used, falling back to the HTTP
                    // status.
                    if (detailsObj != null) {
                        val detailArray = detailsObj.optJSONArray(relatedModule)

                        if (detailArray != null) {
                            val detailObj = detailArray.optJSONObject(0)

                            if (detailObj != null) {
                                specificDetail = detailObj

                                if (!detailObj.has("code") || !detailObj.has("message")) {
                                    specificDetail = null
                                }
                            }
                        }
                    }

                    details = specificDetail
                } catch (e: Exception) {
                    // Unreadable details fall back to the top-level error
                }

                if (details != null) {
                    errorCode = details.optString("code")
                    errorMessage = details.optString("message")
                } else {
                    errorCode = json.optString("code", response.code().toString())
                    errorMessage = json.optString("message", response.message() ?: "")
                }

                callback.onError(
                    ZennonixTracker(
                        errorCode,
                        errorMessage
                    )
                )
            }
        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
            // Network-level failures are reported with code "300" and the throwable's message.
            callback.onError(ZennonixTracker("300",t.message))
        }
    }

}
