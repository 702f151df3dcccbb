/*
 * Holds the attachment screen's state for one parent record, runs its load, filter, delete, link
 * and preview-path use cases through UseCaseHandler, and publishes each outcome on a
 * SingleLiveEvent. parentId must be set before the delete, link and load calls, which assert it
 * non-null, and the load calls also assert moduleId. fetchAttachments and applyFilter share
 * filterApplied, appliedFilter and searchQuery: once applyFilter stores a filter, every later
 * fetchAttachments repeats it until reset clears it. A load that returns rows passes them to
 * loadAttachmentNames, and each delete or link success resets the filter and reloads the list.
 */
package app.attachments3

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.SingleLiveEvent

import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId
import com.zoho.platform.fsm.usecase.LoadAttachments
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler

import request.BaseRequest
import request.FlagRequest
import request.PayloadRequest

import org.json.JSONArray
import org.json.JSONObject

class AttachmentsViewModel : ViewModel() {
    /**
     * Latest list from fetchAttachments or applyFilter; deleteAttachments picks the records to
     * delete from it.
     */
    val attachments: SingleLiveEvent<List<Attachment>> = SingleLiveEvent<List<Attachment>>()
    /**
     * This class only ever clears this value, on load errors and on exceptions.
     */
    val loading: SingleLiveEvent<Boolean> = SingleLiveEvent<Boolean>()
    /**
     * Receives the non-empty paths that loadAttachmentNames gets back.
     */
    val selectedIds: SingleLiveEvent<List<String>> = SingleLiveEvent<List<String>>()
    /**
     * Carries snackbar text: the position or progress number as a string after a delete or link
     * success, or an empty string after a link failure.
     */
    val errorMessage: SingleLiveEvent<String> = SingleLiveEvent<String>()
    /**
     * Result of uploadAttachments when no snackbar is wanted: true on success, false on error.
     */
    val uploadResult:SingleLiveEvent<Boolean> = SingleLiveEvent()
    val refreshTrigger:SingleLiveEvent<Boolean> = SingleLiveEvent()
    /**
     * List that removeAttachments sends to the use case and then to syncFiles; it must hold a
     * value before that call, which asserts it non-null.
     */
    val attachmentList:SingleLiveEvent<MutableList<Attachment>> = SingleLiveEvent()
    val saveStatus: SingleLiveEvent<Boolean> = SingleLiveEvent()
    val filterOptions: SingleLiveEvent<LinkedHashMap<String, String>> = SingleLiveEvent()
    /**
     * Outcome of removeAttachments: true on success, false on error.
     */
    val completed:SingleLiveEvent<Boolean> = SingleLiveEvent()
    val searchResults:SingleLiveEvent<List<Attachment>> = SingleLiveEvent()
    var moduleId:String? = null
    var parentId:String? = null
    var parentType:String? = null
    var hasPendingChanges:Boolean? = null
    val selectedItems:MutableList<String> = ArrayList()
    var sortOrder:String? = null
    /**
     * While true, fetchAttachments replays appliedFilter and searchQuery through applyFilter
     * instead of loading the plain list.
     */
    var filterApplied:Boolean = false
    /**
     * Last filter map given to applyFilter; reset swaps in an empty map.
     */
    private var appliedFilter:Map<String,String> = HashMap()
    private var searchQuery = ""
    /** Set from the parent record's read permission (setRequestRecord); null until a record is seen. */
    var hasEditPermission: Boolean? = null
    private var parentName: String? = null
    /**
     * Outcome of deleteAttachments; false on error or when the response does not report success.
     */
    val deleteResult: SingleLiveEvent<Boolean?> = SingleLiveEvent()
    val dismissEvent: SingleLiveEvent<Void?> = SingleLiveEvent()
    /** Ids of the rows to redraw. */
    val attachmentsSync: SingleLiveEvent<List<String>?> = SingleLiveEvent()
    /** Attachments handed to the upload service. */
    val syncFiles: SingleLiveEvent<List<Attachment>?> = SingleLiveEvent()
    /** The attachment open in the preview page; the detail screen clears it when the preview closes. */
    val previewData: MutableLiveData<Attachment?> = MutableLiveData()

    fun setRequestRecord(permitted: Boolean) {
        hasEditPermission = permitted
    }

    fun setParentName(name: String?) {
        parentName = name
    }

    /**
     * Sends attachmentList through DeleteAttachments with the flag's display text set to
     * OFFLINE_ONLY, the same label as that use case's offlineOnly path, which saves each record on
     * the device.
     */
    fun removeAttachments(){
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
        val flagRequest: BaseRequest = FlagRequest.FlagBuilder().setEntityName("ACTION").setSortOrder(0).build()
        flagRequest.setDisplayText("OFFLINE_ONLY")
        val useCase = DeleteAttachments()
        val requestValues = DeleteAttachments.DeleteRequestValues(ParentId(this.parentId!!,this.parentType,this.moduleId))

        // isOnline is true only while the user is active; DeleteAttachments forwards it to each
        // local save.
        if(!ApplicationUtil.isUserInactive){
            requestValues.isOnline = true
        }

        requestValues.replaceAttachments(attachmentList.value!!)
        useCaseHandler.execute(useCase, flagRequest, requestValues, object : UseCase.UseCaseCallback<DeleteAttachments.DeleteResponseValues> {
            override fun onSuccess(response: DeleteAttachments.DeleteResponseValues?) {
                // reset must come first: fetchAttachments would otherwise replay the stored filter
                // instead of loading the plain list.
                reset()
                fetchAttachments()
                if(!ApplicationUtil.isUserInactive){
                    // The saved files go to the upload, which the list page starts for syncFiles.
                    syncFiles.value = attachmentList.value!!
                }
                completed.value = true
            }

            override fun onError(errorResponse: ZennonixTracker) {
                completed.value = false
            }

        })
    }

    /**
     * Deletes the parent's attachments with these ids (the device copy only when offlineOnly) and
     * reports the outcome through deleteResult; a success reloads the list.
     */
    fun deleteAttachments(ids: List<String>, showSnackBar: Boolean, position: Int?, offlineOnly: Boolean) {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
        // Online delete unless the user is inactive or offlineOnly is set; an active user with
        // offlineOnly false gives ONLINE_ONLY.
        val flagRequest: BaseRequest = FlagRequest.FlagBuilder().setEntityName("ACTION").setSortOrder(0)
            .setDisplayText(if (ApplicationUtil.isUserInactive || offlineOnly) "OFFLINE_ONLY" else "ONLINE_ONLY").build()
        val requestValues = DeleteAttachments.DeleteRequestValues(ParentId(this.parentId!!, this.parentType, this.moduleId))
        // The ids travel as JSON, e.g. ["a1","b2"] becomes {"ids":["a1","b2"]}, which
        // DeleteAttachments sends as the request body on its online path.
        requestValues.searchQuery = JSONObject().put("ids", JSONArray(ids)).toString()
        // Only loaded records whose id is in ids are attached; a null list yields none.
        requestValues.replaceAttachments(attachments.value.orEmpty().filter { ids.contains(it.id) })
        useCaseHandler.execute(DeleteAttachments(), flagRequest, requestValues, object : UseCase.UseCaseCallback<DeleteAttachments.DeleteResponseValues> {
            override fun onSuccess(response: DeleteAttachments.DeleteResponseValues?) {
                // A null response counts as a failure.
                deleteResult.value = response?.isSuccess == true
                // position goes out as text, so a null position gives the string "null".
                if (showSnackBar) errorMessage.value = position.toString()
                // The reload is posted to the main looper, with reset first so the plain list
                // loads rather than the stored filter.
                Handler(Looper.getMainLooper()).post { reset(); fetchAttachments() }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                deleteResult.value = false
            }
        })
    }

    /**
     * Clears the stored filter and query so the next fetchAttachments loads the unfiltered list.
     */
    private fun reset(){
        this.filterApplied = false
        this.appliedFilter = HashMap()
        this.searchQuery = ""
    }

    /**
     * Links the given attachment ids to parentId through AttachmentLinkUseCase, using offlineOnly
     * both for the OFFLINE_ONLY flag and as deleteMode, and reports through errorMessage or
     * uploadResult depending on showSnackBar.
     */
    fun uploadAttachments(attachments: List<String>,showSnackBar:Boolean,progress:Int?,offlineOnly:Boolean) {
        val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
        val request: PayloadRequest = PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0)
            .setDisplayText(if(ApplicationUtil.isUserInactive||offlineOnly) "OFFLINE_ONLY" else "ONLINE_ONLY").build()
        // The parent type is sent as an empty string here, unlike the delete calls.
        val linkRequestValues = AttachmentLinkUseCase.LinkRequestValues(attachments, ParentId(this.parentId!!,"",this.moduleId))
        linkRequestValues.deleteMode = offlineOnly
        useCaseHandler.execute(AttachmentLinkUseCase(), request, linkRequestValues, object :
            UseCase.UseCaseCallback<AttachmentLinkUseCase.LinkResponseValues?> {
            override fun onSuccess(response: AttachmentLinkUseCase.LinkResponseValues?) {
                // The reload is posted to the main looper after reset drops any stored filter.
                Handler(Looper.getMainLooper()).post { reset();fetchAttachments() }
                this@AttachmentsViewModel.refreshTrigger.clearValue()
                if(showSnackBar){
                    this@AttachmentsViewModel.errorMessage.value = progress.toString()
                }else{
                    this@AttachmentsViewModel.uploadResult.value = true
                }
            }

            override fun onError(errorResponse: ZennonixTracker) {
                if(showSnackBar){
                    // An empty string marks a failed link in the snackbar case.
                    this@AttachmentsViewModel.errorMessage.value = ""
                }else{
                    this@AttachmentsViewModel.uploadResult.value = false
                }
            }

        })
    }

    /**
     * Loads the parent's attachments, or replays the stored filter through applyFilter when one is
     * active; errors only clear loading, and exceptions, including those from an unset moduleId or
     * parentId, are logged.
     */
    fun fetchAttachments() {
            try {
                if(filterApplied){
                    applyFilter(appliedFilter,searchQuery)
                    return
                }
                reset()

                val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())

                val flagRequest: BaseRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                    .build()
                // Online load unless the user is inactive.
                flagRequest.setDisplayText(
                    if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY"
                )

                useCaseHandler.execute(
                    LoadAttachments(),
                    flagRequest,
                    LoadAttachments.RequestValues(
                        moduleId!!,
                        parentId!!
                    ),
                    object : UseCase.UseCaseCallback<LoadAttachments.Response> {
                        override fun onSuccess(responseValue: LoadAttachments.Response) {
                            val attachments: List<Attachment?> = responseValue.attachments
                            this@AttachmentsViewModel.attachments.value =
                                attachments as List<Attachment>?
                            if (attachments.isNotEmpty()) {
                                Handler(Looper.getMainLooper()).post { loadAttachmentNames(attachments) }
                            }
                        }

                        override fun onError(errorResponse: ZennonixTracker) {
                            loading.clearValue()
                        }

                    })
            } catch (e: Exception) {
                loading.clearValue()
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
    }

    /**
     * Loads the parent's attachments filtered by the map and query and stores both, so
     * fetchAttachments keeps repeating this filter until reset.
     */
    fun applyFilter(appliedFilter: Map<String,String>,searchQuery:String){
        try {
            // with neither filter nor search query, fall back to the plain listing
            if(appliedFilter.isEmpty() && searchQuery.isEmpty()){
                reset()
                fetchAttachments()
                return
            }
            // State is stored before the request, so it stays in place even if the load fails.
            this.filterApplied = true
            this.appliedFilter = appliedFilter
            this.searchQuery = searchQuery

            val useCaseHandler: UseCaseHandler = UseCaseHandler.getInstance(FSM.getContext())

            val flagRequest: BaseRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                .build()
            flagRequest.setDisplayText(
                if (ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY"
            )

            val requestValues = LoadAttachments.RequestValues(
                moduleId!!,
                parentId!!
            )
            // The filtered load sets onlineOnly and passes the query as filterId alongside the
            // map.
            requestValues.onlineOnly = true
            requestValues.filterId = searchQuery
            requestValues.setFilterMap(appliedFilter)

            useCaseHandler.execute(
                LoadAttachments(),
                flagRequest,
                requestValues,
                object : UseCase.UseCaseCallback<LoadAttachments.Response> {
                    override fun onSuccess(responseValue: LoadAttachments.Response) {
                        val attachments: List<Attachment?> = responseValue.attachments
                        this@AttachmentsViewModel.attachments.value =
                            attachments as List<Attachment>?
                        if (attachments.isNotEmpty()) {
                            Handler(Looper.getMainLooper()).post { loadAttachmentNames(attachments) }
                        }
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                        loading.clearValue()
                    }

                })
        } catch (e: Exception) {
            loading.clearValue()
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Asks AttachmentPreviewUseCase, always with OFFLINE_ONLY, for paths of the given attachments
     * and publishes the non-empty ones on selectedIds; errors are ignored.
     */
    fun loadAttachmentNames(attachments: List<Attachment>) {
        try {
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getContext())
            val flagRequest: FlagRequest = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                .setDisplayText("OFFLINE_ONLY").build()
            val attachmentPreviewUseCase = AttachmentPreviewUseCase()
            val requestValues = AttachmentPreviewUseCase.PreviewRequestValues(attachments)
            useCaseHandler.execute(
                attachmentPreviewUseCase,
                flagRequest,
                requestValues,
                object : UseCase.UseCaseCallback<AttachmentPreviewUseCase.PreviewResponseValues?> {
                    override fun onSuccess(responseValues: AttachmentPreviewUseCase.PreviewResponseValues?) {
                        // A null response or null finalMap returns here without publishing
                        // anything.
                        var paths: List<String> = responseValues?.finalMap ?: return
                        // Empty paths are dropped, e.g. ["p1", "", "p2"] becomes ["p1", "p2"].
                        paths = paths.filter { file -> file.isNotEmpty() }
                        selectedIds.setValue(paths)
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                    }
                })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }
}
