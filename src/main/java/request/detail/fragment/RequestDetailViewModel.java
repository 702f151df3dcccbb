/*
 * Holds the state of one request's detail screen as LiveData and drives the use-case and network
 * calls that fill it. openRequest stores the id and posts fetchRecord(true), whose success stores
 * the record and name, loads the linked customer and account, fires the load-done event and
 * fetches blueprint process info; fetchRecord(false) refreshes only the record and process info.
 * Blueprint transitions start in openBlueprint, whose handler calls back through
 * BlueprintEventListener into executeAction. Many LiveData fields stay null until their getter
 * creates them. Most failures are logged or turned into LiveData flags rather than thrown.
 */
package request.detail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaProceed;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.requests.detail.RequestDetailActivity;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;

import request.FlagRequest;
import request.PayloadRequest;

import app.fetch.FetchRecordUseCase;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;
import form.ReadFormView;
import app.permissions.PermissionUtils;
import app.relatedlist.RelatedListFragment;
import app.attachments3.AttachmentsListFragment;
import app.strings.ModulesSingleton;
import app.analytics3.ZennonixTracker;
import app.remote.ApiClient;

import androidx.annotation.NonNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * ViewModel for Request Detail screen.
 * Follows MVVM pattern with LiveData for UI state management.
 */
public class RequestDetailViewModel extends ViewModel {

    /** Whether the notes tab shows its loader; the note editor clears it once a note is saved. */
    public final MutableLiveData<Boolean> noteLoader = new MutableLiveData<>();

    // ================================
    // LIVE DATA FOR UI STATE
    // ================================

    public MutableLiveData<Boolean> attachmentsVisible = new MutableLiveData<>();
    /**
     * Holds {process_info, transitions} from fetchProcessInfo, or null when the token, the call or
     * the response fails, or when a transition is hidden.
     */
    public MutableLiveData<JSONObject> processInfoData;
    /**
     * Stored by setReadForm and returned by getReadForm; nothing else in this class reads it.
     */
    public ReadFormView readForm;

    // Loading / actions
    public SingleLiveEvent<Boolean> loadDoneEvent;
    /**
     * Receives TRUE or FALSE from fetchActionAvailability, posted from the delete use case's
     * callback.
     */
    public SingleLiveEvent<Boolean> actionEvent;
    /**
     * Has no initializer, so triggerSubmit works only after getSubmitEvent has created it.
     */
    public SingleLiveEvent<Boolean> submitEvent;
    /**
     * Fired by triggerReload, which goes through the lazy getter.
     */
    public SingleLiveEvent<Boolean> reloadEvent;
    public SingleLiveEvent<Intent> intentEvent;
    /**
     * Created eagerly, which lets triggerRefresh call the field directly.
     */
    public SingleLiveEvent<Boolean> refreshEvent = new SingleLiveEvent<>();

    // Core data containers
    public MutableLiveData<JSONObject> recordData = new MutableLiveData<>();
    /**
     * Read-layout JSON from fetchReadLayout.
     */
    public MutableLiveData<JSONObject> layoutData;
    /**
     * Filled by loadAccount and loadCustomer only when their fetch returns data; otherwise the
     * matching status flag is set.
     */
    public MutableLiveData<JSONObject> accountData;
    public MutableLiveData<JSONObject> contactData;

    /**
     * Set TRUE when fetchRecord ends without data: an empty response, any error callback, or an
     * exception. A fetch that returns a record leaves it untouched.
     */
    public MutableLiveData<Boolean> fetchFinished;
    /**
     * Values differ by cause: FALSE for no link or no data, TRUE for a failed fetch; contactStatus
     * follows the same rule.
     */
    public MutableLiveData<Boolean> accountStatus;
    public MutableLiveData<Boolean> contactStatus;
    /**
     * Only ever set to FALSE, by the failure paths of fetchReadLayout.
     */
    public MutableLiveData<Boolean> layoutAvailable;
    /**
     * Cache map passed in by the blueprint listener's onCacheUpdated.
     */
    public MutableLiveData<HashMap<String, JSONObject>> relatedShowMap;
    /**
     * Set TRUE by the listener's submitWithToken; nothing in this class sets it back.
     */
    public MutableLiveData<Boolean> eventInProgress;
    /**
     * Result or payload of the last blueprint action, written by the listener's onResult.
     */
    public MutableLiveData<JSONObject> eventDetail;
    /**
     * Set TRUE by ActionResultCallback on every success and error path of an action.
     */
    public MutableLiveData<Boolean> actionCompleted;
    /**
     * Mirrors the blueprint handler's loading state through onLoadingChanged.
     */
    public MutableLiveData<Boolean> blueprintRefresh;
    public MutableLiveData<Boolean> notesVisible = new MutableLiveData<>();

    // State variables
    public String assetName;
    /**
     * Id of the shown request, sent with every fetch, blueprint call and tab bundle; openRequest
     * sets it.
     */
    public String requestId;
    /**
     * Set only when fetchRecord gets error code 204; later successes do not clear it.
     */
    public String errorMessage;
    /**
     * Index into tabFragments that getCurrentFragment reads.
     */
    public int tabPosition;
    /**
     * Null until openBlueprint runs; executeAction reads its proceed token from here.
     */
    public BlueprintTransitionHandler blueprintHandler;

    // Tab management
    public ArrayList<Fragment> tabFragments = new ArrayList<>();

    // ================================
    // INITIALIZATION METHODS
    // ================================

    /** Loads account data (related to the request) */
    private void loadAccount() {
        // Runs only once a record is loaded; fetchRecord calls it after storing one.
        if (getRecordData().getValue() != null) {
            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
            // Uses the same FETCH and ONLINE_ONLY flags as fetchRecord.
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            FetchRecordUseCase fetchRecordUseCase = new FetchRecordUseCase();
            // The account id is the id inside the record's Company object, with "" passed as the
            // default. For example, {"Company":{"id":"42"}} fetches Accounts record "42".
            JSONObject rel = getRecordData().getValue().optJSONObject("Company");
            if (rel != null) {
                String eventerId = DataFormatter.getStringField(rel, "id", "");
                useCaseExecutor.execute(fetchRecordUseCase, flagRequest,
                        new FetchRecordUseCase.RequestValues(eventerId, "Accounts"),
                        new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                            @Override public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                                // Only a non-null data object is stored; a response without data
                                // is flagged like a missing link.
                                if (responseValue.getData() != null) {
                                    getAccountData().setValue(responseValue.getData());
                                } else {
                                    getAccountStatus().setValue(false);
                                }
                            }
                            @Override public void onError(ZennonixTracker errorResponse) {
                                // A failed fetch sets TRUE while a missing link or empty data sets
                                // FALSE, so observers can tell the causes apart by value.
                                getAccountStatus().setValue(true);
                            }
                        });
            } else {
                getAccountStatus().setValue(false);
            }
        }
    }

    /** Loads contact data (customer) related to the request */
    private void loadCustomer() {
        if (getRecordData().getValue() != null) {
            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            FetchRecordUseCase fetchRecordUseCase = new FetchRecordUseCase();
            // The customer link is read under the key held in WorkOrder.customer and fetched from
            // the Contacts module.
            JSONObject rel = getRecordData().getValue().optJSONObject(WorkOrder.customer);
            if (rel != null) {
                String customerId = DataFormatter.getStringField(rel, "id", "");
                useCaseExecutor.execute(fetchRecordUseCase, flagRequest,
                        new FetchRecordUseCase.RequestValues(customerId, "Contacts"),
                        new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                            @Override public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                                if (responseValue.getData() != null) {
                                    getContactData().setValue(responseValue.getData());
                                } else {
                                    getContactStatus().setValue(false);
                                }
                            }
                            @Override public void onError(ZennonixTracker errorResponse) {
                                // Mirrors loadAccount: TRUE for a failed fetch, FALSE for a
                                // missing link or empty data.
                                getContactStatus().setValue(Boolean.TRUE);
                            }
                        });
            } else {
                getContactStatus().setValue(false);
            }
        }
    }

    // ================================
    // LIFECYCLE & FETCH METHODS
    // ================================

    private void reloadRecord() { fetchRecord(true); }

    /** Fetch record details; optionally reloads customer, account and load-done state */
    public void fetchRecord(boolean isReloadGarroTor) {
        // Any exception while starting the use case is logged and still ends with fetchFinished
        // TRUE, so the screen is not left waiting.
        try {
            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            // Fetches this Requests record by requestId, which openRequest or setRequestId must
            // have set first.
            useCaseExecutor.execute(new FetchRecordUseCase(), flagRequest,
                    new FetchRecordUseCase.RequestValues(getRequestId(), "Requests"),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    JSONObject recData = responseValue.getData();
                                    // Stored before the follow-up loads, because loadCustomer and
                                    // loadAccount read the record from recordData.
                                    getRecordData().setValue(recData);
                                    setAssetName(DataFormatter.getStringField(recData, "Name", ""));
                                    // Posted to the main looper, so the follow-up loads start
                                    // after this callback returns.
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        // Only a full reload from openRequest loads customer and
                                        // account and fires the load-done event. The blueprint
                                        // listener passes false, which refreshes process info
                                        // only.
                                        if (isReloadGarroTor) {
                                            loadCustomer();
                                            loadAccount();
                                            // postValue defers delivery to a later main-loop
                                            // message, after the customer and account fetches have
                                            // been started.
                                            getLoadDoneEvent().postValue(Boolean.TRUE);
                                        }
                                        fetchProcessInfo();
                                    });
                                } else {
                                    // A response without data also ends the fetch, with no error
                                    // message set.
                                    getFetchFinished().setValue(Boolean.TRUE);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getFetchFinished().setValue(Boolean.TRUE);
                            }
                        }
                        @Override public void onError(ZennonixTracker errorResponse) {
                            // Code 204 becomes the localized no-access message naming the Requests
                            // module; every error code then ends the fetch.
                            if (errorResponse.errorCode == 204) {
                                String errorStringValue = StringUtils.getStringValue(FSM.instance,
                                        R.string.common_info_no_record_access,
                                        ModulesSingleton.getModuleName("Requests", true));
                                setErrorMessage(errorStringValue);
                            }
                            getFetchFinished().setValue(Boolean.TRUE);
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getFetchFinished().setValue(Boolean.TRUE);
        }
    }

    // ================================
    // FIELD MAPPING METHODS
    // ================================

    /**
     * Builds a field map for layouts using source record or fallback module meta.
     * @param key preference key of the field mapping
     * @param systemFields Output: target names of mapped system fields
     */
    public JSONObject buildFieldMap(String key, JSONArray systemFields) {
        // Returned empty when the stored mapping or meta is missing or unreadable.
        JSONObject fieldMap = new JSONObject();
        try {
            JSONObject sourceObject = getRecordData().getValue();
            // The mapping is a JSON array of objects with from and to keys and optional parent,
            // toParent and system_fields keys. The meta holds a fields array with api_name
            // entries.
            String fieldSync = PermissionUtils.getSyncData(key);
            String metaSync = PermissionUtils.getSyncData("Requests Meta_New");
            // Without both stored strings nothing is mapped, and the currency and Request keys are
            // left out too.
            if (fieldSync != null && !fieldSync.isEmpty() && !metaSync.isEmpty()) {
                JSONArray fields = new JSONObject(metaSync).getJSONArray("fields");
                JSONArray apiNames = new JSONArray(fieldSync);
                // Each mapping runs in its own try, so a bad entry is logged and skipped while the
                // rest are still applied.
                for (int i = 0; i < apiNames.length(); i++) {
                    try {
                        JSONObject objField = apiNames.getJSONObject(i);
                        String apiName = objField.getString("from");
                        String toFrom = objField.getString("to");
                        boolean isSystemField = objField.optBoolean("system_fields", false);
                        // The target name is added to the caller's array before any lookup, even
                        // if no value is found later.
                        if (isSystemField) systemFields.put(toFrom);
                        String key2 = objField.optString("parent", "");
                        String targetKey = objField.optString("toParent", "");

                        // Nested object path
                        if (sourceObject != null && !key2.isEmpty() && sourceObject.has(key2) && sourceObject.optJSONObject(key2) != null) {
                            // Case one: the value lives in a child object. For example, parent
                            // Contact, from Email, to Mail copies record.Contact.Email into Mail,
                            // or into fieldMap[toParent].Mail when toParent is set.
                            Object value = sourceObject.get(key2);
                            if (value instanceof JSONObject) {
                                // A missing child key gives null, and org.json's put with a null
                                // value removes the key instead of storing it.
                                value = ((JSONObject) value).opt(apiName);
                                if (!targetKey.isEmpty()) {
                                    // Mappings that share a toParent merge into one nested object
                                    // instead of replacing each other.
                                    JSONObject targetFromz = fieldMap.optJSONObject(targetKey);
                                    if (targetFromz == null) targetFromz = new JSONObject();
                                    targetFromz.put(toFrom, value);
                                    fieldMap.put(targetKey, targetFromz);
                                } else {
                                    fieldMap.put(toFrom, value);
                                }
                            }
                        } else if (sourceObject != null && !targetKey.isEmpty() && sourceObject.has(apiName)) {
                            // Explicit alias present on record
                            JSONObject targetFromz = fieldMap.optJSONObject(targetKey);
                            // Case two needs a toParent and a top-level record key spelled exactly
                            // like from. For example, from Phone, to Tel, toParent Contact yields
                            // {"Contact":{"Tel":...}}.
                            if (targetFromz == null) targetFromz = new JSONObject();
                            targetFromz.put(toFrom, sourceObject.get(apiName));
                            fieldMap.put(targetKey, targetFromz);
                        } else {
                            // Fallback: copy only fields known to the module meta
                            for (int recIdx = 0; recIdx < fields.length(); recIdx++) {
                                // Case three copies only names that the Requests meta knows,
                                // matched case-insensitively; unknown names add nothing.
                                String realName = fields.getJSONObject(recIdx).getString("api_name");
                                if (realName.equalsIgnoreCase(apiName)) {
                                    // The record is still looked up with the mapping's own
                                    // spelling, so has() here is case-sensitive.
                                    if (sourceObject != null && sourceObject.has(apiName)) {
                                        Object value = sourceObject.get(apiName);
                                        // Service_Address is wrapped whatever its type,
                                        // Billing_Address only when it is an object. The wrapper
                                        // copies the object's keys and also keeps the original
                                        // under childFields.
                                        if (realName.equalsIgnoreCase("Service_Address") || (realName.equalsIgnoreCase("Billing_Address") && (value instanceof JSONObject))) {
                                            JSONObject add = new JSONObject(value.toString());
                                            add.put("childFields", value);
                                            fieldMap.put(toFrom, add);
                                        } else {
                                            fieldMap.put(toFrom, sourceObject.get(apiName));
                                        }
                                    }
                                    // Stops at the first matching meta field, whether or not the
                                    // record had a value.
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
                // Written after the loop, so these two keys replace any mapped field with the same
                // target name.
                fieldMap.put("currency_symbol", getCurrencySymbol());
                fieldMap.put("Request", getRequestId());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return fieldMap;
    }

    // ================================
    // BUSINESS LOGIC METHODS
    // ================================

    /** Runs the delete use case for this request and reports the outcome */
    public void fetchActionAvailability() {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        // Uses a PayloadRequest with entity ACTION instead of the FlagRequest used for fetches.
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        useCaseExecutor.execute(new DeleteRecordUseCase(), payloadRequest,
                new DeleteRecordUseCase.DeleteRequestValues(getRequestId(), "Requests"),
                new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
                    @Override public void onSuccess(DeleteRecordUseCase.DeleteResponseValues responseValue) {
                        // postValue lets the result reach observers even if the use case calls
                        // back off the main thread; success gives TRUE, any error FALSE.
                        getActionEvent().postValue(Boolean.TRUE);
                    }
                    @Override public void onError(ZennonixTracker errorResponse) {
                        getActionEvent().postValue(Boolean.FALSE);
                    }
                });
    }

    /** Loads blueprint process info and transitions; posts null if any transition is hidden */
    public final void fetchProcessInfo() {
        // A token failure ends in null exactly like a failed call or a bad response.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override public void onSuccess(String token) {
                // Asks for this record's Requests transitions, authorized with the bearer token
                // and the value from ZgidProvider.
                Call<JsonObject> process_call = ApiClient.getBaseService().getBlueprintTransitions(
                        "Requests", getRequestId(), "Bearer " + token, ZgidProvider.getZgid());
                process_call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Retrofit gives a null body for non-2xx responses, which falls to the
                        // null branch.
                        JsonObject data = response.body();
                        try {
                            if (data != null) {
                                JsonElement code = data.get("code");
                                // Only a code of success, in any letter case, counts; any other or
                                // missing code posts null.
                                if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                    JsonElement body = data.get("process_info");
                                    JSONObject processInfo;
                                    // A missing process_info or transitions element makes toString
                                    // throw, and the catch turns that into null.
                                    processInfo = new JSONObject(body.toString());
                                    body = data.get("transitions");
                                    JSONArray transitionInfo = new JSONArray(body.toString());
                                    boolean isAvailable = true;
                                    // An empty transitions array keeps isAvailable true, so the
                                    // process info is still published.
                                    if (transitionInfo.length() > 0) {
                                        for (int j = 0; j < transitionInfo.length(); j++) {
                                            JSONObject transition = transitionInfo.getJSONObject(j);
                                            // The flag only moves from true to false, so one
                                            // hidden entry decides the result whatever its
                                            // position.
                                            if (transition.has("is_hidden") && transition.getBoolean("is_hidden")) {
                                                isAvailable = false;
                                            }
                                        }
                                    }
                                    if (isAvailable) {
                                        JSONObject infoData = new JSONObject();
                                        infoData.put("process_info", processInfo);
                                        infoData.put("transitions", transitionInfo);
                                        // setValue is used directly because Retrofit on Android
                                        // delivers callbacks on the main thread.
                                        getProcessInfoData().setValue(infoData);
                                    } else {
                                        getProcessInfoData().setValue(null);
                                    }
                                } else {
                                    getProcessInfoData().setValue(null);
                                }
                            } else {
                                getProcessInfoData().setValue(null);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getProcessInfoData().setValue(null);
                        }
                    }
                    @Override public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        getProcessInfoData().setValue(null);
                    }
                });
            }
            @Override public void onError(ZennonixTracker error) {
                getProcessInfoData().setValue(null);
            }
        });
    }

    /** Fetches the Request read layout. */
    public void fetchReadLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override public void onSuccess(final String token) {
                // The call is built but not enqueued here; it is handed to LayoutUseCase along
                // with the stored-layout key.
                Call<JsonObject> layout_call = ApiClient.getBaseService()
                        .getLayouts("Bearer " + token, ZgidProvider.getZgid(), "Requests", "", "Fsm_Read", Boolean.TRUE);
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                // Unlike the record fetches, this request is marked OFFLINE_FIRST with offline
                // sync off.
                FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                        .setEntityName("FETCH")
                        .setOfflineSync(Boolean.FALSE)
                        .setSortOrder(0)
                        .setDisplayText("OFFLINE_FIRST")
                        .build();
                useCaseExecutor.execute(new LayoutUseCase(), flagRequest,
                        new LayoutUseCase.LayoutRequest("Request Read layout pattern_New", layout_call),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override public void onSuccess(LayoutUseCase.LayoutResponse responseValue) {
                                // A non-null layout goes to layoutData; empty data, a use-case
                                // error or a token error all set layoutAvailable FALSE.
                                if (responseValue.getSyncData() != null) {
                                    getLayoutData().setValue(responseValue.getSyncData());
                                } else {
                                    getLayoutAvailable().setValue(Boolean.FALSE);
                                }
                            }
                            @Override public void onError(ZennonixTracker errorResponse) {
                                getLayoutAvailable().setValue(Boolean.FALSE);
                            }
                        });
            }
            @Override public void onError(ZennonixTracker error) {
                getLayoutAvailable().setValue(Boolean.FALSE);
            }
        });
    }

    /** Posts a blueprint action payload for this request and reports the server message. */
    void executeAction(JSONObject payload, ResultCallback<JSONObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override public void onSuccess(String token) {
                try {
                    String parentId = getRequestId();
                    // The payload is sent as its JSON text with a UTF-8 JSON media type.
                    RequestBody jsonRawBody = RequestBody.create(payload.toString(), MediaType.parse("application/json; charset=utf-8"));
                    // All three token arguments stay null unless the current blueprint handler has
                    // a proceed token; then both flags are TRUE and the token text is sent.
                    Boolean hasProceedToken = null;
                    Boolean tokenBoolean = null;
                    String token_input = null;
                    if (blueprintHandler != null && blueprintHandler.hasProceedToken()) {
                        tokenBoolean = true;
                        hasProceedToken = true;
                        token_input = blueprintHandler.getProceedToken();
                    }
                    Call<JsonObject> boolCall = ApiClient.getBaseService().updateBlueprint(
                            "Requests", parentId, "Bearer " + token, ZgidProvider.getZgid(),
                            jsonRawBody, hasProceedToken, tokenBoolean, token_input);
                    boolCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            JsonObject data = response.body();
                            try {
                                if (data != null) {
                                    JsonElement code = data.get("code");
                                    // On success the server message is wrapped as {"message":
                                    // ...}, the shape that ActionResultCallback unwraps.
                                    if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                        JsonElement body = data.get("message");
                                        JSONObject jsonData = new JSONObject();
                                        jsonData.put("message", body.getAsString());
                                        callback.onSuccess(jsonData);
                                    } else {
                                        // Any other code hands the whole response text to
                                        // BeforeCriteriaProceed.parseError.
                                        callback.onError(BeforeCriteriaProceed.parseError(data.toString()));
                                    }
                                } else if (response.errorBody() != null) {
                                    // A non-2xx response has no body, so its error body is parsed
                                    // the same way.
                                    callback.onError(BeforeCriteriaProceed.parseError(response.errorBody().string()));
                                } else {
                                    // Neither body is present, so a generic internal error is
                                    // reported.
                                    callback.onError(new ZennonixTracker("Internal error"));
                                }
                            } catch (Exception e) {
                                // A missing message element or a JSON failure is reported with the
                                // exception's message.
                                callback.onError(new ZennonixTracker(e.getMessage()));
                            }
                        }
                        @Override public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            // Network failures report the throwable's message.
                            callback.onError(new ZennonixTracker(t.getMessage()));
                        }
                    });
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    callback.onError(new ZennonixTracker(e.getMessage()));
                }
            }
            @Override public void onError(ZennonixTracker error) {
                // Token errors go straight to the action callback unchanged.
                callback.onError(error);
            }
        });
    }

    /** Open request by ID */
    public void openRequest(String requestId) {
        // A null or empty id is ignored, keeping the previous id and data.
        if (requestId != null && !requestId.isEmpty()) {
            setRequestId(requestId);
            // Posted so the full reload, fetchRecord(true), runs on the main looper after the
            // caller returns.
            new Handler(Looper.getMainLooper()).post(this::reloadRecord);
        }
    }

    /** Initialize tab fragments (details + notes + attachments + related) */
    public void setupTabFragments() {
        try {
            // One bundle with module, layout, id and name is shared by every tab. It is built
            // before the guard below, which may discard it.
            Bundle bundle = new Bundle();
            bundle.putString("module", "Requests");
            bundle.putString("layout", "Request Read layout pattern_New");
            bundle.putString("id", getRequestId());
            bundle.putString("name", getAssetName());
            // Tabs are built once per view model; later calls keep the old list, so a changed id
            // or name does not reach existing tabs.
            if (tabFragments != null && !tabFragments.isEmpty()) {
                return;
            }
            // When no related-list config is stored, a fixed Details, Notes, Related set is used,
            // with no Attachments tab.
            String garroTor = PermissionUtils.getSyncData("Request related lists_New");
            if (garroTor.isEmpty()) {
                // The double-brace initializer replaces the list with an anonymous ArrayList
                // subclass filled in its instance initializer.
                tabFragments = new ArrayList<Fragment>() {{
                    Fragment detailsFragment = new RequestDetailFragment();
                    detailsFragment.setArguments(bundle);
                    add(detailsFragment);
                    Fragment notesFragment = new NotesListFragment();
                    notesFragment.setArguments(bundle);
                    add(notesFragment);
                    Fragment relatedFragment = new RelatedListFragment();
                    relatedFragment.setArguments(bundle);
                    add(relatedFragment);
                }};
            } else {
                // Details always comes first; the other tabs follow the order returned by
                // sortSectionsBySequence.
                JSONArray relatedArray = DataFormatter.sortSectionsBySequence(new JSONArray(garroTor));
                Fragment detailsFragment = new RequestDetailFragment();
                detailsFragment.setArguments(bundle);
                tabFragments.add(detailsFragment);
                for (int i = 0; i < relatedArray.length(); i++) {
                    JSONObject jsonObject = relatedArray.getJSONObject(i);
                    String api_name = jsonObject.getString("api_name");
                    // An api_name other than fsm_relatedlist, Notes or Attachments adds no tab, so
                    // tab indexes count only recognized entries.
                    switch (api_name) {
                        case "fsm_relatedlist": {
                            Fragment relatedFragment = new RelatedListFragment();
                            relatedFragment.setArguments(bundle);
                            tabFragments.add(relatedFragment);
                            break;
                        }
                        case "Notes": {
                            Fragment notesFragment = new NotesListFragment();
                            notesFragment.setArguments(bundle);
                            tabFragments.add(notesFragment);
                            break;
                        }
                        case "Attachments": {
                            Fragment attachmentsFragment = new AttachmentsListFragment();
                            attachmentsFragment.setArguments(bundle);
                            tabFragments.add(attachmentsFragment);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure stops adding tabs; any tabs already added stay, so the list may be
            // partial.
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Open blueprint transition handler */
    public void openBlueprint(JSONObject data, boolean isLaneTransition, RequestDetailActivity requestDetailActivity, JSONObject transitionId, JSONObject blueprint) {
        // Replaces any previous handler, so executeAction takes its proceed token from the latest
        // transition.
        blueprintHandler = new BlueprintTransitionHandler(data, FSM.instance, requestDetailActivity);
        blueprintHandler.setModule("Requests");
        // The handler receives the record as it is loaded now, so this should follow a successful
        // fetchRecord.
        blueprintHandler.setRecord(getRecordData().getValue());
        blueprintHandler.setPartialSave(isLaneTransition);
        blueprintHandler.setCurrentRecord(transitionId);
        blueprintHandler.setBlueprintData(blueprint);
        // Handler events come back through a BlueprintEventListener bound to this view model.
        blueprintHandler.setCallbacks(new BlueprintEventListener(this));
        // Runs last, after every setter above has configured the handler.
        blueprintHandler.executeTransition();
    }

    /** Updates notes and attachments visibility for the selected tab */
    public void updateTabVisibility(int tabPosition) {
        try {
            // An out-of-range position throws and is logged, leaving both flags unchanged;
            // otherwise each flag is TRUE only for its own tab type.
            Fragment fragment = tabFragments.get(tabPosition);
            if (fragment instanceof NotesListFragment) {
                getNotesVisible().setValue(Boolean.TRUE);
            } else {
                getNotesVisible().setValue(Boolean.FALSE);
            }
            if (fragment instanceof AttachmentsListFragment) {
                getAttachmentsVisible().setValue(Boolean.TRUE);
            } else {
                getAttachmentsVisible().setValue(Boolean.FALSE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // ================================
    // EVENT TRIGGER METHODS
    // ================================

    public void triggerSubmit() {
        // Uses the field directly, so getSubmitEvent must have run first to create it.
        submitEvent.call();
    }

    public void triggerRefresh() {
        refreshEvent.call();
    }

    public void triggerReload() {
        getReloadEvent().call();
    }

    // ================================
    // LIVE DATA GETTERS (LAZY INIT)
    // ================================

    public MutableLiveData<JSONObject> getLayoutData() {
        // Each lazy getter creates its LiveData on first use and returns the same instance
        // afterwards, so writers and observers share one object.
        if (layoutData == null) {
            layoutData = new MutableLiveData<>();
        }
        return layoutData;
    }

    public MutableLiveData<Boolean> getLayoutAvailable() {
        if (layoutAvailable == null) {
            layoutAvailable = new MutableLiveData<>();
        }
        return layoutAvailable;
    }

    public SingleLiveEvent<Boolean> getActionEvent() {
        if (actionEvent == null) {
            actionEvent = new SingleLiveEvent<>();
        }
        return actionEvent;
    }

    public SingleLiveEvent<Boolean> getLoadDoneEvent() {
        if (loadDoneEvent == null) {
            loadDoneEvent = new SingleLiveEvent<>();
        }
        return loadDoneEvent;
    }

    public MutableLiveData<Boolean> getFetchFinished() {
        if (fetchFinished == null) {
            fetchFinished = new MutableLiveData<>();
        }
        return fetchFinished;
    }

    public String getRequestId() {
        return requestId;
    }

    public MutableLiveData<JSONObject> getRecordData() {
        if (recordData == null) {
            recordData = new MutableLiveData<>();
        }
        return recordData;
    }

    public String getAssetName() {
        return assetName;
    }

    public SingleLiveEvent<Boolean> getReloadEvent() {
        if (reloadEvent == null) {
            reloadEvent = new SingleLiveEvent<>();
        }
        return reloadEvent;
    }

    /**
     * Returns null, after logging, when tabPosition is outside the tab list.
     */
    public Fragment getCurrentFragment() {
        try {
            int position = getTabPosition();
            return tabFragments.get(position);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public MutableLiveData<Boolean> getEventInProgress() {
        if (eventInProgress == null) {
            eventInProgress = new MutableLiveData<>();
        }
        return eventInProgress;
    }

    public MutableLiveData<HashMap<String, JSONObject>> getRelatedShowMap() {
        if (relatedShowMap == null) {
            relatedShowMap = new MutableLiveData<>();
        }
        return relatedShowMap;
    }

    public MutableLiveData<JSONObject> getEventDetail() {
        if (eventDetail == null) {
            eventDetail = new MutableLiveData<>();
        }
        return eventDetail;
    }

    public ReadFormView getReadForm() {
        return readForm;
    }

    public MutableLiveData<Boolean> getActionCompleted() {
        if (actionCompleted == null) {
            actionCompleted = new MutableLiveData<>();
        }
        return actionCompleted;
    }

    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null) {
            intentEvent = new SingleLiveEvent<>();
        }
        return intentEvent;
    }

    public MutableLiveData<JSONObject> getAccountData() {
        if (accountData == null) {
            accountData = new MutableLiveData<>();
        }
        return accountData;
    }

    public MutableLiveData<Boolean> getAccountStatus() {
        if (accountStatus == null) {
            accountStatus = new MutableLiveData<>();
        }
        return accountStatus;
    }

    public MutableLiveData<Boolean> getContactStatus() {
        if (contactStatus == null) {
            contactStatus = new MutableLiveData<>();
        }
        return contactStatus;
    }

    public MutableLiveData<JSONObject> getContactData() {
        if (contactData == null) {
            contactData = new MutableLiveData<>();
        }
        return contactData;
    }

    public MutableLiveData<Boolean> getBlueprintRefresh() {
        if (blueprintRefresh == null) {
            blueprintRefresh = new MutableLiveData<>();
        }
        return blueprintRefresh;
    }

    public MutableLiveData<Boolean> getAttachmentsVisible() {
        if (attachmentsVisible == null) {
            attachmentsVisible = new MutableLiveData<>();
        }
        return attachmentsVisible;
    }

    public SingleLiveEvent<Boolean> getSubmitEvent() {
        if (submitEvent == null) {
            submitEvent = new SingleLiveEvent<>();
        }
        return submitEvent;
    }

    public SingleLiveEvent<Boolean> getRefreshEvent() {
        if (refreshEvent == null) {
            refreshEvent = new SingleLiveEvent<>();
        }
        return refreshEvent;
    }

    public MutableLiveData<Boolean> getNotesVisible() {
        if (notesVisible == null) {
            notesVisible = new MutableLiveData<>();
        }
        return notesVisible;
    }

    public MutableLiveData<JSONObject> getProcessInfoData() {
        if (processInfoData == null) {
            processInfoData = new MutableLiveData<>();
        }
        return processInfoData;
    }

    public BlueprintTransitionHandler getBlueprintHandler() {
        return blueprintHandler;
    }

    /**
     * Returns "" when no record is loaded. Otherwise currency_symbol wins over $currency_symbol,
     * and the app default fills in when neither is present; for example, {"$currency_symbol":"€"}
     * gives "€".
     */
    public String getCurrencySymbol() {
        String currencySymbol;
        try {
            JSONObject record = getRecordData().getValue();
            if (record != null) {
                if (record.has("currency_symbol")) {
                    currencySymbol = record.optString("currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.instance));
                } else if (record.has("$currency_symbol")) {
                    currencySymbol = record.optString("$currency_symbol", FormUtil.getDefaultCurrencySymbol(FSM.instance));
                } else {
                    currencySymbol = FormUtil.getDefaultCurrencySymbol(FSM.instance);
                }
            } else {
                return "";
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return "";
        }
        return currencySymbol;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // ================================
    // SETTERS
    // ================================

    public void setErrorMessage(String errorMessage) {
        // Overwrites any earlier message; in this class only fetchRecord's 204 path calls it.
        this.errorMessage = errorMessage;
    }

    public void setReadForm(ReadFormView readForm) {
        this.readForm = readForm;
    }

    /**
     * Only stores the id; unlike openRequest it starts no fetch.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Not range-checked; getCurrentFragment and updateTabVisibility log bad positions instead of
     * failing.
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

}
