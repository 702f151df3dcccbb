package app.gartelor

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import auth.TokenCallback
import com.google.gson.Gson
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceGarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.parseYetToJobSheets
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import com.zoho.platform.fsm.usecase.ApiRequestUseCase
import com.zoho.platform.fsm.usecase.FileStorageUtil
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import app.datastore.LocalDataSourceImpl
import app.analytics3.ZennonixTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import records.RecordDetailUseCase
import app.remote.ApiClient
import request.UseCaseConfig
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import utils.GsonUtils
import app.notes.JsonUtils
import utils.SingleLiveEvent
import app.notes.ZgidProvider

/**
 * ViewModel for Job Sheet screens.
 */
class JobSheetsViewModel : ViewModel() {

    // ── State ───────────────────────────────────────────────────-
    val layoutData = MutableLiveData<JSONObject>()
    val jobForms = MutableLiveData<ArrayList<ServiceGarteLor>>()
    val garteLorDetail = MutableLiveData<GarteLor>()
    val pdfFilePath = MutableLiveData<String>()
    val editGarteLor = MutableLiveData<GarteLor>()
    val garteLorLoadFailed = SingleLiveEvent<Void>()
    val statusChangeMessage = MutableLiveData<String>()
    val yetToStartLoadFailed = MutableLiveData<Boolean>()
    val yetToStartSheets = MutableLiveData<List<YetToGarteLor>>()

    /**
     * Set true only after a non-null offline insert. Set false when the insert returns null or any
     * step throws.
     */
    private var recordCreated = false

    // ── Layout cache ──────────────────────────────────────────────────────

    /** Stores the layout JSON in the DB, keeping the existing active flag when present. */
    private fun cacheGarteLorLayout(layoutId: String, layoutJson: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val existing = LocalDataSourceImpl.getGarteLorLayoutById(layoutId)
                // Reads the stored row first so re-caching a layout keeps its active flag. A
                // layout seen for the first time is stored as active.
                LocalDataSourceImpl.saveGarteLorLayout(
                    GarteLorLayoutOffline(layoutId, null, layoutJson, existing?.isActive ?: true)
                )
            } catch (e: Exception) {
                // A cache failure is only logged. The layout has already been published to
                // layoutData by the caller.
                ZennonixTracker.log(e)
            }
        }
    }

    // ── Create record (offline insert) ────────────────────────────────────

    fun createRecord(ralriLorId: String?, record: JSONObject, formId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null appointment id becomes an empty parent id. The parent module is always
                // "Service_Appointments".
                val parentId = ParentId(ralriLorId ?: "", "", "Service_Appointments")
                // When "Layout" is absent, both layoutId and layoutName are null and are passed
                // through as they are.
                val layoutId = record.optJSONObject("Layout")?.optString("id")
                val layoutName = record.optJSONObject("Layout")?.optString("name")
                val offline = LocalDataSourceImpl.insertOfflineGarteLor(
                    record, parentId, formId, layoutId, layoutName, false
                )
                if (offline != null) {
                    logInfo("createRecord", "offline record inserted id=" + offline.id, ralriLorId, offline.id)
                    try {
                        // Only the first service line item is used to match the yet-to-start row.
                        // This is null when the array is absent.
                        val serviceLineItemId = record.optJSONArray("Service_Line_Items")?.optString(0)
                        // Yet-to-start rows are looked up by appointment, so cleanup is skipped
                        // without an appointment id.
                        if (!ralriLorId.isNullOrEmpty()) {
                            LocalDataSourceImpl.deleteYetToStartGarteLor(ralriLorId, formId, serviceLineItemId)
                        }
                    } catch (e: Exception) {
                        // A cleanup failure does not undo the insert. The record still counts as
                        // created and the list is still refreshed.
                        logError(
                            "createRecord", e, ralriLorId, offline.id,
                            "offline create succeeded but yet-to-start cleanup failed"
                        )
                    }
                    recordCreated = true
                    refreshJobSheets(ralriLorId)
                } else {
                    logInfo("createRecord", "offline insert returned null", ralriLorId)
                    recordCreated = false
                }
            } catch (e: Exception) {
                logError("createRecord", e, ralriLorId, message = "failed while creating offline record")
                recordCreated = false
            }
        }
    }

    // ── Download PDF ──────────────────────────────────────────────────────

    inner class PdfDownloadTokenCallback(
        private val recordId: String,
        private val templateId: String,
        private val filePath: String
    ) : TokenCallback<String> {

        /**
         * An empty string tells observers the download failed. A non-empty value is the path of
         * the saved file.
         */
        override fun onError(error: ZennonixTracker) {
            pdfFilePath.value = ""
        }

        override fun onSuccess(token: String?) {
            val call = ApiClient.getBaseService().downloadRecordPdf(
                "Job_Sheets", recordId, templateId, "Bearer $token", ZgidProvider.getZgid(), "", "pdf"
            )
            // Retrofit delivers enqueue callbacks on the Android main thread, which is why value
            // is set directly here.
            call!!.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    try {
                        if (body != null) {
                            // The stream is written fully before the path is published, so
                            // observers never get a path to a partial file. A write error
                            // publishes "" instead.
                            FileStorageUtil.saveStream(body.byteStream(), recordId, filePath)
                            pdfFilePath.value = filePath
                        } else {
                            pdfFilePath.value = ""
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.log(e)
                        pdfFilePath.value = ""
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    pdfFilePath.value = ""
                }
            })
        }
    }

    // ── Job sheet detail ──────────────────────────────────────────────────

    inner class GarteLorDetailCallback(
        private val forEdit: Boolean
    ) : UseCase.UseCaseCallback<RecordDetailUseCase.ResponseValues> {

        override fun onError(errorResponse: ZennonixTracker) {
            // Fires the one-shot failure event, which carries no payload.
            garteLorLoadFailed.call()
        }

        override fun onSuccess(response: RecordDetailUseCase.ResponseValues?) {
            try {
                if (response != null && response.record != null) {
                    val json = response.record.toString()
                    val garteLor = Gson().fromJson(json, GarteLor::class.java)
                    // Keeps the full record JSON next to the Gson-mapped fields, so fields that
                    // GarteLor does not declare are still available.
                    garteLor.rawJson = json
                    // The edit and detail screens observe separate LiveData, so a load for one
                    // never triggers the other.
                    if (forEdit) {
                        editGarteLor.value = garteLor
                    } else {
                        garteLorDetail.value = garteLor
                    }
                } else {
                    garteLorLoadFailed.call()
                }
            } catch (e: Exception) {
                ZennonixTracker.log(e)
                garteLorLoadFailed.call()
            }
        }
    }

    // ── Fetch layout ──────────────────────────────────────────────────────

    /**
     * Fetches gartelor layout from DB cache.
     */
    fun fetchGarteLorLayout(layoutId: String) {
        // This runs on IO, so results must go through postValue.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val offline = LocalDataSourceImpl.getGarteLorLayoutById(layoutId)
                if (offline?.layoutJson != null) {
                    val json = JsonUtils.normalizeJson(offline.layoutJson)
                    // Normalized here on read because the cache stores the raw server string.
                    layoutData.postValue(JSONObject(json))
                } else {
                    // An empty JSONObject stands for "no layout". A cache miss, a null body and an
                    // error all look the same to observers.
                    layoutData.postValue(JSONObject())
                }
            } catch (e: Exception) {
                ZennonixTracker.log(e)
                layoutData.postValue(JSONObject())
            }
        }
    }

    /** Fetches the layout from the server and caches the raw response. */
    inner class LayoutTokenCallback(
        private val layoutId: String
    ) : TokenCallback<String> {

        override fun onError(error: ZennonixTracker) {
            layoutData.value = JSONObject()
        }

        override fun onSuccess(token: String?) {
            val call = ApiClient.getBaseService().getLayoutById(
                "Bearer $token", ZgidProvider.getZgid(), "Job_Sheets", layoutId, true
            )
            // One attempt, online only, with no generic response caching. The layout is cached
            // separately through cacheGarteLorLayout.
            val config = UseCaseConfig.Builder()
                .setOperation("FETCH")
                .setCacheResponse(false)
                .setRetryCount(0)
                .setNetworkPolicy("ONLINE_ONLY")
                .build()
            UseCaseHandler.getInstance(FSM.getInstance()).execute(
                ApiRequestUseCase(), config, ApiRequestUseCase.RequestValues(call),
                object : UseCase.UseCaseCallback<ApiRequestUseCase.ResponseValues> {
                    override fun onError(errorResponse: ZennonixTracker) {
                        layoutData.value = JSONObject()
                    }

                    override fun onSuccess(response: ApiRequestUseCase.ResponseValues?) {
                        try {
                            if (response != null) {
                                val data = response.result.getAsJsonObject("data")
                                // The normalized form is published, but the raw data string is
                                // cached. fetchGarteLorLayout normalizes on read, so both paths
                                // give observers the same shape.
                                val json = JsonUtils.normalizeJson(data.toString())
                                layoutData.value = JSONObject(json)
                                cacheGarteLorLayout(layoutId, data.toString())
                            } else {
                                layoutData.value = JSONObject()
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.log(e)
                            layoutData.value = JSONObject()
                        }
                    }
                }
            )
        }
    }

    // ── Pending offline changes ───────────────────────────────────────────

    /** True when the job sheet was created offline or still has queued sync entries. */
    suspend fun hasPendingOfflineGarteLor(garteLorId: String): Boolean = withContext(Dispatchers.IO) {
        // An empty id short-circuits before any DB lookup.
        if (garteLorId.isEmpty()) {
            return@withContext false
        }
        // A record unknown to the local DB counts as not pending, and its sync queue is never
        // checked.
        val offline = LocalDataSourceImpl.getGarteLorOfflineById(garteLorId)
            ?: return@withContext false
        if (offline.isPendingSync) {
            return@withContext true
        }
        // Pending when queue entries exist. A null or empty queue means not pending.
        !LocalDataSourceImpl.getSyncQueueByRecordId(garteLorId).isNullOrEmpty()
    }

    // ── Status change ─────────────────────────────────────────────────────

    inner class StatusChangeTokenCallback(
        private val actionName: String,
        private val requestJson: JSONObject,
        private val successMessage: String,
        private val failureMessage: String,
        private val recordId: String?
    ) : TokenCallback<String> {

        override fun onError(error: ZennonixTracker) {
            statusChangeMessage.value = failureMessage
        }

        override fun onSuccess(token: String?) {
            // The action payload is sent as a UTF-8 JSON body.
            val requestBody = requestJson.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val call = ApiClient.getBaseService().executeAction(
                "Bearer $token", ZgidProvider.getZgid(), actionName, requestBody
            )
            val config = UseCaseConfig.Builder()
                .setOperation("ACTION")
                .setNetworkPolicy("ONLINE_ONLY")
                .build()
            UseCaseHandler.getInstance(FSM.getInstance()).execute(
                ApiRequestUseCase(), config, ApiRequestUseCase.RequestValues(call),
                object : UseCase.UseCaseCallback<ApiRequestUseCase.ResponseValues> {
                    override fun onError(errorResponse: ZennonixTracker) {
                        statusChangeMessage.value = failureMessage
                    }

                    override fun onSuccess(body: ApiRequestUseCase.ResponseValues) {
                        try {
                            // Success requires data.message to equal "success", ignoring case. A
                            // missing result, any other message or a parse error all fall through
                            // to failureMessage.
                            if (body.result != null &&
                                JSONObject(body.result.get("data").toString()).optString("message")
                                    .equals("success", ignoreCase = true)
                            ) {
                                // Posted to the main looper, so the refresh runs after this
                                // callback returns, which is after successMessage has been set.
                                Handler(Looper.getMainLooper()).post { refreshGarteLor(recordId!!) }
                                statusChangeMessage.value = successMessage
                                return
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.log(e)
                        }
                        statusChangeMessage.value = failureMessage
                    }
                }
            )
        }
    }

    // ── Load all job forms ────────────────────────────────────────────────

    /** Keeps the job forms that are not yet linked to the given service line item. */
    inner class LoadAllJobFormsCallback(
        private val serviceLineItemId: String
    ) : UseCase.UseCaseCallback<ApiRequestUseCase.ResponseValues> {

        override fun onError(errorResponse: ZennonixTracker) {
            jobForms.value = ArrayList()
        }

        override fun onSuccess(response: ApiRequestUseCase.ResponseValues?) {
            val forms = ArrayList<ServiceGarteLor>()
            if (response != null) {
                try {
                    if (response.result != null) {
                        val json = response.result.get("job_sheets").toString()
                        val sheets = GsonUtils.fromJsonList(json, ServiceGarteLor::class.java) as ArrayList<ServiceGarteLor>
                        for (i in 0 until sheets.size) {
                            val sheet = sheets[i]
                            // Sheets with no line items are always offered. Other sheets are kept
                            // only when none of their line items has serviceLineItemId.
                            if (sheet.serviceLineItems != null) {
                                if (sheet.serviceLineItems.firstOrNull { it.id == serviceLineItemId } == null) {
                                    forms.add(sheet)
                                }
                            } else {
                                forms.add(sheet)
                            }
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.log(e)
                }
            }
            // Always publishes, even on a null response or a parse failure, so observers get an
            // empty list rather than no update.
            jobForms.value = forms
        }
    }

    // ── Yet-to-start job sheets ───────────────────────────────────────────

    inner class YetToStartJobSheetsCallback(
        private val ralriLorId: String
    ) : UseCase.UseCaseCallback<ApiRequestUseCase.ResponseValues> {

        override fun onError(errorResponse: ZennonixTracker) {
            yetToStartLoadFailed.value = true
        }

        override fun onSuccess(body: ApiRequestUseCase.ResponseValues) {
            // A parse failure yields an empty list and does not set yetToStartLoadFailed. That
            // flag is set only by a request error.
            var sheets: List<YetToGarteLor> = ArrayList()
            try {
                if (body.result != null) {
                    sheets = parseYetToJobSheets(body.result.getAsJsonArray("data"))
                }
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
            // postValue is delivered later on the main thread, so onYetToStartLoaded can run
            // before observers receive this list.
            yetToStartSheets.postValue(sheets)
            onYetToStartLoaded(ralriLorId)
        }
    }

    fun refreshJobSheets(ralriLorId: String?) {
    }

    fun refreshGarteLor(recordId: String) {
    }

    fun onYetToStartLoaded(ralriLorId: String) {
    }

    // ── Helpers ───────────────────────────────────────────────────────────

    private fun logInfo(method: String, message: String, ralriLorId: String?, recordId: String? = null) {
        // Every entry carries the appointment and record ids, and either can be null.
        Log.i(TAG, "$method: $message (sa=$ralriLorId, record=$recordId)")
    }

    private fun logError(
        method: String,
        e: Exception,
        ralriLorId: String?,
        recordId: String? = null,
        message: String
    ) {
        Log.e(TAG, "$method: $message (sa=$ralriLorId, record=$recordId)", e)
    }

    companion object {
        private const val TAG = "JobSheetsViewModel"
    }
}
