/*
 * Handles the first step of uploading one attachment. Once the file is stored under its unique id,
 * it links the file to the selected note through uploadAttachmentFile and passes itself to a
 * FileUploadCallback, which reads the fields kept here. If storing fails, it records false and
 * checks whether the batch is complete.
 */
package app.attachments2;

import app.analytics3.ZennonixTracker;
import com.zoho.platform.fsm.usecase.UploadObjectUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

import app.callback.ResultCallback;

public class NoteAttachmentCallback implements UseCase.UseCaseCallback<UploadObjectUseCase.UploadObjectResponse> {
    public final NoteViewModel noteViewModel;
    public final File file;
    public final String uniqueId;
    public final JSONArray attachedIds;
    /**
     * finalI is the attachment's index in attachedIds, where its Unique_id is written;
     * attachedResponse is the result list shared by every attachment of one batch.
     */
    public final int finalI;
    public final ArrayList attachedResponse;
    public final ResultCallback callback;

    public NoteAttachmentCallback(final NoteViewModel noteViewModel, final File file,
                                  final String uniqueId, final JSONArray attachedIds,
                                  final int finalI, final ArrayList attachedResponse,
                                  final ResultCallback callback) {
        super();
        this.noteViewModel = noteViewModel;
        this.file = file;
        this.uniqueId = uniqueId;
        this.attachedIds = attachedIds;
        this.finalI = finalI;
        this.attachedResponse = attachedResponse;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UploadObjectUseCase.UploadObjectResponse responseValue) {
        noteViewModel.uploadAttachmentFile(file, uniqueId, new FileUploadCallback(this));
    }

    @Override
    public void onError(ZennonixTracker errorResponse) {
        attachedResponse.add(false);
        noteViewModel.finishAttachmentUploads(attachedResponse, attachedIds, callback);
    }
}
