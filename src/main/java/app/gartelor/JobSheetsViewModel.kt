/*
 * Backs the job sheet screens of a service appointment. It lists filled and yet-to-start sheets,
 * opens one sheet, loads form layouts and field metadata, and creates, updates, changes the status
 * of or downloads sheets. Most entry points first ask ApplicationUtil.shouldUseOfflineMode().
 * Offline work reads and writes LocalDataSourceImpl on Dispatchers.IO. Online work gets an access
 * token and runs the request through UseCaseHandler, and the reply lands in an inner callback
 * class. Results and failures reach the UI only through the LiveData and SingleLiveEvent fields,
 * mostly as empty values or flags. Page metadata loads as a chain: ensurePageState, loadGarroTor,
 * refreshFieldMetadata, loadFieldMetadataAt, then postState or handleError.
 */
package app.gartelor

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import app.fetch.RelatedListUseCase
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.strings.FieldsSingleton
import app.strings.PickListSingleton
import app.permissions.PermissionUtils
import app.callback.ResultCallback
import com.example.dynamicfields.utils.Formatter
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorLayoutOffline
import com.zoho.platform.fsm.data.model.offline.source.main.GarteLorOffline
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceGarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.YetToGarteLor
import com.zoho.platform.fsm.data.model.offline.source.main.parseJobSheets
import com.zoho.platform.fsm.data.model.offline.source.main.parseYetToJobSheets
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import com.zoho.platform.fsm.usecase.ModuleDataUseCase as ApiCallUseCase
import com.zoho.platform.fsm.usecase.ModuleDataUseCase as ApiRequestUseCase
import com.zoho.platform.fsm.usecase.ModuleDataUseCase
import com.zoho.platform.fsm.usecase.ModuleMetaUseCase
import com.zoho.platform.fsm.usecase.LoadLayoutsUseCase
import com.zoho.platform.fsm.usecase.SaveRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import common.JobSheetUtils
import app.notes.FileUtils
import app.notes.JsonUtils
import app.utils.StatusConstants

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import app.fetch.FetchRecordUseCase as RecordDetailUseCase
import app.remote.Remote
import request.BaseRequest
import request.FlagRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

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
    /**
     * Fired by GarteLorDetailCallback when the detail request fails, returns no data, or cannot be
     * mapped to GarteLor.
     */
    val garteLorLoadFailed = SingleLiveEvent<Void>()
    /**
     * Set to true only by YetToStartJobSheetsCallback.onError; nothing in this class sets it back
     * to false.
     */
    val yetToStartLoadFailed = MutableLiveData<Boolean>()

    /**
     * Written by the offline createRecord: true after the insert returns a row, false when the
     * insert returns null or anything throws.
     */
    private var recordCreated = false

    /** Set by updateGarteLorCoroutine: true once an offline update has been queued. */
    var updatingGarteLor = false

    // ── Layout cache ──────────────────────────────────────────────────────

    /** Stores the layout JSON in the DB, keeping the existing active flag when present. */
    private fun cacheGarteLorLayout(layoutId: String, layoutJson: String) {
        // The read and the write both happen on the IO dispatcher. An exception is logged and the
        // layout simply stays uncached.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val existing = LocalDataSourceImpl.getGarteLorLayoutById(layoutId)
                // A layout seen for the first time is saved as active. A known layout keeps its
                // stored isActive value, so refreshing its JSON never changes whether it is
                // active.
                LocalDataSourceImpl.saveGarteLorLayout(
                    GarteLorLayoutOffline(layoutId, null, layoutJson, existing?.isActive ?: true)
                )
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }
    }

    // ── Create record (offline insert) ────────────────────────────────────

    fun createRecord(ralriLorId: String?, record: JSONObject, formId: String) {
        // This is the offline insert path, also reached from the createRecord overload that takes
        // recordData. Nothing is returned; the outcome shows in recordCreated and in the reloaded
        // lists.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // A null appointment id becomes an empty parent id rather than stopping the
                // insert.
                val parentId = ParentId(ralriLorId ?: "", "", "Service_Appointments")
                // Layout id and name come from the record's Layout object. A record without one
                // passes null for both.
                val layoutId = record.optJSONObject("Layout")?.optString("id")
                val layoutName = record.optJSONObject("Layout")?.optString("name")
                val offline = LocalDataSourceImpl.insertOfflineGarteLor(
                    record, parentId, formId, layoutId, layoutName, false
                )
                if (offline != null) {
                    logInfo("createRecord", ralriLorId, offline.id, "offline record inserted id=" + offline.id)
                    try {
                        // The first Service_Line_Items entry, together with formId and the
                        // appointment id, identifies the yet-to-start entry this new sheet
                        // fulfils. getYetToStartSheets matches created sheets by the same formId
                        // and line item pair.
                        val serviceLineItemId = record.optJSONArray("Service_Line_Items")?.optString(0)
                        if (!ralriLorId.isNullOrEmpty()) {
                            LocalDataSourceImpl.deleteYetToStartGarteLor(ralriLorId, formId, serviceLineItemId)
                        }
                    } catch (e: Exception) {
                        // A cleanup failure is only logged. The inserted row stays, and
                        // recordCreated is still set to true below.
                        logError(
                            "createRecord", e, ralriLorId, offline.id,
                            "offline create succeeded but yet-to-start cleanup failed"
                        )
                    }
                    recordCreated = true
                    // Reloads the appointment's sheets and posts refreshEvent, so an open
                    // transition form reloads as well.
                    refreshJobSheets(ralriLorId)
                } else {
                    logInfo("createRecord", ralriLorId, message = "offline insert returned null")
                    recordCreated = false
                }
            } catch (e: Exception) {
                // Any failure before or during the insert leaves no refresh and marks the create
                // as failed.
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
    ) : ResultCallback<String> {

        /**
         * Every failure path of the download publishes an empty string, so observers tell success
         * from failure by whether pdfFilePath is empty.
         */
        override fun onError(error: ZennonixTracker) {
            pdfFilePath.value = ""
        }

        override fun onSuccess(token: String?) {
            // Asks for the record's template rendered as pdf; templateId selects which template.
            val call = ApiClient.getBaseService().downloadRecordTemplate(
                "Job_Sheets", recordId, "download", "Bearer $token", ZgidProvider.getZgid(), templateId, "pdf"
            )
            call!!.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    val body = response.body()
                    try {
                        if (body != null) {
                            // Streams the body straight into filePath and replaces any existing
                            // file content. `use` closes the output stream even when the copy
                            // throws.
                            File(filePath).outputStream().use { body.byteStream().copyTo(it) }
                            // The path is published only after the whole body has been copied.
                            pdfFilePath.value = filePath
                        } else {
                            pdfFilePath.value = ""
                        }
                    } catch (e: Exception) {
                        // A write failure is logged and reported as an empty path, the same as a
                        // missing body.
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

        /**
         * A failed detail request only fires the event; neither sheet LiveData changes.
         */
        override fun onError(errorResponse: ZennonixTracker) {
            garteLorLoadFailed.call()
        }

        override fun onSuccess(response: RecordDetailUseCase.ResponseValues?) {
            try {
                if (response != null && response.data != null) {
                    val json = response.data.toString()
                    // Gson fills only the fields GarteLor declares. A mapping exception falls to
                    // the catch below and fires garteLorLoadFailed.
                    val garteLor = Gson().fromJson(json, GarteLor::class.java)
                    // Keeps the full record JSON next to the Gson-mapped fields, so fields that
                    // GarteLor does not declare are still available.
                    garteLor.rawJson = json
                    // fetchJobSheetsOnline passes its online flag as forEdit. The server path
                    // therefore fills selectedGarteLor or garteLorResult exactly as
                    // applyOfflineGarteLor does for the same flag.
                    if (forEdit) {
                        selectedGarteLor.value = garteLor
                    } else {
                        garteLorResult.value = garteLor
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
        // Runs on IO and publishes with postValue. A missing row, a null layoutJson or unparsable
        // JSON all publish an empty JSONObject.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val offline = LocalDataSourceImpl.getGarteLorLayoutById(layoutId)
                if (offline?.layoutJson != null) {
                    val json = offline.layoutJson
                    layoutData.postValue(JSONObject(json))
                } else {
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
    ) : ResultCallback<String> {

        /**
         * Failure to get a token publishes an empty JSONObject, the same signal
         * fetchGarteLorLayout uses for a missing layout.
         */
        override fun onError(error: ZennonixTracker) {
            layoutData.value = JSONObject()
        }

        override fun onSuccess(token: String?) {
            val call = ApiClient.getBaseService().getLayoutById(
                "Bearer $token", ZgidProvider.getZgid(), "Job_Sheets", layoutId, true
            )
            // One attempt, online only, with no generic response caching. The layout is cached
            // separately through cacheGarteLorLayout.
            val config = FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setOfflineSync(false)
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build()
            // The reply arrives in the anonymous callback below, and only its data object is used.
            UseCaseHandler.getInstance(FSM.getInstance()).execute(
                ApiRequestUseCase(), config, ApiRequestUseCase.ModuleDataRequest(call),
                object : UseCase.UseCaseCallback<ApiRequestUseCase.ModuleDataResponse> {
                    override fun onError(errorResponse: ZennonixTracker) {
                        // A failed request publishes an empty layout and caches nothing, so the
                        // last cached copy stays in the DB.
                        layoutData.value = JSONObject()
                    }

                    override fun onSuccess(response: ApiRequestUseCase.ModuleDataResponse?) {
                        try {
                            if (response != null) {
                                // getAsJsonObject throws when data is absent or not an object, and
                                // the catch turns that into an empty layout.
                                val data = response.contact.getAsJsonObject("data")
                                // The normalized form is published, but the raw data string is
                                // cached. fetchGarteLorLayout normalizes on read, so both paths
                                // give observers the same shape.
                                val json = data.toString()
                                layoutData.value = JSONObject(json)
                                // The cache write runs in its own IO coroutine after publishing,
                                // so observers get the layout without waiting for the DB. The next
                                // offline fetchGarteLorLayout for this id returns it.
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
        // An empty id or a missing local row both mean nothing is pending.
        if (garteLorId.isEmpty()) {
            return@withContext false
        }
        val offline = LocalDataSourceImpl.getGarteLorOfflineById(garteLorId)
            ?: return@withContext false
        // A row flagged isNotSynced answers true without a second query. Only a synced row goes on
        // to the sync queue lookup.
        if (offline.isNotSynced) {
            return@withContext true
        }
        !LocalDataSourceImpl.getSyncQueueByRecordId(garteLorId).isNullOrEmpty()
    }

    // ── Status change ─────────────────────────────────────────────────────

    inner class StatusChangeTokenCallback(
        private val actionName: String,
        private val requestJson: JSONObject,
        private val successMessage: String,
        private val failureMessage: String,
        private val recordId: String?
    ) : ResultCallback<String> {

        /**
         * Failure to get a token shows the caller's failure text, like any other failure of this
         * action.
         */
        override fun onError(error: ZennonixTracker) {
            statusChangeMessage.value = failureMessage
        }

        override fun onSuccess(token: String?) {
            // The request JSON is sent exactly as the caller built it.
            val requestBody = requestJson.toString()
                .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // actionName fills the action slot of the request. submitGarteLor supplies its jobId
            // here.
            val call = ApiClient.getBaseService().updateGarteLorServices(
                "Bearer $token", ZgidProvider.getZgid(), actionName, requestBody
            )
            val config = FlagRequest.FlagBuilder()
                .setEntityName("ACTION")
                .setDisplayText("ONLINE_ONLY")
                .build()
            UseCaseHandler.getInstance(FSM.getInstance()).execute(
                ApiRequestUseCase(), config, ApiRequestUseCase.ModuleDataRequest(call),
                object : UseCase.UseCaseCallback<ApiRequestUseCase.ModuleDataResponse> {
                    override fun onError(errorResponse: ZennonixTracker) {
                        statusChangeMessage.value = failureMessage
                    }

                    override fun onSuccess(body: ApiRequestUseCase.ModuleDataResponse) {
                        try {
                            // Success requires data.message to equal success, ignoring case. Any
                            // other reply, a null contact, or a parse exception ends at the
                            // failure text below.
                            if (body.contact != null &&
                                JSONObject(body.contact.get("data").toString()).optString("message")
                                    .equals("success", ignoreCase = true)
                            ) {
                                // The reload is queued on the main looper, so it runs after this
                                // callback returns and after the success text is set. recordId
                                // holds the saId that submitGarteLor passed, and it is asserted
                                // non-null.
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
    ) : UseCase.UseCaseCallback<ApiRequestUseCase.ModuleDataResponse> {

        /**
         * A failed request publishes an empty list, so the picker shows no forms instead of stale
         * ones.
         */
        override fun onError(errorResponse: ZennonixTracker) {
            serviceJobSheetsState.value = ArrayList()
        }

        override fun onSuccess(response: ApiRequestUseCase.ModuleDataResponse?) {
            // Forms added before a parse exception stay in this list, and the list is published
            // anyway.
            val forms = ArrayList<ServiceGarteLor>()
            if (response != null) {
                try {
                    if (response.contact != null) {
                        val json = response.contact.get("job_sheets").toString()
                        val sheets = JsonUtils.fromJsonToList(json, ServiceGarteLor::class.java) as ArrayList<ServiceGarteLor>
                        for (i in 0 until sheets.size) {
                            val sheet = sheets[i]
                            if (sheet.services != null) {
                                // For example, with serviceLineItemId 7, a form whose services are
                                // [5, 7] is dropped, a form with [5] is kept, and a form with null
                                // services is kept.
                                if (sheet.services.firstOrNull { it.id == serviceLineItemId } == null) {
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
            // Always published, even when the response or its contact is null, in which case the
            // list is empty.
            serviceJobSheetsState.value = forms
        }
    }

    // ── Yet-to-start job sheets ───────────────────────────────────────────

    inner class YetToStartJobSheetsCallback(
        private val ralriLorId: String
    ) : UseCase.UseCaseCallback<ApiRequestUseCase.ModuleDataResponse> {

        override fun onError(errorResponse: ZennonixTracker) {
            // A failed request only raises the flag; no list is posted and loadJobSheets is not
            // started.
            yetToStartLoadFailed.value = true
        }

        override fun onSuccess(body: ApiRequestUseCase.ModuleDataResponse) {
            var sheets: List<YetToGarteLor> = ArrayList()
            try {
                if (body.contact != null) {
                    // getAsJsonArray throws when data is missing or not an array, which leaves the
                    // empty list in place.
                    sheets = parseYetToJobSheets(body.contact.getAsJsonArray("data"))
                }
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
            // The list is posted even when contact is null or parsing failed, then empty. The
            // filled sheets load right after through onYetToStartLoaded.
            yetToStartSheets.postValue(sheets)
            onYetToStartLoaded(ralriLorId)
        }
    }

    /**
     * Posted true once a job sheet of the appointment was created, updated or changed status; the
     * appointment's open transition form then reloads its job sheets.
     */
    val refreshEvent = SingleLiveEvent<Boolean>()

    /**
     * The reload starts first and refreshEvent is posted afterwards. postValue lets callers on the
     * IO dispatcher, such as createRecord, use this method.
     */
    fun refreshJobSheets(ralriLorId: String?) {
        loadJobSheets(ralriLorId)
        refreshEvent.postValue(true)
    }

    /** A service's job sheets load again once a form was linked to it or unlinked */
    fun refreshGarteLor(recordId: String) = openGarteLorDetail(recordId)

    /** The sheets still to fill are in; the appointment's filled sheets load next */
    fun onYetToStartLoaded(ralriLorId: String) {
        // Chained from YetToStartJobSheetsCallback, so the yet-to-start list is always posted
        // before the filled sheets are requested.
        loadJobSheets(ralriLorId)
    }

    /**
     * Every logInfo and logError line goes through this tagged logger.
     */
    private val logger = Logger("JobSheetsViewModel").withTag("OfflineJobSheets")
    /**
     * Fingerprint of the unknown fields seen at the last metadata reload. refreshFieldMetadata
     * compares against it, and a failed metadata request clears it.
     */
    private var lastFieldMetadata: String? = null
    /**
     * Guards loadGarroTor against overlapping requests. Only postState and handleError reset
     * it.
     */
    private var isMetadataLoading = false
    /**
     * Plain flag for the screen, set and read only through setRefreshPending and isRefreshPending.
     */
    private var isRefreshPending = false
    private var pendingGarteLorId: String? = null
    private var selectedGarteLorId: String? = null
    /** Shown once on the next error page, then cleared by the fragment. */
    var errorText: String? = null
    /**
     * Each update replaces the whole FormPageState object instead of changing one field.
     */
    val pageState = MutableLiveData<FormPageState>()
    /**
     * Filled sheets of one appointment, replaced as a whole by loadJobSheets and loadAllJobSheets.
     */
    val jobSheets = MutableLiveData<List<GarteLor>>()
    /**
     * Receives the ids from loadYetToSyncIds in offline mode, and an empty set after an online
     * load.
     */
    val allowedLayoutIds = MutableLiveData(emptySet<String>())
    val yetToStartSheets = MutableLiveData<List<YetToGarteLor>>()
    val serviceJobSheets =
        MutableLiveData<List<ServiceGarteLor>>()
    /**
     * One-shot list for the form picker. It is filled by LoadAllJobFormsCallback and by the token
     * failure in loadServiceJobSheets.
     */
    val serviceJobSheetsState = SingleLiveEvent<List<ServiceGarteLor>>()
    private var lastErrorCode: String? = null
    /**
     * Set from a LIMIT_EXCEEDED server error in the online createRecord. lastErrorCode takes any
     * other error code.
     */
    private var limitExceededData: JSONObject? = null
    /**
     * Posted false after a successful list load and true after a failed one, in both the offline
     * and the online branches.
     */
    val isLoadingSheets = MutableLiveData<Boolean>()
    /** The job sheet form's layout, as fetchLayout publishes it */
    val formRecord: MutableLiveData<JSONObject> get() = layoutData
    val statusMessage = SingleLiveEvent<String>()
    val statusChangeMessage = SingleLiveEvent<String>()
    /**
     * Carries the sheet together with the server's error JSON when a status change fails with both
     * a code and a message.
     */
    val changeStatusResult = SingleLiveEvent<Pair<GarteLor, JSONObject>>()
    val relatedJobSheetsData = SingleLiveEvent<JSONArray>()
    val messageEvent = SingleLiveEvent<String>()
    /**
     * Every path in this class that posts here posts false, on success and on failure alike.
     */
    val statusChangeSuccess = SingleLiveEvent<Boolean>()
    val groupedLayouts = SingleLiveEvent<LinkedHashMap<String, ArrayList<String>>>()
    /**
     * Receives a sheet opened with online or forEdit set to true.
     */
    var selectedGarteLor = SingleLiveEvent<GarteLor>()
    /**
     * Receives a sheet opened for viewing. The online branch of loadJobSheets reopens whatever
     * sheet is held here.
     */
    val garteLorResult = MutableLiveData<GarteLor>()
    val isRefreshing = SingleLiveEvent<Boolean>()
    /**
     * Replaced as a whole by addNewFragment.
     */
    var fragments = arrayListOf<Fragment>()

    fun setLastErrorCode(code: String?) {
        lastErrorCode = code
    }

    fun getLastErrorCode(): String? = lastErrorCode

    fun setLimitExceededData(data: JSONObject?) {
        limitExceededData = data
    }

    fun getLimitExceededData(): JSONObject? = limitExceededData

    fun setSelectedGarteLorId(value: String?) {
        selectedGarteLorId = value
    }

    fun getSelectedGarteLorId(): String? = selectedGarteLorId

    fun setPendingGarteLorId(value: String?) {
        // Held until consumePendingGarteLorId reads it; a second set before that replaces the
        // earlier id.
        pendingGarteLorId = value
    }

    /**
     * Returns the pending job sheet id once and clears it.
     */
    fun consumePendingGarteLorId(): String? {
        // Read-and-clear, so only the first call after setPendingGarteLorId sees the id. Later
        // calls return null.
        val value = pendingGarteLorId
        pendingGarteLorId = null
        return value
    }

    fun setRefreshPending(value: Boolean) {
        isRefreshPending = value
    }

    fun isRefreshPending(): Boolean = isRefreshPending

    /**
     * Opens a job sheet, from the server or from local storage.
     */
    fun fetchJobForm(formId: String, online: Boolean, isInternl: Boolean = false) {
        try {
            // isInternl forces the local path even when offline mode is off.
            if (!ApplicationUtil.shouldUseOfflineMode() && !isInternl) {
                fetchJobSheetsOnline(formId, online)
                return
            }
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // applyOfflineGarteLor posts the sheet itself. false means there is no local
                    // row or it could not be converted, and then only isRefreshing fires.
                    val handled = applyOfflineGarteLor(formId, online)
                    if (handled) {
                        return@launch
                    }
                    // The event is raised on the main looper because this code runs on the IO
                    // dispatcher.
                    Handler(Looper.getMainLooper()).post { isRefreshing.call() }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                    Handler(Looper.getMainLooper()).post { isRefreshing.call() }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            // This catch covers only failures while choosing a path or launching. Errors inside
            // the coroutine are caught above.
            isRefreshing.call()
        }
    }

    private fun fetchJobSheetsOnline(formId: String, online: Boolean) {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val flagRequest = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        // The online flag becomes forEdit in GarteLorDetailCallback, which decides which LiveData
        // receives the sheet.
        useCaseHandler.execute(
            RecordDetailUseCase(),
            flagRequest,
            RecordDetailUseCase.RequestValues(formId, "Job_Sheets"),
            GarteLorDetailCallback(online)
        )
    }

    fun addNewFragment() {
        try {
            GarteLorFragment().let {
                // The list is replaced, not appended to, so after a successful call it holds
                // exactly the one new fragment.
                fragments = arrayListOf<Fragment>().apply {
                    add(it)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
    }

    /**
     * Refreshes field metadata for the configured layout.
     */
    private fun refreshFieldMetadata(layoutIds: String) {
        // layoutIds carries the related-list metadata string that loadGarroTor passes in.
        val state = buildMetadataState(layoutIds)
        if (!state.needsMetadataRefresh) {
            postState(state)
            return
        }
        val fields = state.fields
        val unknownFields = fields.filter { field -> field.source == ApiResult.FieldSource.UNKNOWN }
        // For example, unknown fields with ids 12 and 15 named Notes and Photos give the
        // fingerprint "12:Notes|15:Photos".
        val fingerprint =
            unknownFields.joinToString(separator = "|") { field -> "${field.fieldId}:${field.name}" }
        // The same unknown fields after a metadata reload mean the reload did not help.
        if (fingerprint == lastFieldMetadata) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(
                IllegalStateException("Configured Job Sheet field metadata is unavailable")
            )
            // The error is posted without another reload, so a gap that a reload cannot fill does
            // not repeat forever.
            postState(state, isError = true)
            return
        }
        // Stored before the asynchronous reload, so the next call can tell when the same gap comes
        // back.
        lastFieldMetadata = fingerprint
        loadFieldMetadataAt(layoutIds, 0)
    }

    fun fetchLayout(layoutId: String, isOnline: Boolean = false) {
        // In online mode with isOnline false the layout comes from the server. Offline mode, or
        // isOnline set to true, reads the cached layout.
        if (!ApplicationUtil.shouldUseOfflineMode() && !isOnline) {
            ApplicationUtil.fetchAccessToken(LayoutTokenCallback(layoutId))
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            // fetchGarteLorLayout starts its own IO coroutine, so this outer launch only changes
            // dispatchers.
            fetchGarteLorLayout(layoutId)
        }
    }

    private fun buildMetadataState(layoutIds: String?): GarteLorListFieldConfiguration {
        // The two Meta_New keys are the ones loadFieldMetadataAt requests, so a rebuild after
        // those requests sees the new metadata.
        return GarteLorListFieldConfiguration.fromJson(
            layoutIds,
            PermissionUtils.getSyncData("Job_Sheets Meta_New"),
            PermissionUtils.getSyncData("Service_Line_Items Meta_New"),
        )
    }

    private fun postState(
        state: GarteLorListFieldConfiguration,
        isError: Boolean = false,
        isNotConfigured: Boolean = false,
    ) {
        // The loading guard is cleared first, so loadGarroTor can run again after any posted
        // result.
        isMetadataLoading = false
        // MutableLiveData.setValue must be called on the main thread, so postState has to be
        // called there.
        pageState.value = FormPageState(
            configuration = state,
            hasError = isError,
            noPermission = isNotConfigured,
        )
    }

    private fun buildFetchRequest(): BaseRequest {
        // Same flags as the other one-shot online fetches in this class.
        return FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
    }

    /**
     * Walks the module list one request at a time. Each success calls this method again with index
     * + 1, and the call past the end finishes the chain.
     */
    private fun loadFieldMetadataAt(layoutIds: String, index: Int) {
        val metadataModules = listOf("Job_Sheets", "Service_Line_Items")
        if (index >= metadataModules.size) {
            // FieldsSingleton reloads from the freshly synced metadata before the state is
            // rebuilt.
            FieldsSingleton.obtainInstance().loadAllModules()
            val refreshedState = buildMetadataState(layoutIds)
            if (refreshedState.needsMetadataRefresh) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(
                    IllegalStateException("Configured Job Sheet field metadata is unavailable")
                )
            }
            // If metadata is still missing after both reloads, the page shows an error instead of
            // starting another round.
            postState(refreshedState, isError = refreshedState.needsMetadataRefresh)
            return
        }
        val moduleName = metadataModules[index]
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        useCaseHandler.execute(
            ModuleMetaUseCase(),
            buildFetchRequest(),
            ModuleMetaUseCase.ModuleMetaRequest(moduleName, "$moduleName Meta_New"),
            object : UseCase.UseCaseCallback<ModuleMetaUseCase.ModuleMetaResponse> {
                override fun onSuccess(response: ModuleMetaUseCase.ModuleMetaResponse?) {
                    // A success without syncData counts as a failure. lastFieldMetadata is cleared
                    // so the next refresh is not taken for a repeat and may reload again.
                    if (response?.syncData == null) {
                        lastFieldMetadata = null
                        handleError(IllegalStateException("Field metadata response was empty for $moduleName"))
                        return
                    }
                    loadFieldMetadataAt(layoutIds, index + 1)
                }

                override fun onError(errorResponse: ZennonixTracker) {
                    // Cleared for the same reason as an empty response, then the chain stops at
                    // this module.
                    lastFieldMetadata = null
                    handleError(
                        IllegalStateException(
                            errorResponse.detail ?: "Field metadata request failed for $moduleName"
                        )
                    )
                }
            })
    }

    fun loadJobSheets(saId: String?) {
        // A null appointment id does nothing at all, and isLoadingSheets does not change either.
        if (saId == null) return
        if (ApplicationUtil.shouldUseOfflineMode()) {
            // Offline mode: Show updated job sheet records’ data.
            logInfo(
                operation = "loadJobSheets",
                saId = saId,
                message = "offline mode fetch started",
            )
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // getJobSheetsFromLocal and loadYetToSyncIds both query the DB, which is why
                    // this runs on IO and publishes with postValue.
                    val baseList = getJobSheetsFromLocal(saId)
                    isLoadingSheets.postValue(false)
                    jobSheets.postValue(baseList)
                    allowedLayoutIds.postValue(loadYetToSyncIds(baseList))
                    logInfo(
                        operation = "loadJobSheets",
                        saId = saId,
                        message = "job sheets loaded count=${baseList.size}",
                    )
                } catch (e: Exception) {
                    logError(
                        operation = "loadJobSheets",
                        throwable = e,
                        saId = saId,
                        message = "failed while loading merged offline job sheets",
                    )
                    // On failure jobSheets keeps its previous list and only the loading flag
                    // changes.
                    isLoadingSheets.postValue(true)
                }
            }
        } else {
            // Online mode: fetch job sheet records from the web service
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
            val flagRequest = FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build()
            useCaseHandler.execute(
                RelatedListUseCase(),
                flagRequest,
                RelatedListUseCase.RelatedListRequest(
                    saId,
                    "Service_Appointments",
                    "Job_Sheets",
                    false
                ),
                object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
                    override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {

                        isLoadingSheets.value = false
                        // An absent or empty array publishes an empty list rather than keeping the
                        // old one.
                        jobSheets.postValue(
                            if (response?.jsonArray != null && response.jsonArray!!.length() > 0) {
                                parseJobSheets(response.jsonArray!!)
                            } else {
                                arrayListOf()
                            }
                        )
                        // Online lists carry no local-row ids, so the set is reset.
                        allowedLayoutIds.postValue(emptySet())
                        // Reopens the sheet last posted to garteLorResult with online = false, so
                        // a local copy lands in garteLorResult again.
                        if (garteLorResult.value != null) {
                            fetchJobForm(garteLorResult.value!!.id, false)
                        }
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                        // Error: jobSheets keeps its previous value.
                        isLoadingSheets.value = true
                    }
                })
        }
    }


    private fun getJobSheetsFromLocal(saId: String): List<GarteLor> {
        // Layout ids are read once per call and used by all three passes below.
        val allowedLayoutIds = getLayoutIds()
        val storedSheets = LocalDataSourceImpl.getJobSheetsBySaIdFiltered(saId, true)
        val filtered = arrayListOf<GarteLor>()
        if (!storedSheets.isNullOrEmpty()) {
            for (sheet in storedSheets) {
                // Rows that GarteLorOffline.toGarteLor cannot convert are skipped, not reported.
                val jsl = GarteLorOffline.toGarteLor(sheet) ?: continue
                // isLayoutMissing keeps a sheet whose layout id is null, empty, or not among the
                // stored layout ids. A sheet whose layout id is stored is left out.
                if (isLayoutMissing(jsl.layout?.id, allowedLayoutIds)) {
                    filtered.add(jsl)
                }
            }
        }
        // Locally created job sheets go to the top of the list.
        val createdSheets = LocalDataSourceImpl.getJobSheetsBySaId(saId)
        if (!createdSheets.isNullOrEmpty()) {
            for (sheet in createdSheets) {
                val jsl = GarteLorOffline.toGarteLor(sheet) ?: continue
                if (isLayoutMissing(jsl.layout?.id, allowedLayoutIds)) {
                    // Each created sheet is inserted at the front, so created sheets end up in
                    // reverse query order. For example, stored [A, B] and created [C, D] give [D,
                    // C, A, B].
                    filtered.add(0, jsl)
                }
            }
        }
        // Locally edited job sheets replace their stored versions.
        val editedSheets = LocalDataSourceImpl.getEditedJobSheetsBySaId(saId)
        if (!editedSheets.isNullOrEmpty()) {
            for (sheet in editedSheets) {
                val jsl = GarteLorOffline.toGarteLor(sheet) ?: continue
                if (isLayoutMissing(jsl.layout?.id, allowedLayoutIds)) {
                    // An edited sheet replaces only an entry with the same id. If there is none,
                    // the edit is dropped, not appended; editing B in the example above gives [D,
                    // C, A, B'].
                    val index = filtered.indexOfFirst { it.id == sheet.id }
                    if (index >= 0) {
                        filtered[index] = jsl
                    }
                }
            }
        }
        return filtered
    }

    private fun getYetToStartSheets(saId: String): List<YetToGarteLor> {
        val offline = LocalDataSourceImpl.getYetToGarteLor(saId)
        // No row, or an empty raw array, means there are no yet-to-start sheets.
        if (offline == null || offline.rawJsonArray.isEmpty()) {
            return arrayListOf()
        }
        var sheets = parseYetToJobSheets(JsonParser.parseString(offline.rawJsonArray).asJsonArray)
        val layoutIds = getLayoutIds()
        // With an empty id set isLayoutMissing keeps every sheet anyway, so this check only avoids
        // a pass over the list.
        if (layoutIds.isNotEmpty()) {
            sheets = sheets.filter { isLayoutMissing(it.layout?.id, layoutIds) }
        }
        val createdSheets = LocalDataSourceImpl.getJobSheetsBySaId(saId)
        if (!createdSheets.isNullOrEmpty()) {
            // Skip yet-to-start entries that already have a locally created job sheet.
            val createdKeys = LinkedHashSet<Pair<String?, String?>>()
            for (created in createdSheets) {
                // Unparsable rawJson gives a null line item id instead of failing the whole load.
                // A null rawJson is read as an empty object.
                val lineItemId = try {
                    JSONObject(created.rawJson ?: "{}")
                        .optJSONArray("Service_Line_Items")
                        ?.optString(0)
                } catch (e: Exception) {
                    null
                }
                // The key is formId paired with the first line item id, built as in the offline
                // createRecord.
                createdKeys.add(created.formId to lineItemId)
            }
            return sheets.filter {
                // For example, a created sheet with formId F1 and line item L9 hides the
                // yet-to-start entry whose job sheet id is F1 and whose service line item id is
                // L9.
                !createdKeys.contains(it.garteLor?.id to it.serviceLineItem?.id)
            }
        }
        return sheets
    }

    private fun getLayoutIds(): Set<String> = LocalDataSourceImpl.getLayoutIds().toSet()

    private fun isLayoutMissing(layoutId: String?, layoutIds: Set<String>): Boolean {
        return layoutId.isNullOrEmpty() || !layoutIds.contains(layoutId)
    }

    private suspend fun loadYetToSyncIds(jobSheets: List<GarteLor>): Set<String> {
        // Online mode always yields an empty set.
        return when (ApplicationUtil.shouldUseOfflineMode()) {
            false -> emptySet()
            true -> {
                val yetToSync = linkedSetOf<String>()
                for (sheet in jobSheets) {
                    // Sheets without an id are skipped rather than looked up.
                    if (sheet.id.isEmpty()) {
                        continue
                    }

                    try {
                        // Each id is checked on its own. A failing lookup is logged and that id is
                        // left out, and the loop goes on.
                        val exists = hasOfflineGarteLor(sheet.id)
                        if (exists) {
                            yetToSync.add(sheet.id)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                    }
                }

                yetToSync
            }
        }
    }

    suspend fun hasOfflineGarteLor(id: String): Boolean =
        withContext(Dispatchers.IO) {
            // Only the presence of a local row is checked; its sync state is not read.
            LocalDataSourceImpl.getGarteLorById(id) != null
        }

    fun loadAllJobSheets(saId: String?) {
        if (saId == null) return
        if (ApplicationUtil.shouldUseOfflineMode()) {
            logInfo(
                operation = "loadAllJobSheets",
                saId = saId,
                message = "offline mode fetch started",
            )
            // Posted before the IO work starts, so the loading flag clears at once.
            isLoadingSheets.postValue(false)
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    // The two loads have separate try blocks, so a yet-to-start failure posts an
                    // empty list and the filled sheets still load.
                    val yetToStart = getYetToStartSheets(saId)
                    yetToStartSheets.postValue(yetToStart)
                    logInfo("loadAllJobSheets", saId = saId, message = "yet-to-start loaded count=${yetToStart.size}")
                } catch (e: Exception) {
                    logError("loadAllJobSheets", e, saId = saId, message = "failed while loading yet-to-start records")
                    yetToStartSheets.postValue(arrayListOf())
                }
                try {
                    val mergedList = getJobSheetsFromLocal(saId)
                    isLoadingSheets.postValue(false)
                    jobSheets.postValue(mergedList)
                    allowedLayoutIds.postValue(loadYetToSyncIds(mergedList))

                    logInfo("loadAllJobSheets", saId = saId, message = "job sheets loaded count=${mergedList.size}")
                } catch (e: Exception) {
                    logError("loadAllJobSheets", e, saId = saId, message = "failed while loading merged offline job sheets")
                    isLoadingSheets.postValue(true)
                }
            }
        } else {
            // The online path hands both lists to GarteLorFetchTokenCallback, together with this
            // ViewModel.
            ApplicationUtil.fetchAccessToken(
                GarteLorFetchTokenCallback(saId, this)
            )
        }
    }

    fun loadRelatedJobSheets(jobId: String) {
        if (ApplicationUtil.shouldUseOfflineMode()) {
            // If offline
            relatedJobSheetsData.postValue(JSONArray())
        } else {
            ApplicationUtil.fetchAccessToken(
                JobSheetsListTokenCallback(jobId, this)
            )
        }
    }

    /**
     * Returns false when there is no local row or it cannot be converted to a GarteLor. True means
     * the sheet has been posted.
     */
    private fun applyOfflineGarteLor(jobId: String, online: Boolean): Boolean {
        val dataSource = LocalDataSourceImpl
        val localJobSheets = dataSource.getGarteLorById(jobId)
                ?: return false

        val rawJson = localJobSheets.rawJson
        var mergedJson: String? = null

        // `== false` also excludes null, so a row without raw JSON is converted unchanged.
        if (rawJson.isNullOrEmpty() == false) {
            val merge = JSONObject(rawJson)
            val layoutId = localJobSheets.layoutId

            // A null or empty layout id skips the layout lookup.
            val layout = layoutId
                ?.takeIf { it.isNotEmpty() }
                ?.let { dataSource.getGarteLorLayoutById(it) }
            val mergedLayoutJson = layout?.layoutJson

            // With a cached layout, JobSheetUtils.mergeLayout merges it into the record JSON.
            // Without one, JobSheetUtils.removeFields is applied to the record JSON instead.
            if (mergedLayoutJson != null) {
                val layoutJsonObject = JSONObject(mergedLayoutJson)
                JobSheetUtils.mergeLayout(layoutJsonObject, merge)
            } else {
                JobSheetUtils.removeFields(merge)
            }
            mergedJson = merge.toString()
        }

        // copy builds a new row object, so the merged JSON is used for this conversion without
        // being written back to the DB.
        val garteLor = GarteLorOffline.toGarteLor(mergedJson?.let { localJobSheets.copy(rawJson = it) } ?: localJobSheets)
            ?: return false

        // The online flag selects which LiveData receives the sheet: selectedGarteLor when true,
        // garteLorResult when false.
        if (online) {
            selectedGarteLor.postValue(garteLor)
        } else {
            garteLorResult.postValue(garteLor)
        }

        return true
    }

    fun openGarteLorDetail(id: String?) {
        // The request goes through GarteLorDetailTokenCallback, so the id is not checked here.
        ApplicationUtil.fetchAccessToken(
            GarteLorDetailTokenCallback(id, this)
        )
    }

    fun ensurePageState() {
        // Runs only while pageState is still null, so later calls leave the current state and any
        // running load alone.
        if (pageState.value == null) {
            // Seeds the page from the cached related-list metadata before any network result
            // arrives.
            pageState.value = FormPageState(
                configuration = getGarroTorState(),
            )
            if (!ApplicationUtil.shouldUseOfflineMode()) {
                loadGarroTor()
            }
        }
    }

    fun refreshGarroTor() {
        // In offline mode nothing reloads and the current page state stays as it is.
        if (!ApplicationUtil.shouldUseOfflineMode()) {
            loadGarroTor()
        }
    }

    private fun loadGarroTor() {
        // Returns at once while a load is running. Only postState and handleError clear this
        // guard.
        if (isMetadataLoading) {
            return
        }
        isMetadataLoading = true
        val currentState = pageState.value
        // The current configuration stays on screen while loading, or the cached one when there is
        // none yet.
        pageState.value = FormPageState(
            configuration = currentState?.configuration ?: getGarroTorState(),
            isLoading = true,
        )
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        // Requests the Service_Appointments related-list metadata under the same key that
        // getGarroTorState reads from cache.
        val requestValues = LoadLayoutsUseCase.ModuleMetaRequest("Service_Appointments", "Sa related lists_New")
        useCaseHandler.execute(
            LoadLayoutsUseCase(),
            buildFetchRequest(),
            requestValues,
            object : UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse> {
                override fun onError(errorResponse: ZennonixTracker) {
                    handleError(
                        IllegalStateException(
                            errorResponse.detail ?: "Related-list metadata request failed"
                        )
                    )
                }

                override fun onSuccess(response: LoadLayoutsUseCase.ModuleMetaResponse?) {
                    // Missing permission ends the chain with an empty configuration and
                    // noPermission set, not with an error.
                    if (response?.noPermission == true) {
                        postState(GarteLorListFieldConfiguration.emptyConfiguration(), isNotConfigured = true)
                        return
                    }
                    val garroTor = response?.garroTor?.toString()
                    if (garroTor.isNullOrBlank()) {
                        handleError(IllegalStateException("Related-list metadata response was empty"))
                        return
                    }
                    try {
                        // refreshFieldMetadata may finish right away through postState, or start
                        // loadFieldMetadataAt and finish later in its callbacks.
                        refreshFieldMetadata(garroTor)
                    } catch (e: Exception) {
                        handleError(e)
                    }
                }
            })
    }

    private fun getGarroTorState(): GarteLorListFieldConfiguration {

        return try {
            // Cached related-list metadata is the input, read the same way loadGarroTor later gets
            // it from the server.
            buildMetadataState(PermissionUtils.getSyncData("Sa related lists_New"))
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            // A failure while building falls back to a configuration built with no inputs at all.
            GarteLorListFieldConfiguration.fromJson(null, null, null)
        }
    }

    private fun handleError(error: Throwable) {
        ZennonixTracker.ERROR_LOGGER.logNonFatal(error)
        // The last configuration is kept, so the error page still shows the fields that were
        // already known.
        val currentState = pageState.value
        isMetadataLoading = false
        pageState.value = FormPageState(
            configuration = currentState?.configuration ?: getGarroTorState(),
            hasError = true,
        )
    }

    internal fun updateOfflineGarteLor(saId: String?, garteLorId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null id or a missing row reads as an empty object. The read happens on IO inside
            // this coroutine.
            updateGarteLorCoroutine(saId, JSONObject(LocalDataSourceImpl.getGarteLorById(garteLorId)?.rawJson ?: "{}"), garteLorId)
        }
    }

    internal fun onRecordSaved(success: Boolean) {
        // The flag is posted false whatever the outcome, and only the message tells success from
        // failure.
        statusChangeSuccess.postValue(false)
        statusMessage.postValue(if (success) "Success" else "Internal error")
    }

    /**
     * Updates a job sheet record on the server or in the local DB.
     */
    fun updateGarteLor(
        record: JSONObject,
        saId: String?,
        isOfflineEdit: Boolean
    ) {

        // This is the online edit path. Offline mode, or isOfflineEdit set to true, sends the
        // record to updateGarteLorCoroutine instead.
        if (!ApplicationUtil.shouldUseOfflineMode() && !isOfflineEdit) {
            try {
                // The single record is wrapped as {"data": [record]}. The callback also gets the
                // bare record, this ViewModel and saId.
                val recordArray = JSONArray().apply {
                    put(record)
                }
                val data = JSONObject().apply {
                    put("data", recordArray)
                }

                k_2.a.a(FSM.getApplicationInstance())
                    .S(
                        UpdateGarteLorIamCallback(
                            data,
                            record,
                            this,
                            saId
                        )
                    )
            } catch (e: Exception) {
                // A failure while building or sending is only logged; no message is posted.
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
            }
            return
        }
        // A record without an id is logged with an empty garteLorId, which logInfo omits.
        val garteLorId = record.optString("id", "")
        logInfo(
            operation = "updateGarteLor",
            saId = saId,
            garteLorId = garteLorId,
            message = "offline update requested",
        )
        // The offline update runs on IO, and its result comes through updateGarteLorCoroutine.
        viewModelScope.launch(Dispatchers.IO) {
            updateGarteLorCoroutine(
                saId,
                record,
                garteLorId
            )
        }

    }

    fun submitGarteLor(
        jobId: String,
        saId: String?,
        request: JSONObject,
        successMsg: String,
        errorMsg: String,
    ) {
        // jobId fills StatusChangeTokenCallback's actionName and saId its recordId, which is
        // reloaded on success.
        ApplicationUtil.fetchAccessToken(
            StatusChangeTokenCallback(jobId, request, successMsg, errorMsg, saId)
        )
    }

    fun loadServiceJobSheets(saId: String?) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onError(error: ZennonixTracker) {
                // Token failure publishes an empty list to the same event that the callback uses.
                serviceJobSheetsState.value = arrayListOf()
            }

            override fun onSuccess(token: String) {
                // Only ACTIVE forms are requested, and LoadAllJobFormsCallback then drops the ones
                // already linked.
                val call = ApiClient.getBaseService()
                    .getJobSheetsByStatus("Bearer $token", ZgidProvider.getZgid(), "ACTIVE")
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
                val flagRequest = FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setDisplayText("ONLINE_ONLY")
                    .build()
                // saId, or an empty string when it is null, becomes the id that each form's
                // services are compared against.
                useCaseHandler.execute(
                    ApiCallUseCase(),
                    flagRequest,
                    ApiCallUseCase.ModuleDataRequest(call),
                    LoadAllJobFormsCallback(saId ?: "")
                )
            }
        })
    }

    fun changeStatus(job: GarteLor, status: String, saId: String?) {
        // Launching on IO matters: changeStatusSus runs a blocking network call in its online
        // branch.
        viewModelScope.launch(Dispatchers.IO) {
            changeStatusSus(job, status, saId)
        }
    }

    suspend fun changeStatusSus(garteLor: GarteLor, status: String, saId: String?) {
        // The label used in the error text: the draft label by default, or the completed label
        // when completing.
        var errorId = R.string.common_label_draft
        if (ApplicationUtil.shouldUseOfflineMode()) {
            logInfo(
                operation = "changeStatus",
                saId = saId,
                garteLorId = garteLor.id,
                message = "offline status change requested status=$status",
            )
            val parentSaId = saId ?: ""
            try {
                val parentId = ParentId(parentSaId, "", "Service_Appointments")
                val dataSource = LocalDataSourceImpl
                // A sheet with no local row is inserted first, so the status update always has a
                // row to change.
                if (dataSource.getGarteLorById(garteLor.id) != null) {
                    dataSource.updateGarteLorStatus(garteLor.id, status, parentId)
                } else {
                    dataSource.insertGarteLor(GarteLorOffline.fromGarteLor(garteLor, parentId))
                    dataSource.updateGarteLorStatus(garteLor.id, status, parentId)
                }
                // Publishes the updated local row to garteLorResult.
                openOfflineGarteLor(garteLor.id)
                statusChangeSuccess.postValue(false)
                // Posted to the main looper because this runs on IO.
                Handler(Looper.getMainLooper()).post {
                    loadAllJobSheets(saId)
                }
                logInfo(
                    operation = "changeStatus",
                    saId = saId,
                    garteLorId = garteLor.id,
                    message = "offline status updated successfully status=$status",
                )
                // On success the new status itself is posted as the message.
                statusChangeMessage.postValue(status)
            } catch (e: Exception) {
                logError(
                    operation = "changeStatus",
                    throwable = e,
                    saId = saId,
                    garteLorId = garteLor.id,
                    message = "failed while updating offline status",
                )
                statusChangeSuccess.postValue(false)
                val application = FSM.getApplicationInstance()
                // The offline error text always uses the draft label, whatever status was
                // requested.
                val errorMessage = StringUtils.getStringValue(
                    application,
                    R.string.job_sheet_status_change_error_msg,
                    FSM.getLocalizedString(R.string.common_label_draft)
                )
                statusChangeMessage.postValue(errorMessage)
            }
            return
        }
        val id = garteLor.id
        // For example, a status equal to the COMPLETED value builds the error text with the
        // completed label; any other status keeps the draft label.
        if (status == StatusConstants.ServiceStatus.COMPLETED.value()) {
            errorId = R.string.common_label_completed
        }
        val application = FSM.getApplicationInstance()
        val errorMsg = StringUtils.getStringValue(
            application,
            R.string.job_sheet_status_change_error_msg,
            FSM.getLocalizedString(errorId)
        )
        val api = ApiClient.getBaseService()
        val token = Remote.getAuthToken()
        val call = api.changeGarteLorStatus(id, token, ZgidProvider.getZgid(), status)!!
        // execute blocks the calling thread until the reply arrives. changeStatus runs it on
        // Dispatchers.IO.
        val response = call.execute()
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                try {
                    // A successful response whose status is not success falls through. Its
                    // errorBody is null, so it ends with the generic message.
                    if (body.get("status").asString.equals("success", true)) {
                        statusChangeSuccess.postValue(false)
                        Handler(Looper.getMainLooper()).post {
                            loadAllJobSheets(saId)
                        }
                        statusChangeMessage.postValue(status)
                        return
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                }
            }
        }
        try {
            // The error body can be read only once, so it is kept in this local.
            val errorBody = response.errorBody()?.string()
            if (errorBody != null) {
                val errorJson = JSONObject(errorBody)
                val code = errorJson.optString("code")
                val message = errorJson.optString("message")
                // A server error with both a code and a message goes to changeStatusResult for the
                // screen to show. If either is missing, the generic text follows.
                if (code.isNotEmpty() && message.isNotEmpty()) {
                    changeStatusResult.postValue(garteLor to errorJson)
                    return
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowable(e)
        }
        statusChangeMessage.postValue(errorMsg)
    }

    /**
     * Builds "operation=X" with optional ", saId=…" and ", garteLorId=…" parts, which are omitted
     * when null or empty, then appends the message. For example: "operation=changeStatus, saId=42,
     * failed while updating offline status".
     */
    internal fun logError(
        operation: String,
        throwable: Throwable,
        saId: String? = null,
        garteLorId: String? = null,
        message: String,
    ) {
        val context = buildString {
            append("operation=")
            append(operation)
            if (!saId.isNullOrEmpty()) {
                append(", saId=")
                append(saId)
            }
            if (!garteLorId.isNullOrEmpty()) {
                append(", garteLorId=")
                append(garteLorId)
            }
        }
        logger.error("$context, $message", throwable)
        // Also reported as a non-fatal, unlike logInfo.
        ZennonixTracker.ERROR_LOGGER.logNonFatal(throwable)
    }

    internal fun logInfo(
        operation: String,
        saId: String? = null,
        garteLorId: String? = null,
        message: String,
    ) {
        // Builds the same context prefix as logError, and is logged at info level only.
        val context = buildString {
            append("operation=")
            append(operation)
            if (!saId.isNullOrEmpty()) {
                append(", saId=")
                append(saId)
            }
            if (!garteLorId.isNullOrEmpty()) {
                append(", garteLorId=")
                append(garteLorId)
            }
        }
        logger.info("$context, $message")
    }

    /**
     * Executes an action on a job sheet.
     */
    fun performGarteLorAction(
        jobId: String,
        name: String,
        action: String = "print",
    ) {
        // PerformActionCoroutine receives the arguments in the order jobId, action, name, and this
        // ViewModel.
        ApplicationUtil.fetchAccessToken(
            PerformActionCoroutine(jobId, action, name, this)
        )
    }

    fun createRecord(recordData: JSONObject, layoutIds: String?, name: String?) {

        // In offline mode name serves as the appointment id and layoutIds as the formId; an absent
        // layoutIds becomes an empty formId.
        if (ApplicationUtil.shouldUseOfflineMode()) {
            logInfo(
                operation = "createRecord",
                saId = name,
                message = "offline create requested",
            )
            viewModelScope.launch(Dispatchers.IO) {
                // The called overload launches its own IO coroutine too.
                createRecord(
                    name,
                    recordData,
                    layoutIds ?: "",
                )
            }
        } else {

            try {
                val useCaseHandler = UseCaseHandler.getInstance(FSM.getApplicationInstance())

                val flagRequest = FlagRequest.FlagBuilder()
                    .setEntityName("ACTION")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build()

                val requestJsonObject = JSONObject()
                val recordArray = JSONArray()

                // The round trip through a string gives a separate copy, so the removals below
                // leave the caller's recordData unchanged.
                val sanitizedFields = JSONObject(recordData.toString())

                // Layout, Name and Gartelor_X_Services are stripped before the record is sent; the
                // Layout id travels separately as formId.
                sanitizedFields.remove("Layout")
                sanitizedFields.remove("Name")
                sanitizedFields.remove("Gartelor_X_Services")

                recordArray.put(sanitizedFields)
                requestJsonObject.put("data", recordArray)

                val saveRequest = SaveRecordUseCase.SaveRecordRequest(
                    requestJsonObject,
                    "Job_Sheets"
                ).apply {
                    // layoutIds goes on the request as its formId.
                    formId = layoutIds
                }

                useCaseHandler.execute(
                    SaveRecordUseCase(),
                    flagRequest,
                    saveRequest,
                    object : UseCase.UseCaseCallback<SaveRecordUseCase.SaveRecordResponse> {
                        override fun onSuccess(response: SaveRecordUseCase.SaveRecordResponse?) {

                            try {
                                // Any non-null record counts as saved.
                                if (response?.record != null) {
                                    statusChangeSuccess.postValue(false)
                                    Handler(Looper.getMainLooper()).post {
                                        // Reloads the appointment identified by name, on the main
                                        // looper.
                                        loadAllJobSheets(name)
                                    }
                                    statusMessage.value = "Success"
                                    return
                                }
                                statusMessage.value = "Internal error"
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                                statusMessage.value = "Internal error"
                            }

                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            try {
                                // The save use case hands the server's error body on as the message.
                                val detail = errorResponse.message
                                // A 500 status or a null body skips parsing, so only the generic
                                // message is shown.
                                val serverError = if (errorResponse.errorCode != 500 && detail != null) {
                                    detail
                                } else {
                                    ""
                                }

                                if (serverError.isNotEmpty()) {
                                    val data: JSONObject =
                                        DataFormatter.parseServerError(JSONObject(serverError), "Job_Sheets")
                                    // For example, a parsed code of limit_exceeded, compared
                                    // ignoring case, stores its data object for
                                    // getLimitExceededData; any other code goes to
                                    // getLastErrorCode. getString throws when code is absent, and
                                    // the catch logs it.
                                    if (data.getString("code").equals("LIMIT_EXCEEDED", true)) {
                                        setLimitExceededData(data.getJSONObject("data"))
                                    } else {
                                        setLastErrorCode(data.getString("code"))
                                    }
                                    ZennonixTracker.ERROR_LOGGER.logThrowable(Exception(detail))
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                            }
                            // Every error path ends with the same generic message, whatever was
                            // stored above.
                            statusMessage.value = "Internal error"

                        }
                    }
                )
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                // A failure while building or starting the request gets the same generic message.
                statusMessage.value = "Internal error"

            }

        }
    }

    private fun openOfflineGarteLor(jobId: String) {
        // An empty id, a missing row or a failed conversion all return without posting anything.
        if (jobId.isEmpty()) return

        val localGarteLor = LocalDataSourceImpl.getGarteLorById(jobId) ?: return
        val garteLor = GarteLorOffline.toGarteLor(localGarteLor) ?: return
        // postValue lets changeStatusSus call this from the IO dispatcher.
        garteLorResult.postValue(garteLor)
    }

    companion object {

        /**
         * Total size in MB of the images under [imageApiName] that are not marked for deletion.
         */
        fun getImagesSizeInMb(imageApiName: String, record: JSONObject?): Float {
            // Returns 0 for a null record, a missing key, or a value that is not an array.
            if (record != null) {
                try {
                    if (record.has(imageApiName)) {
                        val images = record.optJSONArray(imageApiName)
                        if (images != null) {
                            var totalSize = 0.0f
                            for (i in 0 until images.length()) {
                                val image = images.getJSONObject(i)
                                if (image.optBoolean("_delete")) {
                                    continue
                                }
                                val bytes: Double
                                // Images with an id use their Size field, taken as bytes. Images
                                // without an id are local files under FileUtils.imagesDir named by
                                // file_Name, and a missing file is skipped.
                                if (image.has("id")) {
                                    bytes = image.optInt("Size", 0).toDouble()
                                } else {
                                    val fileName = Formatter.getJsonString(image, "file_Name", "")
                                    val file = File(FileUtils.imagesDir, fileName)
                                    if (!file.exists()) {
                                        continue
                                    }
                                    bytes = file.length().toDouble()
                                }
                                // Bytes become MB through two divisions by 1024. For example,
                                // 3,145,728 bytes gives 3072 KB, then 3.0 MB.
                                totalSize += (bytes / 1024.0).toFloat() / 1024
                            }
                            return totalSize
                        }
                    }
                } catch (e: Exception) {
                    // Any exception drops the partial sum, and the method returns 0 instead.
                    ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                }
            }
            return 0.0f
        }

        /**
         * Number of images under [imageApiName] that are not marked for deletion.
         */
        fun getImagesCount(imageApiName: String, record: JSONObject?): Int {
            if (record != null) {
                try {
                    if (record.has(imageApiName)) {
                        val images = record.optJSONArray(imageApiName)
                        if (images != null) {
                            var count = 0
                            for (i in 0 until images.length()) {
                                // For example, three images where one has _delete set to true give
                                // a count of 2.
                                if (!images.getJSONObject(i).optBoolean("_delete")) {
                                    count++
                                }
                            }
                            return count
                        }
                    }
                } catch (e: Exception) {
                    // An entry that is not a JSON object throws here, and the method then returns
                    // 0.
                    ZennonixTracker.ERROR_LOGGER.logThrowable(e)
                }
            }
            return 0
        }

        fun hasIncompleteJobSheets(jobSheets: List<GarteLor>?): Boolean {
            // A null or empty list counts as having nothing incomplete.
            if (jobSheets.isNullOrEmpty()) {
                return false
            }
            // True when any sheet's English status value differs from the COMPLETED value. For
            // example, one completed sheet and one with any other status give true.
            return jobSheets.firstOrNull {
                PickListSingleton.getEngValue(it.status) != StatusConstants.ServiceStatus.COMPLETED.value()
            } != null
        }
    }
}
