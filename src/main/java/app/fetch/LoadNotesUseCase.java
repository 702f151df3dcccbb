/*
 * Loads the notes of one record, either from the local database alone or online with local notes
 * merged in. onlineOnly only starts the token fetch; TokenHandler then issues the request, and its
 * response handlers call back into mergeWithServer or the callback handler. offlineOnly builds the
 * list synchronously through loadOfflineRecords. mergeWithServer runs on a new thread, puts local
 * notes first and server notes after them, and adds stored attachments to the matching server
 * notes. Results and errors leave through getCallbackHandler().onResponse, either directly or
 * through the handler classes.
 */
package app.fetch;

import com.zoho.platform.fsm.data.model.offline.source.main.NotesAttachments;
import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.usecase.UseCase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.Note;
import app.notes.NoteAttachment;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import request.FlagRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoadNotesUseCase extends UseCase<LoadNotesUseCase.NotesParams,LoadNotesUseCase.NotesResponse> {
    public final OfflineDataStore notesDb=LocalDataSourceImpl.INSTANCE;
    /**
     * TokenHandler enqueues its network calls through this shared client.
     */
    public final ResponseCallback apiClient=ApiCallAdapter.getInstance();

    public LoadNotesUseCase() {
        setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }
    @Override
    public void onlineOnly(NotesParams requestValues) {
        // The token arrives asynchronously, so TokenHandler holds this use case and the parameters
        // for the later request and callbacks.
        ApplicationUtil.fetchAccessToken(new TokenHandler(this,requestValues));
    }
    @Override
    public void offlineFirst(NotesParams requestValues) {
    }

    @Override
    public void offlineLastWithTimeout(NotesParams requestValues) {
    }

    @Override
    public void offlineOnly(NotesParams requestValues) {
        // Any exception escaping here is logged with a " notes offline error" suffix and an empty
        // list is delivered, so the caller gets a response either way.
        try {
            //Load add notes
            ArrayList<Note> notes = loadOfflineRecords(requestValues);
            NotesResponse response = new NotesResponse(notes);
            getCallbackHandler().onResponse(response);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(new Exception(e.getMessage() + " notes offline error"));
            NotesResponse response = new NotesResponse(new ArrayList<>());
            getCallbackHandler().onResponse(response);
        }
    }

    /**
     * Builds Note objects from the stored rows for the record ID and API name, each with its
     * stored attachments when any exist. Each row is converted inside its own try, so one failing
     * row is logged and skipped while the rest still load. A failure of the whole query is logged
     * and the list gathered so far is returned, so the result is never null.
     */
    public final ArrayList<Note> loadOfflineRecords(NotesParams requestValues) {
        ArrayList<Note> notesList = new ArrayList<>();
        try {
            // mergeWithServer calls this same query with true as the last argument instead of
            // false.
            List<NotesOffline> notes = LocalDataSourceImpl.INSTANCE.getNotesBySaIdAndModule(requestValues.getRecordId(), requestValues.getApiName(), false);
            if (notes != null && !notes.isEmpty()) {
                for (int i = 0; i < notes.size(); i++) {
                    try {
                        NotesOffline noteEntity = notes.get(i);
                        String noteId = noteEntity.id;
                        Note addNote = NotesOffline.toSyncNote(noteEntity);
                        if (addNote != null) {
                            List<NotesAttachments> noteAttachments = LocalDataSourceImpl.INSTANCE.getAttachmentsForNote(noteId, false);
                            if (noteAttachments != null && !noteAttachments.isEmpty()) {
                                addNote.setAttachments(NotesAttachments.toSyncAttachments(noteAttachments));
                            }
                        }
                        notesList.add(addNote);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return notesList;
    }

    /**
     * Runs on a newly started thread, so callback.onSuccess is called from that thread and not
     * from the caller's. The result lists local notes first, then every server record. The
     * callback is reached even when loading fails, with whatever was collected before the failure.
     */
    public final void mergeWithServer(NotesParams requestValues, ArrayList<Note> serverRecords, ResultCallback<ArrayList<Note>> callback) {
        new Thread(() -> {
            ArrayList<Note> recordsList = new ArrayList<>();
            try {                //Load add notes
                List<NotesOffline> notes = LocalDataSourceImpl.INSTANCE.getNotesBySaIdAndModule(requestValues.getRecordId(), requestValues.getApiName(), true);
                // Attachments are read for the whole parent record, not per note, so the loop
                // below can route them to server notes.
                List<NotesAttachments> attachments = LocalDataSourceImpl.INSTANCE.getAttachmentsByParent(requestValues.getRecordId(), true);
                ArrayList<String> localNotesList = new ArrayList<>();
                if (notes != null && !notes.isEmpty()) {
                    for (int i = 0; i < notes.size(); i++) {
                        try {
                            NotesOffline noteEntity = notes.get(i);
                            String noteId = noteEntity.id;
                            // IDs of local notes are kept so that their attachments, already
                            // loaded per note, are not added a second time.
                            localNotesList.add(noteId);
                            Note addNote = NotesOffline.toSyncNote(noteEntity);
                            if (addNote != null) {
                                List<NotesAttachments> noteAttachments = LocalDataSourceImpl.INSTANCE.getNoteAttachments(noteId);
                                if (noteAttachments != null && !noteAttachments.isEmpty()) {
                                    addNote.setAttachments(NotesAttachments.toSyncAttachments(noteAttachments));
                                }
                            }
                            recordsList.add(addNote);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                }
                if (attachments != null && !attachments.isEmpty()) {
                    for (int i = 0; i < attachments.size(); i++) {
                        try {
                            //check ids of notes of attachments that are not already added
                            NotesAttachments attachment = attachments.get(i);
                            // Example: with local note IDs ["7"], an attachment whose noteId is
                            // "12" passes this check and is appended to the server note whose
                            // getId() prints as "12".
                            if (!localNotesList.contains(attachment.noteId)) {
                                if (serverRecords != null && !serverRecords.isEmpty()) {
                                    //add attachment to note with respective id
                                    for (int j = 0; j < serverRecords.size(); j++) {
                                        Note note = serverRecords.get(j);
                                        if (String.valueOf(note.getId()).equals(attachment.noteId)) {
                                            ArrayList<NoteAttachment> attachmentList = note.getAttachments();
                                            // A server note without attachments gets a new list,
                                            // and the list is set back so the note holds it either
                                            // way.
                                            if (attachmentList == null) {
                                                attachmentList = new ArrayList<>();
                                            }
                                            attachmentList.add(NotesAttachments.toSyncAttachment(attachment));
                                            note.setAttachments(attachmentList);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                }
                if (serverRecords != null) {
                    // Server records come after the local ones; a null list from a failed request
                    // leaves only the local notes.
                    recordsList.addAll(serverRecords);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
            callback.onSuccess(recordsList);
        }).start();
    }

    /**
     * TokenHandler reads these request parameters. The search flag chooses between the record's
     * note list and a search, and the filters map and search query feed the search call.
     */
    public static class NotesParams implements RequestValues {
        public final String recordId;
        /**
         * Defaults to FALSE, which sends the plain note-list request.
         */
        public Boolean searchFlag=Boolean.FALSE;

        public NotesParams(String entityApiName,String recordId) {
            this.apiName=entityApiName;
            this.recordId=recordId;
        }
        public String apiName;
        /**
         * TokenHandler reads the keys This_Record, related_modules, start_date, end_date and
         * created_by.
         */
        public Map<String,String> filters;
        public String searchQuery;

        @Override
        public Long getGroupId() {
            return null;
        }

        public Map<String,String> getFilters(){
            return filters;
        }

        public String getApiName() {
            return apiName;
        }

        public final String getRecordId() {
            return recordId;
        }

        public Boolean getSearchFlag() {
            return searchFlag;
        }

        public String getSearchQuery() {
            return searchQuery;
        }

        public void setFilters(Map<String,String> filters) {
            this.filters = filters;
        }

        public void setApiName(String apiName) {
            this.apiName = apiName;
        }

        public void setSearchFlag(Boolean searchFlag) {
            this.searchFlag = searchFlag;
        }

        public void setSearchQuery(String searchQuery) {
            this.searchQuery = searchQuery;
        }
    }
    /**
     * Result passed to the callback handler; getContent returns the held list itself.
     */
    public static class NotesResponse implements ResponseValues {

        public ArrayList<Note> notes;
        public NotesResponse(ArrayList<Note> notes) {
            this.notes=notes;
        }
        public ArrayList<Note> getContent() {
            return this.notes;
        }
    }
}
