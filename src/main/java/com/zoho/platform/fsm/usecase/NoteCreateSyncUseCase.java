/*
 * Creates a note under a parent record, either on the server or in the local store. The online
 * path fetches an access token, posts the request values' JSON body to the note-create endpoint
 * and reads the new id from the first entry of the response's data array. The offline path saves
 * each note in the body's data array locally, then stores that note's unsynced attachments on a
 * worker thread before reporting its local id. Both paths end by handing either
 * NoteCreateResponseValues or a ZennonixTracker error to the inherited callback handler.
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.data.model.offline.source.sub.ParentId;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import request.PayloadRequest;

import app.callback.ResultCallback;

import app.notes.ApplicationUtil;

/**
 * Of the four mode overrides only onlineOnly and offlineOnly do any work; offlineFirst and
 * offlineLastWithTimeout have empty bodies, so a run in those modes delivers nothing to the
 * callback handler.
 */
public class NoteCreateSyncUseCase extends UseCase<NoteCreateSyncUseCase.NoteCreateRequestValues, NoteCreateSyncUseCase.NoteCreateResponseValues> {
    /**
     * Holds the shared local store singleton; offlineOnly and uploadAttachments call
     * LocalDataSourceImpl.INSTANCE directly, which is the same object.
     */
    public final OfflineDataStore dataSource;
    /**
     * Queues Retrofit calls and reports each outcome to a ResultCallback; the anonymous callbacks
     * reach it through the static getApiService accessor.
     */
    public final ResponseCallback apiService;

    public NoteCreateSyncUseCase() {
        this.dataSource = LocalDataSourceImpl.INSTANCE;
        this.apiService = ApiCallAdapter.getInstance();
        
        // Default configuration: entity name ACTION, sort order 0 and display text ONLINE_ONLY,
        // the same display text OfflineSyncManager forces on replayed requests.
        setDefaultConfig(new PayloadRequest.Builder()
            .setEntityName("ACTION")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build());
    }

    @Override
    public void offlineFirst(NoteCreateRequestValues noteRequestValues) {
    }

    @Override
    public void onlineOnly(NoteCreateRequestValues noteRequestValues) {
        // The token is fetched before each request; a token failure is logged and its tracker
        // passed on, so no request is sent.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker tracker) {
                ZennonixTracker.logThrowable(new Exception(tracker.message));
                getCallbackHandler().onResponse(tracker);
            }

            @Override
            public void onSuccess(String accessToken) {
                // The request values' JSONObject is serialized as-is into a UTF-8 JSON body, so
                // requestBody must be set before this path runs.
                RequestBody requestBody = RequestBody.create(
                        NoteCreateRequestValues.readRequestBody(noteRequestValues).toString(),
                        MediaType.parse("application/json; charset=utf-8"));
                // The path uses module name and parent id; the server assigns the note's id.
                Call<JsonObject> callback = ApiClient.getBaseService().createRecordNote(
                        NoteCreateRequestValues.readModuleName(noteRequestValues),
                        NoteCreateRequestValues.readParentId(noteRequestValues).getId(), "Bearer " + accessToken,
                        ZgidProvider.getZgid(), requestBody);
                // A failure reported by the adapter is forwarded as-is, without the extra logging
                // the token failure gets.
                getApiService(NoteCreateSyncUseCase.this).enqueue(callback, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker tracker) {
                        getCallbackHandler().onResponse(tracker);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // A missing data array, an empty array, or a missing details object or id
                        // each throw JSONException, which the catch below turns into the generic
                        // Internal error tracker after logging.
                        try {
                            if (response.body() != null) {
                                // The body is a Gson JsonObject and is converted to org.json by
                                // round-tripping through its JSON text.
                                JsonElement noteJsonObject = (JsonObject) response.body();
                                JSONObject noteObject = new JSONObject(noteJsonObject.toString());
                                JSONArray dataArray = noteObject.getJSONArray("data");
                                // Only the first entry is read; for example
                                // {"data":[{"code":"SUCCESS","details":{"id":"42"}}]} yields
                                // noteId "42", because the code check ignores case.
                                JSONObject noteDetailsObject = dataArray.getJSONObject(0);
                                String code = noteDetailsObject.getString("code");
                                if (code.equalsIgnoreCase("success")) {
                                    JSONObject detailsObject = noteDetailsObject.getJSONObject("details");
                                    String id = detailsObject.getString("id");
                                    NoteCreateResponseValues values = new NoteCreateResponseValues(id);
                                    getCallbackHandler().onResponse(values);
                                } else {
                                    // A non-success code logs the whole entry so the server's
                                    // message is kept, but the caller only sees Internal error.
                                    ZennonixTracker.logThrowable(new Exception(noteDetailsObject.toString()));
                                    getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                                }
                            } else {
                                // Retrofit leaves body() null for unsuccessful HTTP responses, so
                                // this branch covers error statuses; only the status message is
                                // logged.
                                ZennonixTracker.logThrowable(new Exception(response.message()));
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

    @Override
    public void offlineOnly(NoteCreateRequestValues requestValues) {
        try {
            // If data is missing, not an array or empty, the loop is skipped and nothing is
            // delivered to the callback handler.
            JSONArray dataArray = NoteCreateRequestValues.readRequestBody(requestValues).optJSONArray("data");
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject noteJson = dataArray.getJSONObject(i);

                    // Returns the local note id, or null when the save does not produce one; the
                    // same parent and onlineNotSynced flag go to the note and later to its
                    // attachments.
                    String noteId = LocalDataSourceImpl.INSTANCE.saveNoteFromJson(noteJson, NoteCreateRequestValues.readParentId(requestValues), NoteCreateRequestValues.readOnlineNotSynced(requestValues));
                    if (noteId != null) {
                        // One response is delivered per saved note, from the attachment worker
                        // thread once that note's attachments are stored; with two notes in data
                        // the handler is called twice. uploadAttachments only ever calls
                        // onSuccess, so the empty onError is not reached.
                        uploadAttachments(noteJson.optJSONArray("$attachments"), noteId, NoteCreateRequestValues.readModuleName(requestValues), NoteCreateRequestValues.readParentId(requestValues), NoteCreateRequestValues.readOnlineNotSynced(requestValues), new ResultCallback<Boolean>() {
                            @Override
                            public void onError(ZennonixTracker tracker) {
                            }

                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                NoteCreateResponseValues values = new NoteCreateResponseValues(noteId);
                                getCallbackHandler().onResponse(values);
                            }
                        });
                    } else {
                        // A failed save reports Internal error for that note and the loop goes on
                        // with the next one.
                        getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
        }

    }

    /**
     * Runs on a new thread and returns at once; the callback fires on that thread after every
     * entry has been looked at, even if the array is null, empty or some entries fail.
     */
    public static void uploadAttachments(JSONArray attachmentArray, String noteId, String moduleName, ParentId parentId, boolean onlineNotSynced, ResultCallback<Boolean> attachmentCallback) {
        new Thread(() -> {
            if (attachmentArray != null && attachmentArray.length() > 0) {
                for (int i = 0; i < attachmentArray.length(); i++) {
                    try {
                        JSONObject attachmentJson = attachmentArray.getJSONObject(i);
                        // only unsynced attachments that are not stored yet are saved
                        if (attachmentJson.optBoolean("isNotSynced", false)) {
                            String existingAttachmentId = attachmentJson.optString("id");
                            if (LocalDataSourceImpl.INSTANCE.getNoteAttachmentById(existingAttachmentId) == null) {
                                LocalDataSourceImpl.INSTANCE.saveNoteAttachmentFromJson(noteId, attachmentJson, moduleName, parentId, onlineNotSynced);
                            }

                        }
                    } catch (Exception e) {
                        // A bad entry is logged and skipped; the rest of the array is still
                        // processed.
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
            // Always reports true; per-attachment failures show up only in the log.
            attachmentCallback.onSuccess(true);
        }).start();
    }

    @Override
    public void offlineLastWithTimeout(NoteCreateRequestValues requestValues) {
    }

    /**
     * Input for both paths. The constructor leaves onlineNotSynced false until setOnlineNotSynced
     * is called; that flag is passed to every local note and attachment save.
     */
    public static class NoteCreateRequestValues implements UseCase.RequestValues {
        public String moduleName;
        public String noteId;
        public ParentId parentId;
        public boolean onlineNotSynced;
        public JSONObject requestBody;

        public NoteCreateRequestValues(String moduleName, ParentId parentId, String id, JSONObject requestBody) {
            this.parentId = parentId;
            this.moduleName = moduleName;
            this.noteId = id;
            this.requestBody = requestBody;
        }

        public static boolean readOnlineNotSynced(NoteCreateRequestValues values) {
            return values.onlineNotSynced;
        }

        public static String readModuleName(NoteCreateRequestValues values) {
            return values.moduleName;
        }

        public static String readNoteId(NoteCreateRequestValues values) {
            return values.noteId;
        }

        public static ParentId readParentId(NoteCreateRequestValues values) {
            return values.parentId;
        }

        public static JSONObject readRequestBody(NoteCreateRequestValues values) {
            return values.requestBody;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public String getModuleName() {
            return moduleName;
        }

        public String getNoteId() {
            return noteId;
        }

        public ParentId getParentId() {
            return parentId;
        }

        public boolean isOnlineNotSynced() {
            return onlineNotSynced;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setNoteId(String id) {
            this.noteId = id;
        }

        public void setParentId(ParentId parentId) {
            this.parentId = parentId;
        }

        public void setOnlineNotSynced(boolean onlineNotSynced) {
            this.onlineNotSynced = onlineNotSynced;
        }

        public void setRequestBody(JSONObject requestBody) {
            this.requestBody = requestBody;
        }
    }

    /**
     * Carries the server-assigned id on the online path or the local store's id on the offline
     * path.
     */
    public static class NoteCreateResponseValues implements UseCase.ResponseValues {
        public String noteId;

        public NoteCreateResponseValues(String id) {
            this.noteId = id;
        }

        public String getNoteId() {
            return noteId;
        }

        public void setNoteId(String id) {
            this.noteId = id;
        }
    }

    /**
     * Lets the anonymous callbacks in onlineOnly reach the adapter field through the outer
     * instance.
     */
    public static ResponseCallback getApiService(NoteCreateSyncUseCase om) {
        return om.apiService;
    }

}
