/*
 * Holds the state of a record's notes screen and runs its note and attachment operations through
 * use cases, publishing outcomes through LiveData and SingleLiveEvent fields. The parent id,
 * module and name set by the screen scope loads, searches, creates, deletes and renames, while
 * updates and uploads target selectedNote. Pending attachments live as JSON objects in
 * attachments. uploadUnsyncedAttachments, NoteAttachmentCallback and FileUploadCallback store each
 * file, link it to the selected note and record its Unique_id in a copy, and
 * finishAttachmentUploads installs that copy once every entry has reported. Writes end by
 * reloading the list, and pendingNoteId carries a saved note id across that reload.
 */
package app.attachments2;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.fetch.LoadNotesUseCase;
import app.log.ErrorLogWriter;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.FileUtils;
import app.notes.Note;
import app.notes.NoteAttachment;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;

import com.example.localization.utils.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.UserMentions;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker;
import com.zoho.platform.fsm.usecase.CreateNote;
import com.zoho.platform.fsm.usecase.DeleteAttachmentUseCase;
import com.zoho.platform.fsm.usecase.DeleteNote;
import com.zoho.platform.fsm.usecase.DownloadAttachmentUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.NoteAttachmentsUseCase;
import com.zoho.platform.fsm.usecase.NoteCreateSyncUseCase;
import com.zoho.platform.fsm.usecase.SaveNotesUseCase;
import com.zoho.platform.fsm.usecase.UploadObjectUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Response;

import request.BaseRequest;
import request.FlagRequest;
import request.PayloadRequest;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoteViewModel extends ViewModel {
    /**
     * Set to true only by a successful loadNotes; searchNotes leaves it alone.
     */
    public SingleLiveEvent<Boolean> loading = new SingleLiveEvent<Boolean>();
    /**
     * downloadFailed, notesLoaded, loadError, pdfReady, imageReady and toastText start null; their
     * getters create them on first use, so read them through the getters.
     */
    public MutableLiveData<Boolean> downloadFailed;
    public MutableLiveData<Boolean> notesLoaded;
    public SingleLiveEvent<Boolean> attachmentsAdded = new SingleLiveEvent<>();
    public MutableLiveData<ArrayList<Note>> notes = new MutableLiveData<>();
    public SingleLiveEvent<Integer> deleteStatus = new SingleLiveEvent<>();
    public SingleLiveEvent<String> progressMessage = new SingleLiveEvent<>();
    /**
     * Declared as MutableLiveData but holds a SingleLiveEvent, as attachmentNames does;
     * renameAttachment publishes a location or file name here, or an empty string on failure.
     */
    public MutableLiveData<String> updatedNoteId = new SingleLiveEvent<>();
    public MutableLiveData<String> updatedNoteTitle = new MutableLiveData<>();
    public MutableLiveData<MotionEvent> touchEvents = new MutableLiveData<>();
    public MutableLiveData<Boolean> noteSaved = new MutableLiveData<>();
    public MutableLiveData<Boolean> loadError;
    public MutableLiveData<Boolean> pdfReady;
    public MutableLiveData<Boolean> imageReady;
    /**
     * The load callbacks reassign this to the freshly loaded Note with the same id, so observers
     * get the current instance.
     */
    public SingleLiveEvent<Note> noteSelection = new SingleLiveEvent<>();
    public MutableLiveData<String> toastText;
    public SingleLiveEvent<Intent> attachmentIntent = new SingleLiveEvent<>();
    public MutableLiveData<Intent> navigationIntent = new MutableLiveData<>();
    public String parentId;
    public String parentModule;
    public String parentName;
    public Boolean parentActive;
    public ArrayList<NoteAttachment> selectedAttachments;
    /**
     * Read and then cleared by clearAttachmentFiles; null, empty or "true" there means the local
     * attachment files are deleted.
     */
    public String quitOption;
    /**
     * The note being edited: uploadAttachmentFile, updateNote and the payload builders take its
     * id, and fetchLatestNote replaces it with the server's copy.
     */
    public Note selectedNote;
    public String highlightedRelatedId;
    public String noteTitle;
    public String noteContent;
    public SingleLiveEvent<String> noteId = new SingleLiveEvent<>();
    public String createError;
    public String pendingNoteId = null;      // id of a freshly saved note, published once the list reloads
    /**
     * searchActive, appliedFilters and searchQuery form the remembered search: searchNotes stores
     * them, loadNotes replays them while searchActive is true, and resetFilters clears all three.
     */
    public Boolean searchActive = false;
    public SingleLiveEvent<Boolean> actionResult = new SingleLiveEvent<>();
    public Map<String, String> appliedFilters = new HashMap<>();
    public SingleLiveEvent<Boolean> refreshTrigger = new SingleLiveEvent<>();
    public String searchQuery = "";
    public ArrayList<UserMentions> userMentions;
    /**
     * Each entry is a JSON object; the code here reads Size, ImagePath, File_Name, isNotSynced and
     * Unique_id from it.
     */
    public JSONArray attachments; // use for upload purpose
    public SingleLiveEvent<HashMap<String, ArrayList<String>>> noteGroups = new SingleLiveEvent<>();
    public SingleLiveEvent<LinkedHashMap<String, NoteAttachment>> attachmentsByName = new SingleLiveEvent<>();
    public NoteAttachment downloadedAttachment;
    public final static String REPORT_EDIT = "Report Edit";
    public final static String REPORT_CREATE = "Report Create";
    public MutableLiveData<LinkedHashMap<String, String>> attachmentNames = new SingleLiveEvent<>();

    /**
     * Like the other LiveData getters here, it recreates the field if it was set to null, so
     * callers never receive null.
     */
    public SingleLiveEvent<HashMap<String, ArrayList<String>>> getNoteGroups() {
        if (noteGroups == null) {
            noteGroups = new SingleLiveEvent<>();
        }
        return noteGroups;
    }

    public void setNoteTitle(String noteTitle) {
        this.noteTitle = noteTitle;
    }

    /**
     * Creates an empty array on first use, so a caller can read its length or append without a
     * null check.
     */
    public JSONArray getAttachments() {
        if (attachments == null)
            attachments = new JSONArray();
        return attachments;
    }

    public void setParentActive(Boolean parentActive) {
        this.parentActive = parentActive;
    }

    public SingleLiveEvent<Boolean> getAttachmentsAdded() {
        if (attachmentsAdded == null) {
            attachmentsAdded = new SingleLiveEvent<>();
        }
        return attachmentsAdded;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public SingleLiveEvent<LinkedHashMap<String, NoteAttachment>> getAttachmentsByName() {
        if (attachmentsByName == null) {
            attachmentsByName = new SingleLiveEvent<>();
        }
        return attachmentsByName;
    }

    public MutableLiveData<LinkedHashMap<String, String>> getAttachmentNames() {
        if (attachmentNames == null) {
            attachmentNames = new SingleLiveEvent<>();
        }
        return attachmentNames;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    public MutableLiveData<MotionEvent> getTouchEvents() {
        if (touchEvents == null) {
            touchEvents = new MutableLiveData<>();
        }
        return touchEvents;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getCreateError() {
        return createError;
    }

    public void setSelectedAttachments(ArrayList<NoteAttachment> selectedAttachments) {
        this.selectedAttachments = selectedAttachments;
    }

    public String getQuitOption() {
        return quitOption;
    }

    public void setSelectedNote(Note selectedNote) {
        this.selectedNote = selectedNote;
    }

    public SingleLiveEvent<Note> getNoteSelection() {
        if (noteSelection == null) {
            noteSelection = new SingleLiveEvent<>();
        }
        return noteSelection;
    }

    public void setUserMentions(ArrayList<UserMentions> userList) {
        userMentions = userList;
    }

    public SingleLiveEvent<Intent> getAttachmentIntent() {
        if (attachmentIntent == null) {
            attachmentIntent = new SingleLiveEvent<>();
        }
        return attachmentIntent;
    }

    /**
     * Deletes the attachment from the parent record on the server via runRemoteAction; both
     * outcomes arrive through callback.onSuccess.
     */
    public void deleteAttachmentRemote(String attachmentId, ResultCallback<Boolean> callback) {
        runRemoteAction(token -> ApiClient.getBaseService()
                .deleteRecordAttachment(parentModule, parentId,
                        attachmentId, "Bearer " + token, ZgidProvider.getZgid()), callback);
    }

    /**
     * Fetches the token, runs the request the token builds as an online action, and reports
     * through callback.onSuccess: true when the call succeeds, false when the token or the
     * request fails.
     */
    private void runRemoteAction(java.util.function.Function<String, Call<JsonObject>> request,
                                 ResultCallback<Boolean> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The request is built only after the token arrives because its bearer header
                // needs it; the resulting Call is then handed to ModuleDataUseCase as an
                // online-only action with offline sync turned off.
                Call<JsonObject> response = request.apply(token);
                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(),
                        new FlagRequest.FlagBuilder()
                                .setEntityName("ACTION").setOfflineSync(Boolean.valueOf(false))
                                .setSortOrder(0).setDisplayText("ONLINE_ONLY")
                                .build(),
                        new ModuleDataUseCase.ModuleDataRequest(response),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse bodys) {
                                callback.onSuccess(true);
                            }

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                callback.onSuccess(false);
                            }
                        });
            }

            @Override
            public void onError(ZennonixTracker error) {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Pins the note, or unpins it when the loaded list holds it as pinned. Every failure arrives as
     * onSuccess(false), as in deleteAttachmentRemote.
     */
    public void updateNoteState(String noteId, ResultCallback<Boolean> callback) {
        // pinned stays false when the list is not loaded or holds no note with this id, so those
        // cases send a pin request; with duplicate ids the last match decides.
        boolean pinned = false;
        if (getNotes().getValue() != null) {
            for (Note note : getNotes().getValue()) {
                if (String.valueOf(note.getId()).equals(noteId)) pinned = note.isPinned();
            }
        }
        // The lambda needs an effectively final copy because pinned is reassigned inside the loop.
        final boolean unpin = pinned;
        runRemoteAction(token -> unpin
                ? ApiClient.getBaseService().unpinNotes(parentModule, parentId, "Bearer " + token, ZgidProvider.getZgid(), noteId)
                : ApiClient.getBaseService().pinNotes(parentModule, parentId, "Bearer " + token, ZgidProvider.getZgid(), noteId), callback);
    }

    public NoteAttachment getDownloadedAttachment() {
        return downloadedAttachment;
    }

    public void uploadAttachmentsAsync(ResultCallback<Boolean> callback) {
        // getAttachments never returns null, so only the empty case matters: it reports success at
        // once on the caller's thread. Otherwise the batch runs on a new background thread.
        if (getAttachments() == null || getAttachments().length() == 0) {
            callback.onSuccess(true);
            return;
        }
        new Thread(() -> uploadUnsyncedAttachments(callback)).start();
    }

    public MutableLiveData<String> getUpdatedNoteId() {
        if (updatedNoteId == null) updatedNoteId = new SingleLiveEvent<>();
        return updatedNoteId;
    }

    /**
     * Second step of an attachment upload: links a file already stored under fileId to the
     * selected note. It requires a selected note; with none it returns at once and callback is not
     * called.
     */
    public final void uploadAttachmentFile(File file, String fileId, ResultCallback<Boolean> callback) {
        Note note = getSelectedNote();
        if (note == null) return;
        // The note's id, as a string, is the first path argument of uploadNoteAttachment.
        String moduleName = String.valueOf(note.getId());
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                try {
                    // Builds the body {"data":[{"File_Id": fileId, "File_Name": the file's
                    // name}]}, sent as UTF-8 JSON.
                    JSONArray array = new JSONArray();
                    JSONObject json = new JSONObject();
                    json.put("File_Id", fileId);
                    json.put("File_Name", file.getName());
                    array.put(json);

                    JSONObject object = new JSONObject();
                    object.put("data", array);

                    RequestBody notesList = RequestBody.create(object.toString(),
                            MediaType.parse("application/json; charset=utf-8"));

                    Call<JsonObject> call = ApiClient.getBaseService().uploadNoteAttachment(
                            moduleName,
                            "Bearer " + token,
                            ZgidProvider.getZgid(),
                            notesList, true);

                    ApiCallAdapter.getInstance().enqueue(call, new ResultCallback<Response>() {
                        @Override
                        public void onSuccess(Response response) {
                            // Success needs a non-null response whose body's data array has a
                            // first item with code "success", in any letter case. A null body,
                            // another code, or a body that is not shaped that way (the cast or
                            // lookup throws, caught below) reports false.
                            if (response != null) {
                                try {
                                    JsonObject body = (JsonObject) response.body();
                                    if (body != null) {
                                        JsonObject firstItem = (JsonObject) body.getAsJsonArray("data").get(0);
                                        JsonElement r = firstItem.get("code");
                                        if (r != null && r.getAsString().equalsIgnoreCase("success")) {
                                            callback.onSuccess(true);
                                        } else {
                                            callback.onSuccess(false);
                                        }
                                    } else {
                                        callback.onSuccess(false);
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    callback.onSuccess(false);
                                }
                            } else {
                                callback.onSuccess(false);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            callback.onSuccess(false);
                        }
                    });
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    callback.onSuccess(false);
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                // The message gets a fixed suffix so the logged entry shows which call failed.
                ZennonixTracker.logThrowable(new Exception(error.message + "upload_Note_attachment"));
                callback.onSuccess(false);
            }
        });
    }

    public String getHighlightedRelatedId() {
        return highlightedRelatedId;
    }

    public MutableLiveData<String> getToastText() {
        if (toastText == null) {
            toastText = new MutableLiveData<>();
        }
        return toastText;
    }

    public MutableLiveData<Boolean> getNoteSaved() {
        if (noteSaved == null) {
            noteSaved = new MutableLiveData<>();
        }
        return noteSaved;
    }

    /**
     * A null content becomes an empty string and is stored, as in getNoteTitle.
     */
    public String getNoteContent() {
        if (noteContent == null) noteContent = "";
        return noteContent;
    }

    public SingleLiveEvent<Integer> getDeleteStatus() {
        if (deleteStatus == null) {
            deleteStatus = new SingleLiveEvent<>();
        }
        return deleteStatus;
    }

    public String getNoteTitle() {
        if (noteTitle == null) noteTitle = "";
        return noteTitle;
    }

    public MutableLiveData<Boolean> getLoadError() {
        if (loadError == null) {
            loadError = new MutableLiveData<>();
        }
        return loadError;
    }

    public MutableLiveData<ArrayList<Note>> getNotes() {
        if (notes == null) {
            notes = new MutableLiveData<>();
        }
        return notes;
    }

    /**
     * A null flag is stored as false, so callers always get a value.
     */
    public Boolean getParentActive() {
        if (parentActive == null) parentActive = false;
        return parentActive;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentModule() {
        return parentModule;
    }

    public String getParentName() {
        return parentName;
    }

    public SingleLiveEvent<Boolean> getRefreshTrigger() {
        if (refreshTrigger == null) {
            refreshTrigger = new SingleLiveEvent<>();
        }
        return refreshTrigger;
    }

    public MutableLiveData<Intent> getNavigationIntent() {
        if (navigationIntent == null) {
            navigationIntent = new MutableLiveData<>();
        }
        return navigationIntent;
    }

    public ArrayList<NoteAttachment> getSelectedAttachments() {
        if (selectedAttachments == null) {
            selectedAttachments = new ArrayList<>();
        }
        return selectedAttachments;
    }

    public Note getSelectedNote() {
        return selectedNote;
    }

    public SingleLiveEvent<String> getProgressMessage() {
        if (progressMessage == null) {
            progressMessage = new SingleLiveEvent<>();
        }
        return progressMessage;
    }

    public SingleLiveEvent<String> getNoteId() {
        if (noteId == null) {
            noteId = new SingleLiveEvent<>();
        }
        return noteId;
    }

    public MutableLiveData<Boolean> getNotesLoaded() {
        if (notesLoaded == null) {
            notesLoaded = new MutableLiveData<>();
        }
        return notesLoaded;
    }

    public ArrayList<UserMentions> getUserMentions() {
        return userMentions;
    }

    /**
     * Replaces the map with a new empty one rather than clearing it, so a map passed earlier to
     * searchNotes is left intact.
     */
    private void resetFilters() {
        searchActive = false;
        appliedFilters = new HashMap<>();
        searchQuery = "";
    }

    // Refreshes the global sync state; when offline, pending offline notes are checked first
    public void syncNotes() {
        // The sync event must fire on the main looper; the offline check needs a parent id and
        // reads the local store, so it runs on a new thread.
        if (!ApplicationUtil.isUserInactive()) {
            new Handler(Looper.getMainLooper()).post(() -> FSM.requireGlobalViewModel().getSyncEvent().call()
            );
        } else if (getParentId() != null) {
            new Thread(() -> checkOfflineNotes()).start();
        }
    }


    //LOAD notes
    public void loadNotes() {
        try {
            // While a search is active the reload replays the stored filters and query, so a
            // refresh after a write keeps the user's search.
            if (searchActive) {
                searchNotes(appliedFilters, searchQuery);
            } else {
                resetFilters();
                if (getParentId() != null) {
                    BaseRequest request = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                            .setSortOrder(0).build();
                    // Reads local data when isUserInactive is true and the server otherwise.
                    request.setDisplayText(ApplicationUtil
                            .isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY");
                    UseCaseHandler.getInstance(FSM.instance).execute(new LoadNotesUseCase(),
                            request,
                            new LoadNotesUseCase.NotesParams(getParentModule(), getParentId()),
                            new UseCase.UseCaseCallback<LoadNotesUseCase.NotesResponse>() {
                                @Override
                                public void onSuccess(final LoadNotesUseCase.NotesResponse responseValue) {
                                    ArrayList<Note> noteList = responseValue.getContent();
                                    getNotes().setValue(noteList);
                                    getNotesLoaded().setValue(true);
                                    getLoading().setValue(true);
                                    // Attachment groups are fetched only when online, posted to
                                    // the main looper after the list has been published.
                                    if (!ApplicationUtil.isUserInactive())
                                        new Handler(Looper.getMainLooper()).post(() -> deliverNotes(responseValue));
                                    // Repoints noteSelection at the reloaded Note with the same
                                    // id; if that id is no longer in the list, the old value
                                    // stays.
                                    Note selectedNote = getNoteSelection().getValue();
                                    if (selectedNote != null && !noteList.isEmpty()) {
                                        long selectedId = selectedNote.getId();
                                        for (int i = 0; i < noteList.size(); i++) {
                                            // Ids are compared as numbers.
                                            if (selectedId == noteList.get(i).getId()) {
                                                getNoteSelection().setValue(noteList.get(i));
                                                break;
                                            }
                                        }
                                    }
                                    // Publishes a note id saved by createNote or updateNote once,
                                    // after the reload, then clears it so later loads do not
                                    // repeat it.
                                    if (pendingNoteId != null) {
                                        getNoteId().setValue(pendingNoteId);
                                        pendingNoteId = null;
                                    }
                                }

                                private void deliverNotes(LoadNotesUseCase.NotesResponse responseValue) {
                                    loadNoteGroups(responseValue.getContent());
                                }

                                @Override
                                public void onError(ZennonixTracker errorResponse) {
                                    getLoadError().setValue(true);
                                }
                            });
                }
            }
        } catch (Exception e) {
            // Any exception while starting the load is logged and surfaces as a load error.
            getLoadError().setValue(true);
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fetches the parent's notes from the server and replaces the selected note with the server's
     * copy of the same id, marked downloaded and up to date; then runs onDone on the main thread.
     * On an error, or when the note is gone from the server, onDone is not run and loadError is set.
     */
    public void fetchLatestNote(Runnable onDone) {
        BaseRequest request = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).build();
        request.setDisplayText("ONLINE_ONLY");
        UseCaseHandler.getInstance(FSM.instance).execute(new LoadNotesUseCase(), request,
                new LoadNotesUseCase.NotesParams(getParentModule(), getParentId()),
                new UseCase.UseCaseCallback<LoadNotesUseCase.NotesResponse>() {
                    @Override
                    public void onSuccess(LoadNotesUseCase.NotesResponse responseValue) {
                        // The loop uses the selectedNote field, so with no note selected nothing
                        // matches and loadError is raised. postValue is used because it may be
                        // called from any thread.
                        for (Note note : responseValue.getContent()) {
                            if (selectedNote != null && note.getId() == selectedNote.getId()) {
                                note.isDownloaded = true;
                                note.isUpToDate = true;
                                selectedNote = note;
                                // The flags are set on the server copy before it replaces
                                // selectedNote, so onDone sees the updated note; the first match
                                // ends the loop.
                                new Handler(Looper.getMainLooper()).post(onDone);
                                return;
                            }
                        }
                        getLoadError().postValue(true);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getLoadError().postValue(true);
                    }
                });
    }

    //Get search notes
    public void searchNotes(@NonNull Map<String, String> appliedFilter, @NonNull String searchQuery) {
        // Empty filters and query end the search. resetFilters must run first, or loadNotes would
        // still see searchActive as true and call searchNotes again with the same empty values,
        // looping.
        if (appliedFilter.isEmpty() && searchQuery.isEmpty()) {
            resetFilters();
            loadNotes();
            return;
        }
        searchActive = true;
        // The caller's map is kept by reference, not copied.
        this.appliedFilters = appliedFilter;
        this.searchQuery = searchQuery;
        BaseRequest request = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                .setSortOrder(0).build();
        request.setDisplayText(ApplicationUtil.isUserInactive() ?
                "OFFLINE_ONLY" : "ONLINE_ONLY");
        // Same request as loadNotes plus the search flag, query and filters; the success path
        // below mirrors loadNotes except that loading is not set.
        LoadNotesUseCase.NotesParams params = new LoadNotesUseCase.NotesParams(getParentModule(), getParentId());
        params.setSearchFlag(true);
        params.setSearchQuery(searchQuery);
        params.setFilters(appliedFilter);
        UseCaseHandler.getInstance(FSM.instance).execute(new LoadNotesUseCase(),
                request,
                params,
                new UseCase.UseCaseCallback<LoadNotesUseCase.NotesResponse>() {
                    @Override
                    public void onSuccess(final LoadNotesUseCase.NotesResponse responseValue) {
                        ArrayList<Note> noteList = responseValue.getContent();
                        getNotes().setValue(noteList);
                        getNotesLoaded().setValue(true);
                        if (!ApplicationUtil.isUserInactive()) {
                            new Handler(Looper.getMainLooper()).post(() ->
                                    deliverNotes(responseValue));
                        }
                        Note selectedNote = getNoteSelection().getValue();
                        if (selectedNote != null && !noteList.isEmpty()) {
                            long selectedId = selectedNote.getId();
                            for (int i = 0; i < noteList.size(); i++) {
                                if (selectedId == noteList.get(i).getId()) {
                                    getNoteSelection().setValue(noteList.get(i));
                                    break;
                                }
                            }
                        }
                        if (pendingNoteId != null) {
                            getNoteId().setValue(pendingNoteId);
                            pendingNoteId = null;
                        }
                    }

                    private void deliverNotes(LoadNotesUseCase.NotesResponse responseValue) {
                        loadNoteGroups(responseValue.getContent());
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getLoadError().setValue(true);
                    }
                });
    }

    /**
     * Sums every attachment's Size string as a float, skipping empty strings, divides the sum by
     * 1024 and allows up to and including getMaxUploadSizeMb. Example: sizes "1536" and "512" give
     * 2048 / 1024 = 2, allowed when the limit is 2 or more. A missing Size key or an unparsable
     * number is logged and gives false.
     */
    public Boolean isAttachmentSizeAllowed() {
        try {
            float totalFileSize = 0;
            JSONArray attachmentsList = getAttachments();
            if (attachmentsList != null && attachmentsList.length() > 0) {
                for (int i = 0; i < attachmentsList.length(); i++) {
                    JSONObject json = attachmentsList.getJSONObject(i);
                    String fileSize = json.getString("Size");
                    if (!fileSize.isEmpty()) totalFileSize = totalFileSize + Float.parseFloat(fileSize);
                }
            }
            totalFileSize = totalFileSize / 1024;
            return totalFileSize <= MediaTypeChecker.getMaxUploadSizeMb();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    //initialise loading state
    public SingleLiveEvent<Boolean> getLoading() {
        if (loading == null) {
            loading = new SingleLiveEvent<>();
        }
        return loading;
    }

    //Check offline notes
    public final void checkOfflineNotes() {
        try {
            LocalDataSourceImpl populateDetailsClient = LocalDataSourceImpl.INSTANCE;
            List<NotesOffline> list = populateDetailsClient.getNotesByParent(getParentId(),
                    getParentModule());
            List<NotesAttachments> attachmentEntityList = populateDetailsClient
                    .getNoteAttachments(getParentId());
            if ((list != null && !list.isEmpty()) || (attachmentEntityList != null && !attachmentEntityList.isEmpty())) {
                // postValue because this runs on a background thread.
                FSM.requireGlobalViewModel().getStatusBarMessage().postValue(StringUtils.getStringValue
                        (FSM.instance, R.string.offline_info_note_status_bar));
            } else {
                new Handler(Looper.getMainLooper()).post(() -> FSM.requireGlobalViewModel().getSyncEvent().call());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void loadUserMentions() {
        new Thread(() -> fetchUserMentions()).start();
    }

    /**
     * Reads mentions from the local store on the calling thread, which loadUserMentions makes a
     * background thread, then hands the list to the main looper.
     */
    public final void fetchUserMentions() {
        try {
            LocalDataSourceImpl populateDetailsClient = LocalDataSourceImpl.INSTANCE;
            List<UserMentions> list = populateDetailsClient.getUserMentions();
            new Handler(Looper.getMainLooper()).post(() -> handleUserMentions(list));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A null list leaves userMentions unchanged and enqueues an error entry; otherwise the list is
     * cast to ArrayList and stored.
     */
    public final void handleUserMentions(List<UserMentions> list) {
        if (list != null) {
            setUserMentions((ArrayList<UserMentions>) list);
        } else {
            ErrorLogWriter.INSTANCE.enqueueError("No_User_Mentions", new Throwable("No_User_Mentions"));
        }
    }

    //attachment size check
    public boolean canAddAttachment(NoteAttachment attachment) {
        try {
            LinkedHashMap<String, NoteAttachment> attachments = getAttachmentsByName().getValue();
            long total = 0L;
            if (attachments != null) {
                for (Map.Entry<String, NoteAttachment> entry : attachments.entrySet()) {
                    total = (long) (total + entry.getValue().getSize());
                }
            }
            if ((long) (total + attachment.getSize()) / 1024.0 / 1024.0 > MediaTypeChecker.getMaxAttachmentSizeMb()) {
                return false;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return true;
    }

    /**
     * Uploads each pending attachment and reports through callback when every entry has a result.
     * Entries are read from the live array, while Unique_id values go into updatedArray, a copy
     * made by serialising and reparsing, which finishAttachmentUploads installs at the end.
     */
    public final void uploadUnsyncedAttachments(ResultCallback callback) {
        try {
            JSONArray updatedArray = new JSONArray(getAttachments().toString());
            // Holds one Boolean per attachment and is shared with every callback of this batch;
            // when its size reaches the attachment count, the batch is complete.
            ArrayList<Boolean> list = new ArrayList<>();
            for (int i = 0; i < getAttachments().length(); i++) {
                try {
                    JSONObject json = getAttachments().getJSONObject(i);
                    // Only entries flagged isNotSynced that have no Unique_id yet are uploaded;
                    // every other entry counts as a success at once.
                    if (!json.has("Unique_id") && json.optBoolean("isNotSynced")) {
                        UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
                        PayloadRequest request = new PayloadRequest.Builder().setEntityName(
                                "ACTION").setSortOrder(0).
                                setDisplayText("ONLINE_ONLY")
                                .build();
                        String path = DataFormatter.getStringField(json, "ImagePath", "");
                        File file = new File(path);
                        // A fresh random id names the stored object; on success FileUploadCallback
                        // copies it into the entry's Unique_id.
                        String uniqueId = UUID.randomUUID().toString();
                        // Storing the file is the first step; NoteAttachmentCallback then links it
                        // to the note and records the result for index i.
                        handler.execute(new UploadObjectUseCase(), request,
                                new UploadObjectUseCase.UploadObjectRequest(file, uniqueId),
                                new NoteAttachmentCallback(NoteViewModel.this, file, uniqueId, updatedArray, i, list, callback));
                    } else {
                        list.add(true);
                        finishAttachmentUploads(list, updatedArray, callback);
                    }
                } catch (Exception exception) {
                    ZennonixTracker.logThrowable(exception);
                    list.add(false);
                    finishAttachmentUploads(list, updatedArray, callback);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Called after each result is added. It does nothing until the result count equals the
     * attachment count, then installs the updated array and reports true only when no result is
     * false. Example: three attachments with results true, false, true reach size 3 and report
     * false.
     */
    public final void finishAttachmentUploads(ArrayList<Boolean> failedAttachments, JSONArray attachments,
                                              ResultCallback<Boolean> callback) {
        try {
            if (getAttachments() != null && failedAttachments.size() == getAttachments().length()) {
                setAttachments(attachments);
                if (!failedAttachments.contains(false)) {
                    callback.onSuccess(true);
                } else {
                    callback.onSuccess(false);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Looks up each given note's attachments from the local store and publishes them as a map of
     * string lists. An error publishes an empty map so observers still receive a value; null input
     * does nothing.
     */
    public void loadNoteGroups(List<Note> zcrmNotes) {
        if (zcrmNotes != null) {
            try {
                UseCaseHandler.getInstance(FSM.instance).execute(new NoteAttachmentsUseCase(),
                        new FlagRequest.FlagBuilder().setEntityName("FETCH")
                                .setSortOrder(0).setDisplayText("OFFLINE_ONLY").build(),
                        new NoteAttachmentsUseCase.NotesRequestValues(zcrmNotes),
                        new UseCase.UseCaseCallback<NoteAttachmentsUseCase.AttachmentsResponseValues>() {
                            @Override
                            public void onSuccess(NoteAttachmentsUseCase.AttachmentsResponseValues
                                                          responseValue) {
                                getNoteGroups().setValue(responseValue.getAttachmentsByNote());
                            }

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getNoteGroups().setValue(new HashMap<String, ArrayList<String>>());
                            }
                        });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * With quitOption null, empty or "true" in any case, deletes the file at every non-empty
     * ImagePath and then empties the images folder; any other value keeps the files. quitOption is
     * reset to null either way, unless an exception comes first.
     */
    public void clearAttachmentFiles() {
        try {
            attachments = getAttachments();
            String quitOption = getQuitOption();
            if (quitOption == null || quitOption.isEmpty() || quitOption.equalsIgnoreCase("true")) {
                if (attachments != null) {
                    for (int i = 0; i < attachments.length(); i++) {
                        JSONObject json = attachments.getJSONObject(i);
                        if (json.has("ImagePath")) {
                            String path = DataFormatter.getStringField(json, "ImagePath", "");
                            if (!path.isEmpty()) {
                                FileUtils.deleteFile(new File(path));
                            }
                        }
                    }
                }
                FileUtils.deleteFolderContents(FileUtils.imagesDir);
            }
            setQuitOption(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * A note that is online but not yet synced is deleted locally only; any other note follows
     * connectivity.
     */
    public void deleteNote(Note note, int position) {
        getProgressMessage().setValue(StringUtils.getStringValue(FSM.instance,
                R.string.common_info_deleting));
        UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
        BaseRequest request = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).build();
        if (note.isOnline() && note.isNotSynced()) {
            request.setDisplayText("OFFLINE_ONLY");
        } else {
            request.setDisplayText(!ApplicationUtil.isUserInactive() ? "ONLINE_ONLY" : "OFFLINE_ONLY");
        }
        handler.execute(new DeleteNote(),
                request,
                new DeleteNote.DeleteNoteRequest(String.valueOf(note.getId()),
                        new ParentId(getParentId(), getParentName(), getParentModule())),
                new UseCase.UseCaseCallback<DeleteNote.DeleteNoteResponse>() {
                    // On success the reload is posted to the main looper, the deleted row's
                    // position goes to deleteStatus and refreshTrigger fires. The -2 sent on error
                    // is never a valid position.
                    @Override
                    public void onSuccess(final DeleteNote.DeleteNoteResponse responseValue) {
                        new Handler(Looper.getMainLooper()).post(this::reloadNotes);
                        getDeleteStatus().setValue(position);
                        getRefreshTrigger().call();
                    }

                    private void reloadNotes() {
                        loadNotes();
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getDeleteStatus().setValue(-2);
                    }
                });
    }

    /**
     * Same flow as runRemoteAction, but deletes the note itself by id, without the parent module
     * or id in the call.
     */
    public void deleteNoteRemote(String noteId, ResultCallback<Boolean> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                Call<JsonObject> response = ApiClient.getBaseService()
                        .deleteNote(noteId,
                                "Bearer " + token, ZgidProvider.getZgid());
                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(),
                        new FlagRequest.FlagBuilder().setEntityName("ACTION")
                                .setOfflineSync(Boolean.valueOf(false)).setSortOrder(0)
                                .setDisplayText("ONLINE_ONLY")
                                .build(),
                        new ModuleDataUseCase.ModuleDataRequest(response),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse bodys) {
                                callback.onSuccess(true);
                            }

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                callback.onSuccess(false);
                            }
                        });
            }

            @Override
            public void onError(ZennonixTracker error) {
                callback.onSuccess(false);
            }
        });
    }

    /**
     * Attaches the given files to an existing note through CreateNote, with the note id and
     * parent; the mode follows connectivity.
     */
    public void addAttachments(ArrayList<NoteAttachment> attachments, Note note) {
        UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder().setEntityName("ACTION")
                .setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ?
                        "OFFLINE_ONLY" : "ONLINE_ONLY")
                .build();
        handler.execute(new CreateNote(),
                request,
                new CreateNote.CreateNoteRequest(
                        String.valueOf(note.getId()),
                        attachments,
                        new ParentId(getParentId(), getParentName(), getParentModule())),
                new UseCase.UseCaseCallback<CreateNote.CreateNoteResponse>() {
                    @Override
                    public void onSuccess(CreateNote.CreateNoteResponse responseValue) {
                        // A false result is a failure, like onError: the list is reloaded and
                        // refreshTrigger fired only on a true result.
                        if (responseValue.getResult()) {
                            new Handler(Looper.getMainLooper()).post(this::reloadNotes);
                            getRefreshTrigger().call();
                            getAttachmentsAdded().setValue(true);
                        } else {
                            getAttachmentsAdded().setValue(false);
                        }
                    }

                    private void reloadNotes() {
                        loadNotes();
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getAttachmentsAdded().setValue(false);
                    }
                });
    }

    /**
     * With showResult false the download runs without any LiveData update. For a pdf extension in
     * any case, pdfReady carries the success flag; other types set imageReady on success and
     * downloadFailed on failure. A null extension counts as not a pdf.
     */
    public void downloadAttachment(Note note, NoteAttachment attachment, boolean showResult) {
        UseCaseHandler.getInstance(FSM.instance).execute(new DownloadAttachmentUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0)
                        .setDisplayText("ONLINE_ONLY").build(),
                new DownloadAttachmentUseCase.AttachmentRequestValues(
                        note.getId(), true, attachment.getId(),
                        attachment.getFileName(), attachment.getFileExtension()),
                new UseCase.UseCaseCallback<DownloadAttachmentUseCase.AttachmentResponseValues>() {
                    @Override
                    public void onSuccess(DownloadAttachmentUseCase.AttachmentResponseValues
                                                  responseValue) {
                        if (showResult) {
                            String extension = attachment.getFileExtension();
                            if (extension != null && extension.equalsIgnoreCase("pdf")) {
                                getPdfReady().setValue(responseValue.getSuccess());
                            } else {
                                if (responseValue.getSuccess()) getImageReady().setValue(true);
                                else {
                                    getDownloadFailed().setValue(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        if (showResult) {
                            String extension = attachment.getFileExtension();
                            if (extension != null && extension.equalsIgnoreCase("pdf")) {
                                getPdfReady().setValue(false);
                            } else {
                                getDownloadFailed().setValue(true);
                            }
                        }
                    }
                });
    }

    /**
     * Saves body to the selected note. The use case runs offline when the user is inactive or
     * isOnlineNoteSynced is true. With no selected note, noteSaved gets false at once.
     */
    public void updateNote(boolean onlineSynced, JSONObject body,
                           boolean isOnlineNoteSynced) {
        Note selectedNote = getSelectedNote();
        if (selectedNote != null) {
            // moduleName holds the selected note's id as a string.
            String moduleName = String.valueOf(selectedNote.getId());
            UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
            BaseRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("ACTION")
                    .setDisplayText(ApplicationUtil.isUserInactive() || isOnlineNoteSynced ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                    .setSortOrder(0).build();
            NoteCreateSyncUseCase.NoteCreateRequestValues requestValues =
                    new NoteCreateSyncUseCase.NoteCreateRequestValues(selectedNote.getParentModule(), new ParentId(selectedNote.getParentId(),
                            selectedNote.getParentName(), selectedNote.getParentModule()), moduleName, body);
            requestValues.setOnlineNotSynced(isOnlineNoteSynced);
            handler.execute(new NoteCreateSyncUseCase(),
                    request,
                    requestValues,
                    new UseCase.UseCaseCallback<NoteCreateSyncUseCase.NoteCreateResponseValues>() {
                        @Override
                        public void onSuccess(final NoteCreateSyncUseCase.NoteCreateResponseValues responseValue) {
                            // A null note id in the response counts as a failed save.
                            if (responseValue.getNoteId() != null) {
                                new Handler(Looper.getMainLooper()).post(() -> deliver(onlineSynced, responseValue));
                            } else {
                                getNoteSaved().setValue(false);
                            }
                        }

                        private void deliver(boolean onlineSynced, NoteCreateSyncUseCase.NoteCreateResponseValues responseValue) {
                            // pendingNoteId is set before loadNotes, which publishes it through
                            // noteId once the list is back; it is set only when online and
                            // onlineSynced is true.
                            if (!ApplicationUtil.isUserInactive() && onlineSynced) {
                                pendingNoteId = responseValue.getNoteId();
                            }
                            loadNotes();
                            getNoteSaved().setValue(true);
                            getRefreshTrigger().call();
                        }

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getNoteSaved().setValue(false);
                        }
                    });
        } else {
            getNoteSaved().setValue(false);
        }
    }

    /**
     * Any pending attachment forces the save to OFFLINE_ONLY; without attachments the mode follows
     * connectivity. When online, the request is also marked as online but not synced.
     */
    public void createNote(JSONObject body) {
        UseCaseHandler handler = UseCaseHandler.getInstance(FSM.instance);
        BaseRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("ACTION").setSortOrder(0).build();
        JSONArray attachmentsArray = getAttachments();
        if (attachmentsArray != null && getAttachments().length() != 0) {
            request.setDisplayText("OFFLINE_ONLY");
        } else {
            request.setDisplayText(!ApplicationUtil.isUserInactive() ? "ONLINE_ONLY" : "OFFLINE_ONLY");
        }
        SaveNotesUseCase.SaveNotesRequest requestValues = new SaveNotesUseCase.SaveNotesRequest(getParentModule(),
                new ParentId(getParentId(), getParentName(), getParentModule()));
        if (!ApplicationUtil.isUserInactive()) {
            requestValues.setOnlineNotSynced(true);
        }
        requestValues.setRecord(body);
        handler.execute(new SaveNotesUseCase(),
                request,
                requestValues,
                new UseCase.UseCaseCallback<SaveNotesUseCase.SaveNoteResponse>() {
                    @Override
                    public void onSuccess(final SaveNotesUseCase.SaveNoteResponse responseValue) {
                        new Handler(Looper.getMainLooper()).post(() -> deliver(responseValue));
                    }

                    // When online with attachments, the new note's id waits in pendingNoteId for
                    // loadNotes to publish. resetFilters runs before loadNotes so the reload
                    // ignores any active search.
                    private void deliver(SaveNotesUseCase.SaveNoteResponse responseValue) {
                        if (!ApplicationUtil.isUserInactive() && getAttachments() != null && getAttachments().length() > 0) {
                            pendingNoteId = responseValue.getNoteId();
                        }
                        resetFilters();
                        loadNotes();
                        getNoteSaved().setValue(true);
                        getRefreshTrigger().call();
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // createError changes only on a non-empty detail; otherwise the previous
                        // value stays.
                        String detail = errorResponse.detail;
                        if (detail != null && !detail.isEmpty()) {
                            setCreateError(errorResponse.detail);
                        }
                        getNoteSaved().setValue(false);
                    }
                });
    }

    /**
     * Builds one note record: title, content, the selected note's id when present, and
     * $attachments. Offline, or when isOnlineNotSynced is true, each attachment is copied whole;
     * online, only file_id (taken from Unique_id) and file_name are sent, so the upload step must
     * have filled Unique_id. A missing key is logged and the partly built object is returned
     * without $attachments.
     */
    public final JSONObject buildNotePayload(String noteTitle, String msg, JSONArray attachments, Boolean isOnlineNotSynced) {
        JSONObject object = new JSONObject();
        try {
            object.put("Note_Title", noteTitle);
            object.put("Note_Content", msg);
            Note selectedNote = getSelectedNote();
            if (selectedNote != null) {
                object.put("id", String.valueOf(selectedNote.getId()));
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < attachments.length(); i++) {
                JSONObject json = new JSONObject();
                JSONObject jsonObject = attachments.getJSONObject(i);
                // The whole-entry copy is a string round trip, so later edits to attachments do
                // not change the payload.
                if (ApplicationUtil.isUserInactive() || isOnlineNotSynced) {
                    json = new JSONObject(jsonObject.toString());
                } else {
                    json.put("file_id", jsonObject.getString("Unique_id"));
                    json.put("file_name", jsonObject.getString("File_Name"));
                }
                array.put(json);
            }
            object.put("$attachments", array);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return object;
    }

    // splits the attachments into note payloads that stay within the size and count limits
    public JSONObject buildChunkedPayload(JSONArray attachments, String noteTitle, String msg) {
        try {
            JSONObject chunkPayload = new JSONObject();
            JSONArray array = new JSONArray();
            // index always equals attachmentsArray's length, since both reset together and index
            // rises with each put, so put(index, json) appends.
            int index = 0;
            JSONArray attachmentsArray = new JSONArray();
            int limit = MediaTypeChecker.getMaxUploadSizeMb();
            int imageLimit = MediaTypeChecker.getMaxAttachmentsPerPayload();
            float fileSize = 0;
            if (attachments != null && attachments.length() != 0) {
                for (int i = 0; i < attachments.length(); i++) {
                    JSONObject jsonObject = attachments.getJSONObject(i);
                    String fileSize1 = jsonObject.getString("Size");
                    float attachmentSize = Float.parseFloat(fileSize1);
                    attachmentSize = attachmentSize / 1024;
                    // The comparison is >=, so an item that brings the total exactly to limit
                    // starts a new chunk.
                    if (fileSize + attachmentSize >= limit) {
                        JSONObject object = new JSONObject();
                        object.put("Note_Title", noteTitle);
                        object.put("Note_Content", msg);
                        Note selectedNote = getSelectedNote();
                        if (selectedNote != null) {
                            object.put("id", String.valueOf(selectedNote.getId()));
                        }
                        object.put("$attachments", attachmentsArray);
                        array.put(object);
                        attachmentsArray = new JSONArray();
                        index = 0;
                        fileSize = 0;
                    }
                    // The count check follows the size check and fires when the chunk is already
                    // full, before the next item goes in.
                    if (attachmentsArray.length() == imageLimit) {
                        JSONObject object = new JSONObject();
                        object.put("Note_Title", noteTitle);
                        object.put("Note_Content", msg);
                        Note selectedNote = getSelectedNote();
                        if (selectedNote != null) {
                            object.put("id", String.valueOf(selectedNote.getId()));
                        }
                        object.put("$attachments", attachmentsArray);
                        array.put(object);
                        attachmentsArray = new JSONArray();
                        index = 0;
                        fileSize = 0;
                    }
                    // Copies each attachment through a string round trip so the chunks share no
                    // objects with the input array.
                    JSONObject json = new JSONObject(attachments.getJSONObject(i).toString());
                    attachmentsArray.put(index, json);
                    index++;
                    fileSize = fileSize + attachmentSize;
                    // The last attachment closes the final chunk, so every attachment ends up in
                    // some record.
                    if (i == attachments.length() - 1) {
                        JSONObject object = new JSONObject();
                        object.put("Note_Title", noteTitle);
                        object.put("Note_Content", msg);
                        Note selectedNote = getSelectedNote();
                        if (selectedNote != null) {
                            object.put("id", String.valueOf(selectedNote.getId()));
                        }
                        object.put("$attachments", attachmentsArray);
                        array.put(object);
                    }
                }
            } else {
                // With no attachments, data holds a single record without $attachments.
                JSONObject object = new JSONObject();
                object.put("Note_Title", noteTitle);
                object.put("Note_Content", msg);
                Note selectedNote = getSelectedNote();
                if (selectedNote != null) {
                    object.put("id", String.valueOf(selectedNote.getId()));
                }
                array.put(object);
            }
            // Result shape: {"data": [record, ...]}, one record per chunk, each repeating title,
            // content and the selected note's id.
            chunkPayload.put("data", array);
            return chunkPayload;
        } catch (JSONException exception) {
            ZennonixTracker.logThrowable(exception);
        }
        return null;
    }

    public void setCreateError(String createError) {
        this.createError = createError;
    }

    public MutableLiveData<String> getUpdatedNoteTitle() {
        if (updatedNoteTitle == null) {
            updatedNoteTitle = new MutableLiveData<>();
        }
        return updatedNoteTitle;
    }

    /**
     * Sends the new name through DeleteAttachmentUseCase with the note id and the parent; it runs
     * online only when the user is active and isOnlineNotSynced is false.
     */
    public void renameAttachment(final String updatedFileName, String noteId, Boolean isDocument
            , Integer location, boolean isOnlineNotSynced) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0)
                .setDisplayText(!ApplicationUtil.isUserInactive() && !isOnlineNotSynced ? "ONLINE_ONLY" : "OFFLINE_ONLY")
                .build();
        DeleteAttachmentUseCase.DeleteAttachmentRequestValues requestValues = new DeleteAttachmentUseCase
                .DeleteAttachmentRequestValues(noteId, updatedFileName,
                new ParentId(getParentId(), getParentName(), getParentModule()));
        requestValues.setNoteSynced(isOnlineNotSynced);
        useCaseHandler.execute(new DeleteAttachmentUseCase(),
                request,
                requestValues,
                new UseCase.UseCaseCallback<DeleteAttachmentUseCase.DeleteAttachmentResponseValues>() {
                    @Override
                    public void onSuccess(DeleteAttachmentUseCase.DeleteAttachmentResponseValues
                                                  responseValue) {
                        new Handler(Looper.getMainLooper()).post(this::reloadNotes);
                        // Documents report through updatedNoteId (location as a string when given,
                        // else the new name); other attachments report through updatedNoteTitle.
                        if (isDocument) {
                            if (location == null) {
                                getUpdatedNoteId().setValue(updatedFileName);
                            } else {
                                getUpdatedNoteId().setValue(String.valueOf(location));
                            }
                        }
                        else {
                            getUpdatedNoteTitle().setValue((updatedFileName));
                        }
                        getRefreshTrigger().call();
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // An empty string in the same field that success would use marks the
                        // failure.
                        if (isDocument) {
                            getUpdatedNoteId().setValue("");
                        } else {
                            getUpdatedNoteTitle().setValue("");
                        }
                    }

                    private void reloadNotes() {
                        loadNotes();

                    }
                });
    }

    public void setQuitOption(String quit) {
        this.quitOption = quit;
    }

    public MutableLiveData<Boolean> getDownloadFailed() {
        if (downloadFailed == null) {
            downloadFailed = new MutableLiveData<>();
        }
        return downloadFailed;
    }

    public void setDownloadedAttachment(NoteAttachment downloadedAttachment) {
        this.downloadedAttachment = downloadedAttachment;
    }

    public MutableLiveData<Boolean> getImageReady() {
        if (imageReady == null) {
            imageReady = new MutableLiveData<>();
        }
        return imageReady;
    }

    public void setHighlightedRelatedId(String highlightedRelatedId) {
        this.highlightedRelatedId = highlightedRelatedId;
    }

    public MutableLiveData<Boolean> getPdfReady() {
        if (pdfReady == null) {
            pdfReady = new MutableLiveData<>();
        }
        return pdfReady;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    /**
     * Replaces the array by reference; finishAttachmentUploads uses this to install the copy that
     * carries Unique_id values.
     */
    public void setAttachments(JSONArray attachments) {
        this.attachments = attachments;
    }
}
