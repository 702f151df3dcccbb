package app.remote

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonObject
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.responses.WorkSequenceRoute
import app.notes.NotificationServices
import app.notes.ZgidProvider
import com.zoho.platform.fsm.backgroundServices.upload.CheckoutUploadService
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.permissions.FieldPermissionFilter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import app.datastore.LocalDataSourceImpl
import app.notes.ApplicationUtil
import app.notes.CustomListView
import com.google.gson.Gson
import com.zoho.platform.fsm.data.model.responses.CompanyResponse
import com.zoho.platform.fsm.data.model.responses.InvoicesList
import com.zoho.platform.fsm.data.model.offline.source.sub.WorkOrderSf
import com.zoho.platform.fsm.data.model.responses.UsersList
import com.zoho.platform.fsm.data.model.responses.WorkOrderResponse
import okhttp3.RequestBody
import app.callback.ResultCallback
import app.analytics3.ZennonixTracker
import com.zoho.accounts.zohoaccounts.k_2
import kotlinx.coroutines.suspendCancellableCoroutine
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken

object Remote {

    /** The signed-in user's access token from the sign-in SDK, or null when it can't be had. */
    suspend fun awaitAuthToken(): String? = suspendCancellableCoroutine { continuation ->
        k_2.a(FSM.applicationInstance).S(IamTokenCallback(continuation))
    }

    /** The Authorization header value for the app's API ("Bearer <token>"), or null without a token. */
    suspend fun getAuthToken(): String? = awaitAuthToken()?.let { "Bearer $it" }

    /** The user's stored preference of the given feature ({"<feature>": {...}} on the server), or null. */
    suspend fun fetchUserPreference(feature: String): JSONObject? = withContext(Dispatchers.IO) {
        val response = ApiClient.getBaseService().getUserPreference(getAuthToken(), ZgidProvider.getZgid(), feature)?.execute()
        val body = response?.takeIf { it.isSuccessful }?.body() ?: return@withContext null
        JSONObject(body.toString()).optJSONObject(feature)
    }

    /** Replaces the user's preference of the given feature on the server. */
    suspend fun updateUserPreference(feature: String, value: JSONObject) = withContext(Dispatchers.IO) {
        val body = JSONObject().put(feature, value).toString()
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        ApiClient.getBaseService().updateUserPreference(getAuthToken(), ZgidProvider.getZgid(), feature, body)?.execute()
    }

    /** Page number of the record at 1-based index start, in pages of limit records. */
    private fun pageOf(start: Int, limit: Int) = if (limit > 0) (start - 1) / limit + 1 else 1

    /** The users of view cvId (the users list's type), limit from the 1-based index start; empty on failure. */
    suspend fun safeFetchUsersJalbeVan(cvId: String?, start: Int, limit: Int): UsersList.UsersResponse = try {
        val response = ApiClient.getBaseService().listUsers(
            getAuthToken(), ZgidProvider.getZgid(), cvId, limit, pageOf(start, limit)
        ) as Response<ResponseBody>?
        val json = response?.takeIf { it.isSuccessful }?.body()?.string()
        json?.let { Gson().fromJson(it, UsersList.UsersResponse::class.java) } ?: UsersList.UsersResponse()
    } catch (e: Exception) {
        ZennonixTracker.logError(e)
        UsersList.UsersResponse()
    }

    /** The body of one page of the module's records in custom view cvId, narrowed by the filter body; null on failure. */
    private suspend fun bulkRecordsJson(
        module: String, cvId: String?, body: RequestBody?, page: Int, perPage: Int, sortBy: String?, sortOrder: String?
    ): String? {
        val fields = (CustomListView.getListColumns(module) +
            CustomListView.getSelectedFields(module).keys().asSequence()).distinct().joinToString(",")
        val response = ApiClient.getBaseService().bulkFetchRecords(
            getAuthToken()!!, ZgidProvider.getZgid(), module, cvId ?: "", fields, perPage, page,
            sortBy?.ifEmpty { null }, sortOrder?.ifEmpty { null }, body, false
        ) as Response<ResponseBody>?
        return response?.takeIf { it.isSuccessful }?.body()?.string()?.ifEmpty { null }
    }

    /** Page pageNo of the module's records in custom view cvId, narrowed by the filter body; empty on failure. */
    suspend fun safeFetchJalbeVan(
        module: String, cvId: String?, filter: RequestBody?, pageNo: Int, perPage: Int, sortBy: String?, sortOrder: String?
    ): WorkOrderResponse = try {
        val json = bulkRecordsJson(module, cvId, filter, pageNo, perPage, sortBy, sortOrder)
        if (json == null) WorkOrderResponse()
        else (Gson().fromJson(json, WorkOrderResponse::class.java) ?: WorkOrderResponse()).also { it.applyResponseData(json) }
    } catch (e: Exception) {
        ZennonixTracker.logError(e)
        WorkOrderResponse()
    }

    /** limit of the module's records in custom view cvId from the 1-based index start, narrowed by the filter body; empty on failure. */
    suspend fun safeFetchCompanyJalbeVan(
        moduleApiName: String, cvId: String?, requestBody: RequestBody?, start: Int, limit: Int,
        sortByField: String?, sortByOrder: String?
    ): CompanyResponse = try {
        val json = bulkRecordsJson(moduleApiName, cvId, requestBody, pageOf(start, limit), limit, sortByField, sortByOrder)
        if (json == null) CompanyResponse()
        else (Gson().fromJson(json, CompanyResponse::class.java) ?: CompanyResponse()).also { it.populateRawJson(json) }
    } catch (e: Exception) {
        ZennonixTracker.logError(e)
        CompanyResponse()
    }

    /**
     * The invoices of the billing account, as its listing ("invoices") gives them; empty on failure.
     * That listing takes no view or sort, so cvId, sortByField and sortByOrder don't narrow it; the
     * Invoices records of view cvId give the rows their record ids.
     */
    suspend fun safeFetchInvoicesJalbeVan(cvId: String?, sortByField: String?, sortByOrder: String?): InvoicesList.InvoicesResponse = try {
        val body = withContext(Dispatchers.IO) {
            ApiClient.getBaseService().getBooksInvoiceList(getAuthToken(), ZgidProvider.getZgid(), null)?.execute()
        }?.takeIf { it.isSuccessful }?.body()
        // A finance function's answer: the listing is the text of its "response", as the invoice link alert reads it
        val listing = body?.get("response")?.let { Gson().fromJson(it.asString, InvoicesList.InvoicesResponse::class.java) } ?: InvoicesList.InvoicesResponse()
        // Each finance invoice's record in the Invoices module (its ZBilling_InvoiceId) gives the row its record id, work order, account and contact
        val records = bulkRecordsJson("Invoices", cvId, "".toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()), 1, 200, null, null)
            ?.let { Gson().fromJson(it, InvoicesList.FsmInvoiceList.FsmInvoicesResponse::class.java).invoicesList }.orEmpty()
        fun lookup(value: WorkOrderSf?) = value?.let { JSONObject().put("id", it.id).put("name", it.name).toString() }
        listing.invoicesList.forEach { invoice ->
            records.firstOrNull { it.billingId == invoice.id }?.let { record ->
                invoice.fsmId = record.id
                invoice.workOrder = record.workOrder
                invoice.company = lookup(record.company)
                invoice.contact = lookup(record.contact)
            }
        }
        listing
    } catch (e: Exception) {
        ZennonixTracker.logError(e)
        InvoicesList.InvoicesResponse()
    }

    /** Refreshes the offline data unless records still wait to be synced (OfflineRefreshCallback decides). */
    fun scheduleRefresh() {
        LocalDataSourceImpl.checkPendingSyncAsync(OfflineRefreshCallback())
    }

    class OfflineRefreshCallback : ResultCallback<Boolean> {
        override fun onSuccess(isEnabled: Boolean) {
            handleRefreshResult(isEnabled)
        }

        private fun handleRefreshResult(isEnabled: Boolean) {
            if (!isEnabled) {
                // A refresh starts only when the result is false. The post goes to the main
                // looper, and from there the work is launched on the IO dispatcher.
                Handler(Looper.getMainLooper()).post { startOfflineRefresh() }
            }
        }

        override fun onError(error: ZennonixTracker) {}

        companion object {
            internal fun startOfflineRefresh() {
                GlobalScope.launch(Dispatchers.IO + FSM.globalViewModel) {
                    setSyncEnabled(true)
                }
            }
        }
    }

    class IamTokenCallback(private val continuation: CancellableContinuation<String?>) : IAMTokenCallback2() {
        override fun onTokenFetchComplete(iamToken: IamToken) {
            continuation.resume(iamToken.getAccessToken())
        }

        override fun onTokenFetchFailed(error: ErrorCode) {
            ZennonixTracker.ERROR_LOGGER.e(Exception(error.description))
            // The error resumes with null instead of throwing, so the suspended caller has to
            // treat null as "no token".
            continuation.resume(null)
        }

        override fun onTokenFetchStarted() {
        }
    }

    /** Runs the module's assignment rules on record with a fresh token; the answer goes to callback. */
    fun runAssignmentRule(module: String, record: JSONObject, callback: ResultCallback<JsonObject?>) {
        ApplicationUtil.fetchAccessToken(AssignmentRuleRequest(record, module, callback))
    }

    class AssignmentRuleRequest(private val record: JSONObject, private val module: String, private val callback: ResultCallback<JsonObject?>) : ResultCallback<String> {
        override fun onSuccess(token: String) {
            try {
                // The single record is wrapped as {"data":[record]}.
                val data = JSONObject().apply { put("data", JSONArray().apply { put(record) }) }
                val requestBody = data.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val response = ApiClient.getBaseService().runAssignmentRules("Bearer $token", ZgidProvider.getZgid(), module, requestBody)
                response.enqueue(AssignmentRuleCallback(callback))
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
        }

        override fun onError(error: ZennonixTracker) {}

        class AssignmentRuleCallback(private val callback: ResultCallback<JsonObject?>) : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                try {
                    if (response.isSuccessful()) {
                        val responseBody = response.body()
                        callback.onSuccess(responseBody)
                    } else {
                        try {
                            if (response.errorBody() != null) {
                                val responseString = response.errorBody()!!.string()
                                val errObject = JSONObject(responseString)
                                // optString gives an empty string when the key is absent, so a
                                // missing code or message never throws here.
                                val errorCode = errObject.optString("code")
                                val errorMessage = errObject.optString("message")
                                callback.onError(ZennonixTracker(errorCode, errorMessage))
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                            callback.onError(ZennonixTracker(e.message))
                        }
                    }
                } catch (e: Exception) {
                    callback.onError(ZennonixTracker(e.message))
                }
            }

            override fun onFailure(call: Call<JsonObject?>, throwable: Throwable) {
                // Every transport failure is reported with the same fixed code and message,
                // whatever the throwable was.
                callback.onError(ZennonixTracker("555", "Assignment Rule Call Failure"))
            }
        }
    }

    // Runs the permission-filtered query and reports the response (or null on failure) on the main thread.
    fun executeCOQLQuery(query: String, callback: (Response<ResponseBody>?) -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The filtered query is what gets sent, so the server never receives the
                // unfiltered text.
                val filteredQuery = FieldPermissionFilter.filterCoqlQuery(query)

                val api = ApiClient.getBaseService()
                val token = getAuthToken()
                val orgId = ZgidProvider.getZgid()

                val requestBody = filteredQuery.toRequestBody(
                    "application/json; charset=utf-8".toMediaTypeOrNull()
                )

                val response = api.runCoqlQuery(token, orgId, requestBody)

                // The callback always runs on the main thread, with the response on success or
                // with null if any step above throws.
                withContext(Dispatchers.Main) {
                    callback(response)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    callback(null)
                }
            }
        }
    }

    /** executeCOQLQuery in the caller's scope (a screen's lifecycle scope), so it ends with the screen. */
    fun executeCoqlQueryAsync(query: String, scope: CoroutineScope, callback: (Response<ResponseBody>?) -> Unit) {
        scope.launch(Dispatchers.IO) {
            val response = try {
                val body = FieldPermissionFilter.filterCoqlQuery(query).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                ApiClient.getBaseService().runCoqlQuery(getAuthToken(), ZgidProvider.getZgid(), body)
            } catch (e: Exception) {
                null
            }
            withContext(Dispatchers.Main) { callback(response) }
        }
    }

    /** Uploads a multipart file (parts "file" and "file_id") to the org's object store; throws when the server refuses it. */
    suspend fun uploadFile(body: RequestBody) {
        val response = withContext(Dispatchers.IO) {
            ApiClient.getBaseService().uploadObject(getAuthToken(), ZgidProvider.getZgid(), body).execute()
        }
        if (!response.isSuccessful) throw IllegalStateException("upload failed: HTTP " + response.code())
    }

    /** Uploads a file to the org's object store under a new file id, which it answers; throws when the upload fails. */
    suspend fun uploadFsmFile(file: java.io.File): String {
        val fileId = java.util.UUID.randomUUID().toString()
        val body = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
            .addFormDataPart("file_id", fileId)
            .build()
        uploadFile(body)
        return fileId
    }

    /**
     * Checks the user out. Throws CheckoutException with the server's message when the user is
     * already checked out, and another exception on any other failure.
     */
    suspend fun checkOut(body: RequestBody) {
        val response = withContext(Dispatchers.IO) {
            ApiClient.getBaseService().checkOut(getAuthToken(), ZgidProvider.getZgid(), body)?.execute()
        } ?: throw IllegalStateException("empty checkout response")
        if (response.isSuccessful) return
        val errorText = withContext(Dispatchers.IO) { response.errorBody()?.string() }
        val error = errorText?.let { runCatching { JSONObject(it) }.getOrNull() }
            ?.let { it.optJSONArray("data")?.optJSONObject(0) ?: it }
        if (error?.optString("code").equals("USER_ALREADY_CHECKEDOUT", ignoreCase = true)) {
            throw CheckoutUploadService.Companion.CheckoutException(error?.optString("message").orEmpty())
        }
        throw IllegalStateException("checkout failed: HTTP " + response.code())
    }

    /** Starts the offline data sync, or stops it when [enabled] is false. */
    fun setSyncEnabled(enabled: Boolean) = runOfflineBulkSync(enabled, !enabled, false)

    // Starts or stops the bulk sync service, or switches it by [bulkMode].
    fun runOfflineBulkSync(start: Boolean, stop: Boolean, bulkMode: Boolean) {
        // start wins over stop when both are true. bulkMode is read only when both are false, and
        // then false means stop.
        when {
            start -> GlobalScope.launch(Dispatchers.IO) {
                NotificationServices.startSync()
            }
            stop -> GlobalScope.launch(Dispatchers.IO) {
                NotificationServices.stopSync()
            }
            else -> GlobalScope.launch(Dispatchers.IO) {
                if (bulkMode)
                    NotificationServices.startBulkSync()
                else
                    NotificationServices.stopSync()
            }
        }
    }

    class RoutePointSequenceComparator : Comparator<WorkSequenceRoute.RoutePoint> {
        override fun compare(a: WorkSequenceRoute.RoutePoint, b: WorkSequenceRoute.RoutePoint): Int {
            // A null sequence is treated as Int.MAX_VALUE, so unsequenced points sort after all
            // sequenced ones and compare equal to each other. For example, sequences 2, null, 1
            // sort as 1, 2, null.
            val sequenceA = a.sequence  ?: Int.Companion.MAX_VALUE
            val sequenceB = b.sequence ?: Int.Companion.MAX_VALUE
            return compareValues(sequenceA, sequenceB)
        }
    }
}
