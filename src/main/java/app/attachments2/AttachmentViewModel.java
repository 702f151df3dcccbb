/*
 * Runs attachment downloads through the shared UseCaseHandler and reports each outcome as a
 * one-shot Boolean on downloadState. downloadAttachment fetches a file's content as a stream and
 * writes it to the cache itself. loadNoteAttachment hands the whole download to
 * DownloadAttachmentUseCase and relays its success flag. Both paths post true on success and false
 * on any error or missing content, so observers of getDownloadState() receive one value per
 * request.
 */
package app.attachments2;

import androidx.lifecycle.ViewModel;

import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.DownloadAttachmentUseCase;
import com.zoho.platform.fsm.usecase.DownloadSignatureUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ZennonixTracker;
import app.notes.SingleLiveEvent;
import request.FlagRequest;
import request.PayloadRequest;

public class AttachmentViewModel extends ViewModel {
    /**
     * Created lazily by getDownloadState(). The callbacks post through that getter rather than
     * this field, so the field is never null when they post.
     */
    public SingleLiveEvent<Boolean> downloadState;

    public void downloadAttachment(final String fileName, final String extension, final String fileId) {
        final UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        // Both methods send the same request settings: entity name FETCH, sort order 0 and display
        // text ONLINE_ONLY.
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        DownloadSignatureUseCase useCase = new DownloadSignatureUseCase();
        DownloadSignatureUseCase.DownloadRequest requestValue = new DownloadSignatureUseCase.DownloadRequest(fileId);
        // Asks for the response content as a stream. onSuccess treats null content as a failed
        // download.
        requestValue.setResultStream(true);
        useCaseHandler.execute(useCase, payloadRequest, requestValue,
                new UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // postValue can be called from any thread, unlike setValue, so the
                        // callbacks need not know which thread they run on.
                        getDownloadState().postValue(false);
                    }

                    @Override
                    public void onSuccess(DownloadSignatureUseCase.DownloadResponse response) {
                        if (response.getContent() != null) {
                            try {
                                // Saving to the cache can throw. Any exception is logged and
                                // reported as false instead of leaving the callback.
                                DownloadAttachmentUseCase.saveToCache(response.getContent(), fileName,
                                        extension);
                                getDownloadState().postValue(true);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getDownloadState().postValue(false);
                            }
                        } else {
                            getDownloadState().postValue(false);
                        }
                    }
                });
    }

    public void loadNoteAttachment(long noteId, long fileId, String fileName) {
        UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        // The request carries noteId, true, fileId, fileName and an empty string. The callback
        // then posts whatever success flag the use case returns.
        handler.execute(new DownloadAttachmentUseCase(), flagRequest,
                new DownloadAttachmentUseCase.AttachmentRequestValues(noteId, true, fileId, fileName,
                       ""),
                new UseCase.UseCaseCallback<DownloadAttachmentUseCase.AttachmentResponseValues>() {
                    @Override
                    public void onSuccess(DownloadAttachmentUseCase.AttachmentResponseValues responseValue) {
                        getDownloadState().postValue(responseValue.getSuccess());
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getDownloadState().postValue(false);
                    }
                });

    }

    /**
     * Lazy creation here means observers and callbacks share one instance, whichever of them
     * touches it first.
     */
    public SingleLiveEvent<Boolean> getDownloadState() {
        if (downloadState == null)
            downloadState = new SingleLiveEvent<>();
        return downloadState;
    }
}
