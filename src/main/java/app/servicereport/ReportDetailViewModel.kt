/*
 * Backs a service report's detail screen. fetchReportRecord loads the record into reportLiveData,
 * and the "$notes" block of its Config is parsed in one of two ways. With
 * ReportFeatures.isSectionedNotesEnabled() it becomes ordered AttachmentGroup sections; otherwise
 * it becomes a flat NoteAttachment map. The build*Payload methods write the chosen shape back into
 * a request payload. Blueprint saves chain applyBlueprintTransition, saveNotesData,
 * processTransitionResponse and saveAndRefresh, which reloads both the record and the transitions.
 * Nearly every call reads the report id from reportJson, so it must hold "id" first; results reach
 * the UI only through the LiveData fields.
 */
package app.servicereport

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.usecase.ModuleDataUseCase as ApiCallUseCase
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.DownloadSignatureUseCase
import com.zoho.platform.fsm.usecase.LoadLayoutsUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler

import request.FlagRequest

import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.Note
import app.notes.NoteAttachment
import app.notes.Pref
import app.notes.SingleLiveEvent
import app.notes.ZgidProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import java.util.Locale

import app.permissions.PermissionUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

import com.zoho.platform.fsm.usecase.ModuleDataUseCase

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONArray
import org.json.JSONObject

import app.datastore.LocalDataSourceImpl

import app.callback.ResultCallback

import app.remote.ApiClient
import app.fetch.FetchRecordUseCase
import app.remote.Remote

import app.attachment2.AttachmentGroup

import app.analytics3.ZennonixTracker

import address.fetch.AddressListFragment

/**
 * Each network method returns at once and reports later by setting one of the LiveData fields
 * below, so callers observe those fields rather than return values.
 */
class ReportDetailViewModel : ViewModel() {
    /**
     * Tabs for the detail pager; initFragments fills this once and leaves it alone while it is
     * non-empty.
     */
    var fragments = ArrayList<Fragment>()

    var reportName = MutableLiveData<String>()

    /**
     * The report as handed in by the screen; its "id" and "Name" feed the requests and the tab
     * bundles.
     */
    var reportJson: JSONObject = JSONObject()

    /**
     * Holds the record from the last fetchReportRecord; the PDF lookup, the delete and both Config
     * parsers read it.
     */
    var reportLiveData = SingleLiveEvent<JSONObject>()
    val reportIdLiveData = MutableLiveData<String>()
    /**
     * Filled by fetchTransitions with the blueprint transitions array, or an empty array on any
     * failure; hasAttachmentNamed searches this array.
     */
    val attachmentsLiveData = SingleLiveEvent<JSONArray>()
    val editableLiveData = SingleLiveEvent<Boolean>()
    var notesStatus = SingleLiveEvent<String>()
    var attachmentsStatus = SingleLiveEvent<String>()
    /**
     * Legacy, non-sectioned attachments keyed by attachment id; replaced by parseLegacyAttachments
     * and by uploadAttachments.
     */
    var attachmentsMap: LinkedHashMap<String, NoteAttachment>? = null
    /**
     * The in-flight call started by saveNotes; cancelPdfCall cancels whatever is held here.
     */
    var pdfCall: Call<ResponseBody>? = null
    /**
     * Posted true whenever no PDF file id can be found or the PDF download fails.
     */
    val busyLiveData = SingleLiveEvent<Boolean>()
    val pdfLiveData = SingleLiveEvent<String>()
    val compressionLiveData = SingleLiveEvent<String>()
    /**
     * The latest compressed-size request, kept so that a newer request or cancelFileSizeCall can
     * cancel it.
     */
    var fileSizeCall: Call<JsonObject>? = null
    val attachmentFileSizeLiveData = SingleLiveEvent<String>()
    val notesFileSizeLiveData = SingleLiveEvent<String>()
    val pdfFileSizeLiveData = SingleLiveEvent<String>()
    val blueprintLiveData = SingleLiveEvent<String>()

    /** The result of sending a draft report: "success", "error" or the server's message; null once shown. */
    val draftStatus = MutableLiveData<String?>()
    /**
     * Set by deleteReport: true when the delete succeeds, false when it fails.
     */
    var actionAvailableLiveData = SingleLiveEvent<Boolean>()
    val attachmentMapLiveData =
        SingleLiveEvent<LinkedHashMap<String, NoteAttachment>>()
    /**
     * Sections after setAvailableAttachmentsNew has dropped the attachments that could not be
     * fetched.
     */
    val sectionsLiveData =
        MutableLiveData<List<AttachmentGroup>>(ArrayList())
    /**
     * Keys already on the report; computeAvailableAttachments removes them from what it offers.
     * parseLegacyAttachments clears this field.
     */
    var originalAttachments: LinkedHashMap<String, NoteAttachment>? = null
    /**
     * Filled by parseNotes from "$notes.compression_quality"; it is empty when the key is missing.
     */
    var compressionQuality = ""
    var canEdit = false
    /**
     * Sections parsed from Config by parseNotes, before any availability check.
     */
    var sections: List<AttachmentGroup> = ArrayList()
    /**
     * Ids of section attachments whose fetch failed. Null means setAvailableAttachmentsNew still
     * has to check them, and parseNotes resets it to null on each parse.
     */
    var skippedIds: MutableList<String>? = null
    var pendingAction: String? = null

    /**
     * Compares case-insensitively with the "name" of each entry in attachmentsLiveData, which
     * holds transitions. It is false when nothing has been posted yet or when an entry lacks
     * "name", because getString throws and the catch returns false.
     */
    fun hasAttachmentNamed(name: String): Boolean {
        return try {
            val attachList = attachmentsLiveData.value
            if (attachList != null) {
                for (i in 0 until attachList.length()) {
                    val obj2 = attachList.getJSONObject(i)
                    val atm_name = obj2.getString("name")
                    if (atm_name.equals(name, ignoreCase = true)) {
                        return true
                    }
                }
            }
            false
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            false
        }
    }

    /**
     * Retrofit's isExecuted is true once enqueue or execute has run, so a call that was never
     * started is left as it is.
     */
    fun cancelPdfCall() {
        if (pdfCall != null) {
            if (pdfCall!!.isExecuted) {
                pdfCall!!.cancel()
            }
        }

    }

    /**
     * Falls back to "MEDIUM" when reportJson is null, when "$notes" is missing, or when the key is
     * absent; it returns "" only if an exception is caught.
     */
    fun readCompressionQuality(reportJson: JSONObject?): String {
        return try {
            reportJson?.optJSONObject("\$notes")
                ?.optString("compression_quality", "MEDIUM") ?: "MEDIUM"
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            ""
        }
    }

    /**
     * An empty file id posts busyLiveData true and never calls the server.
     */
    fun openReportPdf() {
        val fileId = readPdfFileIdFromConfig()
        if (fileId.isNotEmpty()) {
            downloadPdf(fileId)
        } else {
            busyLiveData.postValue(true)
        }
    }

    /**
     * Requires reportJson to hold "id"; getString throws otherwise, and openReportPdf does not
     * catch it. The saved file is named after the report's Name plus ".pdf".
     * It is kept under the file id ("<file id>_<Name>.pdf"), and pdfLiveData gets that id.
     */
    private fun downloadPdf(fileId: String) {
        // Uses the download use case in online-only mode, so no local copy is consulted.
        val handler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
        val flags = FlagRequest.FlagBuilder().setEntityName("FETCH")
            .setSortOrder(0).setDisplayText(
                "ONLINE_ONLY"
            ).build()
        val name = DataFormatter.getStringField(
            reportLiveData.value,
            "Name",
            ""
        )
        val request = DownloadSignatureUseCase.DownloadRequest(fileId)
        request.setModuleName("Service_Reports")
        request.setFileId(fileId)
        request.setFileName(name + ".pdf")
        // Throws when reportJson has no "id"; nothing in this method catches it.
        request.setRecordId(reportJson.getString("id"))
        handler.execute(
            DownloadSignatureUseCase(),
            flags,
            request,
            object : UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse> {
                // A response without a stream counts as a failure, the same as onError.
                override fun onSuccess(c: DownloadSignatureUseCase.DownloadResponse?) {
                    if (c?.stream != null) {
                        pdfLiveData.postValue(c.stream)
                    } else {
                        busyLiveData.postValue(true)
                    }
                }

                override fun onError(errorResponse: ZennonixTracker) {
                    busyLiveData.postValue(true)
                }
            }

        )
    }


    /**
     * "Service_Report_PDF" is expected to be a JSON array whose first object carries "file_Id". If
     * the text is not a JSON array, the failure is logged, busyLiveData gets true, and the raw
     * field value is returned unchanged. An empty array also returns the raw text, for example
     * "[]".
     */
    private fun readPdfFileIdFromConfig(): String {
        var pdfFileId = DataFormatter.getStringField(
            reportLiveData.value, "Service_Report_PDF",
            ""
        )
        try {
            // An empty field makes this constructor throw, which sends the method down the catch
            // path with pdfFileId still "".
            val pdfArray = JSONArray(pdfFileId)
            if (pdfArray.length() > 0) {
                val pdf = pdfArray.getJSONObject(0)
                pdfFileId = pdf.getString("file_Id")
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            busyLiveData.postValue(true)
        }
        return pdfFileId!!
    }

    /**
     * Sends no request body beyond the id. The id comes from reportLiveData, so it is null until a
     * fetch has succeeded.
     */
    fun deleteReport() {
        UseCaseHandler.getInstance(
            FSM.getApplicationInstance()
        )
            .execute(
                DeleteRecordUseCase(),
                FlagRequest.FlagBuilder().setEntityName("ACTION")
                    .setSortOrder(0).setDisplayText(
                        "ONLINE_ONLY"
                    ).build(),
                DeleteRecordUseCase.DeleteRequestValues(
                    reportLiveData.value?.getString("id"), "Service_Reports"
                ),
                object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> {
                    // Uses setValue, so these callbacks must arrive on the main thread.
                    override fun onSuccess(c: DeleteRecordUseCase.DeleteResponseValues?) {
                        actionAvailableLiveData.value = true
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                        actionAvailableLiveData.value = false
                    }
                }

            )

    }


    @Synchronized
    fun fetchReportRecord() {
        // The trailing true is passed to FetchRecordUseCase.RequestValues as given.
        val request = FetchRecordUseCase.RequestValues(
            reportJson.optString("id"),
            "Service_Reports",
            true
        )
        // An inactive user reads from local data only; everyone else fetches from the server only.
        UseCaseHandler.getInstance(
            FSM.getApplicationInstance()
        )
            .execute(
                FetchRecordUseCase(),
                FlagRequest.FlagBuilder().setEntityName("ACTION")
                    .setSortOrder(0).setDisplayText(
                        if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY"
                    ).build(), request, object :
                    UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                    // The record is posted before the notes are parsed, so observers of
                    // reportLiveData can fire before sections or attachmentsMap change.
                    override fun onSuccess(c: FetchRecordUseCase.ResponseValues?) {
                        reportLiveData.postValue(c?.data)

                        // reportName is updated only when Name is non-empty, so an unnamed record
                        // keeps the previous title.
                        c?.data?.let { data ->
                            DataFormatter.getStringField(
                                data, "Name", DataFormatter.getStringField(data, "Name", "")
                            )
                                ?.takeIf { !FormUtil.isStringNullOrEmpty(it) }
                                ?.let { reportName.postValue(it) }
                        }

                        // Only one parser runs per fetch. Sectioned mode fills sections, and
                        // legacy mode fills attachmentsMap.
                        if (ReportFeatures.isSectionedNotesEnabled()) {
                            val config = DataFormatter.getStringField(
                                reportLiveData.value, "Config",
                                "{}"
                            )
                            // A Config that is not JSON throws here; nothing inside onSuccess
                            // catches it.
                            parseNotes(JSONObject(config))
                            return
                        }
                        parseLegacyAttachments()
                    }

                    // "id", "File_Name", "File_Id" and "Size" are read with getString and are all
                    // required. One missing key aborts parseNotes through its catch, and the
                    // previous sections stay in place.
                    fun toAttachment(jsonObject: JSONObject): Attachment {
                        val id = jsonObject.getString("id")
                        val fileName = jsonObject.getString("File_Name")
                        val fileId = jsonObject.getString("File_Id")
                        val size = jsonObject.getString("Size").toString()

                        return Attachment(
                            fileId, false, false, null, null, null, null, null, null,
                            fileName, null, null, null, null, null, size, id
                        )
                    }

                    // Reads "$notes.Attachments" from Config into ordered groups. A Config without
                    // "$notes" gives an empty section list.
                    fun parseNotes(o: JSONObject) {
                        try {
                            val sections: MutableList<AttachmentGroup> = ArrayList<AttachmentGroup>()
                            if (o.has("\$notes")) {
                                // These early returns leave both sections and skippedIds as they
                                // were. This also happens when any one item lacks "$attachments",
                                // even if earlier items parsed.
                                val notes = o.optJSONObject("\$notes") ?: return
                                compressionQuality = notes.optString("compression_quality")
                                val attachments = notes.optJSONArray("Attachments") ?: return
                                val groupsByOrder = LinkedHashMap<Int, AttachmentGroup>()
                                for (i in 0 until attachments.length()) {
                                    val item = attachments.getJSONObject(i)
                                    val content = item.optString("content")
                                    val id = item.optString("id")
                                    // A missing "order" reads as 0. Items with the same order keep
                                    // only the last one, because the map key is replaced.
                                    val order = item.optInt("order")
                                    val list = item.optJSONArray("\$attachments") ?: return
                                    val attachmentList: MutableList<Attachment> =
                                        ArrayList<Attachment>()
                                    for (j in 0 until list.length()) {
                                        val attObj = list.getJSONObject(j)

                                        attachmentList.add(toAttachment(attObj))
                                    }
                                    // For example, orders 2, 1, 3 go into this map in file order,
                                    // and the sort that follows yields the groups ordered 1, 2, 3.
                                    groupsByOrder[order] = AttachmentGroup(
                                        id, content, attachmentList
                                    )
                                }
                                // Groups are shown in the order given by their "order" field
                                sections.addAll(groupsByOrder.entries.sortedBy { it.key }.map { it.value })
                            }
                            // Resetting this makes the next setAvailableAttachmentsNew fetch every
                            // attachment again against the new sections.
                            skippedIds = null
                            this@ReportDetailViewModel.sections = sections
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                    }

                    // Sets the value directly instead of posting it, so this callback needs the
                    // main thread.
                    override fun onError(errorResponse: ZennonixTracker) {
                        reportLiveData.value = null
                    }
                })
    }

    /**
     * Flattens every note's "$attachments" into one map keyed by each file's "id". A duplicate id
     * keeps the later file, along with that file's note id.
     */
    private fun parseLegacyAttachments() {
        try {
            val attachmentMap = LinkedHashMap<String, NoteAttachment>()
            val config = DataFormatter.getStringField(reportLiveData.value, "Config", null)
            // A missing or empty Config leaves an empty map, so every legacy attachment is
            // cleared.
            if (!config.isNullOrEmpty()) {
                val notes = JSONObject(config).optJSONObject("\$notes")
                if (notes != null) {
                    val attachments = notes.optJSONArray("Attachments")
                    if (attachments != null) {
                        // Posted only when an Attachments array exists, so a Config without notes
                        // keeps the previous compression value.
                        compressionLiveData.postValue(notes.optString("compression_quality"))
                        for (i in 0 until attachments.length()) {
                            val note = attachments.getJSONObject(i)
                            val files = note.optJSONArray("\$attachments")
                            if (files != null) {
                                for (j in 0 until files.length()) {
                                    val file = files.getJSONObject(j)
                                    val attachment = NoteAttachment()
                                    // The id is parsed as a long here, but the map key below uses
                                    // the same field as a string.
                                    attachment.id = file.optLong("id")
                                    attachment.fileName = file.optString("File_Name")
                                    attachment.fileId = file.optString("File_Id")
                                    // Each file remembers its parent note's "notes_id";
                                    // buildNotesPayload regroups files by it later.
                                    attachment.noteId = note.optString("notes_id")
                                    attachment.size = file.optDouble("Size")
                                    attachmentMap[file.optString("id")] = attachment
                                }
                            }
                        }
                    }
                }
            }
            // Clearing the baseline makes computeAvailableAttachments offer the whole map.
            originalAttachments = null
            attachmentsMap = attachmentMap
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Calls back true when the related-list metadata is already stored in Pref, or once
     * LoadLayoutsUseCase succeeds; it calls back false only on a load error.
     */
    fun fetchGarroTor(callback: (Boolean) -> Unit) {
        val garrotorMeta = Pref.getString("Service Report related lists_New", "")
        // A non-empty stored value skips the network entirely.
        if (garrotorMeta.isNullOrEmpty().not()) return callback(true)
        // Offline-first: the use case can answer from local data before trying the server.
        UseCaseHandler.getInstance(FSM.getApplicationInstance()).execute(
            LoadLayoutsUseCase(),
            FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0)
                .setDisplayText("OFFLINE_FIRST").build(),
            LoadLayoutsUseCase.ModuleMetaRequest(
                "Service_Reports",
                "Service Report related lists_New"
            ),
            object : UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse> {
                override fun onSuccess(responseValue: LoadLayoutsUseCase.ModuleMetaResponse) {
                    callback(true)
                }

                override fun onError(error: ZennonixTracker) {
                    callback(false)
                }
            })
    }

    /**
     * Builds the tabs once, and nothing happens while fragments is non-empty. ReportDetailFragment
     * always comes first, then one AddressListFragment per "Emails" related list, in sequence
     * order. When getSyncData returns null, the !! throws, the catch logs it and fragments stays
     * empty.
     */
    fun initFragments() {
        try {
            val bundle = Bundle()
            bundle.putString("module", "Service_Reports")
            bundle.putString("id", reportJson.optString("id"))
            val name = reportJson.optString("Name", reportJson.optString("name", ""))
            bundle.putString("name", name)
            // Without this guard, each call would add a second detail tab and duplicate the Emails
            // tabs.
            if (fragments.isEmpty()) {
                val relatedListSyncData =
                    PermissionUtils.getSyncData("Service Report related lists_New")!!
                // Empty sync data yields a single detail tab.
                if (relatedListSyncData.isEmpty()) {
                    fragments = object : ArrayList<Fragment>() {
                        init {
                            val infoFragment: Fragment = ReportDetailFragment()
                            infoFragment.arguments = bundle
                            add(infoFragment)
                        }
                    }
                } else {
                    // The related lists are sorted by their sequence before tabs are added, which
                    // fixes the tab order.
                    var garrotorArray = JSONArray(relatedListSyncData)
                    garrotorArray = DataFormatter.sortSectionsBySequence(garrotorArray)
                    val infoFragment: Fragment = ReportDetailFragment()
                    infoFragment.arguments = bundle
                    fragments.add(infoFragment)
                    for (i in 0 until garrotorArray.length()) {
                        val relatedList = garrotorArray.getJSONObject(i)
                        val name = relatedList.getString("api_name")
                        // Only the "Emails" related list gets a tab; every other api_name is
                        // skipped.
                        if (name == "Emails") {
                            bundle.putString(
                                "current_module",
                                "Emails"
                            )
                            val mailFragment: Fragment = AddressListFragment()
                            mailFragment.arguments = bundle
                            fragments.add(mailFragment)
                        }
                    }
                }
            }

        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }

    }

    /**
     * Sends a draft report with the mail details in data ({"data": {...}}) through the report's
     * send action; with saveOnly the draft is only updated. The outcome goes to draftStatus.
     */
    fun updateDraft(saveOnly: Boolean, data: JSONObject) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                val body = data.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                val id = reportJson.optString("id")
                val call = if (saveOnly) ApiClient.getBaseService().updateRecord("Service_Reports", id, "Bearer $result", ZgidProvider.getZgid(), body)
                else ApiClient.getBaseService().performServiceReportAction("Bearer $result", ZgidProvider.getZgid(), id, "send", body)
                call?.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        // Success is read from the body's "code", compared case-insensitively. A
                        // missing body or missing code falls through to error handling.
                        if (response.body()?.get("code")?.asString.equals("success", true)) {
                            draftStatus.value = "success"
                            return
                        }
                        // An error body that is absent or not JSON gives null here, which becomes
                        // "error" below.
                        val message = try {
                            response.errorBody()?.string()?.let { JSONObject(it).optString("message") }
                        } catch (e: Exception) {
                            null
                        }
                        // For example, an error body of {"message":"Invalid recipient"} sets
                        // draftStatus to "Invalid recipient", while {} sets it to "error".
                        draftStatus.value = if (message.isNullOrEmpty()) "error" else message
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                        draftStatus.value = "error"
                    }
                })
            }

            override fun onError(error: ZennonixTracker) {
                draftStatus.value = "error"
            }
        })
    }

    /**
     * Saves the edited record. On success the record is reloaded; every failure path sets
     * editableLiveData true.
     */
    fun submitReport(data: JSONObject) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                val body = data.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // getString throws if reportJson has no "id"; fetchAccessToken's callback does not
                // catch it.
                val call = ApiClient.getBaseService().updateRecord(
                    "Service_Reports", reportJson.getString("id"), "Bearer $result", ZgidProvider.getZgid(), body
                )
                val handler = UseCaseHandler.getInstance(FSM.getApplicationInstance())
                val flags = FlagRequest.FlagBuilder().setEntityName("ACTION").setOfflineSync(false)
                    .setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
                handler.execute(
                    ApiCallUseCase(),
                    flags,
                    ApiCallUseCase.ModuleDataRequest(call),
                    object : UseCase.UseCaseCallback<ApiCallUseCase.ModuleDataResponse> {
                        // The response object is read through its contact property and must carry
                        // "code" equal to "success", compared case-insensitively.
                        override fun onSuccess(c: ApiCallUseCase.ModuleDataResponse?) {
                            try {
                                val json = c?.contact
                                // A body without "code" throws inside get(...).asString; the catch
                                // logs it and the code falls through to the editable path.
                                if (json != null && json.get("code").asString.equals("success", ignoreCase = true)) {
                                    reportIdLiveData.value = null
                                    // Posting to the main looper makes the reload run after this
                                    // callback returns, not inside it.
                                    Handler(Looper.getMainLooper()).post {
                                        fetchReportRecord()
                                    }
                                    return
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.logException(e)
                            }
                            // Any outcome other than success makes the form editable again.
                            editableLiveData.value = true
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            editableLiveData.value = true
                        }
                    })
            }

            override fun onError(error: ZennonixTracker) {
                editableLiveData.value = true
            }
        })
    }

    /**
     * Posts a blueprint payload. The notes flag decides whether the outcome goes to notesStatus
     * (true) or attachmentsStatus (false).
     */
    fun saveNotesData(payload: JSONObject, notes: Boolean) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                try {
                    val body = payload.toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    // The three trailing nulls are passed to updateBlueprint as given.
                    val call = ApiClient.getBaseService().updateBlueprint(
                        "Service_Reports", reportJson.getString("id"), "Bearer $result",
                        ZgidProvider.getZgid(), body, null, null, null
                    )
                    call!!.enqueue(object : Callback<JsonObject> {
                        override fun onResponse(
                            call: Call<JsonObject>, response: Response<JsonObject>
                        ) {
                            // Both the success and the error outcome are decided in
                            // processTransitionResponse.
                            processTransitionResponse(
                                response, notes
                            )
                        }

                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            postTransitionStatus(notes, "error")
                        }
                    })
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                    postTransitionStatus(notes, "error")
                }
            }

            override fun onError(error: ZennonixTracker) {
                postTransitionStatus(notes, "error")
            }
        })
    }

    /**
     * On success the status is set before the refresh runs, because saveAndRefresh is only posted
     * to the looper. Observers therefore see "success" while the record and transitions are still
     * reloading.
     */
    private fun processTransitionResponse(
        response: Response<JsonObject>,
        notes: Boolean
    ) {
        try {
            val jsonNode = response.body()
            if (jsonNode != null) {
                val code = jsonNode.get("code")
                if (code?.asString.equals("success", ignoreCase = true)) {
                    // myLooper is non-null here because Retrofit delivers enqueue callbacks on
                    // Android's main thread.
                    Handler(Looper.myLooper()!!).post {
                        saveAndRefresh()
                    }
                    postTransitionStatus(notes, "success")
                    return
                }
            }
            // Either a server message or "error"; for a failed HTTP status, body() is null and the
            // code goes straight here.
            postTransitionStatus(notes, extractErrorMessage(response))
        } catch (e: Exception) {
            // The log text joins the HTTP message and the status code, for example "Bad
            // Request400".
            val messageRaw = response.message() + response.code()
            ZennonixTracker.ERROR_LOGGER.logException(
                Exception(messageRaw)
            )
            postTransitionStatus(notes, "error")
        }
    }

    /**
     * Reloads the record, which re-parses the notes, and then the transitions. The two requests
     * run independently and their results can arrive in either order.
     */
    private fun saveAndRefresh() {
        fetchReportRecord()
        fetchTransitions()
    }

    /**
     * Uses setValue, so callers must be on the main thread, as the Retrofit callbacks and the
     * token callback here are expected to be.
     */
    private fun postTransitionStatus(notes: Boolean, status: String) {
        if (notes) {
            notesStatus.setValue(status)
        } else {
            attachmentsStatus.setValue(status)

        }
    }

    /**
     * Returns the server's "message" unless the error code is "INTERNAL_ERROR". An error body
     * without "code" makes getString throw, and the method returns "error".
     */
    private fun extractErrorMessage(response: Response<JsonObject>): String {
        return try {
            val jsonObj: JSONObject? =
                response.errorBody()?.string()?.let { JSONObject(it) }
            // For example, {"code":"INVALID_DATA","message":"Field missing"} gives "Field
            // missing", while {"code":"INTERNAL_ERROR","message":"x"} gives "error".
            if (jsonObj != null && jsonObj.getString("code") != "INTERNAL_ERROR" && jsonObj.has("message")) {
                jsonObj.getString("message")
            } else "error"
        } catch (e: Exception) {
            "error"
        }
    }

    /**
     * Loads the blueprint transitions into attachmentsLiveData; every failure posts an empty
     * array, so observers always get a value.
     */
    fun fetchTransitions() {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                val call = ApiClient.getBaseService().getBlueprintTransitions(
                    "Service_Reports", reportJson.getString("id"), "Bearer $result", ZgidProvider.getZgid()
                )
                call!!.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        val responseBody = response.body()
                        // Stays empty unless "code" is "success", compared case-insensitively, and
                        // "transitions" exists.
                        var transitions = JSONArray()
                        if (responseBody != null) {
                            try {
                                val code = responseBody.get("code")
                                if (code != null && code.asString.equals("success", ignoreCase = true) &&
                                    responseBody.has("transitions")
                                ) {
                                    // The Gson tree is converted through its JSON text into an
                                    // org.json array.
                                    transitions = JSONArray(responseBody.get("transitions").toString())
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.ERROR_LOGGER.logException(e)
                            }
                        }
                        // postValue, so this also works if the callback were off the main thread.
                        attachmentsLiveData.postValue(transitions)
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        attachmentsLiveData.postValue(JSONArray())
                    }
                })
            }

            override fun onError(error: ZennonixTracker) {
                attachmentsLiveData.postValue(JSONArray())
            }
        })
    }

    /**
     * Runs three steps in order: it reloads the transitions, picks the one that matches the notes
     * flag, and then calls saveNotesData. Every failure along the way goes to the same status as
     * the notes flag.
     */
    fun applyBlueprintTransition(notes: Boolean, requestData: JSONObject) {
        ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
            override fun onSuccess(result: String) {
                val call = ApiClient.getBaseService().getBlueprintTransitions(
                    "Service_Reports", reportJson.getString("id"), "Bearer $result", ZgidProvider.getZgid()
                )
                call!!.enqueue(object : Callback<JsonObject> {
                    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                        val responseBody = response.body()
                        try {
                            if (responseBody != null) {
                                val code = responseBody.get("code")
                                if (code?.asString.equals("success", ignoreCase = true) &&
                                    responseBody.has("transitions")
                                ) {
                                    val transitions = JSONArray(responseBody.get("transitions").toString())
                                    // There is no matching transition name, for example when the
                                    // blueprint is already past that step.
                                    val transitionId = findTransitionId(transitions, notes)
                                    if (transitionId.isEmpty()) {
                                        postTransitionStatus(notes, "error")
                                        return
                                    }
                                    val payload = JSONObject()
                                    // This writes the transition id into the caller's requestData
                                    // object itself.
                                    requestData.put("transition_id", transitionId)
                                    // The payload has the shape {"blueprint":[requestData]}, with
                                    // one entry.
                                    payload.put("blueprint", JSONArray().put(requestData))
                                    saveNotesData(payload, notes)
                                    return
                                }
                            }
                            postTransitionStatus(notes, "error")
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                            postTransitionStatus(notes, "error")
                        }
                    }

                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        postTransitionStatus(notes, "error")
                    }
                })
            }

            override fun onError(error: ZennonixTracker) {
                postTransitionStatus(notes, "error")
            }
        })
    }

    /**
     * Returns the id of the first transition whose name matches case-insensitively: "Mark As Sent"
     * when isPrimary is true, "Send" when it is false. It returns "" when none matches. A
     * transition without "name" or "id" throws to the caller.
     */
    private fun findTransitionId(res: JSONArray, isPrimary: Boolean): String {
        for (i in 0 until res.length()) {
            val trn = res.getJSONObject(i)
            val expectedName = if (isPrimary) "Mark As Sent" else "Send"
            if (trn.getString("name").equals(expectedName, ignoreCase = true)) {
                return trn.getString("id")
            }
        }
        return ""
    }

    /**
     * Both paths post to reportIdLiveData, posting "" on failure. The inactive path ignores fileId
     * and looks up a local file path for the report.
     */
    fun resolveReportId(fileId: String?) {
        // Local storage is read on a new thread rather than on the caller's.
        if (ApplicationUtil.isUserInactive) {
            Thread {
                try {
                    val pdfId = LocalDataSourceImpl.getReportFilePath(reportJson.getString("id"))
                    reportIdLiveData.postValue(pdfId ?: "")
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                    reportIdLiveData.postValue("")
                }
            }.start()
        } else {
            fetchReportPdfId(fileId)
        }
    }

    /**
     * Unlike downloadPdf, this sets no file name on the request.
     */
    private fun fetchReportPdfId(fileId: String?) {
        val request = DownloadSignatureUseCase.DownloadRequest(fileId)
        request.setModuleName("Service_Reports")
        request.setRecordId(reportJson.getString("id"))
        UseCaseHandler.getInstance(FSM.getApplicationInstance()).execute(
            DownloadSignatureUseCase(),
            FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY")
                .build(),
            request,
            object : UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse> {
                override fun onSuccess(c: DownloadSignatureUseCase.DownloadResponse?) {
                    // A response whose stream (its content) is null posts null, not "", so observers must
                    // handle both.
                    if (c != null) {
                        reportIdLiveData.postValue(c.stream)

                    } else
                        reportIdLiveData.postValue("")

                }

                override fun onError(errorResponse: ZennonixTracker) {
                    reportIdLiveData.postValue("")
                }
            }


        )

    }


    /**
     * Returns null for a failed HTTP status, a missing body, an empty "data" array or any
     * exception; setAvailableAttachmentsNew treats null as an unavailable attachment.
     */
    suspend fun fetchAttachment(attachment: Attachment): Attachment? {
        return try {
            val baseService = ApiClient.getBaseService()
            val call = baseService.getRecord(
                "Attachments", attachment.id,
                Remote.getAuthToken(), true, ZgidProvider.getZgid(), null
            )
            // awaitResponse suspends until the call completes and does not block the thread.
            val response = call?.awaitResponse()
            if (response != null && response.isSuccessful) {
                val responseBody = response.body()
                if (responseBody != null) {
                    // The Gson body is converted through its JSON text so it can be read with
                    // org.json.
                    val obj = JSONObject(responseBody.toString())
                    // Only the first record in "data" is used.
                    val attachmentObj = obj.optJSONArray("data")?.optJSONObject(0)
                    if (attachmentObj != null) {
                        return Attachment.fromJson(attachmentObj)
                    }
                }
                null
            } else {
                ZennonixTracker.ERROR_LOGGER.logException(Exception("Failed to fetch attachment"))
                null
            }

        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            null
        }
    }


    /**
     * Writes sections into payload["$notes"] in the same shape that parseNotes reads. A null or
     * empty list removes "$notes" entirely. A null payload makes the method a no-op.
     */
    fun buildSectionsPayload(
        sections: List<AttachmentGroup>?,
        compressionQuality: String?,
        payload: JSONObject?
    ) {
        try {
            // A null or empty list removes "$notes" from the payload and leaves it otherwise
            // unchanged.
            if (sections.isNullOrEmpty()) {
                payload?.remove("\$notes")
                return
            }

            val sectionArray = JSONArray()

            // Destructures each group into id, title and attachments, in declaration order.
            sections.forEachIndexed { index, section ->
                val (groupId, title, attachments) = section
                val attachmentsArray = JSONArray()

                attachments.forEach { attachment ->
                    val data = JSONObject().apply {
                        put("id", attachment.id)
                        put("File_Name", attachment.fileName)
                        put("Size", attachment.size)
                        put("File_Id", attachment.fileId)
                    }

                    attachmentsArray.put(data)
                }

                val sectionObj = JSONObject().apply {
                    put("id", groupId)
                    put("content", title)
                    // "order" is renumbered from list position and starts at 1. For example,
                    // sections [A, B] get orders 1 and 2, whatever their original values were.
                    put("order", index + 1)
                    put("\$attachments", attachmentsArray)
                }

                sectionArray.put(sectionObj)
            }

            val mainObj = JSONObject().apply {
                // Uppercases with the English locale, so "medium" always becomes "MEDIUM"; a null
                // quality writes no key.
                put("compression_quality", compressionQuality?.uppercase(Locale.ENGLISH))
                put("Attachments", sectionArray)
            }

            payload?.put("\$notes", mainObj)

        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }


    /**
     * Fetches every section attachment only when skippedIds is null, which happens after a fresh
     * parse. Later calls return a copy of sections as they stand, without fetching or posting.
     */
    suspend fun setAvailableAttachmentsNew(): List<AttachmentGroup> {
        val availableGroups: MutableList<AttachmentGroup> = sections.toMutableList()
        // Creating the list here marks the check as done, even before any fetch has completed.
        if (skippedIds == null) {
            skippedIds = ArrayList()
            // distinct() relies on Attachment's equals, so identical entries are fetched only
            // once.
            val allAttachments = sections.flatMap { it.attachments }.distinct()

            // All fetches start at once on the IO dispatcher. Attachments sharing an id keep only
            // the last deferred, and a null id is keyed as "".
            val attachmentResults = allAttachments.associate { att ->
                att.id.orEmpty() to viewModelScope.async(Dispatchers.IO) { fetchAttachment(att) }
            }

            val foundAttachments = LinkedHashMap<String, Attachment>()
            // The deferreds are awaited in insertion order; the total wait is the slowest fetch,
            // not the sum.
            for ((id, deferred) in attachmentResults) {
                val fetched = deferred.await()
                if (fetched == null) {
                    skippedIds!!.add(id)
                } else {
                    foundAttachments[id] = fetched
                }
            }

            // The copy made above is replaced by the rebuilt groups.
            availableGroups.clear()
            for ((groupId, title, attachments) in sections) {
                val updatedAttachments = ArrayList<Attachment>()
                for (att in attachments) {
                    // Attachments that could not be fetched are dropped; fetched ones replace the stored copy
                    val resolved = if (skippedIds!!.contains(att.id)) null else foundAttachments[att.id] ?: att
                    if (resolved != null) {
                        updatedAttachments.add(resolved)
                    }
                }
                // Groups are rebuilt only if at least one fetch succeeded. When every fetch fails,
                // the result is an empty list. Otherwise all groups are kept, even those left
                // without attachments. For example, with three attachments and one failure,
                // skippedIds holds one id and the groups keep two attachments.
                if (foundAttachments.isNotEmpty()) {
                    availableGroups.add(AttachmentGroup(groupId, title, updatedAttachments))
                }
            }

            // LiveData's setValue needs the main thread, hence the switch.
            withContext(Dispatchers.Main) {
                sectionsLiveData.value = availableGroups
            }
            return availableGroups
        }
        // Already checked: these are the parsed sections, unfiltered, and sectionsLiveData is not
        // updated.
        return availableGroups
    }


    /**
     * Writes the legacy notes shape into payload["$notes"], grouping files under their note ids. A
     * null or empty map removes "$notes".
     */
    fun buildNotesPayload(
        attachmentMap: LinkedHashMap<String, NoteAttachment>?,
        compressionQuality: String?,
        payload: JSONObject?
    ) {
        try {

            if (attachmentMap.isNullOrEmpty()) {
                payload?.remove("\$notes")
                return
            }

            // "image_width" is always "small". The quality is uppercased with the device locale,
            // unlike buildSectionsPayload.
            val notes = JSONObject().apply {
                put("compression_quality", compressionQuality?.uppercase(Locale.getDefault()))
                put("image_width", "small")
            }

            val attachmentsArray = JSONArray()

            // mutableMapOf keeps insertion order, so notes appear in the order their first file
            // was met.
            val groupedByEntity = mutableMapOf<String, JSONArray>()
            attachmentMap.values.forEach { attach ->
                val json = JSONObject().apply {
                    put("id", attach.id)
                    put("File_Name", attach.fileName)
                    put("Size", attach.size)
                    put("File_Id", attach.fileId)
                }

                // Files without a note id are left out of the payload.
                val noteId = attach.noteId
                if (noteId != null) {
                    val noteAttachments = groupedByEntity.getOrPut(noteId) { JSONArray() }
                    noteAttachments.put(json)
                }
            }

            // Each entry becomes {"notes_id": id, "$attachments": [files]}; the full result is
            // {"compression_quality", "image_width", "Attachments": [...]}.
            groupedByEntity.forEach { (notesId, attachments) ->
                JSONObject().apply {
                    put("notes_id", notesId)
                    put("\$attachments", attachments)
                }.also { attachmentsArray.put(it) }
            }

            notes.put("Attachments", attachmentsArray)
            payload?.put("\$notes", notes)

        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Marks the size check as failed by posting the string "false"; observers compare with that
     * literal.
     */
    private fun markFileSizeFailed(type: String) {
        when (type) {
            "Notes" -> notesFileSizeLiveData.value = "false"
            else -> attachmentFileSizeLiveData.value = "false"
        }

        ZennonixTracker.ERROR_LOGGER.logException(Exception())
    }

    /**
     * Asks the server for the compressed size of the given files. "Notes" routes the result to
     * notesFileSizeLiveData, and any other moduleType to attachmentFileSizeLiveData.
     */
    fun fetchFileSizes(
        attachmentMap: LinkedHashMap<String, NoteAttachment>?,
        compressionQuality: String?,
        moduleType: String
    ) {
        try {
            // The body lists only file ids, in map order; a null map sends an empty array.
            val jsonBody = JSONObject().apply {
                put("compression_quality", compressionQuality?.uppercase(Locale.getDefault()))

                val attachmentsArray = JSONArray()
                attachmentMap?.values?.toList()?.forEach {
                    attachmentsArray.put(it.fileId)
                }
                put("Attachments", attachmentsArray)
            }

            // An older request still in flight is cancelled first, so only the newest answer
            // updates the screen.
            fileSizeCall?.let { call ->
                if (call.isExecuted) {
                    call.cancel()
                }
            }

            ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
                override fun onSuccess(result: String) {
                    try {
                        val body = jsonBody.toString()
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                        // The new call is stored before it is enqueued, so cancelFileSizeCall can
                        // reach it right away.
                        fileSizeCall = ApiClient.getBaseService().getCompressedFileSize(
                            "Bearer $result",
                            ZgidProvider.getZgid(), body
                        )

                        fileSizeCall?.enqueue(object : Callback<JsonObject> {
                            override fun onResponse(
                                call: Call<JsonObject>,
                                response: Response<JsonObject>
                            ) {
                                try {
                                    val responseBody = response.body()
                                    // A missing body, "data" or "fileSize" all give "false", the
                                    // same value as a failure.
                                    val fileSize = responseBody
                                        ?.getAsJsonObject("data")
                                        ?.get("fileSize")?.asString ?: "false"

                                    // setValue is used here, relying on Retrofit's main-thread
                                    // callback.
                                    when (moduleType) {
                                        "Notes" -> notesFileSizeLiveData.value = fileSize
                                        else -> attachmentFileSizeLiveData.value = fileSize
                                    }

                                } catch (e: Exception) {
                                    markFileSizeFailed(moduleType)
                                }

                                // Clearing the field after a response stops a later cancel from
                                // touching a finished call.
                                fileSizeCall = null
                            }

                            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                                try {
                                    // A cancelled call reports its cancellation as "Canceled" or
                                    // "Socket closed". Both are treated as a deliberate stop, not
                                    // as a failure.
                                    if (t.message.equals(
                                            "Socket closed",
                                            true
                                        ) || t.message.equals(
                                            "Canceled",
                                            true
                                        )
                                    ) {
                                        // Cancellation goes to attachmentFileSizeLiveData whatever
                                        // the moduleType, and markFileSizeFailed is not called.
                                        attachmentFileSizeLiveData.value = "Canceled"
                                        ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                                        return
                                    }
                                } catch (e: Exception) {
                                    ZennonixTracker.ERROR_LOGGER.logException(e)
                                }
                                markFileSizeFailed(moduleType)
                            }

                        })

                    } catch (e: java.lang.Exception) {
                        markFileSizeFailed(moduleType)
                        fileSizeCall = null
                    }
                }

                override fun onError(error: ZennonixTracker) {
                    markFileSizeFailed(moduleType)
                    fileSizeCall = null
                }
            })
        } catch (e: Exception) {
            markFileSizeFailed(moduleType)
            fileSizeCall = null
        }
    }


    /**
     * Report mode of the notes list: the picked attachments (of the record parentId, under
     * subModule) become the report's attachments, and those not already on the report are offered
     * through attachmentMapLiveData.
     */
    fun uploadAttachments(attachments: LinkedHashMap<String, NoteAttachment>, parentId: String?, subModule: String) {
        attachmentsMap = attachments
        computeAvailableAttachments()
    }

    /**
     * Publishes attachmentsMap minus the keys in originalAttachments. For example, a map {a, b, c}
     * with original {b} posts {a, c}. If attachmentsMap is null, the copy throws, the error is
     * logged and nothing is posted.
     */
    fun computeAvailableAttachments() {
        try {
            // The copy keeps the removal below from altering attachmentsMap.
            val availableAttachment = LinkedHashMap(attachmentsMap)
            if (originalAttachments != null) {
                val previousKeys = originalAttachments?.keys ?: emptySet()
                availableAttachment.keys.removeAll(previousKeys)
            }
            attachmentMapLiveData.value = availableAttachment
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }

    }

    /**
     * Does nothing when sectioned notes are enabled.
     */
    fun cancelFileSizeCall() {
        if (!ReportFeatures.isSectionedNotesEnabled()) {
            if (fileSizeCall != null) {
                if (fileSizeCall!!.isExecuted) {
                    fileSizeCall!!.cancel()
                }
            }
        }
    }

    /**
     * Uploads only the "$notes" object of the given JSON, or {} when it is absent. The server's
     * raw response text, or "false", goes to blueprintLiveData.
     */
    fun saveNotes(jSONObject: JSONObject?) {
        try {

            // saveNotes stores its own call in pdfCall, so any pending call held there is
            // cancelled first.
            cancelPdfCall()
            ApplicationUtil.fetchAccessToken(object : ResultCallback<String> {
                override fun onSuccess(result: String) {
                    // A null argument and a missing "$notes" both send an empty object.
                    var notes = jSONObject?.optJSONObject("\$notes")
                    if (notes == null) {
                        notes = JSONObject()
                    }
                    val body = notes.toString()
                        .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                    pdfCall =
                        ApiClient.getBaseService().updateNotes(
                            "Bearer $result",
                            ZgidProvider.getZgid(), body
                        )
                    pdfCall?.enqueue(object : Callback<ResponseBody> {
                        override fun onResponse(
                            call: Call<ResponseBody>,
                            response: Response<ResponseBody>
                        ) {

                            // ResponseBody.string() reads the body once; a failed HTTP status
                            // leaves body() null and posts "false".
                            val responseStr = response.body()
                            val apiResponse = responseStr?.string() ?: "false"
                            blueprintLiveData.setValue(apiResponse)
                            if (responseStr == null) {
                                ZennonixTracker.ERROR_LOGGER.logMessage(response.errorBody().toString())
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            // A cancelled call only logs and posts nothing, so observers are not
                            // told about cancellations.
                            if (t.message.equals(
                                    "Socket closed",
                                    true
                                ) || t.message.equals(
                                    "Canceled",
                                    true
                                )
                            ) {
                                ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                            } else {
                                blueprintLiveData.setValue("false")
                                ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                            }
                        }

                    })
                }

                override fun onError(error: ZennonixTracker) {
                    blueprintLiveData.setValue("false")
                }
            })

        } catch (e: java.lang.Exception) {
            blueprintLiveData.setValue("false")
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * For each selected attachment, looks for an attachment with the same id in the server notes.
     * A match copies the server's count and created time and goes into availableAttachment; no
     * match goes into deletedAttachment. Both maps are the caller's and are changed in place,
     * keyed by the id as a string.
     */
    fun reconcileAttachments(
        selectedAttach: LinkedHashMap<String, NoteAttachment>,
        saNotes: ArrayList<Note>,
        availableAttachment: LinkedHashMap<String, NoteAttachment>,
        deletedAttachment: LinkedHashMap<String, NoteAttachment>
    ) {
        try {
            for (att in selectedAttach.values) {
                var exists = false
                for (note in saNotes) {
                    // Only the first matching server attachment is used; the loops stop as soon as
                    // one is found.
                    for (serverAtm in note.attachments) {
                        if (serverAtm.id == att.id) {
                            att.count = serverAtm.count
                            att.createdTime = serverAtm.createdTime
                            availableAttachment[att.id.toString()] = att
                            exists = true
                            break
                        }
                    }
                    if (exists) break
                }
                if (!exists) {
                    deletedAttachment[att.id.toString()] = att
                }
            }

            availableAttachment.putAll(availableAttachment)
            deletedAttachment.putAll(deletedAttachment)

        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logThrowableWithMessage(e, " file not available ")
        }
    }

    companion object {
        /**
         * Returns the viewport head, then the given html, then "</body></html>". For example,
         * "<p>x</p>" gives "<head>…</head><p>x</p></body></html>"; null is inserted as the text
         * "null".
         */
        @JvmStatic
        fun wrapHtml(html: String?): String {
            return ("<head><meta name=\"viewport\" content=\"width=device-width, user-scalable=yes\" /></head>"
                    + html
                    + "</body></html>")
        }

        /**
         * Matches the localized "low" and "high" strings case-insensitively in the device locale.
         * For example, the app's Low label gives "LOW". Null and anything else give "MEDIUM".
         */
        fun getPriorityLabel(priority: String?): String {
            val lowered = priority?.lowercase(Locale.getDefault())
            val priorityLabel = if (lowered ==
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_low
                ).lowercase(Locale.getDefault())
            ) {
                "LOW"
            } else if (lowered ==
                StringUtils.getStringValue(
                    FSM.getApplicationInstance(),
                    R.string.common_text_high
                ).lowercase(Locale.getDefault())
            ) {
                "HIGH"
            } else {
                "MEDIUM"
            }
            return priorityLabel
        }

    }


}
