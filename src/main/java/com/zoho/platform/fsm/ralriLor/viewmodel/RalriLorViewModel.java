package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;

import com.example.dynamicfields.FieldsForm;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.data.model.offline.source.main.PLI;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;

import app.conflict.FormPresenter;

import app.datastore.LocalDataSourceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.PickListSingleton;

import app.readform.ReadFormView;

import app.remote.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.Record;
import app.notes.ZgidProvider;

/**
 * Holds the service appointment screen state. Most live data is created lazily by its getter, so
 * reads should go through the getters rather than the fields, which may still be null.
 */
public class RalriLorViewModel extends ViewModel {
    public Boolean editable;
    public String moduleName;
    public JSONArray serviceLineItems;
    public FieldsForm completionForm;
    public HashMap<JSONObject, JSONArray> availableServicesTasks;
    public MutableLiveData<JSONObject> accountLive;
    public JSONObject layoutData;
    public MutableLiveData<JSONObject> contactLive;
    public JSONObject assetData;
    public MutableLiveData<JSONObject> companyLive;
    public JSONObject appointmentData;
    public MutableLiveData<Long> travelDurationLive;
    public MutableLiveData<JSONObject> addressLive;
    public MutableLiveData<JSONObject> jobLive;
    public MutableLiveData<JSONObject> agentLive;
    public MutableLiveData<Boolean> closeLive;
    public MutableLiveData<Boolean> deleteLive;
    public SingleLiveEvent<Integer> positionEvent;
    public MutableLiveData<JSONObject> territoryLive;
    public MutableLiveData<ArrayList<Record>> recordsLive;
    public MutableLiveData<JSONObject> workOrderLive;
    public MutableLiveData<Boolean> refreshLive;
    public MutableLiveData<Boolean> busyLive;
    public MutableLiveData<Boolean> mapOpenLive;
    public MutableLiveData<LinkedHashMap<String, JSONArray>> groupedItemsLive;
    public MutableLiveData<Integer> selectedPositionLive;
    public SingleLiveEvent<LinkedHashMap<String, Record>> groupsEvent;
    public MutableLiveData<JSONObject> pendingDataLive;
    public MutableLiveData<JSONObject> timeSheetLive;
    public MutableLiveData<HashMap<String, JSONObject>> lineItemsMapLive;
    public MutableLiveData<Boolean> approvalLive;
    public MutableLiveData<Boolean> canEditLive;
    public BlueprintTransitionHandler blueprintEvents;
    public SingleLiveEvent<Boolean> finishEvent;
    public JSONObject linkServiceData;
    public MutableLiveData<Boolean> savingLive;
    public JSONObject lineItemData;
    public JSONObject pendingData;
    public MutableLiveData<Boolean> crewsLive;
    public JSONObject serviceConfig;
    public MutableLiveData<Boolean> crewLoadedLive;
    public FieldsForm fieldsForm;
    public MutableLiveData<Boolean> pendingTasksLive;
    public MutableLiveData<Boolean> contactSyncLive;
    public MutableLiveData<Boolean> assetSyncLive;
    public SingleLiveEvent<JSONObject> itemEvent;
    public MutableLiveData<JSONArray> agentsArrayLive;
    public MutableLiveData<Boolean> enableLive;
    public MutableLiveData<MotionEvent> touchEventLive;
    public SingleLiveEvent<ArrayList<Trip>> tripsEvent;
    public SingleLiveEvent<Boolean> confirmEvent;
    public MutableLiveData<JSONObject> assetLive;
    public MutableLiveData<Boolean> microphoneLive;
    public MutableLiveData<JSONObject> crewLive;
    public SingleLiveEvent<Boolean> dismissEvent;
    public MutableLiveData<Boolean> dashboardContentLive;
    public SingleLiveEvent<HashMap<String, String>> extrasEvents;
    public ReadFormView readFormView;
    public SingleLiveEvent<JSONObject> appointmentDetailEvent;
    public MutableLiveData<Boolean> contactErrorLive;
    public SingleLiveEvent<Intent> intentEvent;
    public Context context;
    public MutableLiveData<Boolean> deleteResultLive;
    public String appointmentIdKey;
    public int selectedTab;
    public MutableLiveData<Boolean> completeLive;
    public SingleLiveEvent<Boolean> notesEvent;
    public MutableLiveData<Boolean> contactLoadedLive;
    public JSONObject appointmentJson;
    public SingleLiveEvent<Boolean> dialogShownEvent;
    public MutableLiveData<Boolean> deleteSuccessLive;
    public MutableLiveData<String> contactIdLive;
    public MutableLiveData<Boolean> editLive;
    public MutableLiveData<Boolean> finishLive;
    public SingleLiveEvent<JSONObject> agentEvent;
    public MutableLiveData<Boolean> editableLive;
    public SingleLiveEvent<Boolean> closeEvent;
    public SingleLiveEvent<FormPresenter.State> formStateEvent;
    public String appointmentId;
    public MutableLiveData<Boolean> selectionLive;
    public JSONObject completeSATaskFromSLIData;
    public LinkedHashMap<String, ArrayList<Double>> distances;
    public MutableLiveData<Boolean> mapFirstLive;
    public SingleLiveEvent<JSONArray> lineItemsJsonEvent;
    public MutableLiveData<String> currentUserLive;
    public MutableLiveData<Boolean> serviceStatusLive;
    public SingleLiveEvent<JSONArray> taskJsonEvent;
    public MutableLiveData<String> recordIdLive;
    public MutableLiveData<Boolean> refreshStateLive;
    public SingleLiveEvent<JSONArray> transitionJsonEvent;
    public MutableLiveData<JSONObject> appointmentRecordLive;
    public MutableLiveData<Boolean> loadingLive;
    public SingleLiveEvent<JSONArray> servicesEvent;
    public SingleLiveEvent<LinkedHashMap<String, JSONObject>> selectedAgentsEvent;
    public MutableLiveData<Boolean> agentsLoadedLive;
    public SingleLiveEvent<JSONArray> tasksEvent;
    public JSONArray crewAgents;
    public SingleLiveEvent<Boolean> saveEvent;
    public SingleLiveEvent<JSONObject> saveResultEvent;
    public MutableLiveData<Boolean> syncLive;
    public SingleLiveEvent<Boolean> startEvent;
    public String selectedModule;
    public MutableLiveData<JSONObject> cacheLive;
    public SingleLiveEvent<Boolean> completeEvent;
    public SingleLiveEvent<String> messageEvent;
    public MutableLiveData<Record> recordLive;
    public MutableLiveData<Boolean> timeSheetEnabledLive;
    public MutableLiveData<ArrayList<PLI>> pliLive;
    public SingleLiveEvent<Boolean> permissionEvent;
    public MutableLiveData<JSONArray> itemsLive;
    public SingleLiveEvent<JSONObject> resultJson;
    public MutableLiveData<JSONArray> tripsLive;
    public MutableLiveData<Double> distanceLive;
    public MutableLiveData<ArrayList<TimeSheet>> timeSheetsLive;
    public int retryCount;
    public MutableLiveData<JSONArray> pliItems;
    public JSONArray blueprintJson;
    public boolean processing;
    public JSONObject transitionData;
    public TimeSheet currentTimeSheet;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public final MutableLiveData<String> statusLive = new MutableLiveData<>("");
    public Boolean firstTime = Boolean.FALSE;
    public JSONObject pendingTransition = null;
    public JSONObject pendingTransitionData = null;

    /**
     * Reports whether the error means the chosen service resource is a duplicate or unavailable.
     * The detail field is checked first; otherwise the message is parsed as a JSON object and its
     * "code" is compared, case-insensitively. A message such as
     * {"code":"SERVICE_RESOURCE_NOT_AVAILABLE"} gives true. A null error, or a message that is not
     * JSON, gives false.
     */
    public static boolean isDuplicateResourceError(ZennonixTracker errorResponse) {
        if (errorResponse == null) {
            return false;
        }
        try {
            String detail = errorResponse.detail;
            if (detail != null && (detail.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION")
                    || errorResponse.detail.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE"))) {
                return true;
            }
            String message = errorResponse.message;
            if (message != null && !message.isEmpty()) {
                // A message that is not a JSON object throws here and ends in the catch, which
                // returns false.
                String code = new JSONObject(errorResponse.message).optString("code", "");
                return code.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION")
                        || code.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE");
            }
        } catch (Exception ignored) {}
        return false;
    }

    private void refreshAppointment() {
        fetchAppointment(false, true);
    }

    /**
     * Fetches the blueprint for the current appointment id. Each completed request ends in exactly
     * one r call: the process info and transitions on success, null on any error, non-success
     * code, missing field or parse failure. Nothing is given to r when the API call object is
     * null.
     */
    private void fetchProcessTransitions() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getProcessInfoLive().r(null);
            }

            @Override
            public void onSuccess(String accessToken) {
                String recordId = getAppointmentIdLive().getValue();
                Call<JsonObject> apiCall = ApiClient.getService().getBlueprint("Service_Appointments", recordId, "Bearer " + accessToken, ZgidProvider.getZgid());
                if (apiCall != null) {
                    apiCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            JsonObject body = response.body();
                            try {
                                if (body != null) {
                                    JsonElement codeObject = body.get("code");
                                    if (codeObject != null && codeObject.getAsString().equalsIgnoreCase("success")) {
                                        JsonElement processInfo = body.get("process_info");
                                        // A missing "process_info" or "transitions" makes toString
                                        // throw on null, and the catch then gives null.
                                        JSONObject process = new JSONObject(processInfo.toString());
                                        JsonElement transitions = body.get("transitions");
                                        JSONArray array = new JSONArray(transitions.toString());
                                        int length = array.length();
                                        // The blueprint is shown only when none of its transitions is hidden
                                        boolean isBpActive = true;
                                        // An empty transitions array keeps the blueprint active,
                                        // so data with an empty array is still passed on.
                                        if (length > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject transition = array.getJSONObject(i);
                                                if (transition.has("is_hidden") && transition.getBoolean("is_hidden")) {
                                                    isBpActive = false;
                                                }
                                            }
                                        }
                                        if (isBpActive) {
                                            JSONObject data = new JSONObject();
                                            data.put("process_info", process);
                                            data.put("transitions", array);
                                            getProcessInfoLive().r(data);
                                            return;
                                        }
                                        getProcessInfoLive().r(null);
                                        return;
                                    }
                                    getProcessInfoLive().r(null);
                                    return;
                                }
                                getProcessInfoLive().r(null);
                                return;
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getProcessInfoLive().r(null);
                                return;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            getProcessInfoLive().r(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Only request codes 199 and 155 need fine location; any other code passes at once. A result
     * other than 0 (PackageManager.PERMISSION_GRANTED) hands the code to r and returns false. The
     * caller must then wait for the permission result.
     */
    public boolean checkLocationPermission(final Context context, int requestCode) {
        if (requestCode != 199 && requestCode != 155) {
            return true;
        }
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            getPermissionRequestLive().r(requestCode);
            return false;
        }
        return true;
    }

    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null) {
            intentEvent = new SingleLiveEvent<>();
        }
        return intentEvent;
    }

    /**
     * Looks up the service name in three steps: the in-memory service items, then the local line
     * item's Service name, then the task line item name of a matching appointment service. Null or
     * empty ids, misses and errors all give "".
     */
    public String getServiceName(String id) {
        if (id != null && !id.isEmpty()) {
            if (getServiceItemsLive().getValue() != null) {
                for (int i = 0; i < getServiceItemsLive().getValue().length(); i++) {
                    try {
                        // A bad entry is logged and skipped, so the search continues with the next
                        // item.
                        JSONObject service = getServiceItemsLive().getValue().getJSONObject(i).optJSONObject("Service");
                        if (service != null && id.equals(getServiceItemsLive().getValue().getJSONObject(i).getString("id"))) {
                            return service.getString("name");
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                }
            }
            // The local database must not be read on the main thread
            if (Looper.getMainLooper().isCurrentThread()) {
                return "";
            }
            try {
                LocalDataSourceImpl dataSource = LocalDataSourceImpl.INSTANCE;
                JSONObject lineItem = dataSource.getServiceLineItem(id);
                if (lineItem != null) {
                    JSONObject service = lineItem.optJSONObject("Service");
                    if (service != null) {
                        String name = service.optString("name", "");
                        if (!name.isEmpty()) {
                            return name;
                        }
                    }
                }
                // Fallback for when the line item has no usable service name: look through the
                // appointment's services for this line item id.
                String appointmentId = getAppointmentIdLive().getValue();
                if (appointmentId != null && !appointmentId.isEmpty()) {
                    List<AppointmentsXService> list = dataSource.getAppointmentServices(appointmentId);
                    if (list != null) {
                        for (AppointmentsXService service : list) {
                            ServiceLineItemSf serviceLineItem = service.serviceLineItem;
                            if (serviceLineItem != null && id.equals(serviceLineItem.getId())) {
                                ServiceLineItemSf serviceTaskLineItem = service.serviceTaskLineItem;
                                if (serviceTaskLineItem != null && serviceTaskLineItem.getName() != null
                                        && !service.serviceTaskLineItem.getName().isEmpty()) {
                                    return service.serviceTaskLineItem.getName();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return "";
    }

    /**
     * A missing approval state reads as "" and so counts as not pending. The comparison ignores
     * case.
     */
    public boolean isApprovalPending() {
        return DataFormatter.optString(getAppointmentLiveData().getValue(), "$approval_state", "").equalsIgnoreCase("approval_process_pending");
    }

    public void setCompleteSATaskFromSLIData(JSONObject completeSATaskFromSLIData) {
        this.completeSATaskFromSLIData = completeSATaskFromSLIData;
    }

    /**
     * Task line items take priority when that array is present and non-empty. Otherwise, or when
     * there is no tasks JSON, the service line items decide.
     */
    public Boolean[] getLineItemsCompletionState(JSONArray openServiceLineItems, String action) {
        if (getServiceTasksJson() != null) {
            JSONArray taskLineItems = getServiceTasksJson().optJSONArray("Service_Tasks_Line_Items");
            if (taskLineItems != null && taskLineItems.length() > 0) {
                return getTaskLineItemsCompletionState(openServiceLineItems, action);
            }
            return getServiceLineItemsCompletionState(openServiceLineItems, action);
        }
        return getServiceLineItemsCompletionState(openServiceLineItems, action);
    }

    public MutableLiveData<Boolean> getCanEditLive() {
        if (canEditLive == null) {
            canEditLive = new MutableLiveData<>();
        }
        return canEditLive;
    }

    /**
     * Builds "service name (line item Name)", for example "Repair (SLI-1)". It does not fall back
     * to the local database. A null id throws inside the try for each item, is logged, and ends as
     * "".
     */
    public String getServiceNameWithLineItem(String id) {
        if (getServiceItemsLive().getValue() != null) {
            for (int i = 0; i < getServiceItemsLive().getValue().length(); i++) {
                try {
                    JSONObject service = getServiceItemsLive().getValue().getJSONObject(i).optJSONObject("Service");
                    if (id.equals(getServiceItemsLive().getValue().getJSONObject(i).getString("id")) && service != null) {
                        return service.getString("name").concat(" (")
                                .concat(getServiceItemsLive().getValue().getJSONObject(i).getString("Name")).concat(")");
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
        return "";
    }

    /**
     * True when the status counts as started, when the id is already in startingIds, or when the
     * status is completed or cancelled. The status is resolved through PickListSingleton before
     * comparing.
     */
    public final boolean isItemStartedOrClosed(JSONObject item, HashSet<String> startingIds) {
        String status = PickListSingleton.getActualValue(item.optString("Status"));
        String id = item.optString("id");
        if (isStartedStatus(status)) {
            return true;
        }
        if (startingIds.contains(id)) {
            return true;
        }
        return status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.COMPLETED.getValue())
                || status.equalsIgnoreCase(AppointmentStatus.ServiceStatus.CANCELLED.getValue());
    }

    /**
     * Builds one entry per transition task with its id and data. If any task lacks "id" or "type",
     * the catch returns only the entries built before it.
     */
    public JSONArray buildTransitionTasks(JSONArray transitionTasks, JSONObject layoutResponse) {
        JSONArray tasks = new JSONArray();
        try {
            for (int i = 0; i < transitionTasks.length(); i++) {
                JSONObject transitionTask = transitionTasks.getJSONObject(i);
                JSONObject task = new JSONObject();
                task.put("id", transitionTask.getString("id"));
                // Tasks of type "0" carry the filled layout, the others are only marked as completed
                if (transitionTask.getString("type").equals("0") && layoutResponse != null) {
                    task.put("data", layoutResponse);
                } else {
                    task.put("data", new JSONObject().put("$isCompleted", true));
                }
                tasks.put(task);
            }
            return tasks;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return tasks;
        }
    }

    /**
     * Returns two flags for the task line items. {FALSE, FALSE} means some remaining item is
     * neither completed nor partially completed. {FALSE, TRUE} is returned only for "complete"
     * when every item is completed and none is partial. Every other case, including any exception,
     * gives {TRUE, FALSE}.
     */
    public final Boolean[] getTaskLineItemsCompletionState(JSONArray openServiceLineItems, String action) {
        try {
            JSONArray taskLineItems = getServiceTasksJson().optJSONArray("Service_Tasks_Line_Items");
            JSONArray remainingItems = new JSONArray();
            int i = 0;
            if (taskLineItems != null) {
                // Parsing the string form builds a separate array, so work on remainingItems never
                // touches the items held by the view model.
                remainingItems = new JSONArray(taskLineItems.toString());
                // With no open items nothing is passed to updateRemainingLineItem, since the
                // partial branch also sits inside this loop. An actionless partially completed
                // item is passed once per open item, so two open items pass it twice.
                for (int j = 0; j < openServiceLineItems.length(); j++) {
                    JSONObject openItem = openServiceLineItems.getJSONObject(j);
                    for (int k = 0; k < taskLineItems.length(); k++) {
                        JSONObject taskLineItem = taskLineItems.getJSONObject(k);
                        JSONArray itemActions = taskLineItem.optJSONArray("$task_lineitem_actions");
                        if (openItem.optString("id").equals(taskLineItem.optString("id"))) {
                            updateRemainingLineItem(remainingItems, taskLineItem);
                        } else if (PickListSingleton.getActualValue(taskLineItem.optString("Status"))
                                .equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                                && (itemActions == null || itemActions.length() <= 0)) {
                            updateRemainingLineItem(remainingItems, taskLineItem);
                        }
                    }
                }
            }
            if (action.equals("complete")) {
                int partiallyCompleted = 0;
                for (; i < remainingItems.length(); i++) {
                    String status = PickListSingleton.getActualValue(remainingItems.getJSONObject(i).optString("Status"));
                    if (status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())) {
                        partiallyCompleted++;
                    } else if (!status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.COMPLETED.getValue())) {
                        Boolean[] result = new Boolean[2];
                        result[1] = result[0] = Boolean.FALSE;
                        return result;
                    }
                }
                // Reached only when every remaining item is completed or partial. If any is
                // partial, control falls through to {TRUE, FALSE}.
                if (partiallyCompleted == 0) {
                    return new Boolean[]{Boolean.FALSE, Boolean.TRUE};
                }
            } else {
                for (; i < remainingItems.length(); i++) {
                    String status = PickListSingleton.getActualValue(remainingItems.getJSONObject(i).optString("Status"));
                    if (!status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                            && !status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.COMPLETED.getValue())) {
                        Boolean[] result = new Boolean[2];
                        result[1] = result[0] = Boolean.FALSE;
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return new Boolean[]{Boolean.TRUE, Boolean.FALSE};
    }

    public MutableLiveData<Long> getTravelDurationLive() {
        if (travelDurationLive == null) {
            travelDurationLive = new MutableLiveData<>();
        }
        return travelDurationLive;
    }

    public MutableLiveData<ArrayList<Record>> getRecordsLive() {
        if (recordsLive == null) {
            recordsLive = new MutableLiveData<>();
        }
        return recordsLive;
    }

    /**
     * The context is kept even when the id is empty. An empty id changes nothing else, and a null
     * id throws.
     */
    public void loadAppointment(Context context, String saId) {
        this.context = context;
        if (!saId.isEmpty()) {
            getAppointmentIdLive().r(saId);
            // Posting to the main looper runs the refresh after the current message ends. The id
            // set above is then already in place when the fetch reads it.
            new Handler(Looper.getMainLooper()).post(() -> refreshAppointment());
        }
    }

    /**
     * Same flags and rules as getTaskLineItemsCompletionState, but built from the service line
     * items and their "$lineitem_actions". If the service items are null, the result is {TRUE,
     * FALSE}.
     */
    public final Boolean[] getServiceLineItemsCompletionState(JSONArray openServiceLineItems, String action) {
        try {
            JSONArray serviceItems = getServiceItemsLive().getValue();
            if (serviceItems != null) {
                // Independent copy made by reparsing, so the live data's array stays unchanged.
                JSONArray remainingItems = new JSONArray(serviceItems.toString());
                int i = 0;
                for (int j = 0; j < openServiceLineItems.length(); j++) {
                    JSONObject openItem = openServiceLineItems.getJSONObject(j);
                    for (int k = 0; k < serviceItems.length(); k++) {
                        JSONObject serviceItem = serviceItems.getJSONObject(k);
                        JSONArray itemActions = serviceItem.optJSONArray("$lineitem_actions");
                        if (openItem.optString("id").equals(serviceItem.optString("id"))) {
                            updateRemainingLineItem(remainingItems, serviceItem);
                        } else if (PickListSingleton.getActualValue(serviceItem.optString("Status"))
                                .equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                                && (itemActions == null || itemActions.length() <= 0)) {
                            updateRemainingLineItem(remainingItems, serviceItem);
                        }
                    }
                }
                if (action.equals("complete")) {
                    int partiallyCompleted = 0;
                    for (; i < remainingItems.length(); i++) {
                        String status = PickListSingleton.getActualValue(remainingItems.getJSONObject(i).optString("Status"));
                        if (status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())) {
                            partiallyCompleted++;
                        } else if (!status.equals(AppointmentStatus.LineItemStatus.COMPLETED.getValue())) {
                            Boolean[] result = new Boolean[2];
                            result[1] = result[0] = Boolean.FALSE;
                            return result;
                        }
                    }
                    if (partiallyCompleted == 0) {
                        return new Boolean[]{Boolean.FALSE, Boolean.TRUE};
                    }
                } else {
                    for (; i < remainingItems.length(); i++) {
                        String status = PickListSingleton.getActualValue(remainingItems.getJSONObject(i).optString("Status"));
                        if (!status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                                && !status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.COMPLETED.getValue())) {
                            Boolean[] result = new Boolean[2];
                            result[1] = result[0] = Boolean.FALSE;
                            return result;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return new Boolean[]{Boolean.TRUE, Boolean.FALSE};
    }

    public MutableLiveData<Boolean> getServiceStatusLive() {
        if (serviceStatusLive == null) {
            serviceStatusLive = new MutableLiveData<>();
        }
        return serviceStatusLive;
    }

    public MutableLiveData<Boolean> getRefreshLive() {
        if (refreshLive == null) {
            refreshLive = new MutableLiveData<>();
        }
        return refreshLive;
    }

    /**
     * In progress, partially completed and completed all count as started, compared
     * case-insensitively. A null status throws.
     */
    public final boolean isStartedStatus(String status) {
        return status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.IN_PROGRESS.getValue())
                || status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                || status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.COMPLETED.getValue());
    }

    public void setCrewAgents(JSONArray crewAgents) {
        this.crewAgents = crewAgents;
    }
}
