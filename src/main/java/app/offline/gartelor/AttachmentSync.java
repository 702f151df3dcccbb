/*
 * Uploads or deletes one note attachment on the server for a single offline sync queue entry and
 * reports the outcome as a Boolean. syncAttachment branches on the entry's action. CREATE reads
 * the local attachment and passes it to NotesSync.uploadAttachments in existing-note mode, and
 * DELETE goes through deleteAttachment. On failure the entry is marked as a conflict (syncStatus
 * 4, isConflict, a reason) and written back on a single-thread executor. syncAttachment itself
 * reports every outcome through onSuccess, never onError.
 */
package app.offline.gartelor;

import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.usecase.DeleteAttachmentUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import request.PayloadRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import app.callback.ResultCallback;

public class AttachmentSync {
    /**
     * Single thread, so local writes queued from this class run one at a time in submission order.
     * Each caller fires its callback right after submitting, without waiting for the write.
     */
    private static final ExecutorService SYNC_WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    public static void syncAttachment(OfflineSyncQueue syncQueue, ResultCallback<Boolean> callback) {
        try {
            String action = syncQueue.actionName;
            String recordId = syncQueue.recordId;

            // Action names match ignoring case. A null actionName throws, and the catch at the end
            // turns it into false.
            if (action.equalsIgnoreCase("CREATE")) {
                NotesAttachments rec = LocalDataSourceImpl.INSTANCE.getNoteAttachmentById(recordId);
                if (rec != null) {
                    List<NotesAttachments> toCreate = new ArrayList<>();
                    toCreate.add(rec);
                    // With isNewNote false, uploadAttachments links each uploaded file to
                    // rec.noteId. It reports an empty array when all succeed, or null on the first
                    // failure.
                    NotesSync.uploadAttachments(false, toCreate, new ResultCallback<JSONArray>() {
                        @Override
                        public void onError(ZennonixTracker err) {
                            syncQueue.syncStatus = 4;
                            syncQueue.isConflict = true;
                            syncQueue.conflictReason = "FILE_UPLOAD_ERROR";
                            SYNC_WRITE_EXECUTOR.submit(() ->
                                    LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                            callback.onSuccess(false);
                        }

                        @Override
                        public void onSuccess(JSONArray allAttachmentsUploaded) {
                            // null means the upload or the link step failed.
                            if (allAttachmentsUploaded == null) {
                                syncQueue.syncStatus = 4;
                                syncQueue.isConflict = true;
                                syncQueue.conflictReason = "FILE_UPLOAD_ERROR";
                                SYNC_WRITE_EXECUTOR.submit(() ->
                                        LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                                callback.onSuccess(false);
                            } else {
                                // Both flags are cleared only after a non-null result, so only
                                // after the file was uploaded and linked.
                                rec.isNotSynced = false;
                                rec.isOnlineCreated = false;
                                SYNC_WRITE_EXECUTOR.submit(() ->
                                        LocalDataSourceImpl.INSTANCE.updateNotesAttachment(rec));
                                callback.onSuccess(true);
                            }

                        }
                    });

                } else {
                    // With no local attachment row there is nothing to upload, so the entry counts
                    // as done (true) without any network call.
                    callback.onSuccess(true);
                }

            } else if (action.equalsIgnoreCase("DELETE")) {
                deleteAttachment(recordId, syncQueue, new ResultCallback<Boolean>() {
                    @Override
                    public void onError(ZennonixTracker err) {
                        // deleteAttachment has already recorded the conflict before calling
                        // onError, so here the error is only turned into false.
                        callback.onSuccess(false);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        callback.onSuccess(aBoolean);
                    }
                });
            } else {
                // Any other action, such as UPDATE, reports false and leaves the queue entry
                // unchanged.
                callback.onSuccess(false);
            }

        } catch (Exception e) {
            // Logs the exception and reports false, for example when actionName is null.
            ZennonixTracker.logThrowable(e);
            callback.onSuccess(false);
        }
    }

    /**
     * Asks the server to delete attachmentRecordId under the entry's parent, passing the parent
     * both as its plain id and as the parentId object. Success reports true. Failure marks the
     * entry with RECORD_DELETION_ERROR and then forwards the error through onError.
     */
    public static void deleteAttachment(final String attachmentRecordId, OfflineSyncQueue syncQueue, ResultCallback<Boolean> callback) {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest flagRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        DeleteAttachmentUseCase useCase = new DeleteAttachmentUseCase();

        useCaseExecutor.execute(
                useCase,
                flagRequest,
                new DeleteAttachmentUseCase.DeleteAttachmentRequestValues(syncQueue.parentId.getId(), attachmentRecordId, syncQueue.parentId),
                new UseCase.UseCaseCallback<DeleteAttachmentUseCase.DeleteAttachmentResponseValues>() {
                    @Override
                    public void onSuccess(DeleteAttachmentUseCase.DeleteAttachmentResponseValues responseValue) {
                        callback.onSuccess(true);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        syncQueue.conflictReason = "RECORD_DELETION_ERROR";
                        syncQueue.isConflict = true;
                        syncQueue.syncStatus = 4;
                        SYNC_WRITE_EXECUTOR.submit(() ->
                                LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                        callback.onError(errorResponse);
                    }
                }
        );
    }
}
