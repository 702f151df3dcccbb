/*
 * Loads a parent's attachments into LiveData and then fetches their previews. loadAttachments runs
 * LoadAttachments through UseCaseHandler, posts the list and, if the list is non-empty, schedules
 * loadPreviews on the main looper. loadPreviews runs AttachmentPreviewUseCase and publishes only
 * the non-empty entries. Failures of the attachment load set errorLiveData to true, while preview
 * failures are dropped.
 */
package app.attachments3

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.usecase.LoadAttachments
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import request.FlagRequest

class AttachmentViewModel : ViewModel() {

    val attachmentsLiveData = MutableLiveData<List<Attachment>>()
    val errorLiveData = MutableLiveData<Boolean>()
    val previewsLiveData = MutableLiveData<List<String>>()

    var parentId: String? = null
    var parentType: String? = null
    var selectedIds : MutableList<String>? = null
    var fileName: String? = null

    fun loadAttachments() {

            try {
                val handler = UseCaseHandler.getInstance(FSM.getAppContext())
                val config = FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .build()

                // An inactive user gets OFFLINE_ONLY, and every other user gets ONLINE_ONLY.
                config.setDisplayText(if(ApplicationUtil.isUserInactive) "OFFLINE_ONLY" else "ONLINE_ONLY")

                val useCase = LoadAttachments()
                // parentId and parentType must be set first, because a null value throws at the !!
                // and ends up as errorLiveData true through the catch.
                val requestValues = LoadAttachments.RequestValues(parentId!!, parentType!!)

                handler.execute(useCase, config, requestValues, object : UseCase.UseCaseCallback<LoadAttachments.Response> {
                    override fun onSuccess(response: LoadAttachments.Response) {
                        val list = response.attachments
                        attachmentsLiveData.postValue(list)
                        if (!list.isEmpty()) {
                            // loadPreviews publishes with setValue, which must run on the main
                            // thread, so the call is posted to the main looper rather than made
                            // directly here.
                            Handler(Looper.getMainLooper()).post { loadPreviews(list) }
                        }
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                        errorLiveData.postValue(true)
                    }
                })
            } catch (e: Exception) {
                errorLiveData.postValue(true)
                ZennonixTracker.ERROR_LOGGER.e(e)
            }
    }

    fun loadPreviews(attachments: List<Attachment>) {
        try {
            val handler = UseCaseHandler.getInstance(FSM.getAppContext())
            val config = FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("OFFLINE_ONLY")
                .build()

            // A new use case is created on each call, so its paths list starts empty.
            handler.execute(AttachmentPreviewUseCase(), config,
                AttachmentPreviewUseCase.PreviewRequestValues(attachments),
                object : UseCase.UseCaseCallback<AttachmentPreviewUseCase.PreviewResponseValues> {
                    override fun onSuccess(response: AttachmentPreviewUseCase.PreviewResponseValues?) {
                        val paths = response?.finalMap
                        paths?.let {
                            // Empty entries stand for previews that already existed, failed or
                            // were skipped, so filtering leaves only ids downloaded on this run.
                            // For example, ["a1", "", "b2"] becomes ["a1", "b2"].
                            previewsLiveData.setValue(it.filter { s -> s.isNotEmpty() })
                        }
                    }
                    // An error leaves previewsLiveData unchanged.
                    override fun onError(errorResponse: ZennonixTracker) {
                    }
                })
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }
}
