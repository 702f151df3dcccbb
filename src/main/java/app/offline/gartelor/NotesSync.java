/*
 * Pushes offline note changes to the server: processNoteSync reads one sync queue entry and routes
 * CREATE, UPDATE and DELETE to createNoteOnServer, updateNoteOnServer and deleteNoteOnServer. A
 * create first uploads each local attachment file through uploadAttachments and
 * uploadAttachmentFile, then sends the note with the returned file references. On success it
 * re-points the attachments' queue entries at the server note, deletes the local note and
 * attachments, and has fetchNote store the server copy locally. Upload, create, update and delete
 * failures set the entry's conflict fields and save it on a single-thread executor. Results travel
 * mostly through onSuccess, with marker values such as "FAILURE", "" or null.
 */
package app.offline.gartelor;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.OfflineSyncQueue;
import com.zoho.platform.fsm.usecase.DeleteNote;
import com.zoho.platform.fsm.usecase.UploadObjectUseCase;
import com.zoho.platform.fsm.usecase.NoteCreateSyncUseCase;
import com.zoho.platform.fsm.usecase.SaveNotesUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.notes.ApplicationUtil;
import app.notes.FileUtils;
import app.notes.Note;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.FsmApi;
import request.FlagRequest;
import request.PayloadRequest;

import retrofit2.Call;
import retrofit2.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.ResultCallback;

public class NotesSync {
    /**
     * Single thread, so local database writes submitted from this class run one at a time, in
     * submission order. Most paths fire their callback right after submitting, without waiting for
     * the write. The create cleanup and the update save instead call back from inside the task.
     */
    private static final ExecutorService SYNC_WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Thin wrapper. filesArray is the array of {file_id, file_name} objects from uploadAttachments
     * and becomes the note's "$attachments" field.
     */
    public static void createNoteWithAttachments(OfflineSyncQueue syncQueue, NotesOffline rec, JSONArray filesArray, ResultCallback<String> callback) {
        createNoteOnServer(syncQueue, rec, filesArray, callback);
    }

    /**
     * Thin wrapper over sendAttachmentLink, so results follow its convention: the new record id,
     * "success", or "" on failure.
     */
    public static void linkAttachment(String noteId, String fileName, String fileId, ResultCallback<String> callback) {
        sendAttachmentLink(noteId, fileName, fileId, callback);
    }

    /**
     * Every outcome reaches the caller through onSuccess. A create yields the server note id, a
     * delete or update yields "SUCCESS", and any error, missing record or unknown action yields
     * "FAILURE".
     */
    public static void processNoteSync(OfflineSyncQueue syncQueue, ResultCallback<String> callback) {
        try {
            String action = syncQueue.actionName;
            String recordId = syncQueue.recordId;

            // Action names match ignoring case. A null actionName throws, and the catch at the end
            // turns it into "FAILURE".
            if (action.equalsIgnoreCase("CREATE")) {
                NotesOffline rec = LocalDataSourceImpl.INSTANCE.getNoteById(recordId);
                // A missing local note is reported as "FAILURE", unlike a missing attachment in
                // AttachmentSync, which counts as done.
                if (rec != null) {
                    List<NotesAttachments> attachments = LocalDataSourceImpl.INSTANCE.getNoteAttachments(recordId);
                    // New-note mode: files are uploaded but not linked. The callback gets one
                    // {file_id, file_name} object per attachment, or an empty array when the note
                    // has none, so the note is still created.
                    uploadAttachments(true, attachments, new ResultCallback<JSONArray>() {
                        @Override
                        public void onError(ZennonixTracker err) {
                            syncQueue.syncStatus = 4;
                            syncQueue.isConflict = true;
                            syncQueue.conflictReason = "FILE_UPLOAD_ERROR";
                            SYNC_WRITE_EXECUTOR.submit(() ->
                                    LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                            callback.onSuccess("FAILURE");
                        }

                        @Override
                        public void onSuccess(JSONArray allAttachmentsUploaded) {
                            // null means at least one file failed to upload. The note itself is
                            // then not sent, so it is never created without its files.
                            if (allAttachmentsUploaded == null) {
                                syncQueue.syncStatus = 4;
                                syncQueue.isConflict = true;
                                syncQueue.conflictReason = "FILE_UPLOAD_ERROR";
                                SYNC_WRITE_EXECUTOR.submit(() ->
                                        LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                                callback.onSuccess("FAILURE");
                            } else {
                                createNoteWithAttachments(syncQueue, rec, allAttachmentsUploaded, new ResultCallback<String>() {
                                    @Override
                                    public void onError(ZennonixTracker err) {
                                        // createNoteOnServer reports its own failures as
                                        // onSuccess("FAILURE"), so that value also arrives through
                                        // onSuccess below and is passed on unchanged.
                                        callback.onSuccess("FAILURE");
                                    }

                                    @Override
                                    public void onSuccess(String noteId) {
                                        callback.onSuccess(noteId);
                                    }
                                });
                            }

                        }
                    });
                } else {
                    callback.onSuccess("FAILURE");
                }
            } else if (action.equalsIgnoreCase("DELETE")) {
                // recordId is used as the server note id. deleteNoteOnServer records the conflict
                // itself before calling onError, which is mapped to "FAILURE" here.
                deleteNoteOnServer(recordId, syncQueue, new ResultCallback<String>() {
                    @Override
                    public void onError(ZennonixTracker err) {
                        callback.onSuccess("FAILURE");
                    }

                    @Override
                    public void onSuccess(String aBoolean) {
                        callback.onSuccess(aBoolean);
                    }
                });
            } else if (action.equalsIgnoreCase("UPDATE")) {
                NotesOffline rec = LocalDataSourceImpl.INSTANCE.getNoteById(recordId);
                if (rec != null) {
                    // Only title and content are sent on update; attachments are not part of this
                    // request.
                    updateNoteOnServer(syncQueue, rec, new ResultCallback<String>() {
                        @Override
                        public void onError(ZennonixTracker err) {
                            callback.onSuccess("FAILURE");
                        }

                        @Override
                        public void onSuccess(String aBoolean) {
                            callback.onSuccess(aBoolean);
                        }
                    });
                } else {
                    callback.onSuccess("FAILURE");
                }
            } else {
                // Any other action reports "FAILURE" without marking the entry as a conflict.
                callback.onSuccess("FAILURE");
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            callback.onSuccess("FAILURE");
        }

    }

    /**
     * Sends the note as a new record under its parent (rec.seModule, rec.parentId). It reports the
     * new server note id, or "FAILURE" after marking the entry as a conflict.
     */
    public static void createNoteOnServer(
            OfflineSyncQueue syncQueue,
            NotesOffline rec,
            JSONArray attachmentsArray,
            ResultCallback<String> callback
    ) {
        UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);

        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        SaveNotesUseCase useCase = new SaveNotesUseCase();
        JSONObject payload = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONObject record = new JSONObject();

        // Builds
        // {"data":[{"Note_Title":…,"Note_Content":…,"$attachments":[{"file_id":…,"file_name":…}]}]}.
        // An exception here is only logged, and the use case still runs with whatever was built.
        try {
            record.put("Note_Title", rec.noteTitle);
            record.put("Note_Content", rec.noteContent);
            record.put("$attachments", attachmentsArray);

            dataArray.put(record);
            payload.put("data", dataArray);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        SaveNotesUseCase.SaveNotesRequest request =
                new SaveNotesUseCase.SaveNotesRequest(rec.seModule, rec.parentId);
        request.setRecord(payload);

        executor.execute(useCase, flagRequest, request, new UseCase.UseCaseCallback<SaveNotesUseCase.SaveNoteResponse>() {
            @Override
            public void onSuccess(SaveNotesUseCase.SaveNoteResponse responseValue) {
                // The local cleanup touches the database, so it runs on the sync write thread. The
                // callback fires on that thread once deletion is done, without waiting for the
                // fetch to finish.
                SYNC_WRITE_EXECUTOR.submit(() -> {

                    // Re-parent the note's attachments to the server note, then drop the local copies
                    List<NotesAttachments> notesAttachments = LocalDataSourceImpl.INSTANCE.getNoteAttachments(rec.id);
                    // For each local attachment of this note, its queue entry is pointed at the
                    // server note before the attachment is deleted by id and file name.
                    if (notesAttachments != null) {
                        for (NotesAttachments attachment : notesAttachments) {
                            List<OfflineSyncQueue> syncQueueSync = LocalDataSourceImpl.INSTANCE.getSyncQueueByRecord(attachment.id);
                            if (syncQueueSync != null) {
                                // Only the first queue entry returned for the attachment is
                                // updated and moved to status 3.
                                OfflineSyncQueue syncQueue = syncQueueSync.get(0);
                                if (syncQueue != null) {
                                    syncQueue.syncStatus = 3;
                                    // parentId is changed in place; only its id is replaced with
                                    // the server note id.
                                    syncQueue.parentId.setId(responseValue.getNoteId());

                                    LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue);
                                }
                            }
                            LocalDataSourceImpl.INSTANCE.deleteAttachmentAndRecord(attachment.id, attachment.fileName);
                        }
                    }
                    // The local note is removed only after all its attachments have been handled.
                    LocalDataSourceImpl.INSTANCE.deleteNote(rec.id);
                    // A null callback makes fetchNote only save the fetched record into the local
                    // store under ON_THE_FLY.
                    fetchNote(rec, responseValue.getNoteId(), null);
                    callback.onSuccess(responseValue.getNoteId());
                });

            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                // Worked example: a null or empty detail keeps "RECORD_CREATION_ERROR", while any
                // non-empty server detail replaces it verbatim.
                syncQueue.conflictReason = "RECORD_CREATION_ERROR";
                String conflictResponse = errorResponse.detail;
                if (conflictResponse != null && !conflictResponse.isEmpty()) {
                    syncQueue.conflictReason = errorResponse.detail;
                }

                syncQueue.isConflict = true;
                syncQueue.syncStatus = 4;
                SYNC_WRITE_EXECUTOR.submit(() ->
                        LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                // The caller hears "FAILURE" through onSuccess, not onError, and may hear it
                // before the queue entry is written.
                callback.onSuccess("FAILURE");
            }
        });
    }

    /**
     * Deletes noteId under syncQueue.parentId on the server and reports "SUCCESS". On failure it
     * marks the entry with RECORD_DELETION_ERROR and forwards the error through onError, unlike
     * the create and update paths.
     */
    public static void deleteNoteOnServer(
            String noteId,
            OfflineSyncQueue syncQueue,
            ResultCallback<String> callback
    ) {


        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest flagRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        DeleteNote useCase = new DeleteNote();

        useCaseExecutor.execute(
                useCase,
                flagRequest,
                new DeleteNote.DeleteNoteRequest(noteId, syncQueue.parentId),
                new UseCase.UseCaseCallback<DeleteNote.DeleteNoteResponse>() {
                    @Override
                    public void onSuccess(DeleteNote.DeleteNoteResponse responseValue) {
                        callback.onSuccess("SUCCESS");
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

    /**
     * Fetches one note from the server and saves the response's data array locally. callback may
     * be null, in which case only the save happens. Every failure reaches a non-null callback as
     * onSuccess(null), never onError.
     */
    public static void fetchNote(NotesOffline notesOfflineRecord, String noteRecId, ResultCallback<Note> callback) {

        // An access token is obtained first; the note request is built only once it arrives.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                FsmApi apiService = ApiClient.getBaseService();
                // The note is addressed by module, parent record id and note id. The token goes in
                // a Bearer header together with the value from ZgidProvider.
                Call<JsonObject> apiCall = apiService.getRecordNote(
                        notesOfflineRecord.seModule, notesOfflineRecord.parentId.getId(), noteRecId, "Bearer " + token, ZgidProvider.getZgid());
                ApiCallAdapter.getInstance().enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker err) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onSuccess(Response res) {
                        if (res != null) {
                            try {
                                // A body that is not a JsonObject throws ClassCastException, and
                                // the catch below turns it into null.
                                JsonObject noteRecord = (JsonObject) res.body();
                                int statusCode = res.code();

                                if (noteRecord != null) {
                                    // Only 200 and 204 count as success. For example, a 404 that
                                    // has a body reports null and nothing is saved.
                                    if (statusCode != 200 && statusCode != 204) {
                                        if (callback != null) {
                                            callback.onSuccess(null);
                                        }
                                    } else {
                                        JsonArray jsonObject = noteRecord.getAsJsonArray("data");
                                        // A response without "data" saves an empty array ("[]")
                                        // and reports null, since no note can be parsed.
                                        if (jsonObject == null) {
                                            jsonObject = new JsonArray();
                                        }
                                        JsonArray finalJsonObject = jsonObject;
                                        // The save is queued on the write thread and runs whether
                                        // or not a callback was given. The callback below does not
                                        // wait for it.
                                        SYNC_WRITE_EXECUTOR.submit(() ->
                                                LocalDataSourceImpl.INSTANCE.saveJsonOfType(finalJsonObject.toString(), "ON_THE_FLY", NotesOffline.class));
                                        if (callback != null) {
                                            // Only the first parsed note is reported; an empty
                                            // array yields null.
                                            ArrayList<Note> notes =
                                                    Note.fromJsonArray(new JSONArray(jsonObject.toString()));
                                            if (notes.size() > 0) {
                                                Note note = notes.get(0);
                                                callback.onSuccess(note);

                                            } else {
                                                callback.onSuccess(null);
                                            }
                                        }
                                    }

                                } else {
                                    if (callback != null) {
                                        callback.onSuccess(null);
                                    }
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker err) {
                // The token error is wrapped in a new Exception only so it can be logged.
                ZennonixTracker.logThrowable(new Exception(err.message));
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Sends the note's current title and content for the existing record rec.id. The outcome is
     * reported as "SUCCESS" or "FAILURE" through onSuccess.
     */
    public static void updateNoteOnServer(
            OfflineSyncQueue syncQueue,
            NotesOffline rec,
            ResultCallback<String> callback
    ) {
        UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);

        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        NoteCreateSyncUseCase useCase = new NoteCreateSyncUseCase();

        JSONObject payload = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONObject record = new JSONObject();

        try {
            record.put("Note_Title", rec.noteTitle);
            record.put("Note_Content", rec.noteContent);
            dataArray.put(record);
            payload.put("data", dataArray);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        executor.execute(
                useCase,
                flagRequest,
                new NoteCreateSyncUseCase.NoteCreateRequestValues(rec.seModule, rec.parentId, rec.id, payload),
                new UseCase.UseCaseCallback<NoteCreateSyncUseCase.NoteCreateResponseValues>() {
                    @Override
                    public void onSuccess(NoteCreateSyncUseCase.NoteCreateResponseValues responseValue) {
                        // A response without a note id counts as a failure and is recorded as
                        // RECORD_UPDATE_ERROR, the same as an error response.
                        if (responseValue.getNoteId() != null) {
                            // On success the flags are cleared and the note is saved on the write
                            // thread. "SUCCESS" is reported from that thread only after the save.
                            SYNC_WRITE_EXECUTOR.submit(() -> {
                                rec.setNotSynced(false);
                                rec.setOnlineCreated(false);
                                LocalDataSourceImpl.INSTANCE.updateNote(rec);
                                callback.onSuccess("SUCCESS");
                            });
                        } else {
                            syncQueue.conflictReason = "RECORD_UPDATE_ERROR";
                            syncQueue.isConflict = true;
                            syncQueue.syncStatus = 4;
                            SYNC_WRITE_EXECUTOR.submit(() ->
                                    LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                            callback.onSuccess("FAILURE");
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        syncQueue.conflictReason = "RECORD_UPDATE_ERROR";
                        syncQueue.isConflict = true;
                        syncQueue.syncStatus = 4;
                        SYNC_WRITE_EXECUTOR.submit(() ->
                                LocalDataSourceImpl.INSTANCE.updateSyncQueueRecord(syncQueue));
                        callback.onSuccess("FAILURE");
                    }
                }
        );
    }

    // For a new note, collects the uploaded file references for the create payload;
    // otherwise links each uploaded file to the existing note. Reports null on any failure.
    public static void uploadAttachments(
            final boolean isNewNote,
            List<NotesAttachments> attachments,
            ResultCallback<JSONArray> callback
    ) {
        // A null or empty list reports an empty array at once, so a note with no attachments goes
        // straight to creation.
        if (attachments == null || attachments.isEmpty()) {
            callback.onSuccess(new JSONArray());
            return;
        }

        // uploadedCount counts attachments that finished successfully. failureReported lets only
        // the first failure report null, so later failures stay silent.
        final AtomicInteger uploadedCount = new AtomicInteger(0);
        // Entries are added as uploads complete, not by their position in the list.
        final JSONArray allAttachmentsUploaded = new JSONArray();
        final AtomicBoolean failureReported = new AtomicBoolean(false);

        for (NotesAttachments attachment : attachments) {
            uploadAttachmentFile(attachment, new ResultCallback<String>() {
                @Override
                public void onError(ZennonixTracker err) {
                    if (failureReported.compareAndSet(false, true)) callback.onSuccess(null);
                }

                @Override
                public void onSuccess(String fileId) {
                    // uploadAttachmentFile reports "" on error, so an empty id is treated as a
                    // failure by the else branch.
                    if (!fileId.isEmpty()) {
                        if (isNewNote) {
                            uploadedCount.incrementAndGet();
                            JSONObject attachmentJson = new JSONObject();
                            try {
                                attachmentJson.put("file_id", fileId);
                                attachmentJson.put("file_name", attachment.fileName);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                            allAttachmentsUploaded.put(attachmentJson);
                            // Worked example: with 3 attachments, the third successful upload
                            // makes the count 3 and reports the array. If one upload fails, the
                            // count stops at 2, so only null is reported.
                            if (uploadedCount.get() == attachments.size()) {
                                callback.onSuccess(allAttachmentsUploaded);
                            }
                        } else {
                            // Existing-note mode: each uploaded file is linked to
                            // attachment.noteId right away, and it counts only once the link also
                            // succeeds.
                            linkAttachment(attachment.noteId, attachment.fileName, fileId, new ResultCallback<String>() {
                                @Override
                                public void onError(ZennonixTracker err) {
                                    if (failureReported.compareAndSet(false, true)) callback.onSuccess(null);
                                }

                                @Override
                                public void onSuccess(String resultFileId) {
                                    if (!resultFileId.isEmpty()) {
                                        // "success" means the server returned no details id, so
                                        // the attachment keeps its local id. Any other value is
                                        // the server record id and replaces attachment.id.
                                        if (!resultFileId.equals("success")) {
                                            attachment.id = resultFileId;
                                            // This save runs on a new thread of its own rather
                                            // than SYNC_WRITE_EXECUTOR, so it is not ordered with
                                            // the queued writes.
                                            new Thread(() -> LocalDataSourceImpl.INSTANCE.updateNotesAttachment(attachment)).start();
                                        }
                                        uploadedCount.incrementAndGet();
                                        if (uploadedCount.get() == attachments.size()) {
                                            // Existing-note mode reports an empty array rather
                                            // than file references; the callers in these files
                                            // only check the result against null.
                                            callback.onSuccess(new JSONArray());
                                        }
                                    } else {
                                        if (failureReported.compareAndSet(false, true)) callback.onSuccess(null);
                                    }
                                }
                            });
                        }
                    } else {
                        if (failureReported.compareAndSet(false, true)) callback.onSuccess(null);
                    }
                }
            });
        }
    }

    // Reports the created record id, "success" when the response carries no details, or "" on failure
    public static void sendAttachmentLink(String noteId, String fileName, String fileId, ResultCallback<String> callback) {
        // The request is built only after a token arrives. A token failure reports "".
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                try {

                    // The body is {"data":[{"File_Id":…,"File_Name":…}]}, sent as UTF-8 JSON.
                    JSONArray dataArray = new JSONArray();
                    JSONObject fileObject = new JSONObject();
                    fileObject.put("File_Id", fileId);
                    fileObject.put("File_Name", fileName);
                    dataArray.put(fileObject);

                    JSONObject recordJson = new JSONObject();
                    recordJson.put("data", dataArray);
                    RequestBody body = RequestBody.create(recordJson.toString(), MediaType.parse("application/json; charset=utf-8"));

                    Call<JsonObject> apiCall = ApiClient
                            .getBaseService()
                            .uploadNoteAttachment(noteId, "Bearer " + token, ZgidProvider.getZgid(), body, true);

                    ApiCallAdapter.getInstance().enqueue(apiCall, new ResultCallback<Response>() {
                        @Override
                        public void onError(ZennonixTracker err) {
                            callback.onSuccess("");
                        }

                        @Override
                        public void onSuccess(Response res) {
                            if (res != null) {
                                try {
                                    JsonObject response = (JsonObject) res.body();
                                    if (response != null) {
                                        // Reads the first entry of "data". A missing or empty
                                        // array throws, and the catch turns it into "".
                                        JsonObject data = (JsonObject) response.getAsJsonArray("data").get(0);
                                        JsonElement statusCodeJson = data.get("code");

                                        // The entry's "code" must equal "success", ignoring case.
                                        // Any other or missing code reports "".
                                        if (statusCodeJson != null && statusCodeJson.getAsString().equalsIgnoreCase("success")) {
                                            String recId;
                                            if (data.has("details")) {
                                                // Worked example:
                                                // {"code":"SUCCESS","details":{"id":"42"}} reports
                                                // "42". Without "details", the marker "success" is
                                                // reported instead.
                                                recId = data.getAsJsonObject("details").get("id").getAsString();
                                            } else {
                                                recId = "success";
                                            }
                                            callback.onSuccess(recId);
                                        } else {
                                            callback.onSuccess("");
                                        }
                                    } else {
                                        callback.onSuccess("");
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    callback.onSuccess("");
                                }
                            } else {
                                callback.onSuccess("");
                            }
                        }
                    });

                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    callback.onSuccess("");
                }
            }

            @Override
            public void onError(ZennonixTracker err) {
                callback.onSuccess("");
            }
        });
    }

    /**
     * Uploads the local copy of one attachment under a locally generated id, and reports that id
     * or "" on error.
     */
    public static void uploadAttachmentFile(NotesAttachments rec, ResultCallback<String> callback) {
        UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest flagRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        // Local files are named "<id>_<fileName>". For example, id "a1" and fileName "photo.jpg"
        // resolve to offlineAttachmentsDir + "/a1_photo.jpg".
        String fileName = rec.id + "_" + rec.fileName;
        String filePath = FileUtils.offlineAttachmentsDir + "/" + fileName;
        File file = new File(filePath);

        // A random UUID is generated here and sent with the file. On success this same id is
        // reported, and the response value is not read.
        String fileId = UUID.randomUUID().toString();

        executor.execute(
                new UploadObjectUseCase(),
                flagRequest,
                new UploadObjectUseCase.UploadObjectRequest(file, fileId),
                new UseCase.UseCaseCallback<UploadObjectUseCase.UploadObjectResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        callback.onSuccess("");
                    }

                    @Override
                    public void onSuccess(UploadObjectUseCase.UploadObjectResponse responseValue) {
                        callback.onSuccess(fileId);
                    }
                }
        );
    }
}
