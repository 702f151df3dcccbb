/*
 * Holds the state of a blueprint screen as an Android ViewModel and runs its network work:
 * fetching a layout, a record or related service reports through the use-case handler, uploading a
 * file, and requesting the transitions for a record. Results reach the screen either through
 * lazily created LiveData fields (detail, list, file info, failure and others) or through
 * ResultCallback arguments. Transition responses of several shapes are normalized into one object
 * holding a "record_transitions" array and cached in memory per module, record and transition.
 * Setters fill screen state such as context, intent, form and file name, which the upload and
 * bitmap helpers later read.
 */
package app.blueprint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.application.FileProvider;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UploadObjectUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.remote.ApiClient;
import app.analytics3.ZennonixTracker;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.FileUtils;
import app.notes.Pref;
import app.notes.Record;
import app.notes.ZgidProvider;
import app.util.AppSettings;

import request.FlagRequest;
import request.PayloadRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.annotation.NonNull;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

public class BlueprintManager extends ViewModel {

    private String transactionId, parentModule;
    int jpegQuality = 100;
    /**
     * Created on first call to getProgress, like the other LiveData fields below, so it stays null
     * until something asks for it.
     */
    private MutableLiveData<Integer> progress;
    private JSONObject transactionData, blueprintData, parentRecordData;

    public BlueprintManager() {

    }

    public String getParentModule() {
        return parentModule;
    }

    public JSONObject getParentRecordData() {
        return parentRecordData;
    }

    /**
     * Lazy creation means every caller gets the same instance once it exists; the check is not
     * synchronized, so the first call is expected on one thread.
     */
    public MutableLiveData<Integer> getProgress() {
        if (progress == null)
            progress = new MutableLiveData<>();
        return progress;
    }

    public JSONObject getTransactionData() {
        return transactionData;
    }

    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Fire-and-forget form: results arrive only through getDetailData or getListData.
     */
    public void fetchLayout(final String layoutId, final String module, final Boolean isDetail, final String feature) {
        fetchLayoutWithCallback(layoutId, module, isDetail, feature, null);
    }

    /**
     * Gets an access token, then asks the use-case handler for the layout online only. Every
     * outcome posts to exactly one channel: the layout JSON on success, an empty JSONObject on a
     * token or request failure, so observers always get a value. The optional callback receives
     * the same result or error after the post.
     */
    public void fetchLayoutWithCallback(final String layoutId, final String module, final Boolean isDetail,
            final String feature, final ResultCallback<JSONObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {

            @Override
            public void onError(ZennonixTracker error) {
                // isDetail is unboxed here, so a null Boolean throws instead of choosing a
                // channel; the same holds in the inner callbacks.
                if (isDetail) {
                    getDetailData().setValue(new JSONObject());
                } else {
                    getListData().setValue(new JSONObject());
                }
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(String responseValue) {
                // The token is sent as a Bearer header together with the id from ZgidProvider.
                Call<JsonObject> call = ApiClient.getBaseService().getLayoutDetail(layoutId, "Bearer " +
                        responseValue, ZgidProvider.getZgid(), module, true, feature);
                FlagRequest.FlagBuilder flagBuilder = new FlagRequest.FlagBuilder();
                // Flags mark this as an online-only fetch that is not queued for offline sync.
                flagBuilder.setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("ONLINE_ONLY");
                UseCaseHandler.getInstance(FSM.instance).execute(new LayoutUseCase(), flagBuilder.build(), new LayoutUseCase.LayoutRequest("", call),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                if (isDetail) {
                                    getDetailData().setValue(new JSONObject());
                                } else {
                                    getListData().setValue(new JSONObject());
                                }
                                if (callback != null) {
                                    callback.onError(errorResponse);
                                }
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse data) {
                                // The same object goes to LiveData and to the callback, so changes
                                // made by one receiver are seen by the other.
                                JSONObject jsData = data.getSyncData();
                                if (isDetail) {
                                    getDetailData().setValue(jsData);
                                } else {
                                    getListData().setValue(jsData);
                                }
                                if (callback != null) {
                                    callback.onSuccess(jsData);
                                }
                            }
                        });
            }
        });
    }

    /**
     * callback must be non-null, since both outcomes call it directly. The fetch is online only,
     * and a success without data is turned into an error with code 500.
     */
    public void fetchRecord(String module, String id, final ResultCallback<JSONObject> callback) {

        FlagRequest.FlagBuilder flagBuilder = new FlagRequest.FlagBuilder();
        flagBuilder.setEntityName("FETCH").setOfflineSync(false).setSortOrder(0)
                .setDisplayText("ONLINE_ONLY");

        FetchRecordUseCase.RequestValues requestValues = new FetchRecordUseCase.RequestValues(id, module);
        requestValues.setSkipConvertRecord(true);

        UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), flagBuilder.build(),
                requestValues,
                new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        callback.onError(errorResponse);
                    }

                    @Override
                    public void onSuccess(FetchRecordUseCase.ResponseValues data) {

                        if (data != null && data.getData() != null) {
                            callback.onSuccess(data.getData());
                        } else {
                            // A missing record is reported as an error rather than as a null
                            // success, so callers can assume onSuccess gets a non-null object.
                            callback.onError(new ZennonixTracker(500));
                        }
                    }
                });
    }

    public void fetchServiceReports(final String saId, final ResultCallback<ArrayList<Record>> callback) {
        FlagRequest.FlagBuilder flagBuilder = new FlagRequest.FlagBuilder();
        // Reads from offline storage when the user is inactive and online otherwise, so results
        // can differ with that state.
        flagBuilder.setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY");

        // Asks for the Service_Reports related to the given Service_Appointments record.
        UseCaseHandler.getInstance(FSM.instance).execute(new RelatedListUseCase(), flagBuilder.build(),
                new RelatedListUseCase.RelatedListRequest(saId,
                        "Service_Appointments", "Service_Reports", true),
                new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {

                    @Override
                    public void onError(ZennonixTracker e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onSuccess(RelatedListUseCase.RelatedListResult data) {
                        // A result without records becomes an empty list, so callers never get
                        // null on success.
                        ArrayList<Record> response = new ArrayList<>();

                        if (data != null && data.getRecords() != null) {
                            response.addAll(data.getRecords());
                        }

                        callback.onSuccess(response);
                    }
                });
    }

    public void setBlueprintAction(String blueprintAction) {
        this.blueprintAction = blueprintAction;
    }

    public void setBlueprintData(JSONObject blueprintData) {
        this.blueprintData = blueprintData;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setForm(FieldsForm form) {
        this.form = form;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }

    public void setParentRecordData(JSONObject parentRecordData) {
        this.parentRecordData = parentRecordData;
    }

    public void setTransactionData(JSONObject transactionData) {
        this.transactionData = transactionData;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void uploadImage(String path) {
        uploadFile(path);
    }

    /**
     * Does nothing when the path does not exist, and in that case neither failure nor fileInfo is
     * posted. The file is uploaded with a MIME type from its path under the object name
     * "Blueprint_" plus the file name. On success fileInfo gets that id, the name set by
     * setFileName (not the file's own name) and an empty size, and the local file is deleted; on
     * any error failure is set to true.
     */
    public final void uploadFile(String filePath) {
        final File file = new File(filePath);
        if (file.exists()) {
            try {
                RequestBody requestBody = RequestBody.create(file,
                        MediaType.parse(FileProvider.getMimeType(file.getAbsolutePath())));
                String zgid = Pref.getString("ZGID", "");
                UploadObjectUseCase.UploadObjectRequest uploadObjectRequestParamsInternal = new UploadObjectUseCase.UploadObjectRequest("fsm-" + zgid, "Blueprint_" + file.getName(), false);
                uploadObjectRequestParamsInternal.setBody(requestBody);
                PayloadRequest payload = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                executor.execute(new UploadObjectUseCase(), payload, uploadObjectRequestParamsInternal, new UseCase.UseCaseCallback<UploadObjectUseCase.UploadObjectResponse>() {

                    @Override
                    public void onError(ZennonixTracker error) {
                        getFailure().setValue(true);
                    }

                    @Override
                    public void onSuccess(UploadObjectUseCase.UploadObjectResponse value) {
                        JsonObject fileJson = new JsonObject();
                        fileJson.addProperty("id", "Blueprint_" + file.getName());
                        fileJson.addProperty("name", getFileName(BlueprintManager.this));
                        fileJson.addProperty("size", "");
                        getFileInfo().setValue(fileJson);
                        // Deletion happens only after a successful upload, so a failed upload
                        // leaves the file for a retry.
                        FileUtils.deleteFile(file);
                    }

                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getFailure().setValue(true);
            }
        }
    }

    /**
     * Keyed by cacheKey; filled only by TransitionResponseCallback, and only with responses that
     * contain at least one transition.
     */
    private final Map<String, JSONObject> cache = new HashMap<>();

    public void clearCache() {
        cache.clear();
    }

    /**
     * Uses the same key builder as loadTransitions, so the three values must match those passed
     * there.
     */
    public void removeFromCache(String module, String recordId, String transitionId) {
        cache.remove(cacheKey(module, recordId, transitionId));
    }

    /**
     * For transitionId "t1" and an empty formData this yields
     * {"blueprint":[{"transition_id":"t1","data":{}}]}, the shape hasBlueprintKey inspects. A JSON
     * error is logged and a partly filled payload is returned.
     */
    public JSONObject buildBlueprintPayload(String transitionId, JSONObject formData) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject transition = new JSONObject();
            transition.put("transition_id", transitionId);
            transition.put("data", formData);
            JSONArray array = new JSONArray();
            array.put(transition);
            payload.put("blueprint", array);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return payload;
    }
        
    /**
     * Copies the fields named by each section's "api_name" from response into a new object. For a
     * section "Account" with related_details api_name "Acc_Lookup" and response
     * {"Account":{"id":"5","label":"Acme"}}, the result gets "Acc_Lookup":
     * {"id":"5","Account":"Acme"}; without related_details it gets "Account":
     * {"id":"5","name":"Acme"}. Fields missing from response are left out.
     */
    public JSONObject buildRecordPayload(JSONObject response, JSONArray sections) {
        JSONObject obj = new JSONObject();
                        
        try {
            // Any exception, such as a null sections array or a lookup without "label", stops the
            // loop, and the fields copied so far are returned.
            for(int i=0; i<sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                String key = section.getString("api_name");
                if (section.has("related_details")) {
                    // Related sections copy only object values; plain values under such a key are
                    // dropped.
                    JSONObject relateMap = section.getJSONObject("related_details");

                     if (response.has(key)) {
                        Object value = response.get(key);
                        if (value instanceof JSONObject) {
                            JSONObject responseValue = new JSONObject();
                            JSONObject data = new JSONObject(value.toString());
                            String objId = DataFormatter.getStringField(data, "id", "0");
                            // A lookup whose id reads as "0", the default passed in, is skipped
                            // entirely.
                            if(!objId.equals("0")) {
                                responseValue.put("id", objId);
                                responseValue.put(key, data.getString("label"));
                                obj.put(relateMap.getString("api_name"), responseValue);
                            }
                        }
                    }

                } else {
                    if (response.has(key)) {
                        Object value = response.get(key);
                        if (value instanceof JSONObject) {
                            JSONObject responseValue = new JSONObject();
                            JSONObject data = new JSONObject(value.toString());
                            String objId = DataFormatter.getStringField(data, "id", "0");
                            if(!objId.equals("0")) {
                                responseValue.put("id", objId);
                                responseValue.put("name", data.getString("label"));
                                obj.put(key, responseValue);
                            }
                        } else {
                            // Non-object values are copied unchanged, including arrays.
                            obj.put(key, response.get(key));
                        }
                    }
                }               
            }             
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
                            
        return obj;
    } 
    
    // Payloads that send mail or touch e-mail/scheduling fields always skip the transitions cache
    public void loadTransitions(String module, String recordId, String transitionId, JSONObject payload, String trans_from, final ResultCallback<JSONObject> callback) {
        // Example: module "Deals", no record id and transition "t1" give the key "Deals||t1".
        String key = cacheKey(module, recordId, transitionId);

        boolean bypass = false;
    

        if (payload != null && payload.optBoolean("sendMail")) {
                bypass = true;
        }

        if (hasEmails(payload)) bypass = true;

        if (hasSchedulingFields(payload)) bypass = true;

        // forceRefresh both skips the cache read below and stops the response from being stored.
        boolean forceRefresh = bypass;

        // Also true when the TRANSITION_TASKS setting is on; it is passed on as
        // allowEmptyTransitions, letting a response without transitions count as success instead
        // of an error.
        boolean shouldForceRefresh = forceRefresh || AppSettings.getBooleanSetting("TRANSITION_TASKS");

        // A cache hit answers synchronously, before any token fetch; an empty cached object is not
        // treated as a hit.
        if (!forceRefresh) {
            JSONObject cached = cache.get(key);
            if (cached != null && cached.length() > 0) {
                callback.onSuccess(cached);
                return;
            }
        }

        // A null or empty payload is replaced by a blueprint entry with empty data, so the request
        // always carries a body.
        final JSONObject transData = (payload == null || payload.length() == 0) ? buildBlueprintPayload(transitionId, new JSONObject()) : payload;

        // The key is passed along so the response can be stored under the same entry that was just
        // looked up.
        ApplicationUtil.fetchAccessToken(new TransitionRequestCallback(this, transData, module, recordId, trans_from, 
                callback, forceRefresh, key, shouldForceRefresh));
    }

    public static boolean hasEmails(JSONObject payload) {
        return hasBlueprintKey(payload, "Emails");
    }

    /**
     * True when the first blueprint entry's data has any of these keys; each one makes
     * loadTransitions bypass the cache.
     */
    public static boolean hasSchedulingFields(JSONObject payload) {
        return hasBlueprintKey(payload, "$Time_Sheets")
                || hasBlueprintKey(payload, "$complete_wo")
                || hasBlueprintKey(payload, "$do_not_update_pcli")
                || hasBlueprintKey(payload, "$complete_pc_li")
                || hasBlueprintKey(payload, "$Service_Resources")
                || hasBlueprintKey(payload, "Schedule_Type")
                || hasBlueprintKey(payload, "Scheduled_Start_Date_Time")
                || hasBlueprintKey(payload, "Appointment_Date");
    }

    // Checks the data of the first blueprint entry for the given key
    public static boolean hasBlueprintKey(JSONObject payload, String key) {
        // Returns false for null input and for payloads without a non-empty "blueprint" array, so
        // callers can pass any payload.
        if (payload == null || key == null) return false;
        try {
            JSONArray blueprints = payload.optJSONArray("blueprint");
            if (blueprints == null || blueprints.length() == 0) return false;
            // Only the first blueprint entry is checked; keys in later entries are ignored.
            JSONObject first = blueprints.optJSONObject(0);
            JSONObject data = (first != null) ? first.optJSONObject("data") : null;
            if (data != null && data.has(key)) return true;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Null parts become empty strings, so a null id and an empty one map to the same key.
     */
    public static String cacheKey(String module, String recordId, String transitionId) {
        return (module == null ? "" : module) + "|" + (recordId == null ? "" : recordId) + "|" + (transitionId == null ? "" : transitionId);
    }

    /**
     * Carries the request settings from loadTransitions into the token callback and then into the
     * HTTP response callback.
     */
    private class TransitionRequestCallback implements ResultCallback<String> {
        private final BlueprintManager blueprintManager;
        private final JSONObject payload;
        private final String module;
        private final String recordId;
        private final String actionType;
        private final ResultCallback<JSONObject> callback;
        private final boolean skipCache;
        private final String cacheKey;
        private final boolean allowEmptyTransitions;

        TransitionRequestCallback(BlueprintManager blueprintManager,
                                  JSONObject payload,
                                  String module,
                                  String recordId,
                                  String actionType,
                                  ResultCallback<JSONObject> callback,
                                  boolean skipCache,
                                  String cacheKey,
                                  boolean allowEmptyTransitions) {
            this.blueprintManager = blueprintManager;
            this.payload = payload;
            this.module = module;
            this.recordId = recordId;
            this.actionType = actionType;
            this.callback = callback;
            this.skipCache = skipCache;
            this.cacheKey = cacheKey;
            this.allowEmptyTransitions = allowEmptyTransitions;
        }

        @Override
        public void onError(ZennonixTracker error) {
            callback.onError(error);
        }

        /**
         * Sends the payload as a UTF-8 JSON body with the token, the id from ZgidProvider and the
         * action type, and hands the response to TransitionResponseCallback.
         */
        @Override
        public void onSuccess(String responseValue) {
            try {
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                RequestBody body = RequestBody.create(payload.toString(), JSON);
                Call<ResponseBody> resProduct = ApiClient.getBaseService()
                        .getTransitionTasks(module, recordId, "Bearer " + responseValue, ZgidProvider.getZgid(), body, actionType);
                // A null call is reported as a 500 error, so the callback is not left waiting.
                if (resProduct == null) {
                    callback.onError(new ZennonixTracker(500));
                    return;
                }
                resProduct.enqueue(new TransitionResponseCallback(this));
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                // Errors while building or sending the request are logged and passed on with the
                // exception's message.
                callback.onError(new ZennonixTracker(e.getMessage()));
            }
        }

        private class TransitionResponseCallback implements Callback<ResponseBody> {
            private final TransitionRequestCallback requestCallback;

            TransitionResponseCallback(TransitionRequestCallback requestCallback) {
                this.requestCallback = requestCallback;
            }

            /**
             * Every path ends in exactly one callback call, whether the body is good, empty, an
             * error body or unreadable.
             */
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call,
                          @NonNull Response<ResponseBody> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // The body may be an array, a cascade or a wrapped object; normalizing
                        // first lets the checks below read one shape.
                        JSONObject json = normalizeTransitionBody(response.body().string());
                        JSONArray trans = json != null ? json.optJSONArray("record_transitions") : null;

                        if (trans != null && trans.length() > 0) {
                            // Only non-empty results are cached, so a later call can still fetch
                            // transitions that were missing before.
                            if (!requestCallback.skipCache) {
                                getCacheOf(requestCallback.blueprintManager).put(requestCallback.cacheKey, json);
                            }
                            requestCallback.callback.onSuccess(json);
                            return;
                        }

                        // With allowEmptyTransitions a missing or empty list becomes success with
                        // an empty "record_transitions" array, so the receiver can read that key
                        // without a null check.
                        if (requestCallback.allowEmptyTransitions) {
                            if (json == null) json = new JSONObject();
                            if (json.optJSONArray("record_transitions") == null) {
                                json.put("record_transitions", new JSONArray());
                            }
                            requestCallback.callback.onSuccess(json);
                            return;
                        }

                        // Without that flag an empty result is an error with code 500.
                        requestCallback.callback.onError(new ZennonixTracker(500));
                        return;
                    }

                    try {
                        // When there is no error body, "Internal error" is not JSON, so parsing
                        // throws and the catch below reports "Internal error".
                        String errorJson = (response.errorBody() != null) ? response.errorBody().string() : "Internal error";
                        JSONObject jsErr = new JSONObject(errorJson);
                        // A "code" in the error body is preferred and sent with the full error
                        // text; otherwise "message" is used, and failing both the raw body.
                        if (!FormUtil.isStringNullOrEmpty(jsErr.optString("code"))) {
                            requestCallback.callback.onError(new ZennonixTracker(jsErr.optString("code"), jsErr.toString()));
                        } else if (!FormUtil.isStringNullOrEmpty(jsErr.optString("message"))) {
                            requestCallback.callback.onError(new ZennonixTracker(jsErr.optString("message")));
                        } else {
                            requestCallback.callback.onError(new ZennonixTracker(errorJson));
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        requestCallback.callback.onError(new ZennonixTracker("Internal error"));
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    requestCallback.callback.onError(new ZennonixTracker(e.getMessage()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                // Network failures and cancellations pass only the throwable's message on.
                requestCallback.callback.onError(new ZennonixTracker(t.getMessage()));
            }
        }
    }

    /**
     * Static accessor used from the upload callback to read the file name set by setFileName at
     * the time of success.
     */
    private static String getFileName(BlueprintManager blueprintManager) {
        return blueprintManager.fileName;
    }

    /**
     * Returns the same map as the cache field, so entries put through it are found by
     * loadTransitions and cleared by clearCache.
     */
    private static Map getCacheOf(BlueprintManager blueprintManager) {
        return blueprintManager.cache;
    }

    // Brings the transitions response into an object holding a "record_transitions" array
    public static JSONObject normalizeTransitionBody(String raw) throws Exception {
        // Blank or null input gives null, which the response callback treats as having no
        // transitions.
        String trimmed = (raw != null) ? raw.trim() : "";
        if (trimmed.isEmpty()) return null;

        // An array whose first element already carries transitions or a cascade is unwrapped by
        // recursion on that element alone, so later elements are dropped. Any other array is
        // wrapped as is: [{"a":1}] becomes {"record_transitions":[{"a":1}]}. An empty array, or
        // one whose first item is not an object, gives null.
        if (trimmed.startsWith("[")) {
            JSONArray array = new JSONArray(trimmed);
            if (array.length() == 0) return null;
            JSONObject first = array.optJSONObject(0);
            if (first == null) return null;
            if (first.has("record_transitions") || first.has("transition_cascade")) {
                return normalizeTransitionBody(first.toString());
            }
            JSONObject wrapper = new JSONObject();
            wrapper.put("record_transitions", array);
            return wrapper;
        }

        JSONObject obj = new JSONObject(trimmed);

        // A cascade is flattened even when the object also has "record_transitions".
        if (obj.has("transition_cascade")) {
            return flattenTransitionCascade(obj);
        }

        // {"data":[...]} is unwrapped by recursion on that array, so it follows the array rules
        // above.
        if (!obj.has("record_transitions")) {
            JSONArray maybeData = obj.optJSONArray("data");
            if (maybeData != null) {
                return normalizeTransitionBody(maybeData.toString());
            }
        }

        // Other objects are returned unchanged, possibly without "record_transitions"; callers
        // read that key with optJSONArray.
        return obj;
    }

    /**
     * Turns one cascade record into {recordId, module, parentId?, transitions,
     * parent_transitions?}. For {"record_id":"7","module":"Deals","transition_tasks":[...]} it
     * gives recordId "7", module "Deals" and those tasks, with no parentId. Null input gives null;
     * JSON errors are logged and the partial result is returned.
     */
    public static JSONObject recordToTransition(JSONObject record) {
        if (record == null) return null;
        JSONObject result = new JSONObject();
        try {
            result.put("recordId", record.optString("record_id"));
            result.put("module", record.optString("module"));
            // source_record_id wins over parent_record_id; a JSON null counts as empty, and
            // parentId is left out when both are empty.
            String parentId = record.isNull("source_record_id") ? "" : record.optString("source_record_id");
            if (parentId.isEmpty()) {
                parentId = record.isNull("parent_record_id") ? "" : record.optString("parent_record_id");
            }
            if (!parentId.isEmpty()) {
                result.put("parentId", parentId);
            }
            JSONArray tasks = record.optJSONArray("transition_tasks");
            // A missing task list becomes an empty array, so readers always find "transitions".
            result.put("transitions", tasks != null ? tasks : new JSONArray());

            // parent_records wins over child_records, and either is stored under
            // "parent_transitions"; each entry is converted by recursion, so nesting depth follows
            // the input.
            JSONArray parents = record.optJSONArray("parent_records");
            if (parents == null) {
                parents = record.optJSONArray("child_records");
            }
            if (parents != null) {
                JSONArray parentsTrans = new JSONArray();
                for (int i = 0; i < parents.length(); i++) {
                    JSONObject parentNorm = recordToTransition(parents.optJSONObject(i));
                    // Entries that are not objects give null and are skipped.
                    if (parentNorm != null) parentsTrans.put(parentNorm);
                }
                result.put("parent_transitions", parentsTrans);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return result;
    }

    // Collects the records of every cascade level into one "record_transitions" array
    public static JSONObject flattenTransitionCascade(JSONObject cascadeRoot) {
        // Records are added level by level in array order; levels or records that are not objects
        // or lack "records" are skipped.
        JSONObject result = new JSONObject();
        JSONArray out = new JSONArray();
        try {
            JSONArray levels = cascadeRoot.optJSONArray("transition_cascade");
            // A missing cascade still yields an object with an empty "record_transitions" array.
            if (levels == null) {
                result.put("record_transitions", out);
                return result;
            }
            for (int i = 0; i < levels.length(); i++) {
                JSONObject level = levels.optJSONObject(i);
                if (level == null) continue;
                JSONArray records = level.optJSONArray("records");
                if (records == null) continue;
                for (int j = 0; j < records.length(); j++) {
                    JSONObject normalized = recordToTransition(records.optJSONObject(j));
                    if (normalized != null) out.put(normalized);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // Runs even after a failure in the loop, so the records collected so far are still
        // returned under the expected key.
        try {
            result.put("record_transitions", out);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return result;
    }
    
    private String blueprintAction;
    private Context context;
    private Intent intent;
    int requestCode = 123;
    private FieldsForm form;
    private String fileName;

    private MutableLiveData<Boolean> validState, loading, failure;
    private SingleLiveEvent<JSONObject> detailData, listData;
    private MutableLiveData<Bitmap> bitmapData;
    private MutableLiveData<String> message;
    private MutableLiveData<JsonObject> fileInfo;

    // UI event
    private SingleLiveEvent<MotionEvent> touchEvents;

    public MutableLiveData<Boolean> getFailure() {
        if (failure == null) {
            failure = new MutableLiveData<>();
        }
        return failure;
    }

    public MutableLiveData<JsonObject> getFileInfo() {
        if (fileInfo == null) {
            fileInfo = new MutableLiveData<>();
        }
        return fileInfo;
    }

    public MutableLiveData<Bitmap> getBitmap() {
        if (bitmapData == null) {
            bitmapData = new MutableLiveData<>();
        }
        return bitmapData;
    }

    public String getBlueprintAction() {
        return blueprintAction;
    }

    public JSONObject getBlueprintData() {
        return blueprintData;
    }

    public SingleLiveEvent<MotionEvent> getTouchEvents() {
        if (touchEvents == null) {
            touchEvents = new SingleLiveEvent<>();
        }
        return touchEvents;
    }

    public Context getContext() {
        return context;
    }

    public Intent getIntent() {
        return intent;
    }

    public MutableLiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    public FieldsForm getForm() {
        return form;
    }

    public String getFileName() {
        return fileName;
    }

    public MutableLiveData<Boolean> getValidState() {
        if (validState == null)
            validState = new MutableLiveData<>();
        return validState;
    }

    public MutableLiveData<String> getMessage() {
        if (message == null)
            message = new MutableLiveData<>();
        return message;
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes it to the app's private
     * files under fileName, replacing any existing file. The callback gets the absolute path built
     * from FileUtils.filesDir on success and null on any error, so callers must check for null.
     * When getContext() is null nothing is written and the callback is never called.
     */
    public void saveBitmap(Bitmap bitmap, final String fileName, final ResultCallback<String> callback) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        if (getContext() != null) {
            FileOutputStream outputStream = null;
            try {
                File file = new File(FileUtils.filesDir, fileName);
                // Writes through FSM.instance rather than the stored context; the stored context
                // is only checked for null.
                outputStream = FSM.instance.openFileOutput(fileName, Context.MODE_PRIVATE);
                outputStream.write(bos.toByteArray());
                callback.onSuccess(file.getAbsolutePath());
            } catch (Exception e) {
                callback.onSuccess(null);
                ZennonixTracker.logThrowable(e);
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                } catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                }
            }
        }
    }

    /**
     * Layout results with isDetail true go here; the list flavour below gets the rest.
     */
    public SingleLiveEvent<JSONObject> getDetailData() {
        if (detailData == null) {
            detailData = new SingleLiveEvent<>();
        }
        return detailData;
    }

    public SingleLiveEvent<JSONObject> getListData() {
        if (listData == null) {
            listData = new SingleLiveEvent<>();
        }
        return listData;
    }

}
