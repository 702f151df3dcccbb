/*
 * Backs the service appointment screen: it loads one Service_Appointments record by the id in
 * getRecordId(), publishes it and the data around it through MutableLiveData and SingleLiveEvent
 * holders, and sends the screen's edits, time sheets, approvals and blueprint transitions to the
 * server. After a successful load, a step posted to the main thread fetches the blueprint
 * transitions, reloads resources and rebuilds the line items, from the record, or from
 * LocalDataSourceImpl when the user is inactive. Many getters create their holder on first use,
 * and several return the same holder under different names. appContext must be set through
 * loadAppointment(Context, String) before the loads that pass it to UseCaseHandler.
 */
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
import org.json.JSONArray;
import org.json.JSONObject;
import app.strings.PickListSingleton;
import form.ReadFormView;
import app.remote.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.Record;
import app.notes.ZgidProvider;
import androidx.lifecycle.LiveData;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaProceed;
import com.zoho.platform.fsm.data.model.offline.source.main.SaXSr;
import com.zoho.platform.fsm.locationService.DetailLauncher;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import app.blueprint.BlueprintView;
import java.util.Iterator;
import tracking.FlowLogger;
import tracking.StartPhaseLogic;
import tracking.StartPhaseStore;
import android.os.Bundle;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.FetchRelatedList;
import com.zoho.platform.fsm.usecase.UseCaseHandler;
import app.lineitems.LineItemsListFragment;
import app.gartelor.JobSheetsFragment;
import app.appointment.overview.RalriLorOverviewFragment;
import app.valrarel.ServiceReportsFragment;
import app.notes.LayoutPatternUtil;
import timesheet.TimesheetListFragment;
import app.imageupload.FsmBaseActivity;
import app.detail.TaskListFragment;
import app.attachments3.AttachmentsListFragment;
import app.permissions.PermissionUtils;
import app.strings.ModulesSingleton;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.relatedlist.RelatedListFragment;
import app.trip.session.TripsFragment;
import request.FlagRequest;
import request.PayloadRequest;
import com.zoho.platform.fsm.data.model.entity.PartLineItem;
import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.usecase.LayoutUseCase;

import app.fetch.RalriLorUseCase;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import app.util.AppSettings;
import app.notes.Pref;
import app.notes.LocationUtil;
import com.zoho.platform.fsm.usecase.RteWebView;
import com.zoho.platform.fsm.workorder.detail.appointment.CreateAppointmentActivity;
import com.zoho.platform.fsm.workorder.detail.appointment.SrResource;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import helpers.RecordHelper;
import androidx.annotation.Nullable;
import android.content.SharedPreferences;
import android.location.Location;
import app.fetch.UpdateRecordsUseCase;
import timesheet.TimeSheetStartAlert;
import app.notes.LocationHelper;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.usecase.RecordActionUseCase;
import java.util.Arrays;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import androidx.core.app.ActivityCompat;
import com.example.dynamicfields.utils.FormUtil;
import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase;


/**
 * Holds the service appointment screen state. Most live data is created lazily by its getter, so
 * reads should go through the getters rather than the fields, which may still be null.
 * Fields that have a lazy getter are null until that getter is first called, so read them through
 * the getter. The getters only create a holder when the field is null, so a holder assigned
 * directly to a public field is the one that is kept.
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
    public MutableLiveData<Boolean> pendingTasksLive = new MutableLiveData<>();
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
    public MutableLiveData<JSONArray> dashboardContentLive;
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
    public SingleLiveEvent<Boolean> finishLive;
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
    /**
     * Runs during construction, so recordIdLive and the recordId field hold the same
     * MutableLiveData; recordId has no initializer of its own, so nothing later replaces it.
     * Setting either one sets the id that loadAppointment, fetchTimeSheets and the other loads
     * read.
     */
    public MutableLiveData<String> recordIdLive = getRecordId();
    public MutableLiveData<Boolean> refreshStateLive;
    public SingleLiveEvent<JSONArray> transitionJsonEvent;
    public MutableLiveData<JSONObject> appointmentRecordLive;
    /**
     * Created eagerly; getLoadingState() returns this same holder. loadAppointment sets it to true
     * after each record load, and refreshRelatedRecords sets it to false when the customer contact
     * is missing or its fetch fails.
     */
    public MutableLiveData<Boolean> loadingLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> scheduleResultLive;
    public SingleLiveEvent<JSONArray> servicesEvent;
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
    /** The transition the overview hands on (a JSONObject); the time sheet screens reset it with false on entry. */
    public SingleLiveEvent<Object> resultJson = new SingleLiveEvent<>();
    public MutableLiveData<JSONArray> tripsLive;
    public MutableLiveData<Double> distanceLive;
    public MutableLiveData<ArrayList<TimeSheet>> timeSheetsLive;
    public int retryCount;
    public MutableLiveData<ArrayList<PLI>> pliItems;
    public JSONArray blueprintJson;
    public boolean processing;
    public JSONObject transitionData;
    public TimeSheet currentTimeSheet;
    /**
     * The tab fragments in display order, filled by loadService; updateTabVisibility,
     * getCurrentFragment, getTimesheetFragmentIndex and loadAppointment index into it by tab
     * position, so positions must match the order in which loadService added them.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public final MutableLiveData<String> statusLive = new MutableLiveData<>("");
    public Boolean firstTime = Boolean.FALSE;
    public JSONObject pendingTransition = null;
    /**
     * Returned by getStartPayload(); a null value makes startBlueprintFlow end in its outer catch
     * without creating a handler.
     */
    public JSONObject pendingTransitionData = null;

    /**
     * Tells whether an error carries DUPLICATE_SERVICE_RESOURCE_SELECTION or
     * SERVICE_RESOURCE_NOT_AVAILABLE. errorResponse.detail is checked first; only when it matches
     * neither is message parsed as a JSON object and its "code" compared, both case-insensitively.
     * A message that is not JSON lands in the catch and gives false. Example: detail null and
     * message {"code":"service_resource_not_available"} return true.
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
                String code = new JSONObject(errorResponse.message).optString("code", "");
                return code.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION")
                        || code.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE");
            }
        } catch (Exception ignored) {}
        return false;
    }

    /**
     * Reloads without forceRefresh, so the posted completion step in loadAppointment also calls
     * refreshAgents and reloads the service resources.
     */
    private void refreshAppointment() {
        loadAppointment(false, true);
    }

    /**
     * Publishes the appointment's blueprint on getProcessInfoLive(), which
     * getBlueprintTransitions() also returns, as {"process_info": ..., "transitions": [...]}. It
     * publishes null on every other outcome: no token, a failed call, a body whose "code" is not
     * success, a parse error or a hidden transition. findBlueprintTransition later searches the
     * "transitions" array of this value.
     */
    private void fetchProcessTransitions() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getProcessInfoLive().setValue(null);
            }

            @Override
            public void onSuccess(String accessToken) {
                // The id comes from the shared record-id holder, so it must be set before this
                // runs; loadAppointment only calls this after a successful load.
                String recordId = getAppointmentIdLive().getValue();
                Call<JsonObject> apiCall = ApiClient.getBaseService().getBlueprintTransitions("Service_Appointments", recordId, "Bearer " + accessToken, ZgidProvider.getZgid());
                // A null Call makes no request and sets nothing, so getProcessInfoLive() keeps its
                // previous value.
                if (apiCall != null) {
                    apiCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            // These LiveData writes use setValue, which needs the main thread;
                            // Retrofit on Android delivers enqueue callbacks there by default.
                            JsonObject body = response.body();
                            try {
                                if (body != null) {
                                    JsonElement codeObject = body.get("code");
                                    if (codeObject != null && codeObject.getAsString().equalsIgnoreCase("success")) {
                                        JsonElement processInfo = body.get("process_info");
                                        // A body without "process_info" or "transitions" makes
                                        // toString() run on null; the exception is caught below
                                        // and null is published.
                                        JSONObject process = new JSONObject(processInfo.toString());
                                        JsonElement transitions = body.get("transitions");
                                        JSONArray array = new JSONArray(transitions.toString());
                                        int length = array.length();
                                        // The blueprint is shown only when none of its transitions is hidden
                                        boolean isBpActive = true;
                                        // An empty transitions array skips the loop and still
                                        // publishes the blueprint with no transitions. Example:
                                        // three transitions whose is_hidden is false, absent and
                                        // true leave isBpActive false after the loop, so null is
                                        // published even though two of them are visible.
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
                                            getProcessInfoLive().setValue(data);
                                            return;
                                        }
                                        getProcessInfoLive().setValue(null);
                                        return;
                                    }
                                    getProcessInfoLive().setValue(null);
                                    return;
                                }
                                getProcessInfoLive().setValue(null);
                                return;
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getProcessInfoLive().setValue(null);
                                return;
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                            getProcessInfoLive().setValue(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the screen for a permission only for request codes 199 and 155; every other code
     * returns true without checking anything.
     */
    public boolean checkLocationPermission(final Context context, int requestCode) {
        if (requestCode != 199 && requestCode != 155) {
            return true;
        }
        // 0 is PackageManager.PERMISSION_GRANTED. Any other result sets the request code on
        // getPermissionRequestLive(), the same holder as getPermissionRequest(), through setValue,
        // so this must run on the main thread.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            getPermissionRequestLive().setValue(requestCode);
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
     * Resolves a service line item id to its service's display name. The in-memory list from
     * getServiceLineItemsLive() is searched first. Off the main thread, it then tries the local
     * database: first the stored line item's "Service" name, then the appointment's
     * AppointmentsXService rows, where it returns the linked service task line item's name. A null
     * or empty id, a miss everywhere, or a miss on the main thread gives "".
     */
    public String getServiceName(String id) {
        if (id != null && !id.isEmpty()) {
            if (getServiceLineItemsLive().getValue() != null) {
                for (int i = 0; i < getServiceLineItemsLive().getValue().length(); i++) {
                    try {
                        JSONObject service = getServiceLineItemsLive().getValue().getJSONObject(i).optJSONObject("Service");
                        // An item without "id", or any malformed entry, throws here; the catch
                        // logs it and the loop moves on to the next item.
                        if (service != null && id.equals(getServiceLineItemsLive().getValue().getJSONObject(i).getString("id"))) {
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
                JSONObject lineItem = dataSource.getServiceLineItemJsonById(id);
                if (lineItem != null) {
                    JSONObject service = lineItem.optJSONObject("Service");
                    if (service != null) {
                        String name = service.optString("name", "");
                        if (!name.isEmpty()) {
                            return name;
                        }
                    }
                }
                String appointmentId = getAppointmentIdLive().getValue();
                if (appointmentId != null && !appointmentId.isEmpty()) {
                    // Rows come from the local store by appointment id. The first row whose
                    // service line item matches and has a non-empty task name wins, so the result
                    // on this path is the task's name, not the service's.
                    List<AppointmentsXService> list = dataSource.getAppointmentsXServiceBySaId(appointmentId);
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
     * Reads "$approval_state" from getAppointmentLiveData(); a missing record or field yields ""
     * and so false. showUpdateSuccess and handleTimeSheetError also write message objects into
     * that holder, and those have no such field.
     */
    public boolean isApprovalPending() {
        return DataFormatter.getStringField(getAppointmentLiveData().getValue(), "$approval_state", "").equalsIgnoreCase("approval_process_pending");
    }

    public void setCompleteSATaskFromSLIData(JSONObject completeSATaskFromSLIData) {
        this.completeSATaskFromSLIData = completeSATaskFromSLIData;
    }

    /**
     * Picks the task-level check when the list from setServiceTasksList has a non-empty
     * "Service_Tasks_Line_Items" array, and the service-level check otherwise; both return the
     * same pair of flags.
     */
    public Boolean[] getLineItemsCompletionState(JSONArray openServiceLineItems, String action) {
        if (getServiceTasksList() != null) {
            JSONArray taskLineItems = getServiceTasksList().optJSONArray("Service_Tasks_Line_Items");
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
     * Same in-memory lookup as getServiceName, but returns the service name followed by the line
     * item's "Name" in parentheses. Example: Service.name "Repair" and Name "SLI-7" give "Repair
     * (SLI-7)". No match or no loaded list gives "".
     */
    public String getServiceNameWithLineItem(String id) {
        if (getServiceLineItemsLive().getValue() != null) {
            for (int i = 0; i < getServiceLineItemsLive().getValue().length(); i++) {
                try {
                    JSONObject service = getServiceLineItemsLive().getValue().getJSONObject(i).optJSONObject("Service");
                    if (id.equals(getServiceLineItemsLive().getValue().getJSONObject(i).getString("id")) && service != null) {
                        return service.getString("name").concat(" (")
                                .concat(getServiceLineItemsLive().getValue().getJSONObject(i).getString("Name")).concat(")");
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
        return "";
    }

    /**
     * True when the item has started or is finished. That holds when its status (converted by
     * PickListSingleton.getActualValue) is in progress, partially completed, completed or
     * cancelled, or when its id is in startingIds, which allLineItemsStartable fills with the
     * optional ids.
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
     * Builds the {"id","data"} task list sent with a transition. A type "0" task gets
     * {"$isCompleted": true} when layoutResponse is null. Example: tasks
     * [{id:"a",type:"0"},{id:"b",type:"3"}] with layout L give
     * [{id:"a",data:L},{id:"b",data:{"$isCompleted":true}}]. A task without "id" or "type" stops
     * the loop, and the tasks built so far are returned.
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
     * Returns a pair of flags over the task line items. It is {false,false} when any remaining
     * task is neither partially completed nor completed, and {false,true} when action is
     * "complete" and every remaining task is completed. It is {true,false} otherwise, including
     * "complete" with some partially completed tasks, and on any exception.
     */
    public final Boolean[] getTaskLineItemsCompletionState(JSONArray openServiceLineItems, String action) {
        try {
            // getLineItemsCompletionState only calls this after checking the task list; a null
            // list here lands in the catch and returns {true,false}.
            JSONArray taskLineItems = getServiceTasksList().optJSONArray("Service_Tasks_Line_Items");
            JSONArray remainingItems = new JSONArray();
            int i = 0;
            if (taskLineItems != null) {
                // Deep copy through toString, so the removals below leave the stored task list
                // untouched.
                remainingItems = new JSONArray(taskLineItems.toString());
                // Tasks matching an open line item's id are dropped, and so are partially
                // completed tasks with no "$task_lineitem_actions". Both removals sit inside the
                // loop over openServiceLineItems, so when that array is empty nothing is removed,
                // not even the partially completed tasks.
                for (int j = 0; j < openServiceLineItems.length(); j++) {
                    JSONObject openItem = openServiceLineItems.getJSONObject(j);
                    for (int k = 0; k < taskLineItems.length(); k++) {
                        JSONObject taskLineItem = taskLineItems.getJSONObject(k);
                        JSONArray itemActions = taskLineItem.optJSONArray("$task_lineitem_actions");
                        if (openItem.optString("id").equals(taskLineItem.optString("id"))) {
                            removeServiceLineItem(remainingItems, taskLineItem);
                        } else if (PickListSingleton.getActualValue(taskLineItem.optString("Status"))
                                .equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                                && (itemActions == null || itemActions.length() <= 0)) {
                            removeServiceLineItem(remainingItems, taskLineItem);
                        }
                    }
                }
            }
            // Example for "complete": remaining statuses [Completed, Completed] give {false,true};
            // [Completed, Partially Completed] count one partial item and fall through to
            // {true,false}; [Completed, an in-progress item] stop at the second one with
            // {false,false}. The comparison with "complete" is case-sensitive, and any other
            // action takes the else branch.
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
                if (partiallyCompleted == 0) {
                    return new Boolean[]{Boolean.FALSE, Boolean.TRUE};
                }
            } else {
                // For other actions only the all-settled check applies: partially completed and
                // completed both pass, so [Partially Completed, Completed] gives {true,false}.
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
     * Entry point of the screen. It stores the context in both context and appContext, since the
     * later loads pass appContext to UseCaseHandler. It writes saId with setValue, which needs the
     * main thread, and posts refreshAppointment to the main looper so the load starts after the
     * current task. An empty saId sets the contexts but loads nothing.
     */
    public void loadAppointment(Context context, String saId) {
        this.context = context;
        this.appContext = context;
        if (!saId.isEmpty()) {
            getAppointmentIdLive().setValue(saId);
            new Handler(Looper.getMainLooper()).post(() -> refreshAppointment());
        }
    }

    /**
     * The service-level twin of getTaskLineItemsCompletionState, with the same removal rules and
     * result pairs, over getServiceLineItemsLive() and "$lineitem_actions". With no service line
     * items loaded, the loops are skipped and {true,false} is returned.
     */
    public final Boolean[] getServiceLineItemsCompletionState(JSONArray openServiceLineItems, String action) {
        try {
            JSONArray serviceItems = getServiceLineItemsLive().getValue();
            if (serviceItems != null) {
                // Copied through toString, so the removals do not change the published list.
                JSONArray remainingItems = new JSONArray(serviceItems.toString());
                int i = 0;
                for (int j = 0; j < openServiceLineItems.length(); j++) {
                    JSONObject openItem = openServiceLineItems.getJSONObject(j);
                    for (int k = 0; k < serviceItems.length(); k++) {
                        JSONObject serviceItem = serviceItems.getJSONObject(k);
                        JSONArray itemActions = serviceItem.optJSONArray("$lineitem_actions");
                        if (openItem.optString("id").equals(serviceItem.optString("id"))) {
                            removeServiceLineItem(remainingItems, serviceItem);
                        } else if (PickListSingleton.getActualValue(serviceItem.optString("Status"))
                                .equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                                && (itemActions == null || itemActions.length() <= 0)) {
                            removeServiceLineItem(remainingItems, serviceItem);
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
     * Case-insensitive match against the in-progress, partially completed and completed values.
     * Cancelled is not a started status here; isItemStartedOrClosed adds it separately.
     */
    public final boolean isStartedStatus(String status) {
        return status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.IN_PROGRESS.getValue())
                || status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())
                || status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.COMPLETED.getValue());
    }

    public void setCrewAgents(JSONArray crewAgents) {
        this.crewAgents = crewAgents;
    }

    public Boolean lineItemsLoaded;
    public String idField;
    public JSONObject limitExceedError;
    public MutableLiveData<JSONObject> appointmentDetailsLive;
    public JSONObject line_items_in_use_error;
    public MutableLiveData<Long> timestampLive;
    public MutableLiveData<JSONObject> serviceComplete;
    public MutableLiveData<JSONObject> pendingTaskData;
    public MutableLiveData<JSONObject> allocateService;
    public MutableLiveData<Boolean> isLoaded;
    public SingleLiveEvent<Integer> limitCountEvent;
    public MutableLiveData<JSONObject> serviceTaskData;
    public MutableLiveData<ArrayList<Record>> recordsLiveData;
    public MutableLiveData<JSONObject> linkService;
    public MutableLiveData<Boolean> completeTask;
    public MutableLiveData<Boolean> cancel;
    public MutableLiveData<Boolean> retryLive;
    public MutableLiveData<Integer> availCount;
    public MutableLiveData<Boolean> timesheetCreatedLiveData;
    public JSONObject duplicateSrError;
    public MutableLiveData<Boolean> savecompletedlivedata;
    public MutableLiveData<Boolean> resetTimesheetLive;
    public MutableLiveData<Boolean> canSaveLiveData = new MutableLiveData<>();
    public MutableLiveData<JSONObject> lineItemTimesheets;
    public MutableLiveData<Boolean> deleteLiveData;
    public MutableLiveData<JSONObject> maxLimitData;
    public MutableLiveData<Boolean> declineLiveData;
    public SingleLiveEvent<Intent> intentEvents;
    public String errorMsg;
    public JSONObject pendingRecord;
    public MutableLiveData<String> reasonLiveData;
    public SingleLiveEvent<Boolean> notesLiveData;
    public String companyRecord;
    public MutableLiveData<Boolean> editableLiveData;
    public MutableLiveData<Boolean> switchCheckLive;
    public MutableLiveData<Boolean> laterLive;
    public MutableLiveData<JSONObject> appointment;
    public SingleLiveEvent<Boolean> resumeTracker;
    public String appointmentStatus;
    public SingleLiveEvent<Boolean> revertEvents;
    public int limitCount;
    public JSONArray timesheetarray;
    public JSONObject serviceJson;
    public MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>("");
    public Boolean uploadedCrews = Boolean.FALSE;

    /**
     * Checks only an appointment whose status, as its English value, matches
     * AppointmentStatusCode.DISPATCHED's toString() case-insensitively. It then answers whether
     * every line item in getLineItemsLive(), or each of its tasks, has started, finished or is
     * optional. Any other status returns false. The appointment field is read directly, so before
     * getBlueprintData() has created it the call ends in the catch and returns false.
     */
    public Boolean startItemsIfDispatched(JSONArray optional_array) {
        try {
            if (PickListSingleton.getEngValue(appointment.getValue().optString("Status")).equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.DISPATCHED.toString())) {
                return allLineItemsStartable(getLineItemsLive().getValue(), optional_array);
            }
            return Boolean.FALSE;
        } catch (Exception ee) {
            ZennonixTracker.logThrowable(ee);
            return Boolean.FALSE;
        }
    }

    /**
     * Linear search by "id"; no match returns a new empty JSONObject, never null.
     */
    public final JSONObject findServiceById(String serviceId, JSONArray finalServiceJson) {
        try {
            for (int i = 0; i < finalServiceJson.length(); i++) {
                if (serviceId.equals(finalServiceJson.getJSONObject(i).optString("id"))) {
                    return finalServiceJson.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return new JSONObject();
    }

    public JSONObject getServiceJson() {
        return serviceJson;
    }

    /**
     * Forced reload: loadAppointment(true, false) skips reloading resources in its posted step,
     * and the time sheets are fetched again alongside it.
     */
    public final void reloadAppointment() {
        loadAppointment(true, false);
        fetchTimeSheets();
    }

    /**
     * Keeps the delete error text in the companyRecord field; deleteAppointment stores its
     * CANNOT_DELETE_CHILD message here.
     */
    public void setDeleteError(String deleteError) {
        this.companyRecord = deleteError;
    }

    /**
     * True when every item counts as started. A line item with a non-empty
     * "Service_Tasks_Line_Items" array is judged by its tasks, each of which must pass
     * isItemStartedOrClosed; a line item without tasks is judged itself. Ids from optional_array
     * count as started. Example: one line item with task T1 completed and task T2 not started
     * gives false, unless T2's id is in optional_array. A null line_items_array gives true.
     */
    public final Boolean allLineItemsStartable(JSONArray line_items_array, JSONArray optional_array) {

        HashSet<String> optional = new HashSet<>();
        // Entries of optional_array that are not objects are skipped, and only their "id" strings
        // are kept.
        if (optional_array != null && optional_array.length() > 0) {
            for (int i = 0; i < optional_array.length(); i++) {

                JSONObject ser = optional_array.optJSONObject(i);
                if (ser != null) {

                    optional.add(ser.optString("id"));
                }
            }
        }

        if (line_items_array != null) {

            for (int i = 0; i < line_items_array.length(); i++) {
                JSONObject line_item = line_items_array.optJSONObject(i);
                if (line_item != null) {
                    JSONArray line_item_array = line_item.optJSONArray("Service_Tasks_Line_Items");
                    if (line_item_array != null && line_item_array.length() > 0) {
                        for (int j = 0; j < line_item_array.length(); j++) {
                            JSONObject task_item = line_item_array.optJSONObject(j);
                            if (task_item != null) {
                                if (!isItemStartedOrClosed(task_item, optional)) {

                                    return false;
                                }
                            }

                        }
                    } else if (!isItemStartedOrClosed(line_item, optional)) {

                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Read-only view of errorMessageLiveData, which starts as "" and receives updateApproval's
     * messages.
     */
    public LiveData<String> getErrorMessage() {
        return errorMessageLiveData;
    }

    public MutableLiveData<Boolean> getSaveCompletedLiveData() {
        if (savecompletedlivedata == null) {
            savecompletedlivedata = new MutableLiveData<>();
        }
        return savecompletedlivedata;
    }

    /**
     * Same as setAllocatedResources: both hand the array to applyResources, which publishes it and
     * groups it through syncCrewResources.
     */
    public final void setResourcesAndNotify(JSONArray resources) {
        applyResources(resources);
    }

    public void setDuplicateSrError(JSONObject duplicateSrError) {
        this.duplicateSrError = duplicateSrError;
    }

    // A line item (or task) that already sits on another open timesheet can't be added again.
    public Boolean canAddToSheet(JSONObject services, JSONObject timesheet) {
        // Starts true, and only a match turns it false. An exception, for example a services
        // object without "Service_Line_Item", is logged, and the value decided so far is returned.
        Boolean can_add = true;
        try {
            JSONArray finalexisting_timesheet = getTimeSheets();
            JSONObject sub_item = services.optJSONObject("Service_Task_Line_Item");
            JSONObject item = services.getJSONObject("Service_Line_Item");
            // With a task present, the check is per task: another open sheet that holds the same
            // Service_Task_Line_Item id blocks it. Otherwise it is per service line item. Example:
            // sheet A is open with task T1; adding T1 to sheet B returns false, while adding T1
            // back to sheet A returns true because A is skipped by its id.
            if (sub_item != null && sub_item.length() > 0) {

                if (finalexisting_timesheet != null && finalexisting_timesheet.length() > 0) {
                    for (int secondary = 0; secondary < finalexisting_timesheet.length(); secondary++) {
                        // The sheet being edited is skipped, so its own entries never block it.
                        if (!timesheet.getString("id").equals(finalexisting_timesheet.getJSONObject(secondary).getString("id"))) {
                            String end_date_time = DataFormatter.getStringField(finalexisting_timesheet.getJSONObject(secondary), "End_Date_Time", "");
                            // Only sheets without an End_Date_Time count as open.
                            if (end_date_time.isEmpty()) {
                                JSONArray line_items_x_sheet = finalexisting_timesheet.getJSONObject(secondary).optJSONArray("Timesheet_X_Services");
                                if (line_items_x_sheet != null) {
                                    for (int third = 0; third < line_items_x_sheet.length(); third++) {

                                        JSONObject sheetTask = line_items_x_sheet.getJSONObject(third).optJSONObject("Service_Task_Line_Item");
                                        if (sheetTask != null && sheetTask.optString("id").equals(sub_item.getString("id"))) {
                                            can_add = false;
                                            break;
                                        }
                                    }
                                    if (!can_add) {
                                        break;
                                    }
                                }

                            }
                        }

                    }
                }

            } else {


                if (finalexisting_timesheet != null && finalexisting_timesheet.length() > 0) {
                    for (int secondary = 0; secondary < finalexisting_timesheet.length(); secondary++) {
                        if (!timesheet.getString("id").equals(finalexisting_timesheet.getJSONObject(secondary).getString("id"))) {
                            String end_date_time = DataFormatter.getStringField(finalexisting_timesheet.getJSONObject(secondary), "End_Date_Time", "");
                            if (end_date_time.isEmpty()) {
                                JSONArray line_items_x_sheet = finalexisting_timesheet.getJSONObject(secondary).optJSONArray("Timesheet_X_Services");
                                if (line_items_x_sheet != null) {
                                    for (int third = 0; third < line_items_x_sheet.length(); third++) {

                                        // On this path every Timesheet_X_Services row must have a
                                        // Service_Line_Item; a row without one throws, and the
                                        // catch returns the value reached so far.
                                        if (line_items_x_sheet.getJSONObject(third).getJSONObject("Service_Line_Item").getString("id").equals(item.getString("id"))) {
                                            can_add = false;
                                            break;
                                        }
                                    }
                                    if (!can_add) {
                                        break;
                                    }
                                }

                            }
                        }

                    }
                }

            }


        } catch (Exception ee) {
            ZennonixTracker.logThrowable(ee);
        }

        return can_add;

    }

    public LinkedHashMap<String, ArrayList<Double>> latlng;

    /**
     * Created on first read; setLatLng replaces the whole map.
     */
    public LinkedHashMap<String, ArrayList<Double>> getLatLng() {
        if (latlng == null) {
            latlng = new LinkedHashMap<>();
        }
        return latlng;
    }

    /**
     * canSaveLiveData is created eagerly, so this getter creates a new holder only if the field
     * was set to null.
     */
    public MutableLiveData<Boolean> getCanSaveLiveData() {
        if (canSaveLiveData == null) {
            canSaveLiveData = new MutableLiveData<>();
        }
        return canSaveLiveData;
    }

    public final void setAllocatedResources(JSONArray resources) {
        applyResources(resources);
    }

    public void setErrorMsg(String msg) {
        errorMsg = msg;
    }

    /**
     * Passes the appointment count and limit to callback as {"count","limit"}, adding
     * "credit_count" and "credit_limit" when the response has "credit_count". The request runs
     * ONLINE_ONLY through ModuleDataUseCase, and token and request failures go to
     * callback.onError. A response without the expected fields is logged, and callback.onSuccess
     * still receives the partly filled or empty object. Example: count 3 and limit 5 give
     * {"count":3,"limit":5}.
     */
    public void fetchAppointmentLimits(ResultCallback<JSONObject> callback) {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onError(ZennonixTracker error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess(String token) {
                    Call<JsonObject> call = ApiClient.getBaseService().getAppointmentLimit("Bearer " + token, ZgidProvider.getZgid());
                    UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                    FlagRequest config = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build();
                    executor.execute(new ModuleDataUseCase(), config, new ModuleDataUseCase.ModuleDataRequest(call), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            callback.onError(errorResponse);
                        }

                        @Override
                        public void onSuccess(ModuleDataUseCase.ModuleDataResponse body) {
                            JSONObject limits = new JSONObject();
                            try {
                                JsonObject countVsLimit = body.getContact().getAsJsonObject("data").getAsJsonObject("appointments_count_vs_limit");
                                int count = countVsLimit.get("count").getAsInt();
                                int limit = countVsLimit.get("limit").getAsInt();
                                limits.put("count", count);
                                limits.put("limit", limit);
                                if (countVsLimit.has("credit_count")) {
                                    limits.put("credit_count", countVsLimit.get("credit_count").getAsInt());
                                    // credit_limit is read whenever credit_count exists; without
                                    // it getAsInt throws, and the object keeps count, limit and
                                    // credit_count only.
                                    limits.put("credit_limit", countVsLimit.get("credit_limit").getAsInt());
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                            callback.onSuccess(limits);
                        }
                    });
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Set from a LIMIT_EXCEEDED update error in submitRecordUpdate and from a
     * CREATE_LIMIT_EXCEEDED save error in handleSaveError.
     */
    public JSONObject getLimitExceedError() {
        return limitExceedError;
    }

    public MutableLiveData<Boolean> getResetTimesheetLive() {
        if (resetTimesheetLive == null) {
            resetTimesheetLive = new MutableLiveData<>();
        }
        return resetTimesheetLive;
    }

    // Reads the appointment's resources from the local store and applies them on the main thread.
    public final void loadLocalResources(JSONObject overview) {
        try {
            // This read of the local store runs on the calling thread, and loadResources calls it
            // from a new Thread. Only the hand-off is posted to the main looper, because
            // applyResources sets LiveData with setValue.
            JSONArray resources = LocalDataSourceImpl.getSaXSrJson(overview.optString("id"));
            Runnable runnable = () -> setAllocatedResources(resources);
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setLatLng(LinkedHashMap<String, ArrayList<Double>> distance) {
        latlng = distance;
    }

    /**
     * True when any item in getLineItemsLive() is partially completed (by its English status
     * value) and still has a non-empty "$lineitem_actions" array. Parse errors are logged and give
     * false.
     */
    public Boolean hasPartiallyCompletedActions() {
        try {
            JSONArray lineItems = getLineItemsLive().getValue();
            if (lineItems != null && lineItems.length() > 0) {
                for (int i = 0; i < lineItems.length(); i++) {
                    JSONObject lineItem = lineItems.getJSONObject(i);
                    if (PickListSingleton.getEngValue(DataFormatter.getStringField(lineItem, "Status", "")).equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())) {
                        JSONArray actions = lineItem.optJSONArray("$lineitem_actions");
                        if (actions != null && actions.length() > 0) {
                            return Boolean.TRUE;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return Boolean.FALSE;
    }

    // Resolves the ids stored on a timesheet into the full task or service line item objects.
    public JSONArray getTimesheetLineItems(JSONObject timeSheet) {
        // Ids are resolved in the timesheet's own order. An id with no match is skipped, and each
        // id contributes at most one object because the inner search stops at the first hit.
        JSONArray result = new JSONArray();
        try {
            JSONArray lineItems = getLineItemsLive().getValue();
            JSONArray tasks = new JSONArray();
            if (getServiceJson() != null) {
                tasks = getServiceJson().optJSONArray("Service_Tasks_Line_Items");
            }
            JSONArray taskIds = timeSheet.optJSONArray("Service_Tasks_Line_Items");
            // A non-empty task id list decides the branch, and the service line item ids are then
            // ignored. Tasks are looked up in getServiceJson(), the serviceJson field; when that
            // has no task array, the result is empty.
            if (taskIds != null && taskIds.length() > 0) {
                if (tasks != null) {
                    for (int i = 0; i < taskIds.length(); i++) {
                        for (int j = 0; j < tasks.length(); j++) {
                            if (taskIds.getString(i).equals(tasks.getJSONObject(j).optString("id"))) {
                                result.put(tasks.getJSONObject(j));
                                break;
                            }
                        }
                    }
                }
            } else {
                // Service ids are looked up in getLineItemsLive(); a timesheet without either list
                // returns an empty array.
                JSONArray lineItemIds = timeSheet.optJSONArray("Service_Line_Items");
                if (lineItemIds != null && lineItems != null) {
                    for (int i = 0; i < lineItemIds.length(); i++) {
                        for (int j = 0; j < lineItems.length(); j++) {
                            if (lineItemIds.getString(i).equals(lineItems.getJSONObject(j).optString("id"))) {
                                result.put(lineItems.getJSONObject(j));
                                break;
                            }
                        }
                    }
                }
            }
            return result;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return result;
        }
    }

    public String getIdField() {
        return idField;
    }

    public final void onAppointmentLoaded(JSONObject appointment) {
        loadRalriLorDetails(appointment);
    }

    public void setLimitExceedError(JSONObject limitExceedError) {
        this.limitExceedError = limitExceedError;
    }

    /**
     * Flattens one level of a record. A nested object with an "id" is replaced by that id as a
     * string, a nested object without one is kept as a copy, and arrays and plain values are
     * copied as they are. Example: {"Owner":{"id":"9","name":"A"},"Meta":{"x":1},"Qty":2} gives
     * {"Owner":"9","Meta":{"x":1},"Qty":2}. Null or empty input gives {}, and a key that fails is
     * logged and left out.
     */
    public JSONObject flattenRecord(JSONObject userJson) {

        JSONObject flatJson = new JSONObject();

        if (userJson == null || userJson.length() <= 0) {
            return flatJson;
        }
        try {
            Iterator<String> keys = userJson.keys();

            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    Object value = userJson.get(key);
                    if (value instanceof JSONObject) {
                        // Copied through toString, so the returned object does not share the
                        // nested instance with userJson.
                        JSONObject nestedObject = new JSONObject(value.toString());
                        if (nestedObject.has("id")) {
                            flatJson.put(key, nestedObject.getString("id")); // Add nested object's id to top level
                        } else {
                            flatJson.put(key, nestedObject); // Add whole object if no 'id'
                        }
                    } else {
                        flatJson.put(key, userJson.get(key));
                    }
                } catch (Exception ignored) {
                    ZennonixTracker.logThrowable(ignored);
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return flatJson;

    }

    /**
     * Set from a LINEITEMS_IN_USE update error in submitRecordUpdate.
     */
    public JSONObject getLineItemsInUseError() {
        return line_items_in_use_error;
    }

    public FieldsForm getFieldsForm() {
        return fieldsForm;
    }

    public final void setRecords(ArrayList<Record> records) {
        applyRecords(records);
    }

    public void setLineItemsInUseError(JSONObject line_items_in_use_error) {
        this.line_items_in_use_error = line_items_in_use_error;
    }

    /**
     * Listener handed to the BlueprintTransitionHandler built by initBlueprintEvents. It routes
     * results to getAsset(), the loading flag to getWarningEvents() and cache changes to
     * getSheetCache(), and sends the transition itself through resolveLocation. The refreshing
     * flag links the two halves: a successful submit sets it, and the next refresh consumes it.
     */
    public final BlueprintView createBlueprintListener() {
        return new BlueprintView() {
            // Reloads without forcing, so resources are reloaded too; notes are refreshed only
            // when asked.
            private void refresh(boolean refreshNotes) {
                RalriLorViewModel.this.loadAppointment(false, false);
                if (refreshNotes) {
                    RalriLorViewModel.this.getNotesEvents().postValue(Boolean.TRUE);
                }
                // Consumed once: the refresh after a successful submit clears the flag and posts
                // true on the schedule result holder, and later refreshes do not.
                if (RalriLorViewModel.isRefreshing(RalriLorViewModel.this)) {
                    RalriLorViewModel.setRefreshing(RalriLorViewModel.this, false);
                    RalriLorViewModel.this.getLoadingLiveData().postValue(Boolean.TRUE);
                }
            }

            @Override
            public void onError(String action) {}

            @Override
            public void onResult(String name, JSONObject details) {
                RalriLorViewModel.checkServiceName(RalriLorViewModel.this, name, details);
            }

            @Override
            public void onLoadingChanged(boolean show) {
                // postValue, so the handler may report loading from any thread.
                RalriLorViewModel.this.getWarningEvents().postValue(show);
            }

            @Override
            public void submitWithToken(final JSONObject data, final ResultCallback<String> callback) {
                // Clears any leftover flag first, so only this submit's success can set it.
                RalriLorViewModel.setRefreshing(RalriLorViewModel.this, false);
                RalriLorViewModel.this.resolveLocation(data, new ResultCallback<JSONObject>() {
                    private void reloadAfterError() {
                        RalriLorViewModel.this.loadAppointment(false, true);
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        RalriLorViewModel.setRefreshing(RalriLorViewModel.this, false);
                        // Blocked before-criteria and expired proceed tokens go straight back to
                        // the callback without any handling here.
                        if (!BeforeCriteriaProceed.isBeforeCriteriaBlocked(error) && !BeforeCriteriaProceed.isProceedTokenExpired(error)) {
                            // A duplicate or unavailable resource is shown through
                            // handleSaveError, flagged on getWarningEvents() and followed by a
                            // posted reload. The callback is not called in this case.
                            if (RalriLorViewModel.isDuplicateResourceError(error)) {
                                RalriLorViewModel.this.handleSaveError(error);
                                RalriLorViewModel.this.getWarningEvents().postValue(Boolean.TRUE);
                                new Handler(Looper.getMainLooper()).post(() -> reloadAfterError());
                                return;
                            }
                            // Any other error is shown and also returned to the caller.
                            RalriLorViewModel.this.handleSaveError(error);
                            callback.onError(error);
                            return;
                        }
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        if (response != null) {
                            String message = response.optString("message", "");
                            // Only a response with a non-empty "message" counts as success; that
                            // message is passed on, and refreshing is set for the next refresh. A
                            // null response, or one without a message, is reported as
                            // ZennonixTracker(500).
                            if (!message.isEmpty()) {
                                RalriLorViewModel.setRefreshing(RalriLorViewModel.this, true);
                                callback.onSuccess(message);
                                return;
                            }
                            callback.onError(new ZennonixTracker(500));
                            return;
                        }
                        callback.onError(new ZennonixTracker(500));
                    }
                });
            }

            @Override
            public void onCleared() {}

            @Override
            public void onCacheUpdated(HashMap<String, JSONObject> show) {
                RalriLorViewModel.this.getSheetCache().postValue(show);
            }

            @Override
            public void onValidChanged(boolean refreshNotes) {
                // Posted, so the reload starts on the main thread whichever thread reports the
                // change.
                new Handler(Looper.getMainLooper()).post(() -> refresh(refreshNotes));
            }
        };
    }

    /**
     * Only loadServiceLineItems sets it, to true, and it stays null before that.
     */
    public Boolean getLineItemsLoaded() {
        return lineItemsLoaded;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLineItemsLoaded(Boolean lineItemsLoaded) {
        this.lineItemsLoaded = lineItemsLoaded;
    }

    /**
     * Creates one time sheet on the server for the current appointment and reports on
     * getTimesheetSaved(): true after a non-empty create response, false on every failure. The
     * record is copied, linked through "Service_Appointment", and sent as {"data":[record]} with
     * any "$tracking_data" lifted to the request level. Open or overlapping sheets do not report
     * false: they keep the caller's record in pendingRecord and fire getOpenSheetsEvent() or
     * getConflictSheetsEvent() with the server's Time_Sheets.
     */
    public void createTimesheet(JSONObject record) {
        try {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest config = new FlagRequest.FlagBuilder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            JSONObject body = new JSONObject();
            JSONArray data = new JSONArray();
            // Copy, so the caller's record keeps its fields; pendingRecord below stores the
            // caller's original, which has no Service_Appointment.
            JSONObject timesheet = new JSONObject(record.toString());
            timesheet.put("Service_Appointment", getAppointmentIdLive().getValue());
            // Tracking data travels at the request level, not inside the record.
            JSONObject trackingData = timesheet.optJSONObject("$tracking_data");
            if (trackingData != null) {
                body.put("$tracking_data", trackingData);
                timesheet.remove("$tracking_data");
            }
            data.put(timesheet);
            body.put("data", data);
            executor.execute(new CreateRecordUseCase(), config,
                    new CreateRecordUseCase.CreateRecordRequestValues(body, "Time_Sheets"),
                    new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                private void reloadAfterCreate() {
                    RalriLorViewModel.this.loadAppointment(true, false);
                    RalriLorViewModel.this.fetchTimeSheets();
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    try {
                        String errorBody = errorResponse.message;
                        ZennonixTracker.logErrorWithMessage(new Throwable("Timesheet create error-" + errorBody), "Timesheet create error");
                        // A 500 or a missing body skips parsing and reports false. Otherwise the
                        // body must be a JSON object with "code" and "details", or the catch
                        // reports false.
                        if (errorResponse.errorCode != 500 && errorBody != null) {
                            JSONObject error = new JSONObject(errorBody);
                            String code = error.getString("code");
                            JSONArray timeSheets = error.getJSONObject("details").optJSONArray("Time_Sheets");
                            if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                                RalriLorViewModel.this.pendingRecord = new JSONObject().put("record", record);
                                RalriLorViewModel.this.getOpenSheetsEvent().postValue(timeSheets);
                                return;
                            }
                            if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                RalriLorViewModel.this.pendingRecord = new JSONObject().put("record", record);
                                RalriLorViewModel.this.getConflictSheetsEvent().postValue(timeSheets);
                                return;
                            }
                            // The three named codes show the server's top-level "message". Every
                            // other code reports false, first storing the first sheet's message
                            // when that entry's code is LIMIT_EXCEEDED.
                            if (!code.equalsIgnoreCase("APPOINTMENT_FORBIDDEN")
                                    && !code.equals("LINEITEMS_USED_IN_OPEN_TIMESHEET")
                                    && !code.equals("INVALID_LINEITEMS_IN_TIMESHEET")) {
                                // Example: details
                                // {"Time_Sheets":[{"code":"LIMIT_EXCEEDED","message":"M"}]} store
                                // M as the sheet error before reporting false. An empty
                                // Time_Sheets array throws here, and the catch reports false.
                                if (timeSheets != null && timeSheets.getJSONObject(0).has("code")) {
                                    JSONObject sheetError = timeSheets.getJSONObject(0);
                                    if (sheetError.getString("code").equals("LIMIT_EXCEEDED")) {
                                        String message = sheetError.getString("message");
                                        RalriLorViewModel.this.setSheetErrorMessage(message);
                                    }
                                    RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                                    return;
                                }
                                RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                                return;
                            }
                            String message = error.getString("message");
                            RalriLorViewModel.this.setSheetErrorMessage(message);
                            RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                            return;
                        }
                        RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                    }
                }

                @Override
                public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues responseValue) {
                    try {
                        if (responseValue.getResponse() != null && responseValue.getResponse().length() > 0) {
                            // The reload and the time sheet fetch run on the main thread after
                            // this, while the result is posted without waiting for them, so
                            // observers can see true before the reloaded data arrives.
                            Runnable runnable = () -> reloadAfterCreate();
                            new Handler(Looper.getMainLooper()).post(runnable);
                            RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.TRUE);
                            return;
                        }
                        RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                    } catch (Exception e) {
                        RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                    }
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getTimesheetSaved().postValue(Boolean.FALSE);
        }
    }

    public JSONObject getLinkServiceData() {
        return linkServiceData;
    }

    /**
     * startBlueprint's submit sets true here before sending the transition.
     */
    public MutableLiveData<Boolean> getTimesheetCreatedLiveData() {
        if (timesheetCreatedLiveData == null) {
            timesheetCreatedLiveData = new MutableLiveData<>();
        }
        return timesheetCreatedLiveData;
    }

    // Online: caches the resources from the overview locally; offline: reads them from the local store.
    public final void loadResources() {
        try {
            JSONObject overview = getBlueprintData().getValue();
            // The online path needs a loaded record that carries
            // "Service_Appointment_X_Service_Resources". The rows are saved as SaXSr first, which
            // is the store loadLocalResources reads on the offline path.
            if (overview != null && overview.has("Service_Appointment_X_Service_Resources") && !ApplicationUtil.shouldUseOfflineMode()) {
                JSONArray resources = overview.optJSONArray("Service_Appointment_X_Service_Resources");
                if (resources != null) {
                    LocalDataSourceImpl.saveRecords(resources, SaXSr.class);
                }
                // The array is null when the key holds something other than an array; it is still
                // handed on, and syncCrewResources then posts null groups.
                Runnable runnable = () -> setResourcesAndNotify(resources);
                new Handler(Looper.getMainLooper()).post(runnable);
                return;
            }
            if (ApplicationUtil.shouldUseOfflineMode() && overview != null) {
                // The local read runs on a new thread, off the main thread.
                new Thread(() -> loadLocalResources(overview)).start();
                return;
            }
            // Reached with no record, or with an online record that lacks the resources key: the
            // completion flag is false and the groups are cleared, both with postValue, so this
            // works from any thread.
            getComplete().postValue(Boolean.FALSE);
            getGroupedItems().postValue(null);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // An exception reports true on getComplete(), unlike the no-data case above.
            getComplete().postValue(Boolean.TRUE);
        }
    }

    public void setLinkServiceData(JSONObject linkServiceData) {
        this.linkServiceData = linkServiceData;
    }

    /**
     * Opens the appointment's detail screen through DetailLauncher with {"id","Name"}, unless the
     * check-in start phase is still loading, in which case it only logs. A false launch or an
     * exception posts "true" on getBootstrapFailure(). String.valueOf turns a null id into the
     * text "null".
     */
    public void openAppointmentDetail() {
        try {
            FlowLogger.logCheckInInfo("ui_sadetail_create");
            if (!StartPhaseLogic.isNotLoading(StartPhaseStore.getCheckInStartPhase())) {
                FlowLogger.logCheckInInfoDetail("ui_sadetail_ignored", "reason=loading");
                return;
            }
            String id = String.valueOf(getAppointmentIdLive().getValue());
            String name;
            if (getName().getValue() != null) {
                name = getName().getValue();
            } else {
                name = "";
            }
            JSONObject details = new JSONObject();
            details.put("id", id);
            details.put("Name", name);
            if (!DetailLauncher.launch(details.toString(), id, name, null, null)) {
                FlowLogger.logCheckInFailure("ui_sadetail_bootstrap_failed");
                getBootstrapFailure().postValue("true");
            }
        } catch (Exception e) {
            FlowLogger.logCheckInFailureCause("ui_sadetail_exception", null, e);
            ZennonixTracker.logThrowable(e);
            getBootstrapFailure().postValue("true");
        }
    }

    /**
     * Backed by notesLiveData; the blueprint listener posts true here when a refresh asks for the
     * notes.
     */
    public SingleLiveEvent<Boolean> getNotesEvents() {
        if (notesLiveData == null) {
            notesLiveData = new SingleLiveEvent<>();
        }
        return notesLiveData;
    }
    public MutableLiveData<Long> longIdLive;
    public MutableLiveData<JSONObject> appointmentRecord = new MutableLiveData<>();
    public MutableLiveData<Integer> tabIndexLive;
    public MutableLiveData<JSONObject> detailObjLive;
    public MutableLiveData<JSONObject> agentsLive;
    public JSONObject dataModel;
    public MutableLiveData<Boolean> approvalLive2;
    public JSONObject blueprintAllData;
    public JSONObject blueprintObject;
    public MutableLiveData<Boolean> approvalLive3;
    public MutableLiveData<JSONObject> contactError;
    public MutableLiveData<JSONObject> garteLorAgentList;
    public MutableLiveData<Boolean> busyLive2;
    public ReadFormView lineItemsLoader;
    public MutableLiveData<Boolean> enabledLive2;
    public Context appContext;
    public int currentPosition;
    public MutableLiveData<Boolean> agentsLive2;
    public MutableLiveData<Boolean> enabledLive3;
    public MutableLiveData<String> name;
    public MutableLiveData<Boolean> jobSheetsLive;
    public MutableLiveData<Boolean> enabledLive4;
    public SingleLiveEvent<JSONArray> taskJson;
    public SingleLiveEvent<JSONObject> appointmentDetail;
    public SingleLiveEvent<Boolean> enabledLive;
    public String tripIds;
    public MutableLiveData<JSONArray> lineItemsLive;
    public SingleLiveEvent<Boolean> navigationEvents;
    public MutableLiveData<JSONArray> arrayLive;
    public int selectedPosition;
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>("");

    /**
     * Backed by lineItemsMapLive. Both blueprint listeners write the handler's cache here, and
     * getSelectedTransition returns the same holder.
     */
    public MutableLiveData<HashMap<String, JSONObject>> getSheetCache() {
        if (lineItemsMapLive == null) {
            lineItemsMapLive = new MutableLiveData<>();
        }
        return lineItemsMapLive;
    }

    /**
     * Delivers the edit layout on getRalriLorData(). The synced "Appointment edit layout pattern"
     * is used, with its sections sorted, when LayoutPatternUtil.getDiscountLayoutCode gives "org"
     * for the record's "wo_config" or the user is inactive. Otherwise, and when nothing is synced,
     * the layout is fetched by fetchRalriLorData. A failure delivers {}.
     */
    public void loadAppointmentLayout(){
        try {
            String con=PermissionUtils.getSyncData("Appointment edit layout pattern");
            if (!con.isEmpty()){
                String woConfig=DataFormatter.getStringField(getBlueprintData().getValue(),"wo_config","");
                String layout=LayoutPatternUtil.getDiscountLayoutCode(woConfig,con);
                if (layout.equals("org") || ApplicationUtil.isUserInactive()){
                    con = LayoutPatternUtil.sortLayoutSections(new JSONObject(con).toString());
                    // postValue, so this branch does not need the main thread.
                    getRalriLorData().postValue(new JSONObject(con));
                }
                else{
                    fetchRalriLorData();
                }
            }
            else {
                fetchRalriLorData();
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
            getRalriLorData().postValue(new JSONObject());
        }
    }

    /**
     * The form is kept in lineItemsLoader, which getLocalStore returns.
     */
    public void setReadForm(ReadFormView readForm) {
        lineItemsLoader=readForm;
    }

    /**
     * Deletes the current appointment online and answers on getEnabled(): true on success, false
     * on failure. For a CANNOT_DELETE_CHILD error with "details", a localized message naming the
     * blocking module is built and kept through setDeleteError before false is sent.
     */
    public void deleteAppointment() {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseHandler.execute(new DeleteRecordUseCase(), request, new DeleteRecordUseCase.DeleteRequestValues(getAppointmentIdLive().getValue(),"Service_Appointments"), new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues response) {
                getEnabled().setValue(true);
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                try {
                    String message = errorResponse.message;
                    if (errorResponse.errorCode != 500 && message != null) {
                        JSONObject messageJson = new JSONObject(message);
                        // The error may be the object itself or wrapped as {"data":[object]}; in
                        // the wrapped form the first data entry is used.
                        if (messageJson.optJSONArray("data") != null)
                            messageJson = messageJson.getJSONArray("data").getJSONObject(0);
                        if (messageJson.optString("code").equals("CANNOT_DELETE_CHILD") && messageJson.has("details")) {
                            message = String.format(StringUtils.getStringValue(FSM.instance, com.zoho.platform.fsm.R.string.common_info_privilege_to_delete_error), ModulesSingleton.getModuleName(messageJson.getJSONObject("details").optString("module"), false));
                            setDeleteError(message);
                        }
                    }
                } catch (Exception ex) {
                    ZennonixTracker.logThrowable(ex);
                }
                // False is set whatever the parsing did, after any message has been stored.
                getEnabled().setValue(false);
            }
        });
    }

    public MutableLiveData<Boolean> getCrewsLive() {
        if (crewsLive == null) {
            crewsLive = new MutableLiveData<>();
        }
        return crewsLive;
    }

    /**
     * Backed by completeLive; loadResources posts false when there are no resources to read and
     * true when it fails.
     */
    public MutableLiveData<Boolean> getComplete() {
        if (completeLive == null) {
            completeLive = new MutableLiveData<>();
        }
        return completeLive;
    }

    /**
     * Loads the record's "Asset" and then its child assets. getAssetError() gets false when the
     * record has no asset, and true when the fetch fails, returns no data or throws. A successful
     * fetch publishes the asset on getAsset() and goes on to loadAssetChildren. A null parentJson
     * does nothing, and inactive users read offline only.
     */
    public void loadAsset(JSONObject parentJson) {
        if (parentJson != null) {
            try {
                JSONObject asset = parentJson.optJSONObject("Asset");
                if (asset != null) {
                    String assetId = DataFormatter.getStringField(asset, "id", "");
                    UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(appContext);
                    FlagRequest request = new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
                    useCaseHandler.execute(new FetchRecordUseCase(), request, new FetchRecordUseCase.RequestValues(assetId, "Assets"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker response) {
                            getAssetError().setValue(Boolean.TRUE);
                        }

                        @Override
                        public void onSuccess(final FetchRecordUseCase.ResponseValues response) {
                            if (response.getData() != null) {
                                getAsset().setValue(response.getData());
                                RalriLorViewModel.this.loadAssetChildren(response.getData().optString("id"));
                                return;
                            }
                            getAssetError().setValue(Boolean.TRUE);
                        }
                    });
                    return;
                }
                getAssetError().postValue(Boolean.FALSE);
            } catch (Exception e) {
                getAssetError().postValue(Boolean.TRUE);
            }
        }
    }

    /**
     * Builds the tab fragments. When "Sa related lists_New" is synced, the overview tab comes
     * first and one tab follows for each known api_name, in the list's order, with unknown names
     * skipped. Without it, the list is replaced by five default tabs. On the synced path, tabs are
     * appended to fragments, which is not cleared here.
     */
    public void loadService() {
        try {
            String garroTor = PermissionUtils.getSyncData("Sa related lists_New");
            if (!garroTor.isEmpty()) {
                JSONArray array = DataFormatter.sanitizeArray(new JSONArray(garroTor));
                fragments.add(new RalriLorOverviewFragment());
                // The same Bundle object is passed to every tab that takes it, and the Attachments
                // case adds "id" and "name" to that object.
                Bundle bundle = new Bundle();
                bundle.putString("Module", "Service_Appointments");
                bundle.putString("module", "Service_Appointments");
                for (int i = 0; i < array.length(); i++) {
                    switch (array.getJSONObject(i).getString("api_name")) {
                        case "Job_Sheets": {
                            Fragment fragment = new JobSheetsFragment();
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                            break;
                        }
                        // Related list and notes tabs get their own bundle. The record's id and
                        // name are read when the tab is built, so they are null if the record has
                        // not loaded yet.
                        case "fsm_relatedlist": {
                            Bundle recordBundle = new Bundle();
                            recordBundle.putString("module", "Service_Appointments");
                            recordBundle.putString("id", getAppointmentIdLive().getValue());
                            recordBundle.putString("name", getAppointmentName().getValue());
                            Fragment fragment = new RelatedListFragment();
                            fragment.setArguments(recordBundle);
                            fragments.add(fragment);
                            break;
                        }
                        case "Notes": {
                            Bundle recordBundle = new Bundle();
                            recordBundle.putString("module", "Service_Appointments");
                            recordBundle.putString("id", getAppointmentIdLive().getValue());
                            recordBundle.putString("name", getAppointmentName().getValue());
                            Fragment fragment = new NotesListFragment();
                            fragment.setArguments(recordBundle);
                            fragments.add(fragment);
                            break;
                        }
                        case "Trips": {
                            fragments.add(new TripsFragment());
                            break;
                        }
                        case "Service_Tasks_Line_Items": {
                            Fragment fragment = new TaskListFragment();
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                            break;
                        }
                        case "Attachments": {
                            bundle.putString("id", getAppointmentIdLive().getValue());
                            bundle.putString("name", getAppointmentName().getValue());
                            Fragment fragment = new AttachmentsListFragment();
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                            break;
                        }
                        case "Service_Reports": {
                            fragments.add(new ServiceReportsFragment());
                            break;
                        }
                        case "fsm_service_and_parts": {
                            Fragment fragment = new LineItemsListFragment();
                            fragment.setArguments(bundle);
                            fragments.add(fragment);
                            break;
                        }
                        case "Time_Sheets": {
                            fragments.add(new TimesheetListFragment());
                            break;
                        }
                        default:
                            break;
                    }
                }
                return;
            }
            // No related list layout synced: fall back to the default tabs
            fragments = new ArrayList<Fragment>() {
                {
                    add(new RalriLorOverviewFragment());
                    Bundle notesBundle = new Bundle();
                    notesBundle.putString("module", "Service_Appointments");
                    notesBundle.putString("id", RalriLorViewModel.this.getAppointmentIdLive().getValue());
                    notesBundle.putString("name", RalriLorViewModel.this.getAppointmentName().getValue());
                    Fragment notesFragment = new NotesListFragment();
                    notesFragment.setArguments(notesBundle);
                    add(notesFragment);
                    add(new TimesheetListFragment());
                    add(new TripsFragment());
                    add(new TaskListFragment());
                }
            };
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Deletes one time sheet online. secondary chooses which flag gets the result,
     * getSecondaryTimeSheetDeleteLive() or getTimeSheetDeleteLive(): true on success, false on
     * failure. A success also posts fetchTimeSheets and reloadAppointment to the main thread.
     */
    public void deleteTimeSheet(String id, Boolean secondary) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseHandler.execute(new DeleteRecordUseCase(), request, new DeleteRecordUseCase.DeleteRequestValues(id, "Time_Sheets"), new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            private void refreshAfterDelete() {
                fetchTimeSheets();
                reloadAppointment();
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                if (secondary) {
                    getSecondaryTimeSheetDeleteLive().setValue(Boolean.FALSE);
                    return;
                }
                getTimeSheetDeleteLive().setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues response) {
                if (secondary) {
                    getSecondaryTimeSheetDeleteLive().setValue(Boolean.TRUE);
                } else {
                    getTimeSheetDeleteLive().setValue(Boolean.TRUE);
                }
                new Handler(Looper.getMainLooper()).post(() -> refreshAfterDelete());
            }
        });
    }

    public MutableLiveData<Boolean> getAgents() {
        if (agentsLive2 == null) {
            agentsLive2 = new MutableLiveData<>();
        }
        return agentsLive2;
    }

    public MutableLiveData<JSONObject> getDetailObj() {
        if (detailObjLive == null) {
            detailObjLive = new MutableLiveData<>();
        }
        return detailObjLive;
    }

    /**
     * Fetches the billing contact and company of the loaded appointment, read directly from the
     * appointment field. A missing reference or a failed fetch sets the matching "available" flag
     * to false; a success publishes the record but does not set the flag to true. An empty id goes
     * to fetchModuleRecord, which then clears the contact or company loading flag instead.
     */
    public void loadBillingDetails(boolean refreshContact, boolean refreshCompany) {
        try {
            if (appointment.getValue() != null) {
                if (refreshContact) {
                    JSONObject contact = appointment.getValue().optJSONObject("Billing_Contact");
                    if (contact != null) {
                        fetchModuleRecord("Contacts", DataFormatter.getStringField(contact, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker error) {
                                getBillingContactAvailable().setValue(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                getBillingContact().setValue(response);
                            }
                        });
                    } else {
                        getBillingContactAvailable().postValue(Boolean.FALSE);
                    }
                }
                if (refreshCompany) {
                    JSONObject company = appointment.getValue().optJSONObject("Billing_Company");
                    if (company != null) {
                        fetchModuleRecord("Accounts", DataFormatter.getStringField(company, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker error) {
                                getBillingCompanyAvailable().setValue(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                getBillingCompany().setValue(response);
                            }
                        });
                        return;
                    }
                    getBillingCompanyAvailable().postValue(Boolean.FALSE);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setScheduleForm(FieldsForm saScheduleForm) {
        fieldsForm = saScheduleForm;
    }

    /**
     * The handler must exist before the transition runs, so startBlueprint always goes first, and
     * it replaces any earlier handler.
     */
    public void submitBlueprint(
            JSONObject data, boolean busy, FsmBaseActivity activity, JSONObject transitionId, JSONObject blueprint) {
        startBlueprint(data, busy, activity, transitionId, blueprint);
        blueprintEvents.executeTransition();
    }

    public MutableLiveData<Boolean> getBusy() {
        if (busyLive == null) {
            busyLive = new MutableLiveData<>();
        }
        return busyLive;
    }

    public MutableLiveData<JSONArray> getJsonArray() {
        if (arrayLive == null) {
            arrayLive = new MutableLiveData<>();
        }
        return arrayLive;
    }

    public void setScheduleSaData(JSONObject scheduleSaFormData) {
        blueprintAllData=scheduleSaFormData;
    }

    public SingleLiveEvent<LinkedHashMap<String, Record>> groupsLive;

    /**
     * Receives the user location map from getUserLocations; rescheduleAppointment clears it with
     * null.
     */
    public SingleLiveEvent<LinkedHashMap<String, Record>> getGroups() {
        if (groupsLive == null) {
            groupsLive = new SingleLiveEvent<>();
        }
        return groupsLive;
    }

    public SingleLiveEvent<HashMap<String, String>> getLabels() {
        if (extrasEvents == null) {
            extrasEvents = new SingleLiveEvent<>();
        }
        return extrasEvents;
    }

    public MutableLiveData<Boolean> getApproval() {
        if (approvalLive == null) {
            approvalLive = new MutableLiveData<>();
        }
        return approvalLive;
    }

    /**
     * Fetches the first 6 child assets, sorted by Created_Time, and publishes them on
     * getRelatedServicesLive(), not on getChildAssets(). A null result or an error publishes an
     * empty array.
     */
    public final void loadAssetChildren(String assetId) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(appContext);

        FlagRequest request = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();

        RelatedListUseCase useCase = new RelatedListUseCase();
        RelatedListUseCase.RelatedListRequest relatedListRequest = new RelatedListUseCase.RelatedListRequest(assetId, "Assets", "Child_Assets", Boolean.FALSE);
        relatedListRequest.setSortByField("Created_Time");
        relatedListRequest.setPerPage(6);
        useCaseHandler.execute(useCase, request, relatedListRequest, new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
            @Override
            public void onSuccess(RelatedListUseCase.RelatedListResult result) {
                if (result.getJsonArray() != null) {
                    getRelatedServicesLive().setValue(result.getJsonArray());
                } else {
                    getRelatedServicesLive().setValue(new JSONArray());
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getRelatedServicesLive().setValue(new JSONArray());
            }
        });
    }

    public void setSelectedTab(int selectedTabPosition) {
        this.currentPosition = selectedTabPosition;
    }

    public MutableLiveData<Boolean> getJobSheetsLive() {
        if (jobSheetsLive == null) {
            jobSheetsLive = new MutableLiveData<>();
        }
        return jobSheetsLive;
    }

    /**
     * getResultJson and getTrips return the same resultJson event.
     */
    public SingleLiveEvent<Object> getResultJson() {
        return getTrips();
    }

    public SingleLiveEvent<Object> getTrips() {
        if (resultJson == null) {
            resultJson = new SingleLiveEvent<>();
        }
        return resultJson;
    }

    /** A blueprint transition that waits for the device's location before it runs (its request from the overview). */
    public SingleLiveEvent<Object> transitionLocationTask;

    public SingleLiveEvent<Object> getTransitionLocationTask() {
        if (transitionLocationTask == null) {
            transitionLocationTask = new SingleLiveEvent<>();
        }
        return transitionLocationTask;
    }

    public MutableLiveData<Boolean> getDeleteResultLive() {
        if (deleteResultLive == null) {
            deleteResultLive = new MutableLiveData<>();
        }
        return deleteResultLive;
    }

    /**
     * Turns crew ids into their agents for the requested window and ends, on every path, in
     * saveCrewAgents with the selected resources. Null or empty crewIds and failed or empty
     * fetches pass an empty array, so the selection is emitted unchanged.
     */
    public void loadCrewAgents(String crewIds, String startTime, String endTime, LinkedHashMap<String, JSONObject> selectedAgents) {
        if (crewIds != null && !crewIds.isEmpty()) {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            // Agents of the given crews whose membership covers the requested time window
            String query = "select Service_Resource, Service_Resource.Name, Crew, Crew.Name from Crew_X_Service_Resources where ((Crew in ("
                    + crewIds + ") and Service_Resource.Type = 'Agent') and ((Start_Date_Time <= '" + startTime
                    + "' and End_Date_Time >='" + endTime + "') or (Start_Date_Time <= '" + startTime
                    + "' and End_Date_Time is null)))";
            // Example: crewIds "11,12" with start S and end E match the agent rows of crews 11 and
            // 12 that start at or before S and either end at or after E or have no end. The ids
            // and times are inserted into the query text as given.
            FetchRelatedList.FetchRelatedListRequest queryRequest = new FetchRelatedList.FetchRelatedListRequest(query, "Crew_X_Service_Resources");
            useCaseHandler.execute(new FetchRelatedList(), request, queryRequest, new UseCase.UseCaseCallback<FetchRelatedList.FetchRelatedListResponse>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    RalriLorViewModel.this.saveCrewAgents( new JSONArray(), selectedAgents);
                }

                @Override
                public void onSuccess(FetchRelatedList.FetchRelatedListResponse result) {
                    try {
                        JSONArray agents = result.getEvents();
                        if (agents != null && agents.length() > 0) {
                            RalriLorViewModel.this.saveCrewAgents( agents, selectedAgents);
                            return;
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    RalriLorViewModel.this.saveCrewAgents( new JSONArray(), selectedAgents);
                }
            });
            return;
        }
        saveCrewAgents(new JSONArray(), selectedAgents);
    }

    /**
     * Loads a service task from the local store and overlays the status and actions of one
     * AppointmentsXService row. The status is always set, and "$task_lineitem_actions" only when
     * the row has raw JSON. Returns null when the task is not stored.
     */
    public final JSONObject getServiceTaskWithStatus(String serviceTaskId, AppointmentsXService saXsr) {
        JSONObject serviceTask = LocalDataSourceImpl.INSTANCE.getServiceTaskById(serviceTaskId);
        if (serviceTask != null) {
            try {
                serviceTask.put("Status", saXsr.stliStatus);
                if (saXsr.rawJson != null) {
                    serviceTask.put("$task_lineitem_actions", new JSONObject(saXsr.rawJson).opt("$task_lineitem_actions"));
                    return serviceTask;
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        return serviceTask;
    }

    public JSONObject getBlueprintObject() {
        return blueprintObject;
    }

    public SingleLiveEvent<Boolean> getNavigationEvents() {
        if (navigationEvents == null) {
            navigationEvents = new SingleLiveEvent<>();
        }
        return navigationEvents;
    }

    /**
     * Backed by limitCountEvent.
     */
    public SingleLiveEvent<Integer> getTabCount() {
        if (limitCountEvent == null) {
            limitCountEvent = new SingleLiveEvent<>();
        }
        return limitCountEvent;
    }

    /**
     * Reloads everything the screen shows: customer, company and asset, billing records, the
     * appointment and its time sheets, and the resources when refreshAgents is true. The tabs are
     * built only while both getTripList() and getRelatedLoadedLive() are still null.
     */
    public final void refreshAll(boolean refreshAgents) {
        refreshRelatedRecords(true, true, true);
        loadBillingDetails(true, true);
        reloadAppointment();
        if (refreshAgents){loadResources();}
        if (getTripList().getValue()==null && getRelatedLoadedLive().getValue()==null) {
            loadService();
        }
    }

    /** The appointment's task line items ({"Service_Tasks_Line_Items": [...]}) set by setServiceTasksList. */
    public JSONObject getServiceTasksList() {
        return appointmentJson;
    }

    public void setServiceTasksList(JSONObject serviceTasksListJson) {
        appointmentJson = serviceTasksListJson;
    }
    public String sheetErrorMessage;
    public FieldsForm sheetForm;
    public MutableLiveData<JSONObject> appointmentLiveData;
    public MutableLiveData<JSONObject> serviceTasksResult;
    public MutableLiveData<Boolean> appointmentResultFlag;
    public JSONObject recordJson;
    public FieldsForm dynamicFields;
    public SingleLiveEvent<JSONObject> blueprintEventsCache;
    public MutableLiveData<JSONArray> serviceDetailsResultLive;
    public SingleLiveEvent<ArrayList<Trip>> tripEvents;
    public MutableLiveData<Boolean> modifiedLiveData;
    public SingleLiveEvent<JSONObject> recordResult;
    public MutableLiveData<Boolean> skillsLoadedFlag = new MutableLiveData<>();
    public SingleLiveEvent<FormPresenter.SheetResult> sheetResult;
    public SingleLiveEvent<Boolean> statusChangeEvents;
    public SingleLiveEvent<Boolean> updateResult;
    public SingleLiveEvent<String> sheetSelection;
    public SingleLiveEvent<JSONObject> ralriLorData;
    public Boolean isFirstLoad = Boolean.FALSE;

    /** The screen's first open: the next line item load fires getLineItemsLoadedEvent once. */
    public void init() {
        isFirstLoad = Boolean.TRUE;
    }

    /**
     * Merges the appointment's service statuses, actions and task line items into the
     * service line items of the blueprint data and publishes them.
     */
    public void loadServiceLineItems() {
        try {
            // The JSON objects of the loaded record are changed in place: statuses, actions and
            // tasks are written into the record's own Service_Line_Items entries.
            JSONObject object = getBlueprintData().getValue();
            if (object != null && object.has("Service_Line_Items")
                    && object.getJSONArray("Service_Line_Items").length() > 0) {
                JSONArray serviceLineItems = object.getJSONArray("Service_Line_Items");
                // Each Appointments_X_Services row updates the first service line item with the
                // same id; SLI_Status, $lineitem_actions and $lineitem_billing_actions are copied
                // only when the row has them.
                if (object.has("Appointments_X_Services") && object.getJSONArray("Appointments_X_Services").length() > 0) {
                    JSONArray appointmentServices = object.getJSONArray("Appointments_X_Services");
                    for (int i = 0; i < appointmentServices.length(); i++) {
                        JSONObject appointmentService = appointmentServices.getJSONObject(i);
                        JSONObject serviceRef = appointmentService.getJSONObject("Service_Line_Item");
                        for (int j = 0; j < serviceLineItems.length(); j++) {
                            JSONObject service = serviceLineItems.getJSONObject(j);
                            if (!service.getString("id").equals(serviceRef.getString("id"))) {
                                continue;
                            }
                            if (appointmentService.has("SLI_Status")) {
                                service.put("Status", DataFormatter.getStringField(appointmentService, "SLI_Status", ""));
                            }
                            if (appointmentService.has("$lineitem_actions")) {
                                service.put("$lineitem_actions", appointmentService.get("$lineitem_actions"));
                            }
                            if (appointmentService.has("$lineitem_billing_actions")) {
                                service.put("$lineitem_billing_actions",
                                        appointmentService.get("$lineitem_billing_actions"));
                            }
                            break;
                        }
                    }
                }
                JSONArray taskLineItems = object.optJSONArray("Service_Tasks_Line_Items");
                if (taskLineItems != null && taskLineItems.length() > 0) {
                    JSONObject tasksJson = new JSONObject();
                    // The sorted array is what is stored and published. The tasks attached to each
                    // service follow the order of the Appointments_X_Services rows, not the
                    // Sequence order.
                    JSONArray sortedTasks = DataFormatter.sortRecordsByField(taskLineItems, "Sequence");
                    if (object.has("Appointments_X_Services")
                            && object.getJSONArray("Appointments_X_Services").length() > 0) {
                        List<String> linkedServiceIds = new ArrayList<>();
                        JSONArray appointmentServices = object.getJSONArray("Appointments_X_Services");
                        for (int i = 0; i < appointmentServices.length(); i++) {
                            JSONObject appointmentService = appointmentServices.getJSONObject(i);
                            JSONObject taskRef = appointmentService.optJSONObject("Service_Task_Line_Item");
                            JSONObject serviceRef = appointmentService.optJSONObject("Service_Line_Item");
                            if (taskRef != null) {
                                for (int j = 0; j < sortedTasks.length(); j++) {
                                    JSONObject task = sortedTasks.getJSONObject(j);
                                    if (task.getString("id").equals(taskRef.getString("id"))) {
                                        // Attach the task to the service line item it belongs to
                                        for (int k = 0; k < serviceLineItems.length(); k++) {
                                            JSONObject service = serviceLineItems.getJSONObject(k);
                                            if (serviceRef != null
                                                    && service.getString("id").equals(serviceRef.optString("id"))) {
                                                // Task status and actions come from the row that
                                                // links the task. A row whose service is not among
                                                // the line items leaves the task unchanged and
                                                // unattached.
                                                task.put("Status", DataFormatter.getStringField(appointmentService, "STLI_Status", ""));
                                                task.put("$task_lineitem_actions",
                                                        appointmentService.opt("$task_lineitem_actions"));
                                                // The first task seen for a service in this call
                                                // replaces whatever task array it had, and later
                                                // ones are appended. Example: rows (S1,T1), (S1,T2),
                                                // (S2,T3) leave S1 with [T1,T2] and S2 with [T3].
                                                if (!linkedServiceIds.contains(service.getString("id"))) {
                                                    linkedServiceIds.add(service.getString("id"));
                                                    JSONArray newTasks = new JSONArray();
                                                    newTasks.put(task);
                                                    service.put("Service_Tasks_Line_Items", newTasks);
                                                    break;
                                                }
                                                JSONArray existingTasks = service.getJSONArray("Service_Tasks_Line_Items");
                                                existingTasks.put(task);
                                                service.put("Service_Tasks_Line_Items", existingTasks);
                                                break;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    tasksJson.put("Service_Tasks_Line_Items", sortedTasks);
                    // Only set when the record has task line items, so a record without tasks
                    // keeps the previous task list.
                    setServiceTasksList(tasksJson);
                    LocalDataSourceImpl.saveRecords(sortedTasks, ServiceTaskLineItem.class);
                }
                JSONArray sortedServices = DataFormatter.sortRecordsByField(serviceLineItems, "Sequence");
                getServiceLineItemsLive().setValue(sortedServices);
                LocalDataSourceImpl.saveRecords(sortedServices, ServiceLineItem.class);
                setLineItemsLoaded(Boolean.TRUE);
                // The loaded event fires once after init(), because the flag is cleared here. A
                // record without service line items neither fires it nor clears the flag.
                if (this.isFirstLoad) {
                    getLineItemsLoadedEvent().call();
                    this.isFirstLoad = Boolean.FALSE;
                    return;
                }
            }
            return;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return;
        }
    }

    public SingleLiveEvent<JSONObject> getRecordResult() {
        if (recordResult == null) {
            recordResult = new SingleLiveEvent<>();
        }
        return recordResult;
    }

    public SingleLiveEvent<JSONObject> getRalriLorData() {
        if (ralriLorData == null) {
            ralriLorData = new SingleLiveEvent<>();
        }
        return ralriLorData;
    }

    /**
     * Fetches the full record behind a lookup value and attaches it under fieldName in
     * parentContainer when one is given, else in container, and under fieldName and resultKey in
     * record. The label is the lookup's "label", else its "name", else "". callback receives
     * container even when parentContainer was used, and fetch errors and a null result call
     * nothing.
     */
    public void fetchLookupRecord(JSONObject record, JSONObject lookup, String module, String fieldName,
            JSONObject container, String resultKey, JSONObject parentContainer, ResultCallback<JSONObject> callback) {
        try {
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setSortOrder(0)
                            .setDisplayText("ONLINE_ONLY")
                            .build(),
                    new FetchRecordUseCase.RequestValues(lookup.getString("id"), module),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {}

                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null) {
                                    String label = "";
                                    if (lookup.has("label")) {
                                        label = lookup.getString("label");
                                    } else if (lookup.has("name")) {
                                        label = lookup.getString("name");
                                    }
                                    responseValue.getData().put("label", label);
                                    responseValue.getData().put("server", true);
                                    JSONObject target = parentContainer;
                                    if (target == null) {
                                        container.put(fieldName, responseValue.getData());
                                        record.put(fieldName, container);
                                    } else {
                                        target.put(fieldName, responseValue.getData());
                                        record.put(fieldName, parentContainer);
                                    }
                                    record.put(resultKey, responseValue.getData());
                                    callback.onSuccess(container);
                                }
                                return;
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                return;
                            }
                        }
                    });
            return;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return;
        }
    }

    public void setSheetErrorMessage(String sheetErrorMsg) {
        this.sheetErrorMessage = sheetErrorMsg;
    }

    /**
     * Publishes the part line items, sorted by Sequence, on getTrips2() (the pliItems holder) and
     * saves the unsorted array as PartLineItem rows. An empty list is published when the record
     * has none or parsing fails.
     */
    public void loadPartLineItems() {
        ArrayList<PLI> partLineItems = new ArrayList<>();
        try {
            JSONObject object = getBlueprintData().getValue();
            if (object != null && object.has("Part_Line_Items") && object.getJSONArray("Part_Line_Items").length() > 0) {
                JSONArray jsonArray = object.getJSONArray("Part_Line_Items");
                partLineItems = PLI.parseList(DataFormatter.sortRecordsByField(jsonArray, "Sequence"));
                LocalDataSourceImpl.saveRecords(jsonArray, PartLineItem.class);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        getTrips2().setValue(partLineItems);
    }

    public SingleLiveEvent<Boolean> getUpdateResult() {
        if (updateResult == null) {
            updateResult = new SingleLiveEvent<>();
        }
        return updateResult;
    }

    /**
     * Generic failure text for a line item action: the service message for "Service_Line_Items"
     * and the task message for any other module.
     */
    public final JSONObject getLineItemActionErrorJson(String module) {
        JSONObject object = new JSONObject();
        try {
            if (module.equals("Service_Line_Items")) {
                object.put("message",
                        StringUtils.getStringValue(FSM.instance, R.string.line_item_info_service_action_update_error));
                return object;
            }
            object.put("message", StringUtils.getStringValue(FSM.instance, R.string.line_item_info_task_action_update_error));
            return object;
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
            return object;
        }
    }

    /**
     * Rebuilds the line items from the local store. refreshAll runs it on a new thread, so results
     * are published with postValue. Each AppointmentsXService row of the appointment adds its
     * service line item once, with the row's status and actions, and adds its task to that
     * service. Part and skill line items are then read per service, in Sequence order.
     */
    public final void loadRalriLorDetails(JSONObject appointment) {
        try {
            List<AppointmentsXService> apt
             = LocalDataSourceImpl.INSTANCE.getAppointmentsXServiceBySaId(appointment.optString("id"));

            JSONArray axs = new JSONArray();

            JSONArray sli = new JSONArray();

            JSONArray slik = new JSONArray();

            JSONArray stli = new JSONArray();

            List<String> sliId = new ArrayList<>();

            for (AppointmentsXService at : apt) {

                ServiceLineItemSf sf1 = at.serviceLineItem;

                ServiceLineItemSf sf2 = at.serviceTaskLineItem;

                if (sf1 != null) {
                    String id = sf1.getId();
                    // The first row for a service builds its entry and starts its task array;
                    // later rows for that service only append their task.
                    if (!sliId.contains(id)) {
                        sliId.add(id);
                        JSONObject jsonObject = LocalDataSourceImpl.INSTANCE.getServiceLineItemJsonById(id);
                        if (jsonObject != null) {
                            jsonObject.put("Status", at.sliStatus);
                            if (at.rawJson != null) {
                                JSONObject object = new JSONObject(at.rawJson);
                                jsonObject.put("$lineitem_actions", object.opt("$lineitem_actions"));
                            }
                            // A service whose first row has no task gets no
                            // "Service_Tasks_Line_Items" key.
                            if (sf2 != null) {
                                JSONObject a = getServiceTaskWithStatus(sf2.getId(), at);
                                if (a != null) {
                                    stli.put(a);
                                }
                                JSONArray s = new JSONArray();
                                s.put(a);
                                jsonObject.put("Service_Tasks_Line_Items", s);
                            }
                            sli.put(jsonObject);
                        }
                    } else {
                        if (sf2 != null) {
                            JSONObject a = getServiceTaskWithStatus(sf2.getId(), at);
                            if (a != null) {
                                stli.put(a);
                            }
                            // findServiceById searches the services built so far in this loop.
                            JSONObject old = findServiceById(id, sli);
                            JSONArray jsonArray = old.getJSONArray("Service_Tasks_Line_Items");
                            jsonArray.put(a);
                            old.put("Service_Tasks_Line_Items", jsonArray);
                        }
                    }
                }

                if (at.rawJson != null) {
                    axs.put(new JSONObject(at.rawJson));
                }
            }

            JSONArray sliS = DataFormatter.sortRecordsByField(sli, "Sequence");
            getServiceLineItemsLive().postValue(sliS);
            ArrayList<PLI> partLineItems = new ArrayList<>();
            for (int i = 0; i < sliS.length(); i++) {
                JSONObject object = sliS.getJSONObject(i);
                String serviceItemId = object.getString("id");
                JSONArray pli = LocalDataSourceImpl.INSTANCE.getPartLineItemsJsonByServiceId(serviceItemId);
                // Part line items are collected service by service, so their order follows the
                // sorted services.
                if (pli.length() > 0) {
                    partLineItems.addAll(PLI.parseList(pli));
                }
            }
            getTrips2().postValue(partLineItems);

            for (int i = 0; i < sliS.length(); i++) {
                JSONObject object = sliS.getJSONObject(i);
                String serviceItemId = object.getString("id");
                JSONArray sl = LocalDataSourceImpl.INSTANCE.getSkillLineItemsJsonByServiceId(serviceItemId);
                if (sl.length() > 0) {
                    for (int l = 0; l < sl.length(); l++) {
                        slik.put(sl.get(l));
                    }
                }
            }

            getSkillLineItemsLive().postValue(slik);

            // Replaced only when some task was found, so an appointment without tasks keeps the
            // previous task list.
            if (stli.length() > 0) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Service_Tasks_Line_Items", DataFormatter.sortRecordsByField(stli, "Sequence"));
                setServiceTasksList(jsonObject);
            }
            return;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return;
        }
    }

    public void setSheetForm(FieldsForm sheetForm) {
        this.sheetForm = sheetForm;
    }

    /** The schedule sheet's result: true once saved, false when the save failed, null once shown. */
    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (scheduleResultLive == null) {
            scheduleResultLive = new MutableLiveData<>();
        }
        return scheduleResultLive;
    }

    public SingleLiveEvent<Boolean> getCloseEvents() {
        if (closeEvent == null) {
            closeEvent = new SingleLiveEvent<>();
        }
        return closeEvent;
    }

    /**
     * Shared by the loaded record and by action results. loadAppointment sets the record here,
     * while showUpdateSuccess and handleTimeSheetError set message objects, so readers see
     * whichever came last.
     */
    public MutableLiveData<JSONObject> getAppointmentLiveData() {
        if (appointmentLiveData == null) {
            appointmentLiveData = new MutableLiveData<>();
        }
        return appointmentLiveData;
    }

    /**
     * Publishes on getGroups() a map from user id to that user's location Record, labelled with
     * the user's name. It covers every user in the "Agent" group and in groups whose key starts
     * with "Crew___". The map is published once, when the last request answers, and a failed or
     * empty lookup stores a labelled empty User_Locations record. With no users, an empty map is
     * published at once.
     */
    public void getUserLocations() {
        try {
            LinkedHashMap<String, String> userNames = new LinkedHashMap<>();
            LinkedHashMap<String, Record> userLocations = new LinkedHashMap<>();
            LinkedHashMap<String, JSONArray> o = getGroupedItems().getValue();

            if (o != null && !o.isEmpty()) {
                for (Map.Entry<String, JSONArray> mapItem : o.entrySet()) {
                    String key = mapItem.getKey();
                    JSONArray jsonArray1 = mapItem.getValue();
                    if (key.equalsIgnoreCase("Agent") || key.startsWith("Crew___")) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            JSONObject object = jsonObject.optJSONObject("User");
                            if (object != null) {
                                // Keyed by user id, so a user listed in several groups is
                                // requested once.
                                userNames.put(object.getString("id"), object.optString("name"));
                            }
                        }
                    }
                }
            }
            if (!userNames.isEmpty()) {
                // Groups are published once every user's location request has answered
                for (Map.Entry<String, String> user : userNames.entrySet()) {
                    fetchUserLocation(user.getKey(), new ResultCallback<Record>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            Record location = new Record("User_Locations");
                            location.setLabel(user.getValue());
                            userLocations.put(user.getKey(), location);
                            // Completion is counted by map size; every answer adds exactly one
                            // distinct user id. Example: with three users, the map is published
                            // after the third answer, in whatever order the answers come.
                            if (userLocations.size() == userNames.size()) {
                                RalriLorViewModel.this.getGroups().setValue(userLocations);
                            }
                        }

                        @Override
                        public void onSuccess(Record zcrmRecord) {
                            if (zcrmRecord != null) {
                                zcrmRecord.setLabel(user.getValue());
                                userLocations.put(user.getKey(), zcrmRecord);
                            } else {
                                Record location = new Record("User_Locations");
                                location.setLabel(user.getValue());
                                userLocations.put(user.getKey(), location);
                            }
                            if (userLocations.size() == userNames.size()) {
                                RalriLorViewModel.this.getGroups().setValue(userLocations);
                            }
                        }
                    });
                }
                return;
            }
            getGroups().setValue(new LinkedHashMap<>());
            return;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return;
        }
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Publishes the record's skill line items, sorted by Sequence, on getSkillLineItemsLive() and
     * saves them locally. No record or no items publishes an empty array.
     */
    public final void loadSkillLineItems() {
        JSONArray array = new JSONArray();
        JSONObject object = getBlueprintData().getValue();
        if (object != null) {
            try {
                if (object.has("Skill_Line_Items") && object.getJSONArray("Skill_Line_Items").length() > 0) {
                    array = object.getJSONArray("Skill_Line_Items");
                    LocalDataSourceImpl.saveRecords(array, SkillLineItem.class);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        getSkillLineItemsLive().setValue(DataFormatter.sortRecordsByField(array, "Sequence"));
    }

    public MutableLiveData<JSONObject> getServiceTasksResult() {
        if (serviceTasksResult == null) {
            serviceTasksResult = new MutableLiveData<>();
        }
        return serviceTasksResult;
    }

    /**
     * Fetches the Fsm_Edit layout of Service_Appointments for the pattern code LayoutPatternUtil
     * derives from the record's "wo_config", and delivers it on getRalriLorData(). Sorting the
     * sections runs on a single-thread executor, and the result is posted; every failure delivers
     * {}.
     */
    public final void fetchRalriLorData() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker zcException) {
                RalriLorViewModel.this.getRalriLorData().setValue(new JSONObject());
            }

            @Override
            public void onSuccess(final String t) {
                String type = LayoutPatternUtil.getDiscountPatternCode(DataFormatter.getStringField(RalriLorViewModel.this.getBlueprintData().getValue(), "wo_config", ""));
                Call<JsonObject> call = ApiClient.getBaseService()
                        .getLayouts("Bearer " + t, ZgidProvider.getZgid(),
                                "Service_Appointments", type, "Fsm_Edit", Boolean.TRUE);

                UseCaseHandler.getInstance(FSM.instance).execute(new ModuleDataUseCase(), new FlagRequest.FlagBuilder()
                                .setEntityName("FETCH")
                                .setOfflineSync(Boolean.FALSE)
                                .setSortOrder(0)
                                .setDisplayText("ONLINE_ONLY")
                                .build(),
                        new ModuleDataUseCase.ModuleDataRequest(call),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {

                                try {
                                    JsonObject e = response.getContact().getAsJsonObject("data");
                                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                                    executorService.submit(() -> {
                                        String json = LayoutPatternUtil.sortLayoutSections(e.toString());

                                        try {
                                            RalriLorViewModel.this.getRalriLorData().postValue(new JSONObject(json));
                                        } catch (JSONException ex) {
                                            ZennonixTracker.logThrowable(ex);
                                        }
                                    });
                                    // shutdown only refuses new tasks; the task already submitted
                                    // still runs, so the layout still arrives.
                                    executorService.shutdown();
                                } catch (Exception ex) {
                                    ZennonixTracker.logThrowableWithMessage(ex, "loadAggregatePattern");
                                    RalriLorViewModel.this.getRalriLorData().setValue(new JSONObject());
                                }
                            }

                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                RalriLorViewModel.this.getRalriLorData().setValue(new JSONObject());
                            }
                        });
            }
        });
    }

    /**
     * Writes the ids of the task and service line items linked to the matching timesheet
     * into the record under the given keys.
     */
    public void updateTimesheetServices(JSONObject record, String taskName, String serviceName) {
        try {
            JSONArray timesheets = getTimeSheets();
            if (timesheets != null && timesheets.length() > 0) {
                JSONArray taskIds = new JSONArray();
                JSONArray serviceIds = new JSONArray();
                List<String> addedServiceIds = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < timesheets.length(); i++) {
                    // Only the first sheet whose id matches the record's id, case-insensitively,
                    // is used; no match leaves the record untouched.
                    if (record.getString("id").equalsIgnoreCase(timesheets.getJSONObject(i).getString("id"))) {
                        JSONArray timesheetServices = timesheets.getJSONObject(i).optJSONArray("Timesheet_X_Services");
                        if (timesheetServices != null) {
                            for (; index < timesheetServices.length(); index++) {
                                // Task ids are collected only while the Service_Tasks feature is
                                // on, while service ids are always collected, once each. Example:
                                // rows (S1,T1) and (S1,T2) give tasks [T1,T2] and services [S1].
                                if (isServiceTasksEnabled() && timesheetServices.getJSONObject(index).has("Service_Task_Line_Item")) {
                                    JSONObject task = timesheetServices.getJSONObject(index).optJSONObject("Service_Task_Line_Item");
                                    if (task != null) {
                                        taskIds.put(task.getString("id"));
                                    }
                                }
                                if (timesheetServices.getJSONObject(index).has("Service_Line_Item")) {
                                    JSONObject service = timesheetServices.getJSONObject(index).getJSONObject("Service_Line_Item");
                                    if (!addedServiceIds.contains(service.getString("id"))) {
                                        serviceIds.put(service.getString("id"));
                                        addedServiceIds.add(service.getString("id"));
                                    }
                                }
                            }
                        }
                        // The task key is written only when some task was found; the service key
                        // is always written, even as an empty array.
                        if (taskIds.length() > 0) {
                            record.put(taskName, taskIds);
                        }
                        record.put(serviceName, serviceIds);
                        return;
                    }
                }
            }
            return;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return;
        }
    }

    public SingleLiveEvent<String> getSheetSelection() {
        if (sheetSelection == null) {
            sheetSelection = new SingleLiveEvent<>();
        }
        return sheetSelection;
    }

    public SingleLiveEvent<FormPresenter.SheetResult> getSheetResult() {
        if (sheetResult == null) {
            sheetResult = new SingleLiveEvent<>();
        }
        return sheetResult;
    }

    /**
     * Searches the task list set by setServiceTasksList. Returns null when the list is unset, has
     * no "Service_Tasks_Line_Items" array, or holds no such id.
     */
    public JSONObject getServiceTaskById(String id) {
        try {
            if (getServiceTasksList() != null) {
                JSONArray jsonArray = getServiceTasksList().getJSONArray("Service_Tasks_Line_Items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (id.equals(jsonObject.getString("id"))) {
                        return jsonObject;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    public JSONArray availableServices;
    public MutableLiveData<Integer> countLive;
    public MutableLiveData<JSONObject> readFormLiveData;
    public MutableLiveData<MotionEvent> pendingEvent;
    public MutableLiveData<JSONObject> tripLive;
    public MutableLiveData<Boolean> confirmLive;
    public SingleLiveEvent<Boolean> dialogShownEvents;
    public MutableLiveData<Boolean> clearLive;
    public MutableLiveData<Boolean> saving;
    public SingleLiveEvent<Boolean> confirmEvents;
    public MutableLiveData<String> recordId;
    public SingleLiveEvent<JSONArray> transitionJson;
    public MutableLiveData<String> contactId;
    public MutableLiveData<Boolean> busy;
    public SingleLiveEvent<Boolean> trackingEnabled;
    public SingleLiveEvent<String> currentUserId;
    public MutableLiveData<ArrayList<TimeSheet>> timeSheetList;
    public TimeSheet selectedTimeSheet;

    /**
     * Refreshes the customer contact, the company and, when the "Assets" preference is on, the
     * asset. Nothing happens when appointment.getValue() returns null. A null flag throws on unboxing,
     * and the catch logs it and skips the remaining refreshes.
     */
    public void refreshRelatedRecords(Boolean isRefreshContict, Boolean isRefreshCompany, Boolean isFetchAsset) {

        try {
            if(appointment.getValue() != null) {
                if(isRefreshContict) {
                    // The customer contact sits under the key WorkOrder.customer.
                    JSONObject customer = appointment.getValue().optJSONObject(WorkOrder.customer);
                    if(customer != null) {
                        fetchModuleRecord("Contacts", DataFormatter.getStringField(customer, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                // A failed contact fetch clears the loading flag; a success only
                                // publishes the contact.
                                getLoadingState().setValue(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject bodyJson) {
                                getContactLive().setValue(bodyJson);
                            }
                        });
                    } else {
                        getLoadingState().postValue(Boolean.FALSE);
                    }
                }
                if(isRefreshCompany) {
                    JSONObject company = appointment.getValue().optJSONObject("Company");
                    if(company != null) {
                        fetchModuleRecord("Accounts", DataFormatter.getStringField(company, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getCompanyLoading().setValue(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject bodyJson) {
                                getCompanyLive().setValue(bodyJson);
                            }
                        });
                    } else {
                        getCompanyLoading().postValue(Boolean.FALSE);
                    }
                }
                if(isFetchAsset && Pref.getBoolean2("Assets",false)) {
                    loadAsset(appointment.getValue());
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The time sheets are kept in the blueprintJson field, which getTimeSheets reads;
     * fetchTimeSheets stores the raw related-list array here.
     */
    public void setTimeSheets(JSONArray timeSheets) {
        blueprintJson = timeSheets;
    }

    public MutableLiveData<JSONObject> getDetails() {
        if (agentsLive == null) {
            agentsLive = new MutableLiveData<>();
        }
        return agentsLive;
    }

    public final MutableLiveData<Boolean> getBusy2() {
        if (busy == null) {
            busy = new MutableLiveData<>();
        }
        return busy;
    }

    /**
     * Returns the eagerly created appointmentRecord holder, where fetchRecordDetail("Time_Sheets")
     * delivers its result.
     */
    public MutableLiveData<JSONObject> getPendingEvent() {
        if (appointmentRecord == null) {
            appointmentRecord = new MutableLiveData<>();
        }
        return appointmentRecord;
    }

    /**
     * Fetches one record of module, offline only for inactive users. Any failure reaches callback
     * as ZennonixTracker(500), and a success without data as ZennonixTracker(201). An empty
     * recordId sends no request and never calls callback: it clears the contact loading flag for
     * "Contacts" and the company loading flag for any other module.
     */
    public void fetchModuleRecord(String module, String recordId, final ResultCallback<JSONObject> callback){
       UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                .build() ;
        FetchRecordUseCase fetchRecordUseCase=new FetchRecordUseCase();
        if(!recordId.isEmpty()) {
            useCaseHandler.execute(fetchRecordUseCase, flagRequest, new FetchRecordUseCase.RequestValues(recordId, module), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    callback.onError(new ZennonixTracker(500));
                }

                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                    if (responseValue.getData() != null) {
                        callback.onSuccess(responseValue.getData());
                    } else {
                        callback.onError(new ZennonixTracker(201));
                    }
                }
            });
        }
        else if (module.equals("Contacts")) {
            getLoadingState().postValue(Boolean.FALSE);
        }
        else {
            getCompanyLoading().postValue(Boolean.FALSE);
        }
    }

    public void setTimeSheetEdit(TimeSheet timeSheetEdit){
        this.selectedTimeSheet=timeSheetEdit;
    }

    /**
     * Returns canEditLive, the same holder as getCanEditLive(); it starts as true only when this
     * getter is the first to create it.
     */
    public MutableLiveData<Boolean> getRefreshing() {
        if (canEditLive == null) {
            canEditLive = new MutableLiveData<>(Boolean.TRUE);
        }
        return canEditLive;
    }

    /**
     * Holds the part line items, as loadPartLineItems and loadRalriLorDetails publish them.
     */
    public MutableLiveData<ArrayList<PLI>> getTrips2() {
        if (pliItems == null) {
            pliItems = new MutableLiveData<>();
        }
        return pliItems;
    }

    /**
     * Holds the parsed time sheets that fetchTimeSheets publishes.
     */
    public MutableLiveData<ArrayList<TimeSheet>> getTrackingEnabled() {
        if (timeSheetList == null) {
            timeSheetList = new MutableLiveData<>();
        }
        return timeSheetList;
    }

    /**
     * No request is made when recordId is null or recordId.getValue() returns null. Every failure, a
     * missing body and an empty "data" object all deliver null.
     */
    public void fetchRecordDetail(String module){
       if(recordId!=null && recordId.getValue()!=null) {
           ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
               @Override
               public void onError(ZennonixTracker errorResponse) {
                   ZennonixTracker.logThrowable(new Throwable(errorResponse.toString()));
                   deliverResult(null);
               }

               @Override
               public void onSuccess(final String tokenn) {
                   try {
                       Call<JsonObject> apiCall = ApiClient.getBaseService().fetchRalriLor("Bearer " + tokenn, ZgidProvider.getZgid(), "Service_Appointments", getRecordId().getValue(), module);
                       if (apiCall == null) {
                           deliverResult(null);
                       } else {
                           apiCall.enqueue(new Callback<JsonObject>() {
                               @Override
                               public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                   try {
                                       JsonObject body = response.body();
                                       if (body != null) {
                                           JSONObject jsonObject = new JSONObject(body.toString());
                                           JSONObject data = jsonObject.getJSONObject("data");
                                           if (jsonObject.getJSONObject("data").length() == 0) {
                                               deliverResult(null);
                                           } else {
                                               deliverResult(data);
                                           }
                                       } else {
                                           deliverResult(null);
                                       }
                                   } catch (Exception e) {
                                       ZennonixTracker.logThrowable(e);
                                       deliverResult(null);
                                   }
                               }

                               @Override
                               public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                   ZennonixTracker.logThrowable(t);
                                   deliverResult(null);
                               }
                           });
                       }
                   } catch (Exception e) {
                       ZennonixTracker.logThrowable(e);
                       deliverResult(null);
                   }
               }

               // Routes the result by module: "Trips" goes to getTripLive() and "Time_Sheets" to
               // getPendingEvent(), and any other module's result is dropped. setValue needs the
               // main thread.
               public void deliverResult(JSONObject result) {
                   if (module.equalsIgnoreCase("Trips")) {
                       getTripLive().setValue(result);
                   } else if (module.equalsIgnoreCase("Time_Sheets")) {
                       getPendingEvent().setValue(result);
                   }
               }

           });
       }
    }

    /**
     * Stored in appointmentIdKey; the next updateRecord sends it once and clears it.
     */
    public void setStopProceedToken(String proceedToken) {
        appointmentIdKey = proceedToken;
    }

    public MutableLiveData<LinkedHashMap<String, JSONArray>> agentsByLineLive;

    /**
     * Backed by agentsByLineLive; syncCrewResources posts the resource groups here, and
     * getUserLocations reads them back.
     */
    public MutableLiveData<LinkedHashMap<String, JSONArray>> getGroupedItems() {
        if (agentsByLineLive == null) {
            agentsByLineLive = new MutableLiveData<>();
        }
        return agentsByLineLive;
    }

    public MutableLiveData<Integer> getItemCount() {
        if (countLive == null) {
            countLive = new MutableLiveData<>();
        }
        return countLive;
    }

    /**
     * The raw time sheet array kept in blueprintJson; canAddToSheet, updateTimesheetServices and
     * findTimeSheetById read it.
     */
    public JSONArray getTimeSheets() {
        return blueprintJson;
    }

    /**
     * Reads the Fsm_Schedule layout offline first, under the sync key "Appointment schedule layout
     * pattern_New", and publishes its sync data on getBlueprintPattern(). Any failure sets
     * getFinishState() to false.
     */
    public void fetchScheduleLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getFinishState().setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(final String tokenn) {
                Call<JsonObject> call =
                        ApiClient.getBaseService().getLayouts("Bearer " + tokenn, ZgidProvider.getZgid(), "Service_Appointments", "", "Fsm_Schedule", Boolean.TRUE);
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setFlag(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
                useCaseHandler.execute(new LayoutUseCase(), flagRequest,
                        new LayoutUseCase.LayoutRequest("Appointment schedule layout pattern_New", call), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getFinishState().setValue(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse bodyJson) {
                                getBlueprintPattern().setValue(bodyJson.getSyncData());
                            }
                        });

            }
        });
    }

    /**
     * Sends an edit of the appointment. The record is copied, its "id" removed and kept for the
     * request, any "$tracking_data" lifted to the request level, and the body built as
     * {"data":[record]}. The request goes through ProceedTokenCallback once a token is available.
     */
    public void updateRecord(JSONObject workOrderJSON) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject dataJson = new JSONObject(workOrderJSON.toString());
        // String.valueOf turns a missing id into the text "null".
        String id = String.valueOf(dataJson.remove("id"));
        JSONObject jsonObject = new JSONObject();
        JSONObject tracking_data = dataJson.optJSONObject("$tracking_data");
        if (tracking_data != null) {
            jsonObject.put("$tracking_data", tracking_data);
            dataJson.remove("$tracking_data");
        }
        // With the TRANSITION_TASKS setting off, "transition_tasks" is renamed to
        // "$transition_tasks". org.json removes a key that is put with a null value, so a record
        // without tasks sends neither key. With the setting on, only a "tracking_data" key is
        // dropped.
        if (!AppSettings.getBooleanSetting("TRANSITION_TASKS")) {
            dataJson.put("$transition_tasks", dataJson.optJSONArray("transition_tasks"));
            dataJson.remove("transition_tasks");
        } else {
            if (dataJson.has("tracking_data")) {
                dataJson.remove("tracking_data");
            }
        }
        array.put(dataJson);
        jsonObject.put("data", array);
        Boolean non_restricted = null, toast = null;
        String callback_message = null;
        // A pending stop-proceed token is sent with this update only, then cleared
        if (appointmentIdKey != null && !appointmentIdKey.isEmpty()) {
            non_restricted = true;
            callback_message = appointmentIdKey;
            appointmentIdKey = null;
            // toast and non_restricted are both true only when a token was pending; otherwise both
            // stay null.
            toast = non_restricted;
        }
        ApplicationUtil.fetchAccessToken(new ProceedTokenCallback(this,
                id,
                jsonObject,
                non_restricted,
                toast, callback_message,workOrderJSON));
    }

    /**
     * Same holder as getDeleteResultLive().
     */
    public MutableLiveData<Boolean> getTripDeleted() {
        if (deleteResultLive == null) {
            deleteResultLive = new MutableLiveData<>();
        }
        return deleteResultLive;
    }

    /**
     * Returns the form set by setReadForm.
     */
    public ReadFormView getLocalStore() {
        return this.lineItemsLoader;
    }

    public SingleLiveEvent<JSONObject> getAppointmentDetail() {
        if (appointmentDetail == null) {
            appointmentDetail = new SingleLiveEvent<>();
        }
        return appointmentDetail;
    }

    /**
     * Reads the Fsm_Read layout offline first, under "Appointment Read layout pattern", and
     * publishes it on getReadLayoutLive(). A failure or empty sync data sets getCloseState() to
     * false.
     */
    public void fetchReadLayout() {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getCloseState().setValue(Boolean.FALSE);
            }

            @Override
            public void onSuccess(final String token) {
                Call<JsonObject> call =
                        ApiClient.getBaseService().getLayouts("Bearer " + token, ZgidProvider.getZgid(), "Service_Appointments", "", "Fsm_Read", Boolean.TRUE);
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setFlag(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
                useCaseHandler.execute(new LayoutUseCase(), flagRequest,
                        new LayoutUseCase.LayoutRequest("Appointment Read layout pattern", call), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getCloseState().setValue(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse bodyJson) {
                                if (bodyJson.getSyncData() != null) {
                                    getReadLayoutLive().setValue(bodyJson.getSyncData());
                                } else {
                                    getCloseState().setValue(Boolean.FALSE);
                                }
                            }
                        });

            }
        });
    }

    /**
     * Sends dataJson as an update of record id and reports on getEditLive(): false after a
     * success, true on any failure. Success means the first "data" entry has code "SUCCESS", and
     * it also posts a plain reload. An error body is parsed for LIMIT_EXCEEDED and
     * LINEITEMS_IN_USE details, and any other code is stored as the sheet error. Null or empty
     * dataJson reports true at once.
     */
    public void submitRecordUpdate(final JSONObject dataJson, final String id) {
        if (dataJson != null && dataJson.length() > 0) {
            try {
                ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getEditLive().setValue(Boolean.TRUE);
                    }

                    @Override
                    public void onSuccess(String token) {
                        RequestBody body = RequestBody.create(dataJson.toString(), MediaType.parse("application/json; charset=utf-8"));
                        Call<JsonObject> call = ApiClient.getBaseService().updateRecord("Service_Appointments", id, "Bearer " + token, ZgidProvider.getZgid(), body);
                        if (call != null) {
                            call.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                    try {
                                        JsonObject body = response.body();
                                        if (body != null) {
                                            com.google.gson.JsonArray data = body.getAsJsonArray("data");
                                            if (data.size() > 0) {
                                                JsonObject message = (JsonObject) data.get(0);
                                                JsonElement jsonElement = message.get("code");
                                                if (jsonElement != null && jsonElement.getAsString().equalsIgnoreCase("SUCCESS")) {
                                                    Runnable runnable = () -> loadAppointment(false, false);
                                                    new Handler(Looper.getMainLooper()).post(runnable);
                                                    getEditLive().setValue(Boolean.FALSE);

                                                } else {
                                                    ZennonixTracker.logThrowable(new Exception(body + " Error code"));
                                                    getEditLive().setValue(Boolean.TRUE);
                                                }

                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(body + " Error code"));
                                                getEditLive().setValue(Boolean.TRUE);
                                            }
                                        } else {
                                            if (response.errorBody() != null) {
                                                String error = response.errorBody().string();
                                                JSONObject errorResponseJson = new JSONObject(error);
                                                errorResponseJson = DataFormatter.parseServerError(errorResponseJson, "Service_Appointments");
                                                if (errorResponseJson.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                                    setLimitExceedError(errorResponseJson.getJSONObject("data"));
                                                } else if (errorResponseJson.getString("code").equalsIgnoreCase("LINEITEMS_IN_USE")) {
                                                    setLineItemsInUseError(errorResponseJson.getJSONObject("data"));
                                                } else {
                                                    // The code itself, not a message, becomes the sheet
                                                    // error text here.
                                                    setSheetErrorMessage(errorResponseJson.getString("code"));
                                                }
                                                ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));
                                            }
                                            getEditLive().setValue(Boolean.TRUE);
                                        }
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                        getEditLive().setValue(Boolean.TRUE);
                                    }

                                }

                                @Override
                                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                    ZennonixTracker.logThrowable(t);
                                    getEditLive().setValue(Boolean.TRUE);
                                }
                            });

                        }

                    }

                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getEditLive().setValue(Boolean.TRUE);
            }

        } else {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getEditLive().setValue(Boolean.TRUE);
        }
    }

    /**
     * Returns availableServices, set through setAvailableServices.
     */
    public JSONArray getLineItems() {
        return availableServices;
    }

    /**
     * Backed by dialogShownEvents; deleteAppointment reports its result here.
     */
    public SingleLiveEvent<Boolean> getEnabled() {
        if (dialogShownEvents == null) {
            dialogShownEvents = new SingleLiveEvent<>();
        }
        return dialogShownEvents;
    }

    /**
     * Case-insensitive id match in the stored time sheets; null when none match or none are
     * stored.
     */
    public JSONObject findTimeSheetById(String timeSheetId) {
        try {
            JSONArray timeSheets = getTimeSheets();
            if(timeSheets != null && timeSheets.length() > 0) {
                for (int index = 0; index < timeSheets.length(); index++) {
                    if (timeSheetId.equalsIgnoreCase(timeSheets.getJSONObject(index).getString("id"))) {
                        return timeSheets.getJSONObject(index);
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }


    /**
     * Loads the appointment by the id in getRecordId() and publishes it to getBlueprintData(),
     * getAppointmentLiveData() and the loaded flags, keeping the progress timer preference in
     * step. A main-thread step then fetches transitions, marks the overview loaded, reloads
     * resources unless forceRefresh, and rebuilds line items. getContactSync() ends false after a
     * loaded record, and true when no record came back or handling failed. A failed load sets
     * getConfirmLive() to true, with a no-access message first for error 204.
     */
    public void loadAppointment(boolean forceRefresh,boolean shouldUpdateDistance) {
        try {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(appContext);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
            RalriLorUseCase.RalriLorRequest appointmentRequest = new RalriLorUseCase.RalriLorRequest(getRecordId().getValue());
            useCaseHandler.execute(new RalriLorUseCase(), flagRequest, appointmentRequest, new UseCase.UseCaseCallback<RalriLorUseCase.RalriLorResult>() {

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    if (errorResponse.errorCode == 204) {
                        setErrorMsg(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,
                                ModulesSingleton.getModuleName("Service_Appointments", true)));
                    }
                    getConfirmLive().setValue(Boolean.TRUE);
                }

                @Override
                public void onSuccess(RalriLorUseCase.RalriLorResult responseValue) {
                    try {
                        if (responseValue.getLastUpdatedTime() != null && ApplicationUtil.isUserInactive()) {
                            // Only inactive users see when the record was last synced.
                            getSearchText(RalriLorViewModel.this).postValue(responseValue.getLastUpdatedTime());
                        }
                        if (responseValue.getResponseJson() != null) {
                            getBlueprintData().setValue(responseValue.getResponseJson());
                            // The attachments tab and the schedule sheet read the record as appointmentLiveData
                            getAppointmentLiveData().setValue(responseValue.getResponseJson());
                            getAppointmentLoaded().setValue(Boolean.TRUE);
                            // The tabs' loading signal, which the reports tab reads: true reloads it
                            loadingLive.setValue(Boolean.TRUE);
                            String appointmentId = DataFormatter.getStringField(getBlueprintData().getValue(), "id", "");
                            String appointmentName = DataFormatter.getStringField(getBlueprintData().getValue(), "Name", "");
                            getName().setValue(appointmentName);
                            String endTime = DataFormatter.getStringField(getBlueprintData().getValue(), "Actual_End_Date_Time", "");
                            String progressEvent = Pref.getString2("PROGRESS_EVENT", "");
                            String statusValue = DataFormatter.getStringField(getBlueprintData().getValue(), "Status", "");
                            // The ongoing statuses come from the stored view configuration's
                            // "Ongoing_Status" array; without it, no status counts as ongoing.
                            String ongoingJsonStr = Pref.getString2("os_m_custom_view_cg", "");
                            JSONArray ongoingJson = new JSONArray();
                            if (ongoingJsonStr != null && !ongoingJsonStr.isEmpty()) {
                                JSONObject onGoingJsonObject = new JSONObject(ongoingJsonStr);
                                if (onGoingJsonObject.length() > 0) {
                                    ongoingJson = onGoingJsonObject.getJSONArray("Ongoing_Status");
                                }
                            }
                            ArrayList<String> ongoingList = new ArrayList<>();
                            for (int index = 0; index < ongoingJson.length(); index++) {
                                ongoingList.add(ongoingJson.getString(index));
                            }

                            // Keeps the stored in-progress timer in step with the appointment's status
                            if (progressEvent != null && !progressEvent.isEmpty()) {
                                JSONObject progressEventJson = new JSONObject(progressEvent);
                                String timerId = progressEventJson.getString("Id");
                                String timerName = progressEventJson.getString("Start Timer");
                                // A stored timer is removed only when it belongs to this
                                // appointment, by id or name, and the status has left the ongoing
                                // list. A timer of another appointment is left alone, and no new
                                // one is stored while it exists. Example: with ongoing ["In
                                // Progress"], status "In Progress", no Actual_End_Date_Time and no
                                // stored timer, {"Start Timer": name, "Id": id} is stored.
                                if ((appointmentId.equalsIgnoreCase(timerId) || appointmentName.equalsIgnoreCase(timerName)) && !ongoingList.contains(statusValue)) {
                                    Pref.removeKey("PROGRESS_EVENT");
                                }
                            } else {
                                if (ongoingList.contains(statusValue) && (endTime.isEmpty())) {
                                    JSONObject progressJson = new JSONObject();
                                    try {
                                        progressJson.put("Start Timer", appointmentName);
                                        progressJson.put("Id", appointmentId);
                                    } catch (JSONException e) {
                                        ZennonixTracker.logThrowable(e);
                                    }

                                    Pref.putString("PROGRESS_EVENT", String.valueOf(progressJson));
                                }
                            }

                            JSONObject rawResponse = responseValue.getRawResponse();
                            if(rawResponse != null) {
                                JSONArray dashboard_content = rawResponse.optJSONArray("dashboard_content");
                                getDashboardContentLive().postValue(dashboard_content);
                            }
                            String invoiceId = DataFormatter.getStringField(getBlueprintData().getValue(), "Invoice_Id", "");
                            if(!invoiceId.isEmpty()) {
                                // Invoice_Id, when present, is parsed as a number. A non-numeric
                                // value throws, the catch below sets getContactSync() to true
                                // after the record was published, and the main-thread step is
                                // never posted.
                                getTravelDurationLive().setValue(Long.valueOf(invoiceId));
                            }
                            getContactSync().setValue(Boolean.FALSE);

                            Runnable runnable = () -> {
                                RalriLorViewModel.this.fetchProcessTransitions();
                                // finishLoading and notifyLoaded write with setValue, which is why
                                // the whole step is posted to the main looper.
                                finishLoading();
                                // forceRefresh skips the resource reload. Reloads after time sheet
                                // changes, approvals and user updates force it; the other reloads
                                // do not.
                                if (!forceRefresh) {
                                    RalriLorViewModel.refreshAgents(RalriLorViewModel.this, shouldUpdateDistance);
                                }
                                notifyLoaded();
                                // The loaded appointment's line items, which its screens and the time sheet form read
                                refreshAll();
                            };
                            new Handler(Looper.getMainLooper()).post(runnable);
                            // This is set without waiting for the posted runnable to run: the Trips tab's
                            // add button shows again if that tab is the one shown.
                            getCrewLoadedLive().setValue(fragments.get(getSelectedTab()) instanceof TripsFragment);
                        } else {
                            getContactSync().setValue(Boolean.TRUE);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getContactSync().setValue(Boolean.TRUE);
                    }
                }

            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getConfirmLive().setValue(Boolean.TRUE);
        }
    }

    public JSONObject completeSATaskData;


    public HashMap<JSONObject, JSONArray> getAvailableServicesTasks() {
        return availableServicesTasks;
    }

    public SingleLiveEvent<Boolean> getDismissEvents() {
        if (dismissEvents == null) {
            dismissEvents = new SingleLiveEvent<>();
        }
        return dismissEvents;
    }

    public SingleLiveEvent<JSONArray> agentsJson, pendingJson;


    public TimeSheet getSelectedTimeSheet() {
        return selectedTimeSheet;
    }
    public SingleLiveEvent<Boolean> conflictingSheetsEvent;
    public SingleLiveEvent<Boolean> dismissEvents;

    public SingleLiveEvent<Boolean> refreshEvent;

    public MutableLiveData<Boolean> closeEventLive;
    public MutableLiveData<JSONArray> partLineItemsLiveData;
    public String currentTab;
    public JSONObject blueprintLocationData;

    public RecordHelper recordHelper;

    public Boolean checkWorkOrderTransition = Boolean.FALSE;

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

                        // Only the first blueprint entry gets the coordinates, under "$SA_Log".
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

                        if (data.has("transition_tasks") && data.optJSONArray("transition_tasks") != null) {
                            try {
                                for (int i = 0; i < data.getJSONArray("transition_tasks").length(); i++) {
                                    String jsonStr = data.getJSONArray("transition_tasks").getJSONObject(i).optString("type", "");
                                    // A transition task of type "4" also adds the coordinates at
                                    // the top level as "$tracking_data".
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
                    // UPDATE_LIST is set before the request is sent, whatever its outcome.
                    Pref.putBoolean("UPDATE_LIST", true);

                    RequestBody requestBody = RequestBody.create(requestData, MediaType.parse("application/json; charset=utf-8"));
                    Boolean tracking = null;
                    String proceedToken = null;
                    // When the blueprint handler holds a proceed token, the token is sent and both
                    // tracking parameters are true; otherwise they are null.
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
                                JsonObject jsonObject = response.body();
                                try {
                                    if (jsonObject != null) {
                                        JsonElement codeObj = jsonObject.get("code");
                                        if (codeObj != null) {
                                            String code = codeObj.getAsString();
                                            // Success is a top-level "code" of success. Its
                                            // "message" is what the caller receives as {"message":
                                            // ...}, and the blueprint listeners treat an empty
                                            // message as failure.
                                            if (code.equalsIgnoreCase("success")) {
                                                JsonElement messageObj = jsonObject.get("message");
                                                JSONObject successObj = new JSONObject();
                                                successObj.put("message", messageObj.getAsString());
                                                callback.onSuccess(successObj);
                                                return;
                                            }
                                        }
                                        // Any other body, and any error body, goes through
                                        // BeforeCriteriaProceed.parseError, whose result
                                        // createBlueprintListener checks with
                                        // isBeforeCriteriaBlocked and isProceedTokenExpired.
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

    /**
     * Loads the appointment's service reports into getTasksLive() (offline only for inactive
     * users), setting an empty list when there are none. getAppointmentLoading() is set to null on
     * success and to true on failure.
     */
    public void fetchServiceReports() {
        UseCaseHandler handler = UseCaseHandler.getInstance(appContext);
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
                getAppointmentLoading().setValue(null);
                if (responseValues.getRecords() == null || responseValues.getRecords().isEmpty()) {
                    getTasksLive().setValue(new ArrayList<>());
                } else {
                    getTasksLive().setValue(responseValues.getRecords());
                }
            }

            @Override
            public void onError(ZennonixTracker er) {
                getAppointmentLoading().setValue(true);
            }
        });
    }

    public MutableLiveData<JSONObject> serviceResponse;

    /**
     * Starts and runs the transition kept in blueprintLocationData under "data", "isPartial",
     * "transitionId" and "blueprint". The keys are read in that order, and the first missing one
     * stops the reading, so the rest keep their defaults: an empty object, or false for isPartial.
     * Example: without "isPartial", the transition runs with the given data, isPartial false and
     * an empty transitionId and blueprint. A null blueprintLocationData ends in the outer catch,
     * and nothing runs.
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

    public MutableLiveData<JSONObject> assetDataLive;

    public MutableLiveData<JSONObject> getAssetData() {
        if (assetDataLive == null) {
            assetDataLive = new MutableLiveData<>();
        }
        return assetDataLive;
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
     * Groups the appointment's resources through RteWebView for the record's scheduled start and
     * end, and posts the groups on getGroupedItems(). Only groups with a non-empty array are kept.
     * Null is posted when none is left, when the result has no map, or when agents is null or
     * empty. A failed request sets getResourcesFetchError() to true and leaves the groups as they
     * were.
     */
    public final void syncCrewResources(JSONArray agents) {
        if (agents != null && agents.length() > 0) {
            UseCaseHandler handler = UseCaseHandler.getInstance(appContext);
            FlagRequest flag = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY")
                    .build();

            RteWebView useCase = new RteWebView();
            RteWebView.SyncRequestValues requestValues = new RteWebView.SyncRequestValues(agents);
            requestValues.setStartTime(DataFormatter.getStringField(getBlueprintData().getValue(), "Scheduled_Start_Date_Time", ""));
            requestValues.setEndTime(DataFormatter.getStringField(getBlueprintData().getValue(), "Scheduled_End_Date_Time", ""));

            handler.execute(useCase, flag, requestValues, new UseCase.UseCaseCallback<RteWebView.SyncResponseValues>() {
                @Override
                public void onSuccess(final RteWebView.SyncResponseValues response) {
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
                            getGroupedItems().postValue(null);
                        } else {
                            getGroupedItems().postValue(validResources);
                        }
                    } else {
                        getGroupedItems().postValue(null);
                    }
                }

                @Override
                public void onError(ZennonixTracker er) {
                    getResourcesFetchError().setValue(true);
                }
            });

        } else {
            getGroupedItems().postValue(null);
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
     * Display name of a related list, matched by api_name case-insensitively in the synced list
     * after sorting by sequence. Gives "" when nothing is synced, nothing matches or parsing
     * fails.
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
     * Loads the time sheets, newest Start_Date_Time first, after asking
     * fetchRecordDetail("Time_Sheets") for the same appointment. On success the raw array,
     * possibly null, is kept through setTimeSheets, the parsed list is posted on
     * getTrackingEnabled(), and getIsLoading() is posted true. On failure an empty list is set.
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
            requestData.setSortByField("Start_Date_Time");
            requestData.setSortOrder("desc");
            handler.execute(new RelatedListUseCase(), request, requestData,
                    new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                        @Override
                        public void onSuccess(RelatedListUseCase.RelatedListResult responseValues) {
                            ArrayList<TimeSheet> timeSheets = new ArrayList<>();
                            if (responseValues.getJsonArray() != null) {
                                timeSheets = TimeSheet.parseList(responseValues.getJsonArray());
                            }
                            setTimeSheets(responseValues.getJsonArray());
                            getTrackingEnabled().postValue(timeSheets);
                            getIsLoading().postValue(Boolean.TRUE);
                        }

                        @Override
                        public void onError(ZennonixTracker er) {
                            getTrackingEnabled().setValue(new ArrayList<>());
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
        try {
            // Without a "blueprint" entry there is nothing to run, and the schedule result holder
            // is set to false.
            if (data == null || !data.has("blueprint")) {
                getLoadingLiveData().setValue(Boolean.FALSE);
                return;
            }
            JSONObject transitionObj = findBlueprintTransition(data, false);
            // When the loaded blueprint has no transition with that id, a minimal one is built
            // from the first row: its transition_id and, when found, its "Transition Name", taken
            // from the row or from its "data".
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

            JSONArray dataTasks = data.optJSONArray("transition_tasks");
            // The transition's own tasks are copied into data only when data has none, so tasks
            // sent by the caller win.
            if ((dataTasks == null || dataTasks.length() == 0) && transitionTasks != null) {
                data.put("transition_tasks", transitionTasks);
            }
            // Determine blueprint data to pass
            JSONArray blueprintArray = data.optJSONArray("blueprint");
            JSONObject blueprintData = blueprintArray != null && blueprintArray.length() > 0
                    ? blueprintArray.optJSONObject(0) : new JSONObject();
            // setup blueprint handler
            blueprintEvents = new BlueprintTransitionHandler(data, getAppContext(), activity);
            // The handler just stored in blueprintEvents replaces any earlier one; getProceedToken
            // and updateAppointmentLocation read that field.
            blueprintEvents.setRecord(getBlueprintData().getValue());
            blueprintEvents.setPartialSave(false);
            blueprintEvents.setModule("Service_Appointments");
            blueprintEvents.setCurrentRecord(transitionObj);
            blueprintEvents.setBlueprintData(blueprintData);
            blueprintEvents.setCallbacks(createBlueprintListener());
            blueprintEvents.processTransitionData(data);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getLoadingLiveData().setValue(Boolean.FALSE);
        }
    }

    /**
     * Backed by jobLive.
     */
    public MutableLiveData<JSONObject> getGroupedLoading() {
        if (jobLive == null) {
            jobLive = new MutableLiveData<>();
        }
        return jobLive;
    }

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

    /**
     * Loads the trips by Created_Time, after asking fetchRecordDetail("Trips"). Success sets
     * getTripsLoading() to false and posts the parsed trips on getTripsEvent(); failure sets it to
     * true.
     */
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
            requestData.setSortByField("Created_Time");
            handler.execute(new RelatedListUseCase(), request, requestData, new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                @Override
                public void onSuccess(RelatedListUseCase.RelatedListResult responseValues) {
                    getTripsLoading().setValue(false);
                    ArrayList<Trip> trips = new ArrayList<>();
                    if (responseValues.getJsonArray() != null) {
                        trips = Trip.parseTrips(responseValues.getJsonArray());
                    }
                    getTripsEvent().postValue(trips);
                }

                @Override
                public void onError(ZennonixTracker er) {
                    getTripsLoading().setValue(true);
                }
            });
        }
    }

    /**
     * Apply the agents/crew selected by the user.
     * If the form holds a date range, crew resources are loaded for that range.
     */
    public void applySelectedAgents(LinkedHashMap<String, JSONObject> selectedAgents) {
        try {
            String crewValue = AppointmentStatus.AgentRole.CREW.getValue();
            ArrayList<String> parentIds = new ArrayList<>();
            for (JSONObject obj : selectedAgents.values()) {
                // Only crew entries contribute, through their non-empty "parent_id".
                if (PickListSingleton.getEngValue(obj.optString("Type")).equalsIgnoreCase(crewValue)) {
                    String parentId = obj.optString("parent_id");
                    if (!parentId.isEmpty()) {
                        parentIds.add(parentId);
                    }
                }
            }
            // Without a form, or without a date range in it, the selection is emitted as it is.
            if (getFieldsForm() == null) {
                getCrewAgentsEvents().setValue(selectedAgents);
                return;
            }
            CreateAppointmentActivity.AppointmentUtils.DateRange range = CreateAppointmentActivity.AppointmentUtils.getRecordDateRange(getFieldsForm().getRecordData());
            if (range == null) {
                getCrewAgentsEvents().setValue(selectedAgents);
                return;
            }
            // Example: two crews with parent ids 11 and 12 load agents for "11,12". With no crews
            // the id list is "", so loadCrewAgents emits the selection unchanged.
            loadCrewAgents(String.join(",", parentIds), range.getStart(), range.getEnd(), selectedAgents);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getCrewAgentsEvents().setValue(selectedAgents);
        }
    }

    public JSONObject getBlueprintLocation() {
        return blueprintLocationData;
    }

    /**
     * Same closeEvent as getCloseEvents().
     */
    public SingleLiveEvent<Boolean> getCloseEventLive() {
        if (closeEvent == null) {
            closeEvent = new SingleLiveEvent<>();
        }
        return closeEvent;
    }


    /**
     * Position of the time sheets tab; 0, the first tab's position, when there is none.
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
     * Rebuilds the line items from the loaded record; nothing happens before a record is loaded.
     * For inactive users, loadRalriLorDetails reads the local store on a new thread. Everyone else
     * gets loadServiceLineItems, loadPartLineItems and loadSkillLineItems, in that order, on the
     * calling thread, which must be the main thread since they use setValue.
     */
    public void refreshAll() {
        try {
            JSONObject appointmentDetails = getBlueprintData().getValue();

            if (appointmentDetails != null) {
                if (ApplicationUtil.isUserInactive()) {
                    new Thread(() -> loadRalriLorDetails(appointmentDetails)).start();
                    return;
                }
                loadServiceLineItems();
                loadPartLineItems();
                loadSkillLineItems();
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    /**
     * Turns the picked service resources into the id-keyed selection that applySelectedAgents
     * expects: a copy of each resource's JSON with its "Type" set. A later resource with the same
     * id replaces the earlier one, and null does nothing.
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
     * Fetches the appointment's work order by its "Work_Order" id without record conversion,
     * offline only for inactive users, and publishes it on getServiceResponse() from the main
     * thread; an error publishes {}. Nothing happens before a record is loaded, and a missing work
     * order sends an empty id.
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
                            Runnable myRunnable = () -> deliverResponse(response);

                            Handler mainHandler = new Handler(Looper.getMainLooper());
                            mainHandler.post(myRunnable);
                        }

                        private void deliverResponse(FetchRecordUseCase.ResponseValues response) {
                            getServiceResponse().setValue(response.getData());
                        }

                        @Override
                        public void onError(ZennonixTracker er) {
                            getServiceResponse().setValue(new JSONObject());
                        }
                    });
        }
    }

    public MutableLiveData<ArrayList<Record>> tasksLive = new MutableLiveData<>();
    public MutableLiveData<JSONObject> processInfoLive;
    public MutableLiveData<Boolean> refreshDetailsLiveData = new MutableLiveData<>();
    public MutableLiveData<JSONObject> cacheLiveData;
    public MutableLiveData<Boolean> ready;
    public MutableLiveData<Boolean> busy2;
    public MutableLiveData<Boolean> agentsLiveData;
    public MutableLiveData<Boolean> serviceStatusLiveData;
    public MutableLiveData<Boolean> dirtyLive;
    public MutableLiveData<Boolean> dashboardContent;
    public MutableLiveData<Boolean> checkLive;
    public SingleLiveEvent<JSONArray> lineItemsJson;
    public SingleLiveEvent<Boolean> notesEvents;

    /**
     * Sets one flag per tab type, each true only while its tab is at position: trips, notes,
     * overview, time sheets, job sheets, service reports and attachments. Showing any tab but
     * trips also sets getDeleteResultLive() to false. A position outside fragments throws.
     */
    public void updateTabVisibility(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment instanceof TripsFragment) {
            getCrewLoadedLive().setValue(true);
        } else {
            getCrewLoadedLive().setValue(false);
            getDeleteResultLive().setValue(false);
        }
        if (fragment instanceof NotesListFragment) {
            getReady().setValue(true);
        } else {
            getReady().setValue(false);
        }
        if (fragment instanceof RalriLorOverviewFragment) {
            getBusy2().setValue(true);
        } else {
            getBusy2().setValue(false);
        }
        if (fragment instanceof TimesheetListFragment) {
            getDashboardContent().setValue(true);
        } else {
            getDashboardContent().setValue(false);
        }
        if (fragment instanceof JobSheetsFragment) {
            getCountLive().setValue(true);
        } else {
            getCountLive().setValue(false);
        }
        if (fragment instanceof ServiceReportsFragment) {
            getAgentsLiveData().setValue(true);
        } else {
            getAgentsLiveData().setValue(false);
        }
        if (fragment instanceof AttachmentsListFragment) {
            getReadOnly().setValue(true);
        } else {
            getReadOnly().setValue(false);
        }
    }

    public MutableLiveData<MotionEvent> getPendingEventLive() {
        if (pendingEvent == null) {
            pendingEvent = new MutableLiveData<>();
        }
        return pendingEvent;
    }

    public MutableLiveData<Boolean> getEditableLiveData() {
        if (editableLiveData == null) {
            editableLiveData = new MutableLiveData<>();
        }
        return editableLiveData;
    }

    public MutableLiveData<Boolean> getDashboardContent() {
        if (dashboardContent == null) {
            dashboardContent = new MutableLiveData<>();
        }
        return dashboardContent;
    }

    /**
     * Marks the given notifications as read. Records whose Notification_Status is set and not
     * "Read" are changed in place and sent in one ONLINE_ONLY update, whose outcome is ignored.
     * Records without a status are left out.
     */
    public void markNotificationsRead(final ArrayList<Record> recordsList) {
        try {
            // This uses the appContext field, so it must be set before the call, unlike the other
            // requests here, which use FSM.instance.
            final UseCaseHandler executor = UseCaseHandler.getInstance(appContext);
            PayloadRequest payloadRequest = new PayloadRequest.Builder()
                    .setEntityName("ACTION")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            ArrayList<Record> updatedRecords = new ArrayList<>();
            for (int count = 0; count < recordsList.size(); count++) {
                Record record = recordsList.get(count);
                String statusValue = (String) record.getValue("Notification_Status");
                if (statusValue != null && !statusValue.equals("Read")) {
                    record.putValue("Notification_Status", "Read");
                    updatedRecords.add(record);
                }
            }

            executor.execute(new UpdateRecordsUseCase(), payloadRequest, new UpdateRecordsUseCase.UpdateRecordsRequestValues(updatedRecords, "Notifications"), new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {
                @Override
                public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValues) {
                }

                @Override
                public void onError(ZennonixTracker errResponse) {
                }
            });
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Runs a record action and reports it like a line item action. Success goes to
     * showUpdateSuccess with message as the module; failure goes to handleTimeSheetError with
     * message as the module, toSet as the action and path as the task id.
     */
    public void createRecordAndNotify(String message, String toSet, String path, final JSONObject finalData, final Boolean isClock) {
        final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        executor.execute(new RecordActionUseCase(), payloadRequest, new RecordActionUseCase.CreateRecordRequest(finalData, path, toSet, message), new UseCase.UseCaseCallback<RecordActionUseCase.CreateRecordResponse>() {
            @Override
            public void onSuccess(RecordActionUseCase.CreateRecordResponse responseValues) {
                RalriLorViewModel.this.showUpdateSuccess(message, isClock);
            }

            @Override
            public void onError(ZennonixTracker errResponse) {
                RalriLorViewModel.this.handleTimeSheetError(errResponse, message, toSet, path, finalData, isClock);
            }
        });
    }

    public SingleLiveEvent<Boolean> getTrackingEventLive() {
        if (trackingEnabled == null) {
            trackingEnabled = new SingleLiveEvent<>();
        }
        return trackingEnabled;
    }

    public MutableLiveData<Boolean> getAssetSyncLive() {
        if (assetSyncLive == null) {
            assetSyncLive = new MutableLiveData<>();
        }
        return assetSyncLive;
    }

    public SingleLiveEvent<JSONArray> getTransitionJsonEvent() {
        if (transitionJson == null) {
            transitionJson = new SingleLiveEvent<>();
        }
        return transitionJson;
    }

    /**
     * Updates the stored push notification ids of this appointment, kept under the record id in
     * the "Push Notification prefernce" preferences as {"Count": n, "Ids": [...]}. The affected
     * notifications, marked Unread, are handed to setRecords on the main thread. A stored entry
     * with ids and a non-zero id are needed; otherwise nothing changes.
     */
    public void removeNotificationId (long notificationRecordId) {
        try {
            Context context = FSM.instance;
            SharedPreferences preference = context.getSharedPreferences("Push Notification prefernce", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            String beforeValue = preference.getString(getRecordIdLive().getValue(), "");
            int length = 0;
            if (!beforeValue.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject(beforeValue);
                JSONArray jsonArray = jsonObject.getJSONArray("Ids");
                int newCount = jsonObject.getInt("Count");
                ArrayList<Record> records = new ArrayList<>();
                if (jsonArray.length() > 0  && notificationRecordId != 0) {
                    // 323 marks every stored notification id as unread
                    if (notificationRecordId == 323) {
                        editor.remove(getRecordIdLive().getValue());
                        editor.apply();
                        while (length < jsonArray.length()) {
                            String id = jsonArray.getString(length);
                            Record record = new Record("Notifications");
                            record.setId(Long.parseLong(id));
                            record.putValue("Notification_Status", "Unread");
                            records.add(record);
                            length++;
                        }
                    } else {
                        // Example: {"Count":2,"Ids":["7","9"]} and id 7 store
                        // {"Count":1,"Ids":["9"]}, while a count of 1 removes the entry instead.
                        // Only the notification for this id is marked.
                        newCount -= 1;
                        if (newCount == 0) {
                            editor.remove(getRecordIdLive().getValue());
                        } else {
                            JSONArray jsonArray1 = new JSONArray();
                            while (length < jsonArray.length()) {
                                String id = jsonArray.getString(length);
                                if (!id.equalsIgnoreCase(String.valueOf(notificationRecordId))) {
                                    jsonArray1.put(id);
                                }
                                length++;
                            }
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("Count", newCount);
                            jsonObject1.put("Ids", jsonArray1);
                            editor.putString(getRecordIdLive().getValue(), String.valueOf(jsonObject1));
                        }
                        editor.apply();
                        Record record = new Record("Notifications");
                        record.setId(notificationRecordId);
                        record.putValue("Notification_Status", "Unread");
                        records.add(record);
                    }
                }
                if (!records.isEmpty()) {
                    Runnable myRunnable = () -> setRecords(records);
                    new Handler(Looper.getMainLooper()).post(myRunnable);
                }
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }


    /**
     * Routes a time sheet save by the TIMESHEETS_START_STOP setting. With it off, every save goes
     * through saveTimeSheetRequest. With it on, edits go through submitTimeSheet, and new sheets
     * go through createTimesheet only when TimeSheetStartAlert.isStartAllowed() agrees; otherwise
     * nothing is sent.
     */
    public void saveTimeSheet(JSONObject finalData, Boolean isEdit) {
        try {
            if (! AppSettings.getBooleanSetting("TIMESHEETS_START_STOP")) {
                saveTimeSheetRequest(finalData, isEdit);
            } else if (isEdit) {
                submitTimeSheet(finalData);
            } else if (TimeSheetStartAlert.isStartAllowed()) {
                createTimesheet(finalData);
            }
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public MutableLiveData<JSONObject> getCacheData() {
        if (cacheLiveData == null) {
            cacheLiveData = new MutableLiveData<>();
        }
        return cacheLiveData;
    }

    /**
     * Same holder as getRecordId(), getAppointmentIdLive() and getLeadLiveData().
     */
    public MutableLiveData<String> getRecordIdLive() {
        if (recordId == null) {
            recordId = new MutableLiveData<>();
        }
        return recordId;
    }


    public SingleLiveEvent<JSONArray> getLineItemsJsonEvent() {
        if (lineItemsJson == null) {
            lineItemsJson = new SingleLiveEvent<>();
        }
        return lineItemsJson;
    }


    public void notifyCrewAgentsEvents() {
        getCrewAgentsEvents().call();
    }


    /**
     * Updates a time sheet from finalData, sent as {"data":[copy]} with "$tracking_data" lifted to
     * the request level. The result goes to getRefreshDetailsLiveData() for edits and to
     * getTimeSheetResult() for new sheets: true when the response has records, false otherwise. A
     * success also posts a forced reload and a time sheet fetch.
     */
    public void saveTimeSheetRequest(JSONObject finalData, Boolean isEdit) {
        try {
            JSONObject jsonObject1 = new JSONObject(finalData.toString());
            JSONArray jsonArrayData = new JSONArray();
            JSONObject finalJson = new JSONObject();
            JSONObject trackingObject = jsonObject1.optJSONObject("$tracking_data");
            if (trackingObject != null) {
                finalJson.put("$tracking_data", trackingObject);
                jsonObject1.remove("$tracking_data");
            }
            jsonArrayData.put(jsonObject1);
            finalJson.put("data", jsonArrayData);

            final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest payloadRequest = new PayloadRequest.Builder()
                    .setEntityName("ACTION")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            UpdateRecordsUseCase useCase = new UpdateRecordsUseCase();
            UpdateRecordsUseCase.UpdateRecordsRequestValues requestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, "Time_Sheets");
            requestValues.setFinalData(finalJson);

            executor.execute(useCase, payloadRequest, requestValues, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {

                private void refreshTimeSheets() {

                    loadAppointment(true, false);
                    fetchTimeSheets();
                }

                @Override
                public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValues) {

                    if (responseValues.getRecords() != null ) {
                        Runnable myRunnable = this::refreshTimeSheets;
                        new Handler(Looper.getMainLooper()).post(myRunnable);
                        if (isEdit) {
                            getRefreshDetailsLiveData().setValue(true);
                        } else {
                            getTimeSheetResult().setValue(true);
                        }
                    } else {
                        if (isEdit) {
                            getRefreshDetailsLiveData().setValue(false);
                        } else {
                            getTimeSheetResult().setValue(false);
                        }
                    }

                }

                @Override
                public void onError(ZennonixTracker errResponse) {
                    try {
                        String msg = errResponse.message;

                        if (errResponse.errorCode != 500 && msg != null) {
                            JSONObject jsonObject = new JSONObject(msg);

                            JSONArray errorJson = jsonObject.getJSONArray("data");

                            if (errorJson.length() > 0) {
                                JSONObject responseJson = errorJson.getJSONObject(0);

                                String code = responseJson.getString("code");

                                if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {

                                    JSONObject timeSheetJson = responseJson.getJSONObject("details");

                                    JSONArray timeSheetArray = timeSheetJson.optJSONArray("Time_Sheets");

                                    if (timeSheetArray != null) {
                                        // Open or overlapping sheets keep the caller's record and
                                        // isEdit in pendingRecord and fire their event instead of
                                        // reporting false.
                                        pendingRecord = new JSONObject().put("record", finalData).put("isEdit", isEdit);

                                        getOpenSheetsEvent().setValue(timeSheetArray);
                                        return;
                                    }
                                }

                                if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                    JSONObject timeSheetJson = responseJson.getJSONObject("details");
                                    JSONArray timeSheetArray = timeSheetJson.optJSONArray("Time_Sheets");
                                    if (timeSheetArray != null) {
                                        pendingRecord = new JSONObject().put("record", finalData).put("isEdit", isEdit);

                                        if (isEdit) {
                                            getConflictSheetsEvent().setValue(timeSheetArray);
                                        } else {
                                            getConflictSheetsEvent().setValue(timeSheetArray);
                                        }

                                        return;
                                    }
                                }

                                // Other codes, and those two codes without a Time_Sheets list,
                                // store the server's message if it has one and then report false.
                                if (responseJson.has("message")) {

                                    setSheetErrorMessage(responseJson.getString("message"));
                                }
                            }
                        }

                        if (isEdit) {
                            getRefreshDetailsLiveData().setValue(false);
                        } else {
                            getTimeSheetResult().setValue(false);
                        }

                    } catch (Exception exception) {
                        ZennonixTracker.logThrowable(exception);

                        if (isEdit) {
                            getRefreshDetailsLiveData().setValue(false);
                        } else {
                            getTimeSheetResult().setValue(false);
                        }
                    }
                }
            });
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }


    public MutableLiveData<Boolean> getDeleteLive() {
        if (deleteLiveData == null) {
            deleteLiveData = new MutableLiveData<>();
        }
        return deleteLiveData;
    }

    public MutableLiveData<JSONArray> getItemsLive() {
        if (itemsLive == null) {
            itemsLive = new MutableLiveData<>();
        }
        return itemsLive;
    }

    /**
     * The loaded transition for data's first blueprint row, returned only when it has transition
     * tasks; otherwise null.
     */
    public final JSONObject buildPayloadWithTasks(JSONObject data) {
        return findBlueprintTransition(data, true);
    }

    public void notifyNotesEvents() {
        notesEvents.call();
    }


    /**
     * Finds the coordinates for a blueprint submit, then calls updateAppointmentLocation. Without
     * the User_Locations feature, or when the location is not mandatory, no location is sent.
     * Otherwise it asks for the current location, and on failure uses the last stored
     * "USER_LAT_LONG". When neither is available, a type-4 task set to "restrict" fails the
     * submit, while any other transition is sent without a location. A null finalData answers
     * success with null.
     */
    public void resolveLocation(final JSONObject finalData, final ResultCallback<JSONObject> callback) {
        if (finalData == null) {
            callback.onSuccess(null);
            return;
        }

        boolean hasBlueprintTasks = PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations");

        if (!hasBlueprintTasks || AppSettings.getBooleanSetting("BLUEPRINT_LOCATION_NOT_MANDATORY")) {
            updateAppointmentLocation(finalData, 0.0, 0.0, false, callback);
            return;
        }

        LocationHelper.getLocation(new ResultCallback<Location>() {
            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logMessage("Blueprint Location request error update called");
                String lastLatLong = Pref.getString3("USER_LAT_LONG", "");
                if (lastLatLong != null && !lastLatLong.equals("")) {
                    // The stored value is "latitude,longitude"; for example "10.5,20.25" sends
                    // 10.5 and 20.25.
                    List<String> latLongList = new ArrayList<>(Arrays.asList(lastLatLong.split(",")));
                    String lat = latLongList.get(0);
                    String lng = latLongList.get(1);
                    if (lat != null && lng != null) {
                        RalriLorViewModel.this.updateAppointmentLocation(finalData, Double.parseDouble(lat), Double.parseDouble(lng), true, callback);
                        return;
                    }
                }

                JSONObject typeFourTask = com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler.findTypeFourTask(finalData.optJSONArray("transition_tasks"));
                if (typeFourTask != null && typeFourTask.optString("location_failure", "").equalsIgnoreCase("restrict")) {
                    callback.onError(error);
                    return;
                }

                RalriLorViewModel.this.updateAppointmentLocation(finalData, 0.0, 0.0, false, callback);
            }

            @Override
            public void onSuccess(Location result) {
                ZennonixTracker.logMessage("Blueprint Location request success update called");
                RalriLorViewModel.this.updateAppointmentLocation(finalData, result.getLatitude(), result.getLongitude(), true, callback);
            }
        });
    }



    public JSONObject getCompleteSATaskData() {
        return completeSATaskData;
    }

    public MutableLiveData<String> getContactIdLive() {
        if (contactId == null) {
            contactId = new MutableLiveData<>();
        }
        return contactId;
    }

    public MutableLiveData<JSONObject> getAccountLive() {
        if (accountLive == null) {
            accountLive = new MutableLiveData<>();
        }
        return accountLive;
    }

    public void notifyFinishLive() {
        finishLive.call();
    }

    /**
     * Written only by fetchProcessTransitions; getBlueprintTransitions returns the same holder.
     */
    public MutableLiveData<JSONObject> getProcessInfoLive() {
        if (processInfoLive == null) {
            processInfoLive = new MutableLiveData<>();
        }
        return processInfoLive;
    }

    public MutableLiveData<ArrayList<Record>> getTasksLiveData() {
        if (tasksLive == null) {
            tasksLive = new MutableLiveData<>();
        }
        return tasksLive;
    }


    public SingleLiveEvent<ArrayList<Trip>> getTripEvents() {
        if (tripEvents == null) {
            tripEvents = new SingleLiveEvent<>();
        }
        return tripEvents;
    }

    public void enableEditing() {
        enableLive.setValue(true);
    }


    public Context getAppContext() {
        return appContext;
    }


    public MutableLiveData<String> getErrorMessageLiveData() {
        if (errorMessageLiveData == null) {
            errorMessageLiveData = new MutableLiveData<>();
        }
        return errorMessageLiveData;
    }

    /**
     * Fires getSaveEvents(); pendingRecord itself is left as it is.
     */
    public void clearPendingRecord() {
        getSaveEvents().call();
    }


    /**
     * True while the trips tab is shown; updateTabVisibility and loadAppointment set it.
     */
    public MutableLiveData<Boolean> getCrewLoadedLive() {
        if (crewLoadedLive == null) {
            crewLoadedLive = new MutableLiveData<>();
        }
        return crewLoadedLive;
    }

    /**
     * Sends an edited time sheet like saveTimeSheetRequest with isEdit true. The result goes to
     * getRefreshDetailsLiveData(), and open or overlapping sheets keep the record in pendingRecord
     * with "isEdit" true. Unlike that method, a JSON failure while building the request is thrown
     * to the caller.
     */
    public void submitTimeSheet(JSONObject finalData) throws JSONException {

        JSONObject jsonObject1 = new JSONObject(finalData.toString());
        JSONArray jsonArrayData = new JSONArray();
        // The array holds the same object that loses "$tracking_data" below, so the record sent
        // does not carry it.
        jsonArrayData.put(jsonObject1);
        JSONObject finalJson = new JSONObject();
        JSONObject trackingObject = jsonObject1.optJSONObject("$tracking_data");
        if (trackingObject != null) {
            finalJson.put("$tracking_data", trackingObject);
            jsonObject1.remove("$tracking_data");
        }

        finalJson.put("data", jsonArrayData);

        final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        UpdateRecordsUseCase.UpdateRecordsRequestValues requestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, "Time_Sheets");
        requestValues.setFinalData(finalJson);
        executor.execute(new UpdateRecordsUseCase(), payloadRequest, requestValues, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {

            private void refreshTimeSheets() {

                loadAppointment(true, false);
                fetchTimeSheets();
            }

            @Override
            public void onError(ZennonixTracker errResponse) {
                try {
                    String msg = errResponse.message;

                    if (errResponse.errorCode != 500 && msg != null) {
                        JSONObject jsonObject = new JSONObject(msg);

                        JSONArray errorJson = jsonObject.getJSONArray("data");

                        if (errorJson.length() > 0) {
                            JSONObject responseJson = errorJson.getJSONObject(0);

                            String code = responseJson.getString("code");

                            if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {

                                JSONObject timeSheetJson = responseJson.getJSONObject("details");

                                JSONArray timeSheetArray = timeSheetJson.optJSONArray("Time_Sheets");

                                if (timeSheetArray != null) {
                                    pendingRecord = new JSONObject().put("record", finalData).put("isEdit", true);

                                    getOpenSheetsEvent().setValue(timeSheetArray);
                                    return;
                                }
                            }

                            if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                JSONObject timeSheetJson = responseJson.getJSONObject("details");
                                JSONArray timeSheetArray = timeSheetJson.optJSONArray("Time_Sheets");

                                if (timeSheetArray != null) {
                                    pendingRecord = new JSONObject().put("record", finalData).put("isEdit", true);

                                    getConflictSheetsEvent().setValue(timeSheetArray);

                                    return;
                                }
                            }

                            if (responseJson.has("message")) {

                                setSheetErrorMessage(responseJson.getString("message"));
                            }
                        }
                    }

                    getRefreshDetailsLiveData().setValue(false);

                } catch (Exception exception) {
                    ZennonixTracker.logThrowable(exception);
                    getRefreshDetailsLiveData().setValue(false);
                }
            }

            @Override
            public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValues) {

                if (responseValues.getRecords() != null ) {
                    Runnable myRunnable = this::refreshTimeSheets;

                    new Handler(Looper.getMainLooper()).post(myRunnable);
                    getRefreshDetailsLiveData().setValue(true);
                } else {
                    getRefreshDetailsLiveData().setValue(false);
                }

            }
        });

    }

    /**
     * The agent entries saveCrewAgents built from the last crew query.
     */
    public JSONArray getCrewAgents() {
        return crewAgents;
    }

    public MutableLiveData<Boolean> getBusyLive2() {
        if (busyLive2 == null) {
            busyLive2 = new MutableLiveData<>();
        }
        return busyLive2;
    }

    public MutableLiveData<Boolean> getDirtyLive() {
        if (dirtyLive == null) {
            dirtyLive = new MutableLiveData<>();
        }
        return dirtyLive;
    }


    /**
     * Reschedules the appointment through RecordActionUseCase with the given data. Success posts a
     * reload that also refreshes the resources, clears getGroups() and sets the schedule result to
     * true. Failure is shown through handleSaveError, which sets that result to false.
     */
    public void rescheduleAppointment(JSONObject data) {

        final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        executor.execute(new RecordActionUseCase(), payloadRequest, new RecordActionUseCase.CreateRecordRequest(data, getRecordIdLive().getValue(), "reschedule", "Service_Appointments"), new UseCase.UseCaseCallback<RecordActionUseCase.CreateRecordResponse>() {
            private void refreshAppointment() {
                loadAppointment(false,  true);
                getGroups().setValue(null);
                getLoadingLiveData().setValue(true);
            }

            @Override
            public void onError(ZennonixTracker errResponse) {
                RalriLorViewModel.this.handleSaveError(errResponse);
            }

            @Override
            public void onSuccess(RecordActionUseCase.CreateRecordResponse responseValues) {
                Runnable myRunnable = this::refreshAppointment;

                new Handler(Looper.getMainLooper()).post(myRunnable);
            }
        });
    }
    public MutableLiveData<Boolean> refreshState;
    public JSONObject appointmentConflictError;
    public MutableLiveData<Boolean> navigateListBack;
    public SingleLiveEvent<JSONObject> itemEvents;
    public String sourceModule;
    public MutableLiveData<Boolean> autoUpdateLive;
    public MutableLiveData<Record> ralriLorRecord;
    public MutableLiveData<JSONArray> serviceLineItemsLive = new MutableLiveData<>();
    public boolean isAddAgentExpanded;
    public JSONObject blueprintCheckDatas;
    public JSONObject responseData = null;

    /**
     * Backed by distanceLive.
     */
    public MutableLiveData<Double> getDurationHours(){
        if(distanceLive == null) distanceLive = new MutableLiveData<>();
        return this.distanceLive;
    }

    /**
     * Returns the contactError holder, where fetchWorkOrder publishes the work order.
     */
    public MutableLiveData<JSONObject> getServiceResponse(){
        if (contactError == null) contactError = new MutableLiveData<>();
        return contactError;
    }

    public void setBlueprintLocationData(JSONObject blueprintLocationData) {
        this.blueprintLocationData = blueprintLocationData;
    }

    /**
     * Returns duplicateSrError, the DUPLICATE_SERVICE_RESOURCE_SELECTION details stored by
     * handleSaveError and handleErrorDetails.
     */
    public JSONObject getBlueprintExtras() {
        return duplicateSrError;
    }

    public SingleLiveEvent<JSONObject> getItemEvents() {
        if (itemEvents == null) itemEvents = new SingleLiveEvent<>();
        return itemEvents;
    }

    public String getCurrencySymbol() {
        JSONObject record = getBlueprintData().getValue();
        if (record != null && record.has("currency_symbol")) {
            return record.optString("currency_symbol");
        }
        if (record != null && record.has("$currency_symbol")) {
            return record.optString("$currency_symbol");
        }
        return "";
    }

    public MutableLiveData<Record> getRalriLorRecord() {
        if (ralriLorRecord == null) ralriLorRecord = new MutableLiveData<>();
        return ralriLorRecord;
    }

    /**
     * Removes only the first element with the same "id"; later duplicates stay.
     */
    public final void removeServiceLineItem(JSONArray array, JSONObject tempItem) {
        try{
            for(int i = 0 ; i < array.length() ; i++) {
                JSONObject object = array.getJSONObject(i);
                if( object.optString("id").equals(tempItem.optString("id"))){
                    array.remove(i);
                    break;
                }
            }
        }catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
    }

    public SingleLiveEvent<LinkedHashMap<String, JSONObject>> agentsMapEvents;

    public SingleLiveEvent<LinkedHashMap<String, JSONObject>> getAgentsMapEvents() {
        if(agentsMapEvents == null) agentsMapEvents = new SingleLiveEvent<>();
        return agentsMapEvents;
    }

    /**
     * Shows a line item action's success: the service or task message with "androidCode"
     * "Success". It goes to getServiceTasksResult() when isTimeSheet is true, else to
     * getAppointmentLiveData(), the holder loadAppointment fills with the record. The posted
     * reloadAppointment puts the record back there when the load succeeds.
     */
    public final void showUpdateSuccess(String module, Boolean isTimeSheet){
        JSONObject response = new JSONObject();
        try{
            if(module.equals("Service_Line_Items"))
                response.put("message", StringUtils.getStringValue(FSM.instance,R.string.line_item_info_service_action_update_success));
            else
                response.put("message", StringUtils.getStringValue(FSM.instance,R.string.line_item_info_task_action_update_success));

            response.put("androidCode", "Success");
        }catch (JSONException e){
            ZennonixTracker.logThrowable(e);
        }
        if(isTimeSheet)
            getServiceTasksResult().setValue(response);
        else
            getAppointmentLiveData().setValue(response);

        // Defer the reset/reload to the next main-thread cycle.
        new android.os.Handler(Looper.getMainLooper()).post(() -> reloadAppointment());

    }

    /** Shows the error message, or handles DUPLICATE_SERVICE_RESOURCE_SELECTION and
     *  SERVICE_RESOURCE_NOT_AVAILABLE codes in {@code details}.
     *  Returns true if the error was consumed (caller should return early). */
    public final boolean handleErrorDetails(String errorMessage, JSONObject details) {
        try {
            if (details == null) {
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    setSheetErrorMessage(errorMessage);
                    getLoadingLiveData().setValue(Boolean.FALSE);
                    return true;
                }
                return false;
            }

            String code = details.optString("code", "");
            // The specific codes count only when details holds a nested "details" object, which is
            // what gets stored; without it the message path below is taken.
            if (code.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION") && details.has("details")) {
                setDuplicateSrError(details.getJSONObject("details"));
                getLoadingLiveData().setValue(Boolean.FALSE);
                return true;
            } else if (code.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE") && details.has("details")) {
                setAppointmentConflictError(details.getJSONObject("details"));
                getLoadingLiveData().setValue(Boolean.FALSE);
                return true;
            } else if (errorMessage != null && !errorMessage.isEmpty()) {
                setSheetErrorMessage(errorMessage);
                getLoadingLiveData().setValue(Boolean.FALSE);
                return true;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * The order of checks matters. The permission codes come from errorResponse.detail and win
     * even when the body holds a more specific error. A 500 status or a null body shows no message
     * and only clears loading at the tail.
     */
    public final void handleSaveError(ZennonixTracker errorResponse) {
        try {

            String errorBody = errorResponse.message;
            String errorCode = errorResponse.detail;

            if (errorCode != null && (errorCode.equalsIgnoreCase("NO_PERMISSION") || errorCode.equalsIgnoreCase("PERMISSION_DENIED"))) {
                setSheetErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin));
            } else if (errorResponse.errorCode == 500 || errorBody == null) {
                // fall through to the shared tail below
            } else {
                JSONObject errObj = new JSONObject(errorBody);

                // Some errors have direct "message" field, others have "details.Service_Appointments"
                // Try multiple paths to find the message

                String message  = "";
                String code = errObj.optString("code", "");
                // When the body has no "code", the code from errorResponse.detail is used for the
                // checks below.
                if (code.isEmpty() && errorCode != null) {
                    code = errorCode;
                }

                // Check for specific error codes first
                if (code.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION") && errObj.has("details")) {
                    setDuplicateSrError(errObj.getJSONObject("details"));
                    getLoadingLiveData().setValue(Boolean.FALSE);
                    return;
                } else if (code.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE") && errObj.has("details")) {
                    setAppointmentConflictError(errObj.getJSONObject("details"));
                    getLoadingLiveData().setValue(Boolean.FALSE);
                    return;
                } else if (!code.equalsIgnoreCase("INTERNAL_ERROR") &&
                        errObj.has("message") && !errObj.has("details")
                        && !errObj.has("data")) {
                    // Reached for a plain error: one with "message" but neither "details" nor
                    // "data", whose code is not INTERNAL_ERROR.
                    message = errObj.getString("message");
                    setSheetErrorMessage(message);
                    getLoadingLiveData().setValue(Boolean.FALSE);
                    return;
                } else {

                    if (errObj.has("details")) {
                        // With "details", the message comes from the first Service_Appointments
                        // entry when details has that key, else from the top-level message.
                        JSONObject details = errObj.getJSONObject("details");

                        // Case 1: message inside details.Service_Appointments[0]
                        if (details.has("Service_Appointments")) {
                            JSONArray sarr = details.getJSONArray("Service_Appointments");
                            if (sarr.length() > 0) {
                                JSONObject sobj = sarr.getJSONObject(0);
                                if (sobj.has("message")) {
                                    message = sobj.getString("message");
                                    setSheetErrorMessage(message);
                                }
                            }
                        } else {
                            // Case 2: top-level message (if message exists)
                            if (errObj.has("message")) {
                                message = errObj.getString("message");
                                setSheetErrorMessage(message);
                            }

                        }
                    } else {
                        // Case 3: no details → use errObj.getJSONArray("data")

                        if (errObj.has("data")) {
                            JSONArray dataArray = errObj.getJSONArray("data");
                            if (dataArray.length() > 0) {

                                JSONObject dataObj = dataArray.getJSONObject(0);
                                String errorcode = dataObj.optString("code", "");
                                // Example: details
                                // {"limit":50,"extra_features":[{"feature":"Appointment
                                // Credits","limit":20}]} store {"limit":50,"credit_limit":20} as
                                // the limit error, and other features add nothing. Without
                                // details, the entry's message is shown.
                                if (errorcode.equals("CREATE_LIMIT_EXCEEDED")) {
                                    JSONObject details = dataObj.optJSONObject("details");
                                    if (details != null) {
                                        JSONObject detailsObj = new JSONObject();
                                        detailsObj.put("limit", details.optInt("limit", 0));
                                        if (details.optJSONArray("extra_features") != null && details.getJSONArray("extra_features").length() > 0) {
                                            JSONObject extraFeature = details.getJSONArray("extra_features").getJSONObject(0);
                                            if (extraFeature.optString("feature").equalsIgnoreCase("Appointment Credits")) {
                                                detailsObj.put("credit_limit", extraFeature.optInt("limit", 0));
                                            }
                                        }
                                        setLimitExceedError(detailsObj);
                                    } else {
                                        if (dataObj.has("message")) {
                                            message = dataObj.getString("message");
                                            setSheetErrorMessage(message);
                                        }
                                    }

                                } else if (errorcode.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION") && dataObj.has("details")) {
                                    setDuplicateSrError(dataObj.getJSONObject("details"));
                                } else if (errorcode.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE") && dataObj.has("details")) {
                                    setAppointmentConflictError(dataObj.getJSONObject("details"));
                                } else {

                                    if (dataObj.has("message")) {
                                        message = dataObj.getString("message");
                                        setSheetErrorMessage(message);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Every path not returned above, including a 500 or a null body, ends by setting the
            // schedule result to false.
            getLoadingLiveData().setValue(Boolean.FALSE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getLoadingLiveData().setValue(Boolean.FALSE);
        }
    }

    /**
     * Reports a failed line item or time sheet action. A 500 or a missing body gives the generic
     * module message. TIMESHEET_ALREADY_OPEN and CONFLICTING_TIME_SHEETS keep everything needed to
     * retry in pendingRecord ("record", "taskId", "action", "isTimeSheet", "module") and fire
     * their events without any result. Any other body is passed on as it is: to
     * getServiceTasksResult() when isTimesheet is true, else to getAppointmentLiveData().
     */
    public final void handleTimeSheetError(ZennonixTracker errorResponse, String module, String action, String taskId, JSONObject record, Boolean isTimesheet) {
        JSONObject responseObj;
        try {
            String errorCode;
            String errorBody = errorResponse.message;
            if (errorResponse.errorCode == 500 || errorBody == null) {
                responseObj = getLineItemActionErrorJson(module);
            } else {
                JSONObject errObj = new JSONObject(errorBody);
                errorCode = errObj.getString("code");
                if (errorCode.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                    JSONArray timeSheetRecords = errObj.getJSONObject("details").optJSONArray("Time_Sheets");
                    pendingRecord = new JSONObject()
                            .put("record", record)
                            .put("taskId", taskId)
                            .put("action", action)
                            .put("isTimeSheet", isTimesheet)
                            .put("module", module);
                    getTimeSheetConflictEvents().setValue(timeSheetRecords);
                    return;
                } else if (errorCode.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                    JSONArray conflictingRecords = errObj.getJSONObject("details").optJSONArray("Time_Sheets");
                    pendingRecord = new JSONObject()
                            .put("record", record)
                            .put("taskId", taskId)
                            .put("action", action)
                            .put("isTimeSheet", isTimesheet)
                            .put("module", module);
                    getConflictingTimeSheetEvents().setValue(conflictingRecords);
                    return;
                } else {
                    responseObj = errObj;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            responseObj = getLineItemActionErrorJson(module);
        }
        if(isTimesheet){
            getServiceTasksResult().setValue(responseObj);
        }else{
            getAppointmentLiveData().setValue(responseObj);
        }
    }

    public void setAvailableServices(JSONArray availableServices) {
        this.availableServices =  availableServices;
    }

    public void setAvailableServicesTasks(HashMap<JSONObject, JSONArray> availableServicesTasks) {
        this.availableServicesTasks = availableServicesTasks;
    }

    public void setAppointmentConflictError(JSONObject appointmentConflictError) {
        this.appointmentConflictError = appointmentConflictError;
    }

    /** The server's SERVICE_RESOURCE_NOT_AVAILABLE details of the last failed schedule (null: none). */
    public JSONObject getScheduleSaJson() {
        return appointmentConflictError;
    }

    public String getSourceModule() {
        return sourceModule;
    }

    public int getCurrentPosition(){
        return currentPosition;
    }


    /**
     * The fragment at the selected tab, or null, after logging, when the position is outside
     * fragments.
     */
    public Fragment getCurrentFragment() {
        try{
            var index = getCurrentPosition();
            return fragments.get(index);
        }catch(Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    public BlueprintTransitionHandler getBlueprintEventsHandler() {
        return blueprintEvents;
    }
    /**
     * Holds the loaded appointment record itself, kept in the appointment field; loadAppointment
     * sets it.
     */
    public MutableLiveData<JSONObject> getBlueprintData(){
        if(appointment == null) appointment = new MutableLiveData<>();
        return this.appointment;
    }

    /**
     * Schedule form data set by setScheduleSaData; an empty object is created on first read.
     */
    public JSONObject getSelectedEvents() {
        if(blueprintAllData == null) blueprintAllData = new JSONObject();
        return blueprintAllData;
    }

    /**
     * Looks up the transition named by the {@code transition_id} of the first entry
     * in {@code data}'s "blueprint" array among {@code getBlueprintTransitions()}.
     * When {@code requireTasks} is set, the transition must have non-empty
     * {@code transition_tasks}.
     * Returns the transition object, or {@code null}.
     */
    public final JSONObject findBlueprintTransition(JSONObject data, boolean requireTasks) {
        if (data != null && !FormUtil.isStringNullOrEmpty(data.toString())) {
            JSONArray blueprintRows = data.optJSONArray("blueprint");
            if (blueprintRows != null && blueprintRows.length() != 0) {
                JSONObject firstRow = blueprintRows.optJSONObject(0);
                if (firstRow == null) {
                    return null;
                }
                String transitionId = firstRow.optString("transition_id", "");
                if (!FormUtil.isStringNullOrEmpty(transitionId) && getBlueprintTransitions().getValue() != null) {
                    JSONArray transitions = getBlueprintTransitions().getValue().optJSONArray("transitions");
                    if (transitions == null) {
                        return null;
                    }
                    for (int i = 0; i < transitions.length(); i++) {
                        JSONObject transition = transitions.optJSONObject(i);
                        if (transition != null && transitionId.equals(transition.optString("id"))) {
                            if (requireTasks) {
                                JSONArray tasks = transition.optJSONArray("transition_tasks");
                                if (tasks == null || tasks.length() <= 0) {
                                    // A matching id without tasks is skipped and the search
                                    // continues, so a later transition with the same id and tasks
                                    // can still be returned.
                                    continue;
                                }
                            }
                            return transition;
                        }
                    }
                }
            }
        }
        return null;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * Reads "advanced_workorder" from the record's "wo_config", which holds JSON as text. A
     * missing config or key gives false, and a parse failure is logged and gives false.
     */
    public boolean isAdvancedWorkOrder(){
        try{
            var captureConfig = DataFormatter.getStringField(getBlueprintData().getValue() , "wo_config" , "");
            if(!captureConfig.isEmpty()){
                var config = new JSONObject(captureConfig);
                if(config.has("advanced_workorder")){
                    return  config.getBoolean("advanced_workorder");
                }else{
                    return  false;
                }
            }
        }catch(Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }
    /**
     * Creates the blueprint handler for a transition, with a listener of its own. Results go to
     * getAsset() (a message alone as {"Message": ...}), loading to getApprovalLive() and cache
     * updates to getSheetCache(). A validity change posts a reload, which also fires
     * getRefreshEvent() when valid. The handler replaces any earlier one, and the transition does
     * not run here; submitBlueprint runs it.
     */
    public void startBlueprint(JSONObject jsonObject, boolean isPartialSave2, FsmBaseActivity mActivity, JSONObject currentRecord, JSONObject blueprint) {
        blueprintEvents = new BlueprintTransitionHandler(jsonObject,getAppContext(),mActivity);
        blueprintEvents.setRecord(getBlueprintData().getValue());
        blueprintEvents.setPartialSave(isPartialSave2);
        blueprintEvents.setModule("Service_Appointments");
        blueprintEvents.setCurrentRecord(currentRecord);
        blueprintEvents.setBlueprintData(blueprint);
        blueprintEvents.setCallbacks(new BlueprintView() {

            @Override
            public void onError(String status) {

            }

            @Override
            public void onResult(String message, JSONObject data) {
                try {
                    var response = new JSONObject();
                    if(data == null){
                        response.put("Message",message);
                        getAsset().setValue(response);
                    }else{
                        getAsset().setValue(data);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                getApprovalLive().setValue(isLoading);
            }

            @Override
            public void submitWithToken(JSONObject requestData, ResultCallback<String> callback) {
                // Marks a submit as started, then sends the transition through resolveLocation;
                // getSavingState() turns true when it answers either way. Only a non-empty
                // "message" counts as success, as in createBlueprintListener, but duplicate
                // resource errors get no separate handling here.
                getTimesheetCreatedLiveData().setValue(Boolean.TRUE);
                resolveLocation(requestData, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getSavingState().setValue(Boolean.TRUE);
                        callback.onError(error);
                    }
                    @Override
                    public void onSuccess(JSONObject response) {
                        getSavingState().setValue(Boolean.TRUE);
                        if(response != null){
                            var message = response.optString("message","");
                            if(!message.isEmpty()) {
                                callback.onSuccess(message);
                            }else {
                                callback.onError(new ZennonixTracker(500));
                            }
                        }else {
                            callback.onError(new ZennonixTracker(500));
                        }
                    }
                });
            }

            @Override
            public void onCleared() {

            }

            @Override
            public void onCacheUpdated(HashMap<String, JSONObject> data) {
                getSheetCache().setValue(data);
            }

            @Override
            public void onValidChanged(boolean isValid) {
                new Handler(Looper.getMainLooper()).post(() -> onRefreshRequested(isValid));
            }

            public final void onRefreshRequested(boolean isValid) {
                loadAppointment(false, false);
                if(isValid) {
                    getRefreshEvent().setValue(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * Converts crew membership rows into agent entries and then emits crews on
     * getAgentsMapEvents(). Each entry is {"Type": local agent value, "Name", "id" of the service
     * resource, "Crew" id}, and the list replaces crewAgents. Empty rows emit crews without
     * touching crewAgents. A row missing "Service_Resource" or "Crew" throws, and the catch logs
     * it without emitting anything.
     */
    public final void saveCrewAgents(JSONArray crewAgents, LinkedHashMap<String, JSONObject> crews ){
        try {
            if (crewAgents.length() <= 0) {
                getAgentsMapEvents().setValue(crews);
                return;
            }

            JSONArray agentsData = new JSONArray();

            String agentRole = PickListSingleton.getLocalValue(AppointmentStatus.Role.AGENT.getValue());
            for(int i = 0 ; i < crewAgents.length() ; i++){
                JSONObject object = crewAgents.getJSONObject(i);

                String resourceId = object.getJSONObject("Service_Resource").optString("id");
                String crewId = object.optJSONObject("Crew").optString("id");

                JSONObject requestData = new JSONObject();
                requestData.put("Type" , agentRole);
                // The name is read from the flat key "Service_Resource.Name", the way the crew
                // query selects it.
                requestData.put("Name" , object.optString("Service_Resource.Name"));
                requestData.put("id" ,resourceId);
                requestData.put("Crew" , crewId);

                agentsData.put(requestData);
            }

            setCrewAgents(agentsData);
            getAgentsMapEvents().setValue(crews);
        }catch (Exception ex){
            ZennonixTracker.logThrowable(ex);
        }
    }

    /** The schedule sheet's selected resources, as saveCrewAgents hands them on. */
    public SingleLiveEvent<LinkedHashMap<String, JSONObject>> getCrewAgentsEvents() {
        return getAgentsMapEvents();
    }


    /**
     * Backed by refreshState; startBlueprint's submit sets it to true when the location update
     * answers.
     */
    public MutableLiveData<Boolean> getSavingState() {
        if(refreshState == null) refreshState = new MutableLiveData<>();
        return this.refreshState;
    }

    /**
     * Fetches the user's first User_Locations record, filtered by Owner. No record gives success
     * with null, and a failed request passes on the error.
     */
    public final void fetchUserLocation(String userId,ResultCallback<Record> callback){

        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(appContext);
        var fRequestValues = new FlagRequest.FlagBuilder()
                .setEntityName( "FETCH" )
                .setSortOrder( 0 )
                .setDisplayText("ONLINE_ONLY")
                .build();

        FetchRelatedListUseCase useCase = new FetchRelatedListUseCase();

        String query = "select Name,Latitude,Longitude,Owner from User_Locations where (Owner = "+userId+")";
        FetchRelatedListUseCase.FetchRelatedListRequestValues requestValues= new  FetchRelatedListUseCase.FetchRelatedListRequestValues(
                query,"User_Locations");
        useCaseHandler.execute(useCase, fRequestValues, requestValues,
                new UseCase.UseCaseCallback<FetchRelatedListUseCase.FetchRelatedListResponseValues>() {
                    @Override
                    public void onSuccess(FetchRelatedListUseCase.FetchRelatedListResponseValues responseValue) {

                        if(responseValue.getRecords() != null && responseValue.getRecords().size() > 0){
                            var userLocation = responseValue.getRecords().get(0);
                            callback.onSuccess(userLocation);
                        }else{
                            callback.onSuccess(null);
                        }

                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        callback.onError(errorResponse);
                    }
                });

    }

    /**
     * Like submitPendingBlueprint, but reads getStartPayload() and only creates the handler,
     * without running the transition. A null payload ends in the outer catch.
     */
    public void startBlueprintFlow(FsmBaseActivity mActivity) {
        try{
            var bpData = getStartPayload();
            var bpRecord = new JSONObject();
            var isPartialSave = false ;
            var currentRecord = new JSONObject();
            var bpJson = new JSONObject();
            try{

                bpRecord = bpData.getJSONObject("data");
                isPartialSave = bpData.getBoolean("isPartial");
                currentRecord = bpData.getJSONObject("transitionId");
                bpJson = bpData.getJSONObject("blueprint");

            }catch(JSONException e){
                ZennonixTracker.logThrowable(e);
            }
            startBlueprint(bpRecord,isPartialSave,mActivity,currentRecord,bpJson);
        }catch (Exception ex){
            ZennonixTracker.logThrowable(ex);
        }
    }

    public MutableLiveData<Boolean> getBusyLive() {
        if(busyLive == null) busyLive = new MutableLiveData<>();
        return this.busyLive;
    }

    /**
     * The service line item with this id from the loaded list, or null.
     */
    public JSONObject findServiceLineItem(String tLocalId) {
        try{
            if(getServiceLineItemsLive().getValue() != null && getServiceLineItemsLive().getValue().length() > 0){
                var items = getServiceLineItemsLive().getValue();
                for(int i = 0 ; i < items.length() ; i++){
                    var itemObject = items.getJSONObject(i);
                    if(tLocalId.equals(itemObject.getString("id"))){
                        return itemObject;
                    }
                }
            }
            return null;
        }catch(Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return  null;
    }

    /**
     * Sends transitionObject as an update of user userId. A "status" of success posts a forced
     * reload. Any other answer, a missing "status", or a failed token or call fires
     * getSheetSelection() with userId.
     */
    public void uploadBlueprint(JSONObject transitionObject, String userId) {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getSheetSelection().setValue(userId);
            }

            @Override
            public void onSuccess(String token) {

                RequestBody requestBody = RequestBody.create(transitionObject.toString(),
                        MediaType.parse("application/json; charset=utf-8"));

                Call<JsonObject> transitionCall =
                        ApiClient.getBaseService()
                                .updateUser(userId,
                                        "Bearer " + token, ZgidProvider.getZgid(), requestBody);

                if(transitionCall != null){
                    transitionCall.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            try{
                                var responseData =response.body();
                                if (responseData!= null &&
                                        responseData.get("status").getAsString().equalsIgnoreCase("success")) {
                                    new Handler(Looper.getMainLooper()).post(()-> loadAppointment(true,false));

                                } else {
                                    getSheetSelection().setValue(userId);
                                }
                            }catch (Exception e){
                                ZennonixTracker.logThrowable(e);
                                getSheetSelection().setValue(userId);
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                            ZennonixTracker.logThrowable(throwable);
                            getSheetSelection().setValue(userId);
                        }
                    });
                }
            }
        });
    }

    public MutableLiveData<Boolean> getAgentsLiveData() {
        if (agentsLiveData == null) {
            agentsLiveData = new MutableLiveData<>();
        }
        return agentsLiveData;
    }

    public MutableLiveData<Boolean> getApprovalLive() {
        if (approvalLive == null) {
            approvalLive = new MutableLiveData<>();
        }
        return approvalLive;
    }

    public MutableLiveData<JSONObject> getCompanyLive() {
        if (companyLive == null) {
            companyLive = new MutableLiveData<>();
        }
        return companyLive;
    }

    public MutableLiveData<Boolean> getConfirmLive() {
        if (confirmLive == null) {
            confirmLive = new MutableLiveData<>();
        }
        return confirmLive;
    }

    public MutableLiveData<JSONObject> getContactLive() {
        if (contactLive == null) {
            contactLive = new MutableLiveData<>();
        }
        return contactLive;
    }

    /** True while the job sheets tab is the one shown. */
    public MutableLiveData<Boolean> jobSheetsShownLive;

    public MutableLiveData<Boolean> getCountLive() {
        if (jobSheetsShownLive == null) {
            jobSheetsShownLive = new MutableLiveData<>();
        }
        return jobSheetsShownLive;
    }

    public MutableLiveData<JSONArray> getDashboardContentLive() {
        if (dashboardContentLive == null) {
            dashboardContentLive = new MutableLiveData<>();
        }
        return dashboardContentLive;
    }

    /**
     * A separate holder from getServiceLineItemsLive(); hasPartiallyCompletedActions,
     * startItemsIfDispatched and getTimesheetLineItems read it.
     */
    public MutableLiveData<JSONArray> getLineItemsLive() {
        if (lineItemsLive == null) {
            lineItemsLive = new MutableLiveData<>();
        }
        return lineItemsLive;
    }


    public MutableLiveData<Boolean> getReady() {
        if (ready == null) {
            ready = new MutableLiveData<>();
        }
        return ready;
    }

    /**
     * The single id holder behind recordIdLive, getRecordIdLive(), getAppointmentIdLive() and
     * getLeadLiveData(); loadAppointment(Context, String) sets its value.
     */
    public MutableLiveData<String> getRecordId() {
        if (recordId == null) {
            recordId = new MutableLiveData<>();
        }
        return recordId;
    }

    public MutableLiveData<Boolean> getRefreshDetailsLiveData() {
        if (refreshDetailsLiveData == null) {
            refreshDetailsLiveData = new MutableLiveData<>();
        }
        return refreshDetailsLiveData;
    }

    /** True while the appointment's trips load; set back to true when they fail. */
    public MutableLiveData<Boolean> tripsLoading;

    public MutableLiveData<Boolean> getTripsLoading() {
        if (tripsLoading == null) {
            tripsLoading = new MutableLiveData<>();
        }
        return tripsLoading;
    }

    /** The id of the appointment on screen: the same LiveData as getRecordId(), which the loads read. */
    public MutableLiveData<String> getAppointmentIdLive() {
        return getRecordId();
    }

    /** True once the appointment's record has loaded. */
    public MutableLiveData<Boolean> appointmentLoaded = new MutableLiveData<>();

    public MutableLiveData<Boolean> getAppointmentLoaded() {
        if (appointmentLoaded == null) {
            appointmentLoaded = new MutableLiveData<>();
        }
        return appointmentLoaded;
    }

    /** True while the attachments tab is the one showing. */
    public MutableLiveData<Boolean> readOnly;

    public MutableLiveData<Boolean> getReadOnly() {
        if (readOnly == null) {
            readOnly = new MutableLiveData<>();
        }
        return readOnly;
    }

    /** True while a note is being saved from the appointment. */
    public MutableLiveData<Boolean> noteLoader;

    public MutableLiveData<Boolean> getNoteLoader() {
        if (noteLoader == null) {
            noteLoader = new MutableLiveData<>();
        }
        return noteLoader;
    }

    /**
     * Same holder as getName().
     */
    public MutableLiveData<String> getAppointmentName() {
        return getName();
    }

    /** The result of creating a timesheet: true once saved. */
    public MutableLiveData<Boolean> timesheetSaved = new MutableLiveData<>();

    public MutableLiveData<Boolean> getTimesheetSaved() {
        if (timesheetSaved == null) {
            timesheetSaved = new MutableLiveData<>();
        }
        return timesheetSaved;
    }

    /** The result of saving a timesheet from the timesheet list. */
    public MutableLiveData<Boolean> timeSheetResult = new MutableLiveData<>();

    public MutableLiveData<Boolean> getTimeSheetResult() {
        if (timeSheetResult == null) {
            timeSheetResult = new MutableLiveData<>();
        }
        return timeSheetResult;
    }

    /** The user's timesheets still open when another one is saved. */
    public SingleLiveEvent<JSONArray> openSheetsEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<JSONArray> getOpenSheetsEvent() {
        if (openSheetsEvent == null) {
            openSheetsEvent = new SingleLiveEvent<>();
        }
        return openSheetsEvent;
    }

    /** The timesheets that overlap the one being saved. */
    public SingleLiveEvent<JSONArray> conflictSheetsEvent = new SingleLiveEvent<>();

    public SingleLiveEvent<JSONArray> getConflictSheetsEvent() {
        if (conflictSheetsEvent == null) {
            conflictSheetsEvent = new SingleLiveEvent<>();
        }
        return conflictSheetsEvent;
    }

    /** Timesheets named by a transition's error, open ones and overlapping ones. */
    public SingleLiveEvent<JSONArray> timeSheetConflictEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<JSONArray> getTimeSheetConflictEvents() {
        if (timeSheetConflictEvents == null) {
            timeSheetConflictEvents = new SingleLiveEvent<>();
        }
        return timeSheetConflictEvents;
    }

    public SingleLiveEvent<JSONArray> conflictingTimeSheetEvents = new SingleLiveEvent<>();

    public SingleLiveEvent<JSONArray> getConflictingTimeSheetEvents() {
        if (conflictingTimeSheetEvents == null) {
            conflictingTimeSheetEvents = new SingleLiveEvent<>();
        }
        return conflictingTimeSheetEvents;
    }

    /** The appointment's name, set when it loads. */
    public MutableLiveData<String> getName() {
        if (name == null) {
            name = new MutableLiveData<>();
        }
        return name;
    }

    public SingleLiveEvent<Boolean> getRefreshEvent() {
        if (refreshEvent == null) {
            refreshEvent = new SingleLiveEvent<>();
        }
        return refreshEvent;
    }

    /**
     * Created eagerly with its field. loadServiceLineItems sets the sorted line items with
     * setValue, and loadRalriLorDetails posts them.
     */
    public MutableLiveData<JSONArray> getServiceLineItemsLive() {
        if (serviceLineItemsLive == null) {
            serviceLineItemsLive = new MutableLiveData<>();
        }
        return serviceLineItemsLive;
    }

    /** The appointment's service reports (ServiceReportsFragment lists them). */
    public MutableLiveData<ArrayList<Record>> getTasksLive() {
        if (tasksLive == null) {
            tasksLive = new MutableLiveData<>();
        }
        return tasksLive;
    }

    public MutableLiveData<JSONObject> getTripLive() {
        if (tripLive == null) {
            tripLive = new MutableLiveData<>();
        }
        return tripLive;
    }

    public SingleLiveEvent<ArrayList<Trip>> getTripsEvent() {
        if (tripsEvent == null) {
            tripsEvent = new SingleLiveEvent<>();
        }
        return tripsEvent;
    }

    /** A transition whose task form the appointment screen opens (ScheduleDetailActivity observes it). */
    public MutableLiveData<JSONObject> transitionRequest;

    public MutableLiveData<JSONObject> getTransitionRequest() {
        if (transitionRequest == null) {
            transitionRequest = new MutableLiveData<>();
        }
        return transitionRequest;
    }

    /** A transition with the listener to call once its form is filled. */
    public MutableLiveData<FormPresenter.TransitionRequest> transitionRequestWithListener;

    public MutableLiveData<FormPresenter.TransitionRequest> getTransitionRequestWithListener() {
        if (transitionRequestWithListener == null) {
            transitionRequestWithListener = new MutableLiveData<>();
        }
        return transitionRequestWithListener;
    }

    /** The record held back until the transition's form is filled. */
    public JSONObject getPendingTransition() {
        return pendingTransition;
    }

    public void setPendingTransition(JSONObject pendingTransition) {
        this.pendingTransition = pendingTransition;
    }

    /** The asset of the appointment, once fetched. */
    public MutableLiveData<JSONObject> getAsset() {
        if (assetLive == null) {
            assetLive = new MutableLiveData<>();
        }
        return assetLive;
    }

    /** True once the contact's sync has finished. */
    public MutableLiveData<Boolean> getContactSync() {
        if (contactSyncLive == null) {
            contactSyncLive = new MutableLiveData<>();
        }
        return contactSyncLive;
    }

    /** Called when a save has finished. */
    public SingleLiveEvent<Boolean> getSaveEvents() {
        if (saveEvent == null) {
            saveEvent = new SingleLiveEvent<>();
        }
        return saveEvent;
    }

    /** False once the related contact has loaded (refreshRelatedRecords). */
    public MutableLiveData<Boolean> getLoadingState() {
        if (loadingLive == null) {
            loadingLive = new MutableLiveData<>();
        }
        return loadingLive;
    }

    /** A transition's error that its before-criteria may let the user proceed past (ProceedTokenCallback). */
    public MutableLiveData<JSONObject> blueprintError;

    public MutableLiveData<JSONObject> getBlueprintError() {
        if (blueprintError == null) {
            blueprintError = new MutableLiveData<>();
        }
        return blueprintError;
    }

    /** A tab the appointment screen is asked to show (ScheduleDetailActivity.onTabRequested). */
    public MutableLiveData<Integer> getTabSelection() {
        if (tabIndexLive == null) {
            tabIndexLive = new MutableLiveData<>();
        }
        return tabIndexLive;
    }

    /** The edit page the appointment screen is asked to open (ScheduleDetailActivity.onEditIntent). */
    public SingleLiveEvent<Intent> getEditIntent() {
        if (intentEvents == null) {
            intentEvents = new SingleLiveEvent<>();
        }
        return intentEvents;
    }

    /** Set by a successful blueprint submit; the transition's completion consumes it once. */
    public boolean refreshing;

    public static boolean isRefreshing(RalriLorViewModel viewModel) {
        return viewModel.refreshing;
    }

    public static void setRefreshing(RalriLorViewModel viewModel, boolean refreshing) {
        viewModel.refreshing = refreshing;
    }

    /** The blueprint transition handler of the appointment (set by initBlueprintEvents). */
    public static BlueprintTransitionHandler getBlueprintEvents(RalriLorViewModel viewModel) {
        return viewModel.blueprintEvents;
    }

    /** A message of the server that the appointment screen shows (ScheduleDetailActivity.onApiMessage). */
    public MutableLiveData<JSONObject> apiMessageLive;

    public MutableLiveData<JSONObject> getApiMessage() {
        if (apiMessageLive == null) {
            apiMessageLive = new MutableLiveData<>();
        }
        return apiMessageLive;
    }

    /** The reports tab's error flag (pendingTasksLive): true when the report fetch failed, null once it answers. */
    public MutableLiveData<Boolean> getAppointmentLoading() {
        return pendingTasksLive;
    }

    /** True when the appointment's asset could not be fetched, false once it is (the overview's asset card). */
    public MutableLiveData<Boolean> assetErrorLive;

    public MutableLiveData<Boolean> getAssetError() {
        if (assetErrorLive == null) {
            assetErrorLive = new MutableLiveData<>();
        }
        return assetErrorLive;
    }

    /** The appointment's billing company record. */
    public MutableLiveData<JSONObject> billingCompanyLive;

    public MutableLiveData<JSONObject> getBillingCompany() {
        if (billingCompanyLive == null) {
            billingCompanyLive = new MutableLiveData<>();
        }
        return billingCompanyLive;
    }

    /** False when the appointment has no billing company or it could not be fetched. */
    public MutableLiveData<Boolean> billingCompanyAvailableLive;

    public MutableLiveData<Boolean> getBillingCompanyAvailable() {
        if (billingCompanyAvailableLive == null) {
            billingCompanyAvailableLive = new MutableLiveData<>();
        }
        return billingCompanyAvailableLive;
    }

    /** The appointment's billing contact record. */
    public MutableLiveData<JSONObject> billingContactLive;

    public MutableLiveData<JSONObject> getBillingContact() {
        if (billingContactLive == null) {
            billingContactLive = new MutableLiveData<>();
        }
        return billingContactLive;
    }

    /** False when the appointment has no billing contact or it could not be fetched. */
    public MutableLiveData<Boolean> billingContactAvailableLive;

    public MutableLiveData<Boolean> getBillingContactAvailable() {
        if (billingContactAvailableLive == null) {
            billingContactAvailableLive = new MutableLiveData<>();
        }
        return billingContactAvailableLive;
    }

    /** True while a blueprint transition runs. */
    public MutableLiveData<Boolean> blueprintLoadingLive;

    public MutableLiveData<Boolean> getBlueprintLoading() {
        if (blueprintLoadingLive == null) {
            blueprintLoadingLive = new MutableLiveData<>();
        }
        return blueprintLoadingLive;
    }

    /** The result of a blueprint transition. */
    public MutableLiveData<JSONObject> blueprintResponseLive;

    public MutableLiveData<JSONObject> getBlueprintResponse() {
        if (blueprintResponseLive == null) {
            blueprintResponseLive = new MutableLiveData<>();
        }
        return blueprintResponseLive;
    }

    /** The appointment's blueprint (its "transitions"), as fetchProcessTransitions sets it. */
    public MutableLiveData<JSONObject> getBlueprintTransitions() {
        return getProcessInfoLive();
    }

    /** "true" when the appointment could not be opened. */
    public MutableLiveData<String> bootstrapFailureLive;

    public MutableLiveData<String> getBootstrapFailure() {
        if (bootstrapFailureLive == null) {
            bootstrapFailureLive = new MutableLiveData<>();
        }
        return bootstrapFailureLive;
    }

    /** The assets under the appointment's asset. */
    public MutableLiveData<JSONArray> childAssetsLive;

    public MutableLiveData<JSONArray> getChildAssets() {
        if (childAssetsLive == null) {
            childAssetsLive = new MutableLiveData<>();
        }
        return childAssetsLive;
    }

    /** False once a close of the appointment has finished. */
    public MutableLiveData<Boolean> closeStateLive;

    public MutableLiveData<Boolean> getCloseState() {
        if (closeStateLive == null) {
            closeStateLive = new MutableLiveData<>();
        }
        return closeStateLive;
    }

    /** True when the transition page is to close. */
    public MutableLiveData<Boolean> closeTransitionPageLive;

    public MutableLiveData<Boolean> getCloseTransitionPage() {
        if (closeTransitionPageLive == null) {
            closeTransitionPageLive = new MutableLiveData<>();
        }
        return closeTransitionPageLive;
    }

    /** True when the company could not be fetched. */
    public MutableLiveData<Boolean> companyFetchStateLive;

    public MutableLiveData<Boolean> getCompanyFetchState() {
        if (companyFetchStateLive == null) {
            companyFetchStateLive = new MutableLiveData<>();
        }
        return companyFetchStateLive;
    }

    /** False once the company's load has finished without a record. */
    public MutableLiveData<Boolean> companyLoadingLive;

    public MutableLiveData<Boolean> getCompanyLoading() {
        if (companyLoadingLive == null) {
            companyLoadingLive = new MutableLiveData<>();
        }
        return companyLoadingLive;
    }

    /** True when the contact could not be fetched. */
    public MutableLiveData<Boolean> contactFetchStateLive;

    public MutableLiveData<Boolean> getContactFetchState() {
        if (contactFetchStateLive == null) {
            contactFetchStateLive = new MutableLiveData<>();
        }
        return contactFetchStateLive;
    }

    /** The phone numbers or e-mails of a contact to choose from (with "name" and "type"). */
    public MutableLiveData<HashMap<String, String>> contactOptionsLive;

    public MutableLiveData<HashMap<String, String>> getContactOptions() {
        if (contactOptionsLive == null) {
            contactOptionsLive = new MutableLiveData<>();
        }
        return contactOptionsLive;
    }

    /** The id of the record the line items are linked to. */
    public MutableLiveData<String> currentRecordIdLive;

    public MutableLiveData<String> getCurrentRecordId() {
        if (currentRecordIdLive == null) {
            currentRecordIdLive = new MutableLiveData<>();
        }
        return currentRecordIdLive;
    }

    /** False once a finish of the appointment has ended. */
    public MutableLiveData<Boolean> finishStateLive;

    public MutableLiveData<Boolean> getFinishState() {
        if (finishStateLive == null) {
            finishStateLive = new MutableLiveData<>();
        }
        return finishStateLive;
    }

    /** When the appointment was last synced (shown while offline). */
    public MutableLiveData<String> lastSyncedTimeLive;

    public MutableLiveData<String> getLastSyncedTime() {
        if (lastSyncedTimeLive == null) {
            lastSyncedTimeLive = new MutableLiveData<>();
        }
        return lastSyncedTimeLive;
    }

    /** True while the schedule form's layout loads. */
    public MutableLiveData<Boolean> layoutLoadStatusLive;

    public MutableLiveData<Boolean> getLayoutLoadStatus() {
        if (layoutLoadStatusLive == null) {
            layoutLoadStatusLive = new MutableLiveData<>();
        }
        return layoutLoadStatusLive;
    }

    /** The appointment's id, which the schedule sheet's resource check (verifyUsers) exempts from the resources' bookings. */
    public MutableLiveData<String> getLeadLiveData() {
        return getRecordId();
    }

    /** True when the line items are to be loaded again. */
    public MutableLiveData<Boolean> lineItemRefreshLive;

    public MutableLiveData<Boolean> getLineItemRefresh() {
        if (lineItemRefreshLive == null) {
            lineItemRefreshLive = new MutableLiveData<>();
        }
        return lineItemRefreshLive;
    }

    /** A line item the appointment screen opens. */
    public MutableLiveData<JSONObject> lineItemSelectionLive;

    public MutableLiveData<JSONObject> getLineItemSelection() {
        if (lineItemSelectionLive == null) {
            lineItemSelectionLive = new MutableLiveData<>();
        }
        return lineItemSelectionLive;
    }

    /** Fired once the line items are saved locally. */
    public SingleLiveEvent<Void> lineItemsLoadedEvent;

    public SingleLiveEvent<Void> getLineItemsLoadedEvent() {
        if (lineItemsLoadedEvent == null) {
            lineItemsLoadedEvent = new SingleLiveEvent<>();
        }
        return lineItemsLoadedEvent;
    }

    /** The result of linking services to the record. */
    public MutableLiveData<Boolean> linkServiceResultLive;

    public MutableLiveData<Boolean> getLinkServiceResult() {
        if (linkServiceResultLive == null) {
            linkServiceResultLive = new MutableLiveData<>();
        }
        return linkServiceResultLive;
    }

    /** True once the overview's record has loaded. */
    public MutableLiveData<Boolean> overviewLoadingLive;

    public MutableLiveData<Boolean> getLoading() {
        if (overviewLoadingLive == null) {
            overviewLoadingLive = new MutableLiveData<>();
        }
        return overviewLoadingLive;
    }

    /** The state of the location a transition needs (e.g. LOCATION_NOT_FOUND). */
    public MutableLiveData<String> locationStatusLive;

    public MutableLiveData<String> getLocationStatus() {
        if (locationStatusLive == null) {
            locationStatusLive = new MutableLiveData<>();
        }
        return locationStatusLive;
    }

    /** True when the user may not see the appointment. */
    public MutableLiveData<Boolean> noAccessLive;

    public MutableLiveData<Boolean> getNoAccess() {
        if (noAccessLive == null) {
            noAccessLive = new MutableLiveData<>();
        }
        return noAccessLive;
    }

    /** True when the notes page is to open. */
    public MutableLiveData<Boolean> openNotesLive;

    public MutableLiveData<Boolean> getOpenNotes() {
        if (openNotesLive == null) {
            openNotesLive = new MutableLiveData<>();
        }
        return openNotesLive;
    }

    /** The tab of the time sheet list to open. */
    public MutableLiveData<Integer> openTimeSheetListLive;

    public MutableLiveData<Integer> getOpenTimeSheetList() {
        if (openTimeSheetListLive == null) {
            openTimeSheetListLive = new MutableLiveData<>();
        }
        return openTimeSheetListLive;
    }

    /** A runtime permission the appointment screen asks for (its request code). */
    public MutableLiveData<Integer> permissionRequestLive;

    public MutableLiveData<Integer> getPermissionRequest() {
        if (permissionRequestLive == null) {
            permissionRequestLive = new MutableLiveData<>();
        }
        return permissionRequestLive;
    }

    /** True when the print preview is to be drawn again. */
    public MutableLiveData<Boolean> printRefreshLive;

    public MutableLiveData<Boolean> getPrintRefresh() {
        if (printRefreshLive == null) {
            printRefreshLive = new MutableLiveData<>();
        }
        return printRefreshLive;
    }

    /** The appointment's layout as the layout sync gave it. */
    public MutableLiveData<JSONObject> readLayoutLive;

    public MutableLiveData<JSONObject> getReadLayoutLive() {
        if (readLayoutLive == null) {
            readLayoutLive = new MutableLiveData<>();
        }
        return readLayoutLive;
    }

    /** True when the layout could not be read. */
    public MutableLiveData<Boolean> readLayoutStateLive;

    public MutableLiveData<Boolean> getReadLayoutState() {
        if (readLayoutStateLive == null) {
            readLayoutStateLive = new MutableLiveData<>();
        }
        return readLayoutStateLive;
    }

    /** The appointment record once loaded. */
    public MutableLiveData<JSONObject> recordLoadedLive;

    public MutableLiveData<JSONObject> getRecordLoaded() {
        if (recordLoadedLive == null) {
            recordLoadedLive = new MutableLiveData<>();
        }
        return recordLoadedLive;
    }

    /** True once the appointment was changed (the list reloads). */
    public MutableLiveData<Boolean> recordUpdatedLive;

    public MutableLiveData<Boolean> getRecordUpdated() {
        if (recordUpdatedLive == null) {
            recordUpdatedLive = new MutableLiveData<>();
        }
        return recordUpdatedLive;
    }

    /** True once the local records were cleared. */
    public MutableLiveData<Boolean> recordsClearedLive;

    public MutableLiveData<Boolean> getRecordsCleared() {
        if (recordsClearedLive == null) {
            recordsClearedLive = new MutableLiveData<>();
        }
        return recordsClearedLive;
    }

    /** True when the overview shows its placeholders again. */
    public MutableLiveData<Boolean> refreshSkeletonsLive;

    public MutableLiveData<Boolean> getRefreshSkeletons() {
        if (refreshSkeletonsLive == null) {
            refreshSkeletonsLive = new MutableLiveData<>();
        }
        return refreshSkeletonsLive;
    }

    /** True when the time sheets are to be loaded again. */
    public MutableLiveData<Boolean> refreshTimeSheetsLive;

    public MutableLiveData<Boolean> getRefreshTimeSheets() {
        if (refreshTimeSheetsLive == null) {
            refreshTimeSheetsLive = new MutableLiveData<>();
        }
        return refreshTimeSheetsLive;
    }

    /** True once the related lists are loaded. */
    public MutableLiveData<Boolean> relatedLoadedLive;

    public MutableLiveData<Boolean> getRelatedLoadedLive() {
        if (relatedLoadedLive == null) {
            relatedLoadedLive = new MutableLiveData<>();
        }
        return relatedLoadedLive;
    }

    /** The services related to the appointment. */
    public MutableLiveData<JSONArray> relatedServicesLive;

    public MutableLiveData<JSONArray> getRelatedServicesLive() {
        if (relatedServicesLive == null) {
            relatedServicesLive = new MutableLiveData<>();
        }
        return relatedServicesLive;
    }

    /** True when the service resources could not be fetched. */
    public MutableLiveData<Boolean> resourcesFetchErrorLive;

    public MutableLiveData<Boolean> getResourcesFetchError() {
        if (resourcesFetchErrorLive == null) {
            resourcesFetchErrorLive = new MutableLiveData<>();
        }
        return resourcesFetchErrorLive;
    }

    /** True once the service resources are loaded. */
    public MutableLiveData<Boolean> resourcesLoadedLive;

    public MutableLiveData<Boolean> getResourcesLoadedLive() {
        if (resourcesLoadedLive == null) {
            resourcesLoadedLive = new MutableLiveData<>();
        }
        return resourcesLoadedLive;
    }

    /** The schedule slot picked for the appointment. */
    public MutableLiveData<JSONObject> scheduleSelectionLive;

    public MutableLiveData<JSONObject> getScheduleSelection() {
        if (scheduleSelectionLive == null) {
            scheduleSelectionLive = new MutableLiveData<>();
        }
        return scheduleSelectionLive;
    }

    /** True when the time sheet of another resource may be deleted. */
    public MutableLiveData<Boolean> secondaryTimeSheetDeleteLive;

    public MutableLiveData<Boolean> getSecondaryTimeSheetDeleteLive() {
        if (secondaryTimeSheetDeleteLive == null) {
            secondaryTimeSheetDeleteLive = new MutableLiveData<>();
        }
        return secondaryTimeSheetDeleteLive;
    }

    /** The transition picked, by name: the blueprint handler hands it on through onCacheUpdated (getSheetCache). */
    public MutableLiveData<HashMap<String, JSONObject>> getSelectedTransition() {
        return getSheetCache();
    }

    /** The appointment's service resources by group, as syncCrewResources groups them (getGroupedItems). */
    public MutableLiveData<LinkedHashMap<String, JSONArray>> getServiceResources() {
        return getGroupedItems();
    }

    /** The skill line items of the appointment, by sequence. */
    public MutableLiveData<JSONArray> skillLineItemsLive;

    public MutableLiveData<JSONArray> getSkillLineItemsLive() {
        if (skillLineItemsLive == null) {
            skillLineItemsLive = new MutableLiveData<>();
        }
        return skillLineItemsLive;
    }

    /** The result of adding a time sheet. */
    public MutableLiveData<Boolean> timeSheetAddedLive;

    public MutableLiveData<Boolean> getTimeSheetAdded() {
        if (timeSheetAddedLive == null) {
            timeSheetAddedLive = new MutableLiveData<>();
        }
        return timeSheetAddedLive;
    }

    /** True when the user may delete time sheets. */
    public MutableLiveData<Boolean> timeSheetDeleteLive;

    public MutableLiveData<Boolean> getTimeSheetDeleteLive() {
        if (timeSheetDeleteLive == null) {
            timeSheetDeleteLive = new MutableLiveData<>();
        }
        return timeSheetDeleteLive;
    }

    /** The result of updating a time sheet. */
    public MutableLiveData<Boolean> timeSheetUpdatedLive;

    public MutableLiveData<Boolean> getTimeSheetUpdated() {
        if (timeSheetUpdatedLive == null) {
            timeSheetUpdatedLive = new MutableLiveData<>();
        }
        return timeSheetUpdatedLive;
    }

    /** True while a transition runs. */
    public MutableLiveData<Boolean> transitionInProgressLive;

    public MutableLiveData<Boolean> getTransitionInProgress() {
        if (transitionInProgressLive == null) {
            transitionInProgressLive = new MutableLiveData<>();
        }
        return transitionInProgressLive;
    }

    /** The user's location record. */
    public MutableLiveData<Record> userLocationLive;

    public MutableLiveData<Record> getUserLocation() {
        if (userLocationLive == null) {
            userLocationLive = new MutableLiveData<>();
        }
        return userLocationLive;
    }

    /** True once the schedule was saved (or its warning shown). */
    public MutableLiveData<Boolean> warningLive;

    public MutableLiveData<Boolean> getWarningEvents() {
        if (warningLive == null) {
            warningLive = new MutableLiveData<>();
        }
        return warningLive;
    }

    /** The appointment's work order. */
    public MutableLiveData<JSONObject> getWorkOrder() {
        if (workOrderLive == null) {
            workOrderLive = new MutableLiveData<>();
        }
        return workOrderLive;
    }

    /** The appointment's trips. */
    public MutableLiveData<JSONArray> getTripList() {
        if (tripsLive == null) {
            tripsLive = new MutableLiveData<>();
        }
        return tripsLive;
    }

    /** True when the asset could not be fetched: the asset error above. */
    public MutableLiveData<Boolean> getAssetFetchState() {
        return getAssetError();
    }

    /** The permission request posted by the view model: the one the screen observes. */
    public MutableLiveData<Integer> getPermissionRequestLive() {
        return getPermissionRequest();
    }

    /** When the appointment was last synced: read under this name by the appointment's load. */
    public static MutableLiveData<String> getSearchText(RalriLorViewModel viewModel) {
        return viewModel.getLastSyncedTime();
    }

    /** The message of the last time sheet or save error. */
    public String getSheetErrorMessage() {
        return sheetErrorMessage;
    }

    public FieldsForm getSheetForm() {
        return sheetForm;
    }

    /** The form that has the focus on the appointment screen: the time sheet form. */
    public FieldsForm getFormBinder() {
        return sheetForm;
    }

    /** The tab shown on the appointment screen. */
    public int getSelectedTab() {
        return currentPosition;
    }

    /** The proceed token of the blueprint transition, if its before-criteria gave one. */
    public String getProceedToken() {
        return blueprintEvents != null && blueprintEvents.hasProceedToken() ? blueprintEvents.getProceedToken() : null;
    }

    /** The layout of the schedule page as the layout use case gave it (ScheduleAppointmentFragment's pattern). */
    public MutableLiveData<JSONObject> blueprintPatternLive;

    public MutableLiveData<JSONObject> getBlueprintPattern() {
        if (blueprintPatternLive == null) {
            blueprintPatternLive = new MutableLiveData<>();
        }
        return blueprintPatternLive;
    }

    /** The appointment's service resources (the overview's agents), handed on to be grouped by type and crew. */
    public final void applyResources(JSONArray resources) {
        getAgentsArrayLive().setValue(resources);
        syncCrewResources(resources);
    }

    /**
     * recordsLive receives the records; removeNotificationId hands over the notifications it marks
     * unread.
     */
    public final void applyRecords(ArrayList<Record> records) {
        getRecordsLive().setValue(records);
    }

    /** A blueprint result: its data, or its message under "Message" when it has none. */
    public static void checkServiceName(RalriLorViewModel viewModel, String message, JSONObject data) {
        try {
            viewModel.getAsset().setValue(data != null ? data : new JSONObject().put("Message", message));
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** The appointment has loaded: the overview leaves its placeholders. */
    public final void finishLoading() {
        getLoading().setValue(Boolean.TRUE);
    }

    /** Hands the loaded appointment to the overview. */
    public final void notifyLoaded() {
        getRecordLoaded().setValue(getBlueprintData().getValue());
    }

    /** Loads the appointment's service resources again. */
    public static void refreshAgents(RalriLorViewModel viewModel, boolean shouldUpdateDistance) {
        viewModel.loadResources();
    }

    /** The blueprint start held back until its form is filled: "data", "isPartial", "transitionId" and "blueprint". */
    public JSONObject getStartPayload() {
        return pendingTransitionData;
    }

    /** True when the service tasks feature is on for the organisation. */
    public boolean isServiceTasksEnabled() {
        return PricingUtil.Companion.isFeatureEnabledOrTrue("Service_Tasks");
    }

    /** A related record's action failed: handled as a time sheet or line item action error. */
    public static void handleError(RalriLorViewModel viewModel, ZennonixTracker error, String module, String action, String taskId, JSONObject record, Boolean isTimeSheet) {
        viewModel.handleTimeSheetError(error, module, action, taskId, record, isTimeSheet);
    }

    /** Opens the note page of the appointment for a new note (the screen observes getOpenNotes). */
    public void openNewNote() {
        getOpenNotes().setValue(Boolean.TRUE);
    }

    /** A related record's action succeeded: its message is shown and the appointment reloads. */
    public static void showToast(RalriLorViewModel viewModel, String module, Boolean isTimeSheet) {
        viewModel.showUpdateSuccess(module, isTimeSheet);
    }

    /** Runs a line item action (complete, void ...) on the appointment's related record taskId of module. */
    public void submitRecordAction(String module, String action, String taskId, JSONObject record, Boolean isTimeSheet) {
        retryWithToken(module, taskId, action, taskId, record, isTimeSheet);
    }

    /** True while the time sheets page shows them (it starts so, and the page loads them; opening a new sheet clears it). */
    public MutableLiveData<Boolean> timeSheetsLoadedLive;

    public MutableLiveData<Boolean> getIsLoading() {
        if (timeSheetsLoadedLive == null) {
            timeSheetsLoadedLive = new MutableLiveData<>(Boolean.TRUE);
        }
        return timeSheetsLoadedLive;
    }

    /** True when a service line item of the appointment is neither completed nor cancelled: its transition first asks what to do with them. */
    public Boolean shouldConfirmTransition() {
        JSONArray items = getServiceLineItemsLive().getValue();
        if (items == null) {
            return Boolean.FALSE;
        }
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            String status = item == null ? "" : PickListSingleton.getActualValue(item.optString("Status"));
            if (item != null && !status.equalsIgnoreCase(AppointmentStatus.LineItemStatus.COMPLETED.getValue())
                    && !status.equalsIgnoreCase(AppointmentStatus.ServiceStatus.CANCELLED.getValue())) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    /** The service and part line item layouts, built once by the appointment screen. */
    public JSONObject serviceLineItemLayout;
    public JSONObject partLineItemLayout;

    /** The line item whose detail page is open (cleared when it closes). */
    public JSONObject lineItemDetail;

    public void setLineItemDetail(JSONObject lineItemDetail) {
        this.lineItemDetail = lineItemDetail;
    }

    /** The resources picked on the schedule page (cleared when it closes). */
    public LinkedHashMap<String, JSONObject> scheduleResources;

    public void setScheduleResources(LinkedHashMap<String, JSONObject> scheduleResources) {
        this.scheduleResources = scheduleResources;
    }

    /** A blueprint transition may start only while no other transition of the appointment runs. */
    public Boolean canPerformTransition() {
        return !Boolean.TRUE.equals(getTransitionInProgress().getValue());
    }

    /** Opens the appointment's attachments tab (the overview's add action of that section). */
    public void openAttachments() {
        getTabSelection().setValue(DataFormatter.findTabIndex(fragments, "Attachments"));
    }

    /**
     * Sends the approval action ("Approve", "Reject" or "PullBack") with its request
     * {"data":[{"id", reason field}]}; on success the appointment reloads, else the server's
     * message (or the generic error) is posted to getErrorMessage().
     */
    public void updateApproval(JSONObject request, String action) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                errorMessageLiveData.postValue(StringUtils.getStringValue(FSM.instance, R.string.common_info_error_occurred));
            }

            @Override
            public void onSuccess(String token) {
                RequestBody body = RequestBody.create(request.toString(), MediaType.parse("application/json; charset=utf-8"));
                Call<JsonObject> call = ApiClient.getBaseService().performApprovalTaskAction(action, "Bearer " + token, ZgidProvider.getZgid(), body);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        // Any successful HTTP status counts as success and forces a reload.
                        // Otherwise the error body's "message" replaces the generic text when it
                        // can be read. Messages are posted, so this works from any thread.
                        if (response.isSuccessful()) {
                            loadAppointment(true, false);
                            return;
                        }
                        String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_error_occurred);
                        try {
                            message = new JSONObject(response.errorBody().string()).optString("message", message);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        errorMessageLiveData.postValue(message);
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                        ZennonixTracker.logThrowable(t);
                        errorMessageLiveData.postValue(StringUtils.getStringValue(FSM.instance, R.string.common_info_error_occurred));
                    }
                });
            }
        });
    }

    /** The start-work preselection ({"selectedServices": {Service_Line_Items, Service_Tasks_Line_Items}}), null when none. */
    public JSONObject startWorkData;

    public JSONObject getStartWorkData() {
        return startWorkData;
    }

    public void setStartWorkData(JSONObject startWorkData) {
        this.startWorkData = startWorkData;
    }

    /**
     * Loads the record picked in a lookup field of the schedule form and attaches it: under key in
     * secondaryItem when one is given, else in pickItem, and under tag in record; callback then
     * gets pickItem. The label is the picked record's label, else its name. Errors are dropped.
     */
    public void loadLookupRecord(JSONObject record, JSONObject picked, String module, String key,
                                 JSONObject pickItem, String tag, JSONObject secondaryItem, ResultCallback<JSONObject> callback) {
        try {
            // The fetch is online only. picked must have an "id", or the catch logs the failure
            // and nothing is fetched.
            FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), flags,
                    new FetchRecordUseCase.RequestValues(picked.getString("id"), module),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                            try {
                                JSONObject data = response.getData();
                                if (data == null) {
                                    return;
                                }
                                data.put("label", picked.has("label") ? picked.getString("label") : picked.optString("name", ""));
                                data.put("server", true);
                                JSONObject holder = secondaryItem == null ? pickItem : secondaryItem;
                                holder.put(key, data);
                                record.put(key, holder);
                                record.put(tag, data);
                                callback.onSuccess(pickItem);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Asks the reports tab to open the create-report screen (startCreateReport posts it). */
    public final SingleLiveEvent<Boolean> tripsFlag = new SingleLiveEvent<>();

    /** The report limit and permission checks passed: the reports tab opens the create-report screen. */
    public void startCreateReport() {
        tripsFlag.setValue(Boolean.TRUE);
    }
}
