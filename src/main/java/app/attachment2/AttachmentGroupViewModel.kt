/*
 * Sends the given attachments to a preview use case through the shared UseCaseHandler and
 * publishes the non-empty strings it returns in a LiveData that observers read through
 * getAttachmentNames. fetchAttachmentNames builds the flag request, the request values and a
 * callback, and only the success callback writes the LiveData. Each successful result replaces the
 * previous list. Exceptions thrown while starting the request or while handling the response are
 * logged, not rethrown.
 */
package app.attachment2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics3.ZennonixTracker
import app.attachments3.AttachmentPreviewUseCase
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import request.FlagRequest

class AttachmentGroupViewModel : ViewModel() {
    private val attachmentNames = MutableLiveData<List<String>>()

    fun fetchAttachmentNames(attachments: List<Attachment>) {
        try {
            val useCaseHandler = UseCaseHandler.getInstance(FSM.getAppContext())
            
            val flagRequest = FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("OFFLINE_ONLY")
                .build()

            val reqValues = AttachmentPreviewUseCase.PreviewRequestValues(attachments)

            useCaseHandler.execute(
                AttachmentPreviewUseCase(),
                flagRequest,
                reqValues,
                object : UseCase.UseCaseCallback<AttachmentPreviewUseCase.PreviewResponseValues> {
                    override fun onSuccess(response: AttachmentPreviewUseCase.PreviewResponseValues?) {
                        try {
                            // A null response or null finalMap leaves the current list as it was;
                            // empty strings are dropped, so ["a", "", "b"] is published as ["a",
                            // "b"].
                            response?.finalMap?.let { paths ->
                                attachmentNames.value = paths.filter { it.isNotEmpty() }
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.ERROR_LOGGER.e(e)
                        }
                    }

                    override fun onError(errorResponse: ZennonixTracker) {
                    }
                }
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.e(e)
        }
    }

    /**
     * Returns the mutable holder itself rather than a read-only LiveData, so callers can also set
     * values on it.
     */
    fun getAttachmentNames(): MutableLiveData<List<String>> = attachmentNames
}
