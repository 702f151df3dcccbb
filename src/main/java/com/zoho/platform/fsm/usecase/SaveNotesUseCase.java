/*
 * Saves a note and any attachments for a parent record of a module, and reports the resulting note
 * id or an error to the base class's callback handler. offlineOnly writes it into the local store;
 * onlineOnly posts it to the server. Both paths read the JSON set with setRecord, so a request
 * needs module, parent and record filled in before it runs. offlineOnly walks the record's data
 * array and stores each note and its $attachments. onlineOnly fetches an access token, sends the
 * record as the body and maps the server's per-note code to a result or a ZennonixTracker.
 * offlineFirst and offlineLastWithTimeout do nothing.
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.data.model.offline.source.main.NotesOffline;
import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import app.callback.ResultCallback;
import request.FlagRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class SaveNotesUseCase extends UseCase<SaveNotesUseCase.SaveNotesRequest, SaveNotesUseCase.SaveNoteResponse> {
    private final OfflineDataStore dataSource;
    private final ResponseCallback apiService;

    public SaveNotesUseCase() {
        dataSource = LocalDataSourceImpl.INSTANCE;
        apiService = ApiCallAdapter.getInstance();
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Carries the saved note's id; offlineOnly leaves it as the empty string when no note was
     * stored.
     */
    public static class SaveNoteResponse implements UseCase.ResponseValues {
        private String noteId;

        public SaveNoteResponse(String noteId) {
            this.noteId = noteId;
        }

        public String getNoteId() {
            return noteId;
        }

        public void setNoteId(String noteId) {
            this.noteId = noteId;
        }
    }

    /**
     * onlineNotSynced is passed to each local save in offlineOnly and is not read by onlineOnly.
     * record has a setter but no getter; the use case reads the field directly.
     */
    public static class SaveNotesRequest implements RequestValues {
        private boolean onlineNotSynced;
        private String module;
        private ParentId parent;
        private JSONObject record;

        public SaveNotesRequest(String module, ParentId parent) {
            this.parent = parent;
            this.module = module;
        }

        public String getModule() {
            return module;
        }

        public ParentId getParent() {
            return parent;
        }

        public boolean isOnlineNotSynced() {
            return onlineNotSynced;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setOnlineNotSynced(boolean onlineNotSynced) {
            this.onlineNotSynced = onlineNotSynced;
        }

        public void setParent(ParentId parent) {
            this.parent = parent;
        }

        public void setRecord(JSONObject record) {
            this.record = record;
        }
    }

    @Override
    public void offlineOnly(SaveNotesRequest request) {
        try {
            // Stays empty unless a note is stored. With several stored notes it ends as the last
            // one's id: for data [A, B] where B's save returns null, the result is A's id.
            String noteId = "";
            JSONObject response = request.record;

            // A missing or empty data array is not an error: nothing is written, and the empty id
            // is still delivered as a success.
            JSONArray dataArray = response.optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject fileItem = dataArray.getJSONObject(i);

                    // A null return skips that item's attachments and leaves noteId at its
                    // previous value.
                    NotesOffline notesOffline = LocalDataSourceImpl.INSTANCE.saveNote(fileItem, request.module, request.parent, request.onlineNotSynced);

                    if (notesOffline != null) {
                        noteId = notesOffline.id;

                        JSONArray attachmentArray = fileItem.optJSONArray("$attachments");
                        if (attachmentArray != null && attachmentArray.length() > 0) {
                            for (int j = 0; j < attachmentArray.length(); j++) {
                                // Each attachment has its own try, so a malformed entry is logged
                                // and the remaining attachments are still saved.
                                try {
                                    JSONObject attachmentItem = attachmentArray.getJSONObject(j);

                                    LocalDataSourceImpl.INSTANCE.saveNoteAttachmentFromJson(notesOffline.id, attachmentItem, request.module, request.parent, request.onlineNotSynced);
                                } catch (Exception e) {
                                    app.analytics3.ZennonixTracker.logThrowable(e);
                                }
                            }
                        }
                    }
                }
            }

            SaveNoteResponse saveNoteResponse = new SaveNoteResponse(noteId);
            getCallbackHandler().onResponse(saveNoteResponse);
        } catch (Exception e) {
            app.analytics3.ZennonixTracker.logThrowable(e);
            getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
        }
    }

    @Override
    public void offlineFirst(SaveNotesRequest request) {
        //No handling this is only for online usage
    }

    @Override
    public void offlineLastWithTimeout(SaveNotesRequest request) {
        //No handling this is only for online usage
    }

    @Override
    public void onlineOnly(final SaveNotesRequest request) {
        // Token errors are logged with their message, then forwarded unchanged.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(app.analytics3.ZennonixTracker error) {
                ZennonixTracker.logThrowable(new Exception(error.message));
                getCallbackHandler().onResponse(error);
            }

            @Override
            public void onSuccess(String iamToken) {
                // The whole record is sent as a UTF-8 JSON body. record and parent must be set
                // before onlineOnly runs.
                RequestBody body = RequestBody.create(request.record.toString(), MediaType.parse("application/json; charset=utf-8"));
                // Module and parent id go into the request together with "Bearer " plus the token
                // and the current zgid.
                Call<JsonObject> attachmentResponse = ApiClient.getBaseService().createRecordNote(request.module, request.parent.getId(), "Bearer " + iamToken, ZgidProvider.getZgid(), body);

                apiService.enqueue(attachmentResponse, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }

                    @Override
                    public void onSuccess(Response data) {
                        try {
                            if(data.body() != null) {
                                JsonElement responseJsonElement = (JsonObject) data.body();
                                JSONObject notesResponse = new JSONObject(responseJsonElement.toString());
                                // Only the first entry of the reply's data array is read. A reply
                                // with no data, or an empty data array, throws JSONException, and
                                // the catch reports that as Internal error.
                                JSONArray dataJsonArray = notesResponse.getJSONArray("data");
                                JSONObject details = dataJsonArray.getJSONObject(0);

                                String code = details.getString("code");
                                // Codes match in any case. For example, a first entry
                                // {"code":"SUCCESS","details":{"id":"42"}} delivers note id 42,
                                // while a success with no details.id throws and becomes Internal
                                // error.
                                if(code.equalsIgnoreCase("success")) {
                                    String noteId = details.getJSONObject("details").getString("id");
                                    SaveNoteResponse saveNoteResponse = new SaveNoteResponse(noteId);
                                    getCallbackHandler().onResponse(saveNoteResponse);

                                } else if(code.equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                    ZennonixTracker zennonixTracker = new ZennonixTracker("Internal error");
                                    // The detail is set only when the entry has a message.
                                    if(details.has("message")) {
                                        zennonixTracker.detail =  details.getString("message");
                                    }
                                    getCallbackHandler().onResponse(zennonixTracker);

                                } else if(code.equalsIgnoreCase("STORAGE_EXHAUSTED")) {
                                    ZennonixTracker zennonixTracker = new ZennonixTracker("Internal error");
                                    // For exhausted storage, the detail is the whole entry's JSON
                                    // text, not just its message.
                                    zennonixTracker.detail =  details.toString();
                                    getCallbackHandler().onResponse(zennonixTracker);
                                }
                                else if(code.equalsIgnoreCase("FILE_SIZE_EXCEEDS")) {
                                    // This case keeps the server code in the error. optString
                                    // turns a missing message into an empty string instead of
                                    // throwing.
                                    getCallbackHandler().onResponse(new ZennonixTracker(code, details.optString("message")));

                                } else {
                                    // Unknown codes are logged with the full entry and reported as
                                    // the generic Internal error.
                                    ZennonixTracker.logThrowable(new Exception(details.toString()));
                                    getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                                }

                            } else {
                                // Retrofit gives a null body for non-2xx statuses; the HTTP status
                                // message is logged here.
                                ZennonixTracker.logThrowable(new Exception(data.message()));
                                getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                        }
                    }
                });
            }
        });
    }
}
