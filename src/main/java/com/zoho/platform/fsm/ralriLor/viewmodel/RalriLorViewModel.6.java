package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.annotation.NonNull;

import app.analytics3.ZennonixTracker;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.imageupload.FsmBaseActivity;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.LocationUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.permissions.PermissionUtils;
import app.remote.ApiClient;
import app.strings.PickListSingleton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaProceed;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.usecase.CrewResourceSyncUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;
import com.zoho.platform.fsm.workorder.detail.appointment.CreateAppointmentActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.SrResource;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import helpers.RecordHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.Nullable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.FlagRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timesheet.TimesheetListFragment;

public class RalriLorViewModel extends ViewModel {

    public MutableLiveData<JSONObject> appointmentLiveData;

    public JSONObject completeSATaskData;

    public MutableLiveData<Boolean> crewLoadedLive, contactSyncLive, assetSyncLive;

    public Context appContext;

    public MutableLiveData<Boolean> editLive;
    public ArrayList<Fragment> fragments = new ArrayList<>();


    public HashMap<JSONObject, JSONArray> getAvailableServicesTasks() {
        return availableServicesTasks;
    }

    public SingleLiveEvent<Boolean> getDismissEvents() {
        if (dismissEvents == null) {
            dismissEvents = new SingleLiveEvent<>();
        }
        return dismissEvents;
    }

    public MutableLiveData<Boolean> closeLive, completeLive;

    public SingleLiveEvent<JSONArray> agentsJson, taskJson, pendingJson;


    public TimeSheet getSelectedTimeSheet() {
        return selectedTimeSheet;
    }
    public SingleLiveEvent<Boolean> conflictingSheetsEvent;
    public SingleLiveEvent<Boolean> closeEvent, dialogShownEvents, dismissEvents;
    public MutableLiveData<Boolean> deleteLiveData;
    public MutableLiveData<JSONObject> appointmentRecord;
    public MutableLiveData<JSONObject> appointmentDetailsLive, assetData;
    public SingleLiveEvent<JSONObject> appointmentDetail, recordResult;
    public MutableLiveData<String> recordId;

    public SingleLiveEvent<Boolean> trackingEnabled, refreshEvent;

    public MutableLiveData<String> errorMessageLiveData;

    public MutableLiveData<Boolean> closeEventLive;

    public MutableLiveData<Boolean> saving;

    public int currentPosition;
    public TimeSheet selectedTimeSheet;

    public MutableLiveData<JSONArray> agentsArrayLive;
    public MutableLiveData<JSONArray> partLineItemsLiveData;
    public SingleLiveEvent<Intent> intentEvents;

    public String errorMsg;
    public String currentTab;

    public JSONArray blueprintJson;
    public JSONObject blueprintLocationData;

    public BlueprintTransitionHandler blueprintEvents;
    public HashMap<JSONObject, JSONArray> availableServicesTasks;

    public RecordHelper recordHelper;

    public Boolean checkWorkOrderTransition = Boolean.FALSE;
    public JSONObject pendingRecord = null;
    public JSONObject pendingTransitionData = null;

    /**
     * This mutates the caller's data in place before it is serialized. It may add "data" to the
     * first blueprint item and set "$SA_Log" there, and it may add "$tracking_data" at the top
     * level. It reports ZennonixTracker(500) when the record id is null or empty. With
     * includeBlueprint set, it also reports 500 when "blueprint" is missing or empty. Coordinates
     * are rounded with LocationUtil.roundToMicro and sent as strings.
     */
    public final void updateAppointmentLocation(JSONObject data, double latitude, double longitude, boolean includeBlueprint, ResultCallback<JSONObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                try {
                    String recordId = getRecordIdLive().getValue();
                    if (recordId == null || recordId.isEmpty()) {
                        callback.onError(new ZennonixTracker(500));
                        return;
                    }

                    if (includeBlueprint) {
                        JSONArray blueprintArray = data.optJSONArray("blueprint");
                        if (blueprintArray == null || blueprintArray.length() == 0) {
                            callback.onError(new ZennonixTracker(500));
                            return;
                        }

                        JSONObject blueprintItem = blueprintArray.getJSONObject(0);
                        JSONObject dataObj = blueprintItem.optJSONObject("data");
                        if (dataObj == null) {
                            dataObj = new JSONObject();
                            blueprintItem.put("data", dataObj);
                        }
                        double roundedLat = LocationUtil.roundToMicro(latitude);
                        double roundedLng = LocationUtil.roundToMicro(longitude);

                        JSONObject locationObj = new JSONObject();
                        locationObj.put("Longitude", String.valueOf(roundedLng));
                        locationObj.put("Latitude", String.valueOf(roundedLat));
                        dataObj.put("$SA_Log", locationObj);

                        // Every transition task of type "4" writes the same "$tracking_data" key
                        // on the top-level data, not on the blueprint item. Two such tasks still
                        // leave exactly one entry, holding the same rounded coordinates. A failure
                        // inside this loop is logged and the update is still sent.
                        if (data.has("transition_tasks") && data.optJSONArray("transition_tasks") != null) {
                            try {
                                for (int i = 0; i < data.getJSONArray("transition_tasks").length(); i++) {
                                    String jsonStr = data.getJSONArray("transition_tasks").getJSONObject(i).optString("type", "");
                                    if (jsonStr.equalsIgnoreCase("4")) {
                                        JSONObject trackingObj = new JSONObject();
                                        trackingObj.put("$longitude", String.valueOf(roundedLng));
                                        trackingObj.put("$latitude", String.valueOf(roundedLat));

                                        data.put("$tracking_data", trackingObj);
                                    }
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                    }

                    String requestData = data.toString();
                    // The list-refresh flag is set before the request is built, so it does not
                    // depend on the call's outcome.
                    Pref.putBoolean("UPDATE_LIST", true);

                    RequestBody requestBody = RequestBody.create(requestData, MediaType.parse("application/json; charset=utf-8"));
                    // tracking stays null, not false, unless the blueprint handler holds a proceed
                    // token. The same value is passed for both tracking parameters.
                    Boolean tracking = null;
                    String proceedToken = null;
                    if (getBlueprintEvents(RalriLorViewModel.this) != null
                            && getBlueprintEvents(RalriLorViewModel.this).hasProceedToken()) {
                        tracking = true;
                        proceedToken = getBlueprintEvents(RalriLorViewModel.this).getProceedToken();
                    }
                    Call<JsonObject> api = ApiClient.getBaseService().updateRecord(
                            "Service_Appointments",
                            recordId,
                            "Bearer " + accessToken,
                            ZgidProvider.getZgid(),
                            requestBody,
                            tracking,
                            tracking,
                            proceedToken
                    );

                    if (api != null) {
                        api.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                // Responses are handled in this order. A body whose "code" is
                                // "success" reports success with its "message". Any other body is
                                // parsed as an error. With no body, the error body is parsed if
                                // present, and otherwise "Internal error" is reported. A success
                                // body without "message" throws here and is reported through the
                                // catch as an error.
                                JsonObject jsonObject = response.body();
                                try {
                                    if (jsonObject != null) {
                                        JsonElement codeObj = jsonObject.get("code");
                                        if (codeObj != null) {
                                            String code = codeObj.getAsString();
                                            if (code.equalsIgnoreCase("success")) {
                                                JsonElement messageObj = jsonObject.get("message");
                                                JSONObject successObj = new JSONObject();
                                                successObj.put("message", messageObj.getAsString());
                                                callback.onSuccess(successObj);
                                                return;
                                            }
                                        }
                                        callback.onError(BeforeCriteriaProceed.parseError(jsonObject.toString()));
                                        return;
                                    }
                                    if (response.errorBody() != null) {
                                        callback.onError(BeforeCriteriaProceed.parseError(response.errorBody().string()));
                                    } else {
                                        callback.onError(new ZennonixTracker("Internal error"));
                                    }
                                } catch (Exception e) {
                                    callback.onError(new ZennonixTracker(e.getMessage()));
                                }
                            }

                            @Override
                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                callback.onError(new ZennonixTracker(t.getMessage()));
                            }
                        });
                    }
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                    callback.onError(new ZennonixTracker(e.getMessage()));
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                callback.onError(error);
            }
        });
    }

    public void fetchServiceReports() {
        UseCaseHandler handler = UseCaseHandler.getInstance(appContext);
        // The offline or online source is chosen from the user's inactive state at the time of the
        // call.
        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                .build();
        RelatedListUseCase.RelatedListRequest requestData = new RelatedListUseCase.RelatedListRequest(
                getRecordIdLive().getValue(), "Service_Appointments", "Service_Reports", true);
        handler.execute(new RelatedListUseCase(), request, requestData, new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
            @Override
            public void onSuccess(RelatedListUseCase.RelatedListResult responseValues) {
                getAppointmentLoading().r(null);
                // A null or empty result still posts an empty list, so observers always receive a
                // non-null list.
                if (responseValues.getRecords() == null || responseValues.getRecords().isEmpty()) {
                    getTasksLive().r(new ArrayList<>());
                } else {
                    getTasksLive().r(responseValues.getRecords());
                }
            }

            @Override
            public void onError(ZennonixTracker er) {
                getAppointmentLoading().r(true);
            }
        });
    }

    public JSONObject transitionData;

    public MutableLiveData<JSONObject> appointment, serviceResponse;

    /**
     * Any failure while reading blueprintLocationData leaves the remaining values at their
     * defaults: empty objects and isPartial false. Because all four reads share one try, a missing
     * "data" key also skips "isPartial", "transitionId" and "blueprint", even when those are
     * present. A null blueprintLocationData throws NullPointerException, which the inner catch
     * does not handle, so the outer catch logs it and submitBlueprint is never called.
     */
    public void submitPendingBlueprint(FsmBaseActivity activity) {
        try {
            JSONObject blueprintData = getBlueprintLocation();
            JSONObject blueprintObj = new JSONObject();
            JSONObject transitionId = new JSONObject();
            JSONObject blueprint = new JSONObject();
            boolean isPartial = false;
            try {
                blueprintObj = blueprintData.getJSONObject("data");
                isPartial = blueprintData.getBoolean("isPartial");
                transitionId = blueprintData.getJSONObject("transitionId");
                blueprint = blueprintData.getJSONObject("blueprint");
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
            submitBlueprint(blueprintObj, isPartial, activity, transitionId, blueprint);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<JSONObject> getAssetData() {
        if (assetData == null) {
            assetData = new MutableLiveData<>();
        }
        return assetData;
    }

    public SingleLiveEvent<Boolean> getConflictingSheetsEvent() {
        if (conflictingSheetsEvent == null) {
            conflictingSheetsEvent = new SingleLiveEvent<>();
        }
        return conflictingSheetsEvent;
    }

    public SingleLiveEvent<JSONArray> getAgentsJson() {
        if (agentsJson == null) {
            agentsJson = new SingleLiveEvent<>();
        }
        return agentsJson;
    }


    /**
     * A null or empty agents array posts null right away and makes no request. The start and end
     * times fall back to "" when the blueprint data lacks the scheduled fields.
     */
    public final void syncCrewResources(JSONArray agents) {
        if (agents != null && agents.length() > 0) {
            UseCaseHandler handler = UseCaseHandler.getInstance(appContext);
            FlagRequest flag = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                    .build();

            CrewResourceSyncUseCase useCase = new CrewResourceSyncUseCase();
            CrewResourceSyncUseCase.SyncRequestValues requestValues = new CrewResourceSyncUseCase.SyncRequestValues(agents);
            requestValues.setStartTime(DataFormatter.getStringField(getBlueprintData().getValue(), "Scheduled_Start_Date_Time", ""));
            requestValues.setEndTime(DataFormatter.getStringField(getBlueprintData().getValue(), "Scheduled_End_Date_Time", ""));

            handler.execute(useCase, flag, requestValues, new UseCase.UseCaseCallback<CrewResourceSyncUseCase.SyncResponseValues>() {
                @Override
                public void onSuccess(final CrewResourceSyncUseCase.SyncResponseValues response) {
                    // Only resources with a non-empty schedule array are kept. The order follows
                    // the HashMap's iteration order, which the LinkedHashMap then fixes. When none
                    // qualify, null is posted instead of an empty map. skillsExist is true exactly
                    // when validResources is non-empty.
                    HashMap<String, JSONArray> resultMap = response.getResourceMap();
                    if (resultMap != null) {
                        LinkedHashMap<String, JSONArray> validResources = new LinkedHashMap<>();
                        boolean skillsExist = false;
                        for (Map.Entry<String, JSONArray> entry : resultMap.entrySet()) {
                            String resourceId = entry.getKey();
                            JSONArray scheduleArray = entry.getValue();
                            if (scheduleArray != null && scheduleArray.length() > 0) {
                                validResources.put(resourceId, scheduleArray);
                                skillsExist = true;
                            }
                        }
                        if (!skillsExist) {
                            getGroupedItems().o(null);
                        } else {
                            getGroupedItems().o(validResources);
                        }
                    } else {
                        getGroupedItems().o(null);
                    }
                }

                @Override
                public void onError(ZennonixTracker er) {
                    getResourcesLoadedLive().r(true);
                }
            });

        } else {
            getGroupedItems().o(null);
        }
    }

    /**
     * If fetchAccessToken throws synchronously, the failure goes down the same time-sheet error
     * path as ZennonixTracker(500).
     */
    public void retryWithToken(String relModule, String relId, String action, String fieldName, JSONObject data, Boolean isTimeSheet) {
        try {
            ApplicationUtil.fetchAccessToken(new TokenCallback(this, data, relModule, relId, fieldName, action, isTimeSheet));
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            handleTimeSheetError(new ZennonixTracker(500), relModule, action, fieldName, data, isTimeSheet);
        }
    }

    public MutableLiveData<JSONObject> getAppointmentDetailsLive() {
        if (this.appointmentDetailsLive == null) this.appointmentDetailsLive = new MutableLiveData<>();
        return appointmentDetailsLive;
    }


    /**
     * Lists are sorted by sequence first, so the first case-insensitive api_name match in that
     * order wins. Empty sync data, no match, or any exception returns "".
     */
    public String getRelatedListName(String relatedListApiName) {
        try {
            String garroTor = PermissionUtils.getSyncData("Sa related lists_New");
            if (!garroTor.isEmpty()) {
                JSONArray relatedListArray = new JSONArray(garroTor);
                relatedListArray = DataFormatter.sortSectionsBySequence(relatedListArray);
                for (int i = 0; i < relatedListArray.length(); i++) {
                    JSONObject relatedListObject = relatedListArray.getJSONObject(i);
                    if (relatedListObject.getString("api_name").equalsIgnoreCase(relatedListApiName)) {
                        return relatedListObject.getString("name");
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    public SingleLiveEvent<JSONArray> getPendingJson() {
        if (pendingJson == null) {
            pendingJson = new SingleLiveEvent<>();
        }
        return pendingJson;
    }

    /**
     * The guard checks that the recordId LiveData exists, not that it holds a value. The request
     * itself uses the current value.
     */
    public void fetchTimeSheets() {
        if (recordId != null) {
            fetchRecordDetail("Time_Sheets");
            UseCaseHandler handler = UseCaseHandler.getInstance(appContext);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                    .build();
            RelatedListUseCase.RelatedListRequest requestData = new RelatedListUseCase.RelatedListRequest(
                    getRecordIdLive().getValue(), "Service_Appointments", "Time_Sheets", false);
            // Newest first, by start time.
            requestData.setSortBy("Start_Date_Time");
            requestData.setSortOrder("desc");
            handler.execute(new RelatedListUseCase(), request, requestData,
                    new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                        @Override
                        public void onSuccess(RelatedListUseCase.RelatedListResult responseValues) {
                            ArrayList<TimeSheet> timeSheets = new ArrayList<>();
                            if (responseValues.getJsonArray() != null) {
                                timeSheets = TimeSheet.parseList(responseValues.getJsonArray());
                            }
                            // Observers of setTimeSheets get the raw array, which may be null. The
                            // tracking event always gets a list, and that list is empty when the
                            // array is null.
                            setTimeSheets(responseValues.getJsonArray());
                            getTrackingEnabled().o(timeSheets);
                        }

                        @Override
                        public void onError(ZennonixTracker er) {
                            getTrackingEnabled().r(new ArrayList<>());
                        }
                    });
        }
    }

    /**
     * Initialize blueprint event handling for the given appointment data.
     *
     * @param data     the appointment / transition JSON data
     * @param activity the host activity
     */
    public void initBlueprintEvents(JSONObject data, FsmBaseActivity activity) {
        // Without a "blueprint" key, only the loading flag is cleared and no handler is created.
        // If no transition is found, one is built from the first blueprint entry. That entry
        // supplies "id" from "transition_id" and "name" from "Transition Name" at the top level,
        // or else from its "data". If the blueprint array is empty, the built transition stays an
        // empty object.
        try {
            if (data == null || !data.has("blueprint")) {
                getLoadingLiveData().r(Boolean.FALSE);
                return;
            }
            JSONObject transitionObj = findTransition(data, false);
            if (transitionObj == null) {
                JSONArray blueprintArray = data.getJSONArray("blueprint");
                JSONObject transitionData = blueprintArray.optJSONObject(0);
                transitionObj = new JSONObject();
                if (transitionData != null) {
                    transitionObj.put("id", transitionData.optString("transition_id"));
                    String name = transitionData.optString("Transition Name");
                    if (name.isEmpty() && transitionData.optJSONObject("data") != null) {
                        name = transitionData.getJSONObject("data").optString("Transition Name");
                    }
                    if (!name.isEmpty()) {
                        transitionObj.put("name", name);
                    }
                }
            }
            JSONArray transitionTasks = transitionObj.optJSONArray("transition_tasks");

            // transition_tasks that data already holds, if non-empty, are kept. The transition's
            // tasks are copied in only when data's own list is absent or empty.
            JSONArray dataTasks = data.optJSONArray("transition_tasks");
            if ((dataTasks == null || dataTasks.length() == 0) && transitionTasks != null) {
                data.put("transition_tasks", transitionTasks);
            }
            // Determine blueprint data to pass
            JSONArray blueprintArray = data.optJSONArray("blueprint");
            // An empty or missing blueprint array gives the handler an empty object, never null.
            JSONObject blueprintData = blueprintArray != null && blueprintArray.length() > 0
                    ? blueprintArray.optJSONObject(0) : new JSONObject();
            // setup blueprint handler
            blueprintEvents = new BlueprintTransitionHandler(data, getAppContext(), activity);
            blueprintEvents.setRecord(getBlueprintData().getValue());
            blueprintEvents.setPartialSave(false);
            blueprintEvents.setModule("Service_Appointments");
            blueprintEvents.setCurrentRecord(transitionObj);
            blueprintEvents.setBlueprintData(blueprintData);
            blueprintEvents.setCallbacks(createDetailCallback());
            blueprintEvents.processTransitionData(data);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getLoadingLiveData().r(Boolean.FALSE);
        }
    }

    public MutableLiveData<JSONObject> getGroupedLoading() {
        if (jobLive == null) {
            jobLive = new MutableLiveData<>();
        }
        return jobLive;
    }

    public MutableLiveData<JSONObject> jobLive;

    public MutableLiveData<Boolean> getCloseLive() {
        if (closeLive == null) {
            closeLive = new MutableLiveData<>();
        }
        return closeLive;
    }


    public SingleLiveEvent<JSONArray> getTaskJson() {
        if (taskJson == null) {
            taskJson = new SingleLiveEvent<>();
        }
        return taskJson;
    }

    public void fetchTrips() {
        if (recordId != null) {
            fetchRecordDetail("Trips");
            UseCaseHandler handler = UseCaseHandler.getInstance(appContext);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                    .build();


            RelatedListUseCase.RelatedListRequest requestData = new RelatedListUseCase.RelatedListRequest(
                    getRecordIdLive().getValue(), "Service_Appointments", "Trips", false);
            requestData.setSortBy("Created_Time");
            handler.execute(new RelatedListUseCase(), request, requestData, new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                @Override
                public void onSuccess(RelatedListUseCase.RelatedListResult responseValues) {
                    getTripsLoading().r(false);
                    ArrayList<Trip> trips = new ArrayList<>();
                    if (responseValues.getJsonArray() != null) {
                        trips = Trip.parseTrips(responseValues.getJsonArray());
                    }
                    getTripsEvent().o(trips);
                }

                @Override
                public void onError(ZennonixTracker er) {
                    getTripsLoading().r(true);
                }
            });
        }
    }

    /**
     * Apply the agents/crew selected by the user.
     * If the form holds a date range, crew resources are loaded for that range.
     */
    public void applySelectedAgents(LinkedHashMap<String, JSONObject> selectedAgents) {
        // Only entries whose English picklist Type equals the crew role contribute their
        // parent_id, and empty parent_ids are skipped. With no form, no date range, or any
        // exception, the selection is passed through unchanged without loading crew. For example,
        // parent ids ["11","22"] are joined as "11,22". With no crew entries this is "".
        try {
            String crewValue = AppointmentStatus.AgentRole.CREW.getValue();
            ArrayList<String> parentIds = new ArrayList<>();
            for (JSONObject obj : selectedAgents.values()) {
                if (PickListSingleton.getEngValue(obj.optString("Type")).equalsIgnoreCase(crewValue)) {
                    String parentId = obj.optString("parent_id");
                    if (!parentId.isEmpty()) {
                        parentIds.add(parentId);
                    }
                }
            }
            if (getFieldsForm() == null) {
                getCrewAgentsEvents().r(selectedAgents);
                return;
            }
            CreateAppointmentActivity.AppointmentUtils.DateRange range = CreateAppointmentActivity.AppointmentUtils.getDateRange(getFieldsForm().getRecordData());
            if (range == null) {
                getCrewAgentsEvents().r(selectedAgents);
                return;
            }
            loadCrewAgents(String.join(",", parentIds), range.getStartTime(), range.getEndTime(), selectedAgents);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getCrewAgentsEvents().r(selectedAgents);
        }
    }

    public JSONObject getBlueprintLocation() {
        return blueprintLocationData;
    }

    public SingleLiveEvent<Boolean> getCloseEventLive() {
        if (closeEvent == null) {
            closeEvent = new SingleLiveEvent<>();
        }
        return closeEvent;
    }


    /**
     * Returns 0 when no TimesheetListFragment is present, which cannot be told apart from one
     * sitting at index 0.
     */
    public int getTimesheetFragmentIndex() {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof TimesheetListFragment) {
                return i;
            }
        }
        return 0;
    }

    /**
     * For an inactive user, only the appointment is refreshed, on a new thread, and the line item
     * loads are skipped. Null details do nothing.
     */
    public void refreshAll() {
        try {
            JSONObject appointmentDetails = ((JSONObject) getBlueprintData().getValue());

            if (appointmentDetails != null) {
                if (ApplicationUtil.isUserInactive()) {
                    new Thread(() -> refreshAppointment(appointmentDetails)).start();
                    return;
                }
                updateServiceLineItems();
                loadPartLineItems();
                loadSkillLineItems();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * A null list returns without emitting anything. Each resource's JSON is copied through a
     * string round-trip, so adding "Type" leaves the resource's own object untouched. A duplicate
     * id replaces the earlier value but keeps its first position in the LinkedHashMap.
     */
    public void applySrResources(@Nullable List<SrResource> srResources) {
        if (srResources == null) {
            return;
        }
        try {
            LinkedHashMap<String, JSONObject> selected = new LinkedHashMap<>();
            for (SrResource resource : srResources) {
                JSONObject copy = new JSONObject(resource.getJson().toString());
                copy.put("Type", resource.getType());
                selected.put(resource.getId(), copy);
            }

            applySelectedAgents(selected);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<JSONArray> getPartLineItemsLive() {
        if (partLineItemsLiveData == null) {
            partLineItemsLiveData = new MutableLiveData<>();
        }
        return partLineItemsLiveData;
    }

    public MutableLiveData<JSONArray> getAgentsArrayLive() {
        if (agentsArrayLive == null) {
            agentsArrayLive = new MutableLiveData<>();
        }
        return agentsArrayLive;
    }

    public MutableLiveData<Boolean> getEditLive() {
        if (editLive == null) {
            editLive = new MutableLiveData<>();
        }
        return editLive;
    }

    /**
     * Nothing is requested while the blueprint data is null. A missing Work_Order yields an id of
     * "", which is still requested.
     */
    public void fetchWorkOrder() {
        if (getBlueprintData().getValue() != null) {
            UseCaseHandler handler = UseCaseHandler.getInstance(appContext);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                    .build();
            JSONObject blueprintData = getBlueprintData().getValue();
            String wo = DataFormatter.getStringField(blueprintData.optJSONObject("Work_Order"), "id", "");
            FetchRecordUseCase.RequestValues requestData = new FetchRecordUseCase.RequestValues(wo, "Work_Orders");
            requestData.setSkipConvertRecord(true);
            handler.execute(new FetchRecordUseCase(), request, requestData,
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(final FetchRecordUseCase.ResponseValues response) {
                            // Success is re-posted to the main looper before it is delivered. The
                            // error path delivers an empty JSONObject directly on the thread that
                            // calls back.
                            Runnable myRunnable = () -> deliverResponse(response);

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(myRunnable);
                        }

                        private void deliverResponse(FetchRecordUseCase.ResponseValues response) {
                            getServiceResponse().r(response.getData());
                        }

                        @Override
                        public void onError(ZennonixTracker er) {
                            getServiceResponse().r(new JSONObject());
                        }
                    });
        }
    }

}
