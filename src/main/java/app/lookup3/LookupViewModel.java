/*
 * Loads, reshapes and publishes the data behind lookup lists. Searches run as select-style query
 * text through UseCaseHandler with FetchRelatedListUseCase. Users, custom-view fields and module
 * records first get an access token from ApplicationUtil and then make an ApiClient call through
 * ApiCallAdapter. Results go out on LiveData and SingleLiveEvent holders, which their getters
 * create on first use. The salesperson list is a chain: loadSalesPersons, then SalespersonLoader,
 * then SalespersonResponseHandler, then postResultsToMain and fetchAgentResources, ending in
 * ServiceResourceHandler, which publishes on serviceResourceResults. advanceFilterCvId is shared
 * by module-record and custom-view-field loads, so whichever path resolves it first fixes it for
 * both.
 */
package app.lookup3;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.fetch.FetchRecordUseCase;
import app.fields.ui.FilterJsonUtils;
import app.notes.ApplicationUtil;
import app.notes.FileUtils;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.strings.ModulesSingleton;
import request.FlagRequest;
import request.PayloadRequest;

import com.example.dynamicfields.LookupSearchCallback;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.CustomView;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker;
import com.zoho.platform.fsm.usecase.DownloadSignatureUseCase;
import com.zoho.platform.fsm.usecase.FetchRelatedList;
import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase;
import com.zoho.platform.fsm.usecase.UploadObjectUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import kotlin.Unit;

import app.forms.FormViewModel;

import retrofit2.Call;
import retrofit2.Response;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * There is no constructor work. Each result holder starts null unless it is initialised inline,
 * and its getter creates it on first call. Reading one of these public fields directly before its
 * getter has run therefore gives null.
 */
public class LookupViewModel extends ViewModel {
    /**
     * Filled by searchAppointments, loadAppointmentParticipants and searchServiceResources. Fetch
     * errors and empty results set an empty array; an exception while mapping rows leaves the
     * previous value in place.
     */
    public MutableLiveData<JSONArray> lookupResults;
    /**
     * Last stop of the salesperson chain. ServiceResourceHandler sets the whole sectioned array
     * here, and publishEmptyResult sets it with an Empty placeholder appended.
     */
    public MutableLiveData<JSONArray> serviceResourceResults;
    /**
     * Receives the fetchLookupRecords rows for every module other than Addresses and Assets, or an
     * empty array.
     */
    public MutableLiveData<JSONArray> moduleResults;
    public MutableLiveData<JSONArray> appointmentResults;
    /**
     * Set only with postValue, by loadUsers. Every failure posts an empty array.
     */
    public SingleLiveEvent<JSONArray> usersResults;
    /**
     * Starts true and is changed only through setHasBarcodeField.
     */
    public boolean hasBarcodeField = true;
    /**
     * Custom view id sent with module-record and custom-view-field requests. An empty value means
     * not yet resolved, which makes loadModuleRecordsFiltered and loadCustomViewFields look it up
     * in the local store first.
     */
    public String advanceFilterCvId = "";
    public JSONObject advancedFilterJson;
    /**
     * Field list of the first custom view in the server response. fetchCustomViewFieldsRemote
     * requests it only while this holds no value.
     */
    public SingleLiveEvent<JSONArray> customViewFields;
    public SingleLiveEvent<MotionEvent> touchEvents;
    public SingleLiveEvent<Intent> activityResult;
    public SingleLiveEvent<Boolean> loadingState;
    /**
     * Receives the data array from fetchModuleRecords, or an empty array when the token, the call
     * or the parsing fails.
     */
    public MutableLiveData<JSONArray> moduleRecords;
    public JSONObject localFilterJson;
    /**
     * Receives the sectioned list built by buildLookupSections, posted through
     * publishLookupSections.
     */
    public MutableLiveData<JSONArray> recordsResults;
    public SingleLiveEvent<JSONObject> fileDownloadResult = new SingleLiveEvent<>();
    /**
     * Posted by loadNoteImage on every outcome. The attachment gains File_Path only when the image
     * was written to disk.
     */
    public SingleLiveEvent<JSONObject> fileImageResult;
    /**
     * Set by downloadAttachment on every outcome. File_Path is present only after a successful
     * download.
     */
    public SingleLiveEvent<JSONObject> attachmentFileResult = new SingleLiveEvent<>();
    public SingleLiveEvent<JSONObject> noteResult;
    /**
     * Receives whatever AddressLookupListUtil hands to publishFinalResults.
     */
    public MutableLiveData<JSONArray> finalResults;
    /** The record form's lookup bridge, kept with the lookup state of the screen. */
    public com.example.dynamicfields.LookupSearchCallback lookupListener;

    /**
     * Creates an empty object on first use, so callers can add filter keys without a null check.
     * setLocalFilterJson can replace it, even with null, and the next call then creates a fresh
     * empty object.
     */
    public JSONObject getLocalFilterJson() {
        if (this.localFilterJson == null) {
            this.localFilterJson = new JSONObject();
        }
        return this.localFilterJson;
    }

    /**
     * Lazily creates the holder. Later calls return that same instance unless the public field is
     * reassigned.
     */
    public SingleLiveEvent<JSONObject> getFileImageResult() {
        if (this.fileImageResult == null) {
            this.fileImageResult = new SingleLiveEvent<>();
        }
        return this.fileImageResult;
    }

    public SingleLiveEvent<JSONObject> getAttachmentFileResult() {
        if (this.attachmentFileResult == null) {
            this.attachmentFileResult = new SingleLiveEvent<>();
        }
        return this.attachmentFileResult;
    }

    public SingleLiveEvent<JSONObject> getNoteResult() {
        if (this.noteResult == null) {
            this.noteResult = new SingleLiveEvent<>();
        }
        return this.noteResult;
    }

    /**
     * Finds appointments linked to the agent's service resource through the
     * Service_Appointment_X_Service_Resources table and publishes them on lookupResults as flat
     * rows. A null agent puts an empty resource id into the query.
     */
    public void searchAppointments(String fields, JSONObject agent, String searchField, String text) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        String appointmentFields = fields;
        // split uses the exact separator ", ", so a list written as "Name,Status" stays a single
        // field.
        String[] array = appointmentFields.split(", ");
        // mappingData keeps the selected column names in order. The result loop uses it to pull
        // each column back out of every row.
        ArrayList<String> mappingData=new ArrayList<>();
        StringBuilder selectClause = new StringBuilder();
        // The bare Service_Appointment column comes back as a nested object that carries the
        // appointment id.
        mappingData.add("Service_Appointment");
        selectClause.append("Service_Appointment, ");
        // For fields "Name, Status" the clause becomes "Service_Appointment,
        // Service_Appointment.Name, Service_Appointment.Status, ". mappingData becomes
        // [Service_Appointment, Service_Appointment.Name, Service_Appointment.Status].
        for (String field : array) {
            mappingData.add("Service_Appointment." + field);
            selectClause.append("Service_Appointment.").append(field).append(", ");
        }
        // Drops the trailing comma; the trailing space stays
        selectClause.deleteCharAt(selectClause.length() - 2);
        JSONObject obj = agent;
        String resourceId = obj != null ? obj.optString("id") : "";
        // The resource id and the search text go through escapeQueryLiteral. The query keeps rows
        // whose searchField contains text, drops appointments with status Scheduled or New, and
        // sorts by newest Created_Time first.
        String fetchCallQuery = "select " + selectClause + " from Service_Appointment_X_Service_Resources where " + "( Service_Resource = " + " '" + escapeQueryLiteral(resourceId) + "' " + " and " +
                "( " + "Service_Appointment." + searchField + " like '%" + escapeQueryLiteral(text) + "%' and (Service_Appointment.Status != 'Scheduled' and Service_Appointment.Status != 'New'))) order by Created_Time desc";
        useCaseHandler.execute(new FetchRelatedListUseCase(), request,
                new FetchRelatedListUseCase.FetchRelatedListRequestValues(fetchCallQuery, "Appointments_X_Users"),
                new UseCase.UseCaseCallback<FetchRelatedListUseCase.FetchRelatedListResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errer) {

                        // A fetch error publishes an empty list rather than keeping the previous
                        // result.
                        getLookupResults().setValue(new JSONArray());
                    }

                    @Override
                    public void onSuccess(FetchRelatedListUseCase.FetchRelatedListResponseValues responseValue) {
                        // Null or empty records take the else branch and publish an empty list.
                        if (responseValue.getRecordsJson() != null && responseValue.getRecordsJson().length() > 0) {
                            try {
                                JSONArray values = new JSONArray();
                                for (int i = 0; i < responseValue.getRecordsJson().length(); i++) {
                                    JSONObject objval = responseValue.getRecordsJson().getJSONObject(i);
                                    JSONObject newObj = new JSONObject();
                                    // Each row becomes an object with an id plus the requested
                                    // fields. The id comes from the nested Service_Appointment
                                    // object, and each dotted column loses its prefix, so
                                    // "Service_Appointment.Name" becomes "Name". A column missing
                                    // from the row yields null, and put with null removes the key,
                                    // so that field is simply absent.
                                    for(String key:mappingData){
                                        if(key.equalsIgnoreCase("Service_Appointment")){
                                            newObj.put("id",objval.getJSONObject("Service_Appointment").optString("id"));
                                        }else{
                                            newObj.put(key.replace("Service_Appointment.",""),objval.opt(key));
                                        }
                                    }
                                    values.put(newObj);
                                }
                                getLookupResults().setValue(values);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        } else {
                            getLookupResults().setValue(new JSONArray());
                        }
                    }
                });
    }

    /**
     * Two-step lookup. It first collects the distinct participant user ids of one appointment,
     * then passes them to searchServiceResources, which publishes the matching service resources
     * on lookupResults.
     */
    public void loadAppointmentParticipants(String appointmentId, String searchTerm) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        FetchRelatedListUseCase fetchRelatedListUseCase = new FetchRelatedListUseCase();
        // field0 is compared with the escaped appointment id. Each returned row is one participant
        // link of that appointment.
        String fetchCallQuery = "select Name,Participants from Appointments_X_Users where (field0 = '" + escapeQueryLiteral(appointmentId) + "')";
        useCaseHandler.execute(fetchRelatedListUseCase, request,
                new FetchRelatedListUseCase.FetchRelatedListRequestValues(fetchCallQuery, "Appointments_X_Users"),
                new UseCase.UseCaseCallback<FetchRelatedListUseCase.FetchRelatedListResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errer) {
                        getLookupResults().setValue(new JSONArray());
                    }

                    @Override
                    public void onSuccess(FetchRelatedListUseCase.FetchRelatedListResponseValues responseValue) {
                        if (responseValue.getRecordsJson() != null && responseValue.getRecordsJson().length() > 0) {
                            try {
                                ArrayList<String> participantIds = new ArrayList<>();
                                StringBuilder builder = new StringBuilder();
                                for (int i = 0; i < responseValue.getRecordsJson().length(); i++) {
                                    JSONObject objval = responseValue.getRecordsJson().getJSONObject(i);
                                    if (objval.has("Participants")) {
                                        JSONObject participants = objval.getJSONObject("Participants");
                                        // participantIds keeps each user id only once, while
                                        // builder collects them as "id, " text in first-seen
                                        // order.
                                        if (!participantIds.contains(participants.getString("id"))) {
                                            participantIds.add(participants.getString("id"));
                                            builder.append(participants.getString("id"));
                                            builder.append(", ");
                                        }
                                    }
                                }
                                String userIds = "";
                                if(!builder.toString().isEmpty()) {
                                    // Cuts off the final ", ". For ids u1 and u2 the builder holds
                                    // "u1, u2, " and userIds becomes "u1, u2", ready for the in
                                    // (...) list in searchServiceResources.
                                    StringBuilder users = new StringBuilder(builder.substring(0, builder.length() - 2));
                                    userIds = users.toString();
                                }
                                // builder gains text exactly when participantIds gains an id, so
                                // userIds is never empty when the search runs.
                                if (participantIds.size() > 0) {
                                    searchServiceResources(userIds, searchTerm);
                                } else {
                                    getLookupResults().setValue(new JSONArray());
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        } else {
                            getLookupResults().setValue(new JSONArray());
                        }
                    }
                });
    }

    /**
     * Filled by the salesperson chain through ServiceResourceHandler and publishEmptyResult.
     */
    public MutableLiveData<JSONArray> getServiceResourceResults() {
        if (this.serviceResourceResults == null) {
            this.serviceResourceResults = new MutableLiveData<>();
        }
        return this.serviceResourceResults;
    }

    public MutableLiveData<JSONArray> getModuleResults() {
        if (this.moduleResults == null) {
            this.moduleResults = new MutableLiveData();
        }
        return this.moduleResults;
    }

    public MutableLiveData<JSONArray> getAppointmentResults() {
        if (this.appointmentResults == null) {
            this.appointmentResults = new MutableLiveData();
        }
        return this.appointmentResults;
    }

    public boolean getHasBarcodeField() {
        return this.hasBarcodeField;
    }

    /**
     * Reads a nested object that may arrive either as a JSONObject or as its JSON text. Text is
     * trimmed and parsed only when it starts with "{"; the text  {"id":"5"}  gives an object with
     * id 5. A null parent, a missing key, any other value type, or text that fails to parse
     * returns null, with parse failures logged.
     */
    public static JSONObject optObject(JSONObject parent, String key) {
        try {
            if (parent == null || !parent.has(key)) return null;
            Object value = parent.opt(key);
            if (value instanceof JSONObject) {
                return (JSONObject) value;
            }
            if (value instanceof String) {
                String str = ((String) value).trim();
                if (str.startsWith("{")) {
                    return new JSONObject(str);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Returns the id inside the relation object stored at relationKey. It returns an empty string
     * when the key is missing or its value is not a JSONObject; unlike optObject, it does not
     * parse JSON text. obj must not be null.
     */
    public static String getRelatedId(JSONObject obj, String relationKey) {
        JSONObject relation = obj.optJSONObject(relationKey);
        return relation != null ? relation.optString("id", "") : "";
    }

    /**
     * Looks for the related id in widening steps and returns the first non-empty hit. It checks
     * the relation key itself, then a fallback key (Contact for WorkOrder.customer, Company for
     * Company), then the same keys inside a nested Service_Appointment and then Appointment
     * object. Returns an empty string when nothing matches.
     */
    public static String resolveRelatedId(JSONObject recordData, String relationKey) {
        String id = getRelatedId(recordData, relationKey);
        if (!id.isEmpty()) return id;

        // Relation keys other than WorkOrder.customer and Company get no fallback key.
        String fallbackKey = WorkOrder.customer.equals(relationKey) ? "Contact"
                : "Company".equals(relationKey) ? "Company" : "";
        if (!fallbackKey.isEmpty()) {
            id = getRelatedId(recordData, fallbackKey);
            if (!id.isEmpty()) return id;
        }

        // Example: a record with no top-level match whose Service_Appointment holds the text
        // {"Contact":{"id":"7"}}. Asked for WorkOrder.customer, the nested pass returns 7 through
        // the Contact fallback.
        String[] nestedKeys = {"Service_Appointment", "Appointment"};
        for (String nestedKey : nestedKeys) {
            // The nested record may be an object or JSON text. A missing or unparsable one is
            // skipped.
            JSONObject nested = optObject(recordData, nestedKey);
            if (nested == null) continue;
            id = getRelatedId(nested, relationKey);
            if (!id.isEmpty()) return id;
            id = WorkOrder.customer.equals(relationKey)
                    ? getRelatedId(nested, "Contact")
                    : "Company".equals(relationKey) ? getRelatedId(nested, "Company") : "";
            if (!id.isEmpty()) return id;
            id = WorkOrder.customer.equals(relationKey)
                    ? getRelatedId(nested, "Contact")
                    : "Company".equals(relationKey) ? getRelatedId(nested, "Company") : "";
            if (!id.isEmpty()) return id;
        }
        return "";
    }

    /**
     * Starts the address scope load with no pre-fetched records. The parent module, record id and
     * search query pass through to loadRelatedRecords.
     */
    public void loadRecordsForParent(JSONObject recordData, JSONObject fieldJson, JSONArray tempAddresses, String parentModule, String recordId, String searchQuery) {
        loadRelatedRecords(new JSONArray(), recordData, fieldJson, tempAddresses, parentModule, recordId, searchQuery);
    }

    /**
     * Fetches module records using the current custom view id, resolving one first when none is
     * set.
     */
    public void loadModuleRecordsFiltered(final String module, final RequestBody body) {
        if (getAdvanceFilterCvId().isEmpty()) {
            // Without an id, a new thread looks up the Products all-views custom view in the local
            // store, whatever module is passed. fetchModuleRecords then starts from that thread.
            new Thread(() -> loadProductsWithFilter(module, body)).start();
        } else {
            fetchModuleRecords(module, body);
        }
    }

    public final void loadProductsWithFilter(String module, RequestBody body) {
        LocalDataSourceImpl repository = LocalDataSourceImpl.INSTANCE;
        CustomView productCv = repository.getCustomViewBySystemName("Products", "ALLVIEWS");
        // When no such view is stored, nothing is fetched and moduleRecords is not updated.
        if (productCv != null) {
            // Saving the id makes later calls, including loadCustomViewFields, skip the local
            // lookup and reuse it.
            setAdvanceFilterCvId(productCv.getId());
            fetchModuleRecords(module, body);
        }
    }

    /**
     * Same two-way pattern as loadModuleRecordsFiltered, but for the field list of module's custom
     * view. An id already set by either path is reused here, even if it was resolved for another
     * module.
     */
    public void loadCustomViewFields(String module) {
        String advanceCvId = getAdvanceFilterCvId();
        if (advanceCvId.isEmpty()) {
            new Thread(() -> loadCustomViewModule(module)).start();
        } else {
            fetchCustomViewFieldsRemote(advanceCvId, module);
        }
    }

    public final void loadCustomViewModule(String module) {
        LocalDataSourceImpl repository = LocalDataSourceImpl.INSTANCE;
        // When module has no stored all-views custom view, the method returns without fetching.
        // loadingState is not signalled on that path.
        CustomView customView = repository.getCustomViewBySystemName(module, "ALLVIEWS");
        if (customView != null) {
            setAdvanceFilterCvId(customView.getId());
            fetchCustomViewFieldsRemote(customView.getId(), module);
        }
    }

    /**
     * Fetches all users with a bearer token and posts the users array on usersResults. Every
     * failure posts an empty array instead. postValue is used throughout, so these callbacks may
     * arrive on any thread.
     */
    public void loadUsers() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getUsersResults().postValue(new JSONArray());
            }

            @Override
            public void onSuccess(String accessToken) {
                Call<JsonObject> apiCall = ApiClient.getBaseService().getAllUsers("Bearer " + accessToken, ZgidProvider.getZgid());
                ApiCallAdapter.getInstance().enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getUsersResults().postValue(new JSONArray());
                    }

                    @Override
                    public void onSuccess(Response value) {
                        JsonObject element = null;
                        try {
                            element = value == null ? null : (JsonObject) value.body();
                            // If users holds something other than an array, getAsJsonArray throws,
                            // and the catch posts an empty array.
                            JsonElement jsonObject = element != null ? element.getAsJsonArray("users") : null;
                            // Only an HTTP 200 response with a users array is converted. The Gson
                            // array becomes an org.json array by re-parsing its text.
                            getUsersResults().postValue(value != null && value.code() == 200 && jsonObject != null ? new JSONArray(jsonObject.toString()) : new JSONArray());
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getUsersResults().postValue(new JSONArray());
                        }
                    }
                });
            }
        });
    }

    /**
     * The request is sent only while getCustomViewFields().getValue() returns null. Every path, the skip
     * included, ends in loadingState.t(). loadingState is read here as a field, so
     * getLoadingState() must have run first or this throws.
     */
    public final void fetchCustomViewFieldsRemote(String customViewId, String module) {
        // Any value already held in customViewFields skips the request. That includes the empty
        // array an earlier failure leaves behind.
        if (getCustomViewFields().getValue() == null) {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    // This and the other setValue calls in these callbacks need the main thread;
                    // LiveData throws when setValue runs on any other thread.
                    getCustomViewFields().setValue(new JSONArray());
                    loadingState.call();
                }

                @Override
                public void onSuccess(String value) {
                    Call<JsonObject> apiCall = ApiClient.getBaseService().getCustomView(customViewId, "Bearer " + value, ZgidProvider.getZgid(), module);
                    ApiCallAdapter.getInstance().enqueue(apiCall, new ResultCallback<Response>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getCustomViewFields().setValue(new JSONArray());
                            loadingState.call();
                        }

                        @Override
                        public void onSuccess(Response value) {
                            try {
                                // The body is cast to JsonObject. A body without custom_views is
                                // handled the same as an empty list.
                                JsonObject element = (JsonObject) value.body();
                                if (element != null && element.has("custom_views")) {
                                    JSONObject object = new JSONObject(element.toString());
                                    JSONArray customViews = object.optJSONArray("custom_views");
                                    if (customViews != null && customViews.length() > 0) {
                                        // Only the first custom view in the response is used. Its
                                        // fields pass through FilterJsonUtils.resolveFieldsMeta
                                        // for module before they are published.
                                        JSONObject firstView = customViews.getJSONObject(0);
                                        JSONArray fields = firstView.optJSONArray("fields");
                                        JSONArray updatedFields = FilterJsonUtils.resolveFieldsMeta(fields, module);
                                        getCustomViewFields().setValue(updatedFields);
                                        loadingState.call();
                                    } else {
                                        getCustomViewFields().setValue(new JSONArray());
                                        loadingState.call();
                                    }
                                } else {
                                    getCustomViewFields().setValue(new JSONArray());
                                    loadingState.call();
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getCustomViewFields().setValue(new JSONArray());
                                loadingState.call();
                            }
                        }
                    });
                }
            });
        } else {
            loadingState.call();
        }
    }

    /**
     * Requests records of module through the bulkUpdateRecords service call, sending the current
     * advanceFilterCvId and the caller's filter body. It publishes the response's data array on
     * moduleRecords.
     */
    public final void fetchModuleRecords(final String module, final RequestBody body) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getModuleRecordsResults().setValue(new JSONArray());
            }

            @Override
            public void onSuccess(String value) {
                // advanceFilterCvId is read only once the token has arrived. The id in use at that
                // moment is the one sent.
                Call<JsonObject> apiCall = ApiClient.getBaseService().bulkUpdateRecords("Bearer " + value, ZgidProvider.getZgid(), module, getAdvanceFilterCvId(), body);
                ApiCallAdapter.getInstance().enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getModuleRecordsResults().setValue(new JSONArray());
                    }

                    @Override
                    public void onSuccess(Response value) {
                        try {
                            JsonObject element = (JsonObject) value.body();
                            if (element != null && element.has("data")) {
                                JSONObject object = new JSONObject(element.toString());
                                // optJSONArray yields null when data is not an array, and that
                                // null is what gets published.
                                JSONArray data = object.optJSONArray("data");
                                getModuleRecordsResults().setValue(data);
                            } else {
                                getModuleRecordsResults().setValue(new JSONArray());
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getModuleRecordsResults().setValue(new JSONArray());
                        }
                    }
                });
            }
        });
    }

    /**
     * Lists service resources whose User is in ids, optionally narrowed by name. Each row is
     * tagged with Module Service_Resources and published on lookupResults. ids goes into the in
     * (...) list exactly as given, so it must already be a comma-separated list such as "u1, u2".
     */
    public final void searchServiceResources(String ids, String text) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        FetchRelatedListUseCase fetchRelatedListUseCase = new FetchRelatedListUseCase();
        String selectBaseQuery = ("select Name from Service_Resources where User in (" + ids + ")");
        // An empty text leaves out the name filter. text must not be null.
        if (!text.isEmpty()) {
            selectBaseQuery = (selectBaseQuery + " and Name like '%" + escapeQueryLiteral(text) + "%'");
        }
        String selectQuery = selectBaseQuery;
        useCaseHandler.execute(fetchRelatedListUseCase, request,
                new FetchRelatedListUseCase.FetchRelatedListRequestValues(selectQuery, "Service_Resources"),
                new UseCase.UseCaseCallback<FetchRelatedListUseCase.FetchRelatedListResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errer) {

                        getLookupResults().setValue(new JSONArray());
                    }

                    @Override
                    public void onSuccess(FetchRelatedListUseCase.FetchRelatedListResponseValues responseValue) {
                        if (responseValue.getRecordsJson() != null && responseValue.getRecordsJson().length() > 0) {
                            try {
                                for (int i = 0; i < responseValue.getRecordsJson().length(); i++) {
                                    JSONObject obj = responseValue.getRecordsJson().getJSONObject(i);
                                    obj.put("Module", "Service_Resources");
                                }
                                // Rows are tagged in place, then republished as a new array parsed
                                // from their text, so lookupResults gets a separate copy.
                                getLookupResults().setValue(new JSONArray(responseValue.getRecordsJson().toString()));
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        } else {
                            getLookupResults().setValue(new JSONArray());
                        }
                    }
                });
    }

    /**
     * Appends an Empty placeholder carrying the no-records message to values and sets the whole
     * array on serviceResourceResults. Headers and rows already in values stay, so the placeholder
     * lands under the last header.
     */
    public final void publishEmptyResult(JSONArray values) {
        try {
            String noRecordsMsg = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here);
            values.put(new JSONObject().put("Empty", noRecordsMsg));
            getServiceResourceResults().setValue(values);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Starts the salesperson chain. The array opens with a sales persons header; SalespersonLoader
     * fills it once the token arrives; the same array later gains service resources and is
     * published on serviceResourceResults.
     */
    public void loadSalesPersons() {
        try {
            JSONArray allResultsResource = new JSONArray();
            String salesPersons = StringUtils.getStringValue(FSM.instance, R.string.common_text_sales_persons);
            allResultsResource.put(new JSONObject().put("header", salesPersons));
            // From here the token callback owns allResultsResource, and every later step appends
            // to this one array.
            ApplicationUtil.fetchAccessToken(new SalespersonLoader(LookupViewModel.this, allResultsResource));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Fallback used when no salesperson rows were added. It closes the salesperson section with an
     * Empty placeholder, adds the header for the FSM service resources section, then starts the
     * agent query on the main thread. Before agents arrive the array reads [sales persons header,
     * Empty, FSM header].
     */
    public final void publishResourcesWithHeader(JSONArray payload) {
        try {
            String noRecordsMsg = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here);
            payload.put(new JSONObject().put("Empty", noRecordsMsg));
            // The label joins FSM with the display name that ModulesSingleton returns for
            // Service_Resources.
            String resourcesLabel = "FSM " + ModulesSingleton.getModuleName("Service_Resources", false);
            payload.put(new JSONObject().put("header", resourcesLabel));
            postResultsToMain(payload);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Queries active Agent-type service resources that have a name, together with their user and
     * that user's email. ServiceResourceHandler appends them to payload and publishes it.
     */
    public final void fetchAgentResources(JSONArray payload) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        String serviceResourceQuery = "select Name, User,User.email from Service_Resources" +
                " where ((Type='Agent' and isActive=true) and Name is not null)";
        useCaseHandler.execute(new FetchRelatedListUseCase(), request,
                new FetchRelatedListUseCase.FetchRelatedListRequestValues(serviceResourceQuery, "Service_Resources"),
                new ServiceResourceHandler(LookupViewModel.this, payload));
    }

    /**
     * Completion passed to loadAddressesInScope. It posts the list on finalResults, so any thread
     * may call it, and returns null where the function type expects Unit.
     */
    public final Unit publishFinalResults(JSONArray finalList) {
        getFinalResults().postValue(finalList);
        return null;
    }

    /**
     * Runs the address scope load on records already fetched, with no temporary addresses, parent
     * module, record id or search query.
     */
    public final void loadRecordsNoParent(JSONArray records, JSONObject recordData, JSONObject fieldJson) {
        loadRelatedRecords(records, recordData, fieldJson, null, null, null, null);
    }

    /**
     * Builds the sections on the calling thread and posts them with postValue, so it can be called
     * from a background callback.
     */
    public void publishLookupSections(JSONArray appointments, JSONObject workOrder) {
        JSONArray sectionedResults = buildLookupSections(appointments, workOrder);
        getRecordsResults().postValue(sectionedResults);
    }

    // Groups the records into sections: same customer, same company, and both
    public static JSONArray buildLookupSections(JSONArray appointments, JSONObject workOrder) {
        // Null inputs are treated as empty. When the work order has neither a customer id nor a
        // company id, the input array is returned unchanged, with no headers.
        JSONArray safeAppointments = appointments != null ? appointments : new JSONArray();
        JSONObject safeWorkOrder = workOrder != null ? workOrder : new JSONObject();
        String workOrderCustomerId = resolveRelatedId(safeWorkOrder, WorkOrder.customer);
        String workOrderCompanyId = resolveRelatedId(safeWorkOrder, "Company");

        if (workOrderCustomerId.isEmpty() && workOrderCompanyId.isEmpty()) {
            return safeAppointments;
        }
        // Literal fallback, used only when the string resource lookup throws.
        String noRecordsHere = "No records here";
        try {
            noRecordsHere = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records_here);
        } catch (Exception ignored) {}
        // Example: the work order has customer C1 and company A1, and the rows are x(C1,A1),
        // y(C1,A2), z(C2,A1) and w(C2,A2). The output is [customer header, y, company header, z,
        // both header, x]. w matches neither id and is left out.
        JSONArray sortedResults = new JSONArray();
        try {
            // Customer section: rows whose customer matches and whose company differs. When the
            // work order has no company, every customer match goes here. Rows matching both ids go
            // only to the last section.
            if (!workOrderCustomerId.isEmpty()) {
                String assetsHeader = "";
                // The header comes from a formatted resource. If that throws, the plain Contacts
                // module name is used.
                try {
                    assetsHeader = StringUtils.getStringValue(FSM.instance,
                            R.string.common_lookup_section_selected_text,
                            ModulesSingleton.getModuleName("Assets", true),
                            ModulesSingleton.getModuleName("Contacts", true));
                } catch (Exception e) {
                    assetsHeader = ModulesSingleton.getModuleName("Contacts", true);
                }
                JSONObject header = new JSONObject().put("header", assetsHeader);
                sortedResults.put(header);
                boolean found = false;
                for (int i = 0; i < safeAppointments.length(); i++) {
                    JSONObject appt = safeAppointments.optJSONObject(i);
                    if (appt == null) continue;
                    String apptCustomerId = getRelatedId(appt, WorkOrder.customer);
                    String apptCompanyId = getRelatedId(appt, "Company");
                    // Row ids come from getRelatedId alone, without the fallbacks resolveRelatedId
                    // applies to the work order.
                    if (!apptCustomerId.equals(workOrderCustomerId)) continue;
                    if (workOrderCompanyId.isEmpty() || !apptCompanyId.equals(workOrderCompanyId)) {
                        sortedResults.put(appt);
                        found = true;
                    }
                }
                // A section with no matching rows still keeps its header, followed by an Empty
                // placeholder.
                if (!found) {
                    JSONObject empty = new JSONObject().put("Empty", noRecordsHere);
                    sortedResults.put(empty);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        try {
            // The company section mirrors the customer one: company matches, and the customer
            // differs or the work order has none.
            if (!workOrderCompanyId.isEmpty()) {
                String assetsHeader = "";
                try {
                    assetsHeader = StringUtils.getStringValue(FSM.instance,
                            R.string.common_lookup_section_selected_text,
                            ModulesSingleton.getModuleName("Assets", true),
                            ModulesSingleton.getModuleName("Accounts", true));
                } catch (Exception e) {
                    assetsHeader = ModulesSingleton.getModuleName("Accounts", true);
                }
                JSONObject header = new JSONObject().put("header", assetsHeader);
                sortedResults.put(header);
                boolean found = false;
                for (int i = 0; i < safeAppointments.length(); i++) {
                    JSONObject appt = safeAppointments.optJSONObject(i);
                    if (appt == null) continue;
                    String apptCompanyId = getRelatedId(appt, "Company");
                    String apptCustomerId = getRelatedId(appt, WorkOrder.customer);
                    if (!apptCompanyId.equals(workOrderCompanyId)) continue;
                    if (workOrderCustomerId.isEmpty() || !apptCustomerId.equals(workOrderCustomerId)) {
                        sortedResults.put(appt);
                        found = true;
                    }
                }
                if (!found) {
                    JSONObject empty = new JSONObject().put("Empty", noRecordsHere);
                    sortedResults.put(empty);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        try {
            // Both present: same customer and same company
            if (!workOrderCustomerId.isEmpty() && !workOrderCompanyId.isEmpty()) {
                String assetsHeader = "";
                try {
                    assetsHeader = StringUtils.getStringValue(FSM.instance,
                            R.string.common_lookup_section_selected_multiple_text,
                            ModulesSingleton.getModuleName("Assets", true),
                            ModulesSingleton.getModuleName("Contacts", true),
                            ModulesSingleton.getModuleName("Accounts", true));
                } catch (Exception e) {
                    // No module-name fallback here; the header text becomes empty.
                    assetsHeader = "";
                }
                JSONObject header = new JSONObject().put("header", assetsHeader);
                sortedResults.put(header);

                boolean found = false;
                for (int i = 0; i < safeAppointments.length(); i++) {
                    JSONObject appt = safeAppointments.optJSONObject(i);
                    if (appt == null) continue;

                    String apptCustomerId = getRelatedId(appt, WorkOrder.customer);
                    String apptCompanyId = getRelatedId(appt, "Company");

                    // Only rows matching both ids. The first two sections kept these out.
                    if (apptCustomerId.equals(workOrderCustomerId) && apptCompanyId.equals(workOrderCompanyId)) {
                        sortedResults.put(appt);
                        found = true;
                    }
                }
                if (!found) {
                    JSONObject empty = new JSONObject().put("Empty", noRecordsHere);
                    sortedResults.put(empty);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return sortedResults;
    }

    /**
     * Replaces a selected lookup row with its full server record and always calls callBack exactly
     * once. It falls back to the row itself when id or module is empty, when the server returns no
     * data, or on a fetch error outside a scan.
     */
    public void fetchRecordById(final JSONObject obj, final String name, final boolean fromScan, final ResultCallback<JSONObject> callBack) {
        String id = obj.optString("id");
        String checkModule = name;
        // Addresses whose Address_Type is GLOBAL, in any letter case, are fetched from
        // Service_Locations instead.
        if (name.equalsIgnoreCase("Addresses")) {
            if (obj.optString("Address_Type").equalsIgnoreCase("GLOBAL"))
                checkModule = "Service_Locations";
        }
        if (!id.isEmpty() && !checkModule.isEmpty()) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest request = new PayloadRequest.Builder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            String finalCheckModule = checkModule;
            useCaseHandler.execute(new FetchRecordUseCase(), request,
                    new FetchRecordUseCase.RequestValues(id, checkModule),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            if (responseValue.getData() != null) {
                                try {
                                    // Module is set to the requested name, not the module the
                                    // record came from. server is set to true.
                                    responseValue.getData().put("Module", name);
                                    responseValue.getData().put("server", true);
                                    if (name.equals("Addresses")) {
                                        // For Addresses, when the input row has the
                                        // importedFromBooks key, that flag and ZBillingID are
                                        // copied onto the fetched record.
                                        if (obj.has("importedFromBooks")) {
                                            responseValue.getData().put("ZBillingID", obj.optString("ZBillingID"));
                                            responseValue.getData().put("importedFromBooks", obj.optBoolean("importedFromBooks"));
                                        }
                                    }
                                    if (finalCheckModule.equalsIgnoreCase("Service_Locations")) {
                                        // Records fetched from Service_Locations lose their id key
                                        // before they are returned.
                                        responseValue.getData().remove("id");
                                    }
                                } catch (JSONException e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                                callBack.onSuccess(responseValue.getData());
                            } else {
                                callBack.onSuccess(obj);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker errorMessage) {
                            // A scan reports the failure. Other callers receive the original row
                            // as a success.
                            if (fromScan) {
                                callBack.onError(errorMessage);
                            } else {
                                callBack.onSuccess(obj);
                            }
                        }
                    });
        } else {
            callBack.onSuccess(obj);
        }
    }

    /**
     * Overload with no address scope values.
     */
    public void loadLookupRecords(String module, final String criteria, final Boolean addressSearch, final JSONObject recordData, final JSONObject fieldJson) {
        fetchLookupRecords(module, criteria, addressSearch, recordData, fieldJson, null, null, null, null);
    }

    /**
     * Runs criteria against module and routes the rows by module. Addresses continue into
     * loadRelatedRecords. Assets become sectioned lists, with recordData treated as the work
     * order. Any other module goes to moduleResults.
     */
    public void fetchLookupRecords(final String module, final String criteria, final Boolean addressSearch, final JSONObject recordData, final JSONObject fieldJson, JSONArray tempAddresses, String parentModule, String recordId, String searchQuery) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        useCaseHandler.execute(new FetchRelatedList(), request,
                new FetchRelatedList.FetchRelatedListRequest(criteria, module),
                new UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse>() {
                    @Override
                    public void onError(ZennonixTracker errer) {
                        // On error the same routing runs with an empty array, so Addresses and
                        // Assets still produce their lists.
                        if (module.equalsIgnoreCase("Addresses")) {
                            loadRelatedRecords(new JSONArray(), recordData, fieldJson, tempAddresses, parentModule, recordId, searchQuery);
                        } else if (module.equalsIgnoreCase("Assets")) {
                            publishLookupSections(new JSONArray(), recordData);
                        } else {
                            getModuleResults().setValue(new JSONArray());
                        }
                    }

                    @Override
                    public void onSuccess(FetchRelatedList.FetchRelatedListResponse responseValue) {
                        try {
                            if (responseValue.getEvents() != null && responseValue.getEvents().length() > 0) {
                                JSONArray eventsJson = responseValue.getEvents();
                                if (module.equalsIgnoreCase("Addresses")) {
                                    loadRelatedRecords(eventsJson, recordData, fieldJson, tempAddresses, parentModule, recordId, searchQuery);
                                } else if (module.equalsIgnoreCase("Assets")) {
                                    publishLookupSections(eventsJson, recordData);
                                } else {
                                    getModuleResults().setValue(eventsJson);
                                }
                            } else if (addressSearch) {
                                loadRelatedRecords(new JSONArray(), recordData, fieldJson, tempAddresses, parentModule, recordId, searchQuery);
                            } else if (module.equalsIgnoreCase("Assets")) {
                                publishLookupSections(new JSONArray(), recordData);
                            } else {
                                getModuleResults().setValue(new JSONArray());
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                });
    }

    /**
     * Creates an empty filter object on first call. setAdvancedFilterJson can replace it or set it
     * to null.
     */
    public JSONObject getAdvancedFilterJson() {
        if (advancedFilterJson == null) {
            advancedFilterJson = new JSONObject();
        }
        return advancedFilterJson;
    }

    /**
     * Turns null into an empty string, so the isEmpty checks in the loaders need no null test.
     * setAdvanceFilterCvId accepts null.
     */
    public String getAdvanceFilterCvId() {
        if (advanceFilterCvId == null) {
            advanceFilterCvId = "";
        }
        return advanceFilterCvId;
    }

    /**
     * Also called by loadProductsWithFilter and loadCustomViewModule. Setting it to an empty
     * string makes the next load resolve the id again.
     */
    public void setAdvanceFilterCvId(String cvId) {
        this.advanceFilterCvId = cvId;
    }

    public void setHasBarcodeField(boolean hasBarcodeField) {
        this.hasBarcodeField = hasBarcodeField;
    }

    public MutableLiveData<JSONArray> getRecordsResults() {
        if (recordsResults == null) {
            recordsResults = new MutableLiveData<>();
        }
        return recordsResults;
    }

    public MutableLiveData<JSONArray> getFinalResults() {
        if (finalResults == null) {
            finalResults = new MutableLiveData<>();
        }
        return finalResults;
    }

    public void setLocalFilterJson(JSONObject localFilterJson) {
        this.localFilterJson = localFilterJson;
    }

    public JSONArray lookupRecords = null;

    public MutableLiveData<JSONArray> getLookupResults() {
        if (lookupResults == null) {
            lookupResults = new MutableLiveData<>();
        }
        return lookupResults;
    }

    public SingleLiveEvent<JSONArray> getUsersResults() {
        if (usersResults == null) {
            usersResults = new SingleLiveEvent<>();
        }
        return usersResults;
    }

    public void setAdvancedFilterJson(JSONObject advancedFilterJson) {
        this.advancedFilterJson = advancedFilterJson;
    }

    public SingleLiveEvent<JSONArray> getCustomViewFields() {
        if (customViewFields == null) {
            customViewFields = new SingleLiveEvent<>();
        }
        return customViewFields;
    }

    public SingleLiveEvent<MotionEvent> getTouchEvents() {
        if (touchEvents == null) {
            touchEvents = new SingleLiveEvent<>();
        }
        return touchEvents;
    }

    public SingleLiveEvent<Intent> getActivityResults() {
        if (activityResult == null) {
            activityResult = new SingleLiveEvent<>();
        }
        return activityResult;
    }

    public SingleLiveEvent<Boolean> getLoadingState() {
        if (loadingState == null) {
            loadingState = new SingleLiveEvent<>();
        }
        return loadingState;
    }

    public MutableLiveData<JSONArray> getModuleRecordsResults() {
        if (moduleRecords == null) {
            moduleRecords = new MutableLiveData<>();
        }
        return moduleRecords;
    }

    /**
     * Hands the address scope work to AddressLookupListUtil.loadAddressesInScope, passing this
     * ViewModel and publishFinalResults as the completion, so the outcome lands on finalResults.
     */
    public final void loadRelatedRecords(JSONArray records, JSONObject recordData, JSONObject fieldJson, JSONArray tempAddresses, final String parentModule, final String recordId, final String searchQuery) {
        final LookupViewModel viewModel = this;
        AddressLookupListUtil.INSTANCE.loadAddressesInScope(
                records,
                recordData,
                fieldJson,
                viewModel,
                tempAddresses,
                parentModule,
                recordId,
                searchQuery,
                viewModel::publishFinalResults
        );
    }

    public SingleLiveEvent<JSONObject> getFileDownloadResult() {
        if (fileDownloadResult == null) {
            fileDownloadResult = new SingleLiveEvent<>();
        }
        return fileDownloadResult;
    }

    /**
     * Downloads the attachment by its id through FormViewModel.downloadFile and republishes the
     * same object on attachmentFileResult in every case. File_Path is added only when the file
     * exists, so it marks success. setValue means the callback must arrive on the main thread.
     */
    public void downloadAttachment(final JSONObject attachment) {
        FormViewModel.downloadFile(attachment.optString("id"), new ResultCallback<File>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getAttachmentFileResult().setValue(attachment);
            }

            @Override
            public void onSuccess(File value) {
                if (value != null && value.exists()) {
                    try {
                        attachment.put("File_Path", value.getAbsolutePath());
                    } catch (JSONException e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    getAttachmentFileResult().setValue(attachment);
                } else {
                    getAttachmentFileResult().setValue(attachment);
                }
            }
        });
    }

    /**
     * Downloads the image named by File_Id as a stream and writes it to FileUtils.recordImagesDir
     * as <File_Id>.png. It then adds File_Path and posts the attachment on fileImageResult. Any
     * failure posts the attachment without a new File_Path.
     */
    public void loadNoteImage(final JSONObject attachment) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        DownloadSignatureUseCase downloadUseCase = new DownloadSignatureUseCase();
        DownloadSignatureUseCase.DownloadRequest downloadRequest = new DownloadSignatureUseCase.DownloadRequest(attachment.optString("File_Id"));
        // The request asks for a stream result. getContent() then supplies an InputStream, which
        // this method closes.
        downloadRequest.setResultStream(true);
        useCaseHandler.execute(downloadUseCase, request,
                downloadRequest,
                new UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse>() {
                    @Override
                    public void onError(ZennonixTracker errer) {
                        getFileImageResult().postValue(attachment);
                    }

                    @Override
                    public void onSuccess(DownloadSignatureUseCase.DownloadResponse responseValue) {
                        if (responseValue.getContent() != null) {
                            InputStream input = responseValue.getContent();
                            try {
                                String folderPath = FileUtils.recordImagesDir;
                                // The folder is ensured before every write, so a missing images
                                // directory is created on demand.
                                FileUtils.ensureDirectory(folderPath);
                                File outputFile = new File(folderPath, attachment.optString("File_Id") + ".png");
                                MediaTypeChecker.copyToFile(input, outputFile);
                                attachment.put("File_Path", outputFile.getAbsolutePath());
                                getFileImageResult().postValue(attachment);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getFileImageResult().postValue(attachment);
                            } finally {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                        } else {
                            getFileImageResult().postValue(attachment);
                        }
                    }
                });
    }

    public LookupSearchCallback searchCallback = null;

    /**
     * Static variant of loadNoteImage for callers without an attachment object. It writes the same
     * <fileId>.png file in recordImagesDir and reports fileId, not the path, on success. A null
     * stream reports an error with an empty message.
     */
    public static void downloadNoteImage(String fileId, ResultCallback<String> callback) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        DownloadSignatureUseCase downloadUseCase = new DownloadSignatureUseCase();
        DownloadSignatureUseCase.DownloadRequest downloadRequest = new DownloadSignatureUseCase.DownloadRequest(fileId);
        downloadRequest.setResultStream(true);
        useCaseHandler.execute(downloadUseCase, request,
                downloadRequest,
                new UseCase.UseCaseCallback<DownloadSignatureUseCase.DownloadResponse>() {
                    @Override
                    public void onError(ZennonixTracker errer) {
                        callback.onError(errer);
                    }

                    @Override
                    public void onSuccess(DownloadSignatureUseCase.DownloadResponse responseValue) {
                        if (responseValue.getContent() != null) {
                            InputStream input = responseValue.getContent();
                            try {
                                String folderPath = FileUtils.recordImagesDir;
                                FileUtils.ensureDirectory(folderPath);
                                File outputFile = new File(folderPath, fileId + ".png");
                                MediaTypeChecker.copyToFile(input, outputFile);
                                callback.onSuccess(fileId);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                // A write failure becomes an error that carries the exception's
                                // message.
                                callback.onError(new ZennonixTracker(e.getMessage()));
                            } finally {
                                try {
                                    input.close();
                                } catch (IOException e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                        } else {
                            callback.onError(new ZennonixTracker(""));
                        }
                    }
                });
    }

    /**
     * Uploads file under fileName through UploadObjectUseCase with an ACTION request. Success
     * reports fileName back and ignores the response contents.
     */
    public static void uploadFile(String fileName, File file, ResultCallback<String> callback) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        useCaseHandler.execute(new UploadObjectUseCase(), request,
                new UploadObjectUseCase.UploadObjectRequest(file, fileName),
                new UseCase.UseCaseCallback<UploadObjectUseCase.UploadObjectResponse>() {
                    @Override
                    public void onError(ZennonixTracker errer) {
                        callback.onError(errer);
                    }

                    @Override
                    public void onSuccess(UploadObjectUseCase.UploadObjectResponse responseValue) {
                        callback.onSuccess(fileName);
                    }
                });
    }
    /**
     * Posts fetchAgentResources to the main thread's Looper, so the agent query starts there
     * whatever thread delivered the salesperson result. payload is passed on as the same array,
     * not a copy.
     */
    public void postResultsToMain(JSONArray payload){
        Runnable runnable = () -> fetchAgentResources(payload);
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Escapes text for a single-quoted query literal. Backslashes are doubled first, so the
     * backslashes added before quotes are not doubled again: a\b becomes a\\b, and it's becomes
     * it\'s. Null returns null, which string concatenation writes as the text null.
     */
    private static String escapeQueryLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }
}
