package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.conflict.FormPresenter;
import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.offline.source.main.PLI;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.blueprint.BlueprintView;
import app.notes.ApplicationUtil;
import app.notes.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.Record;
import app.notes.ZgidProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.FlagRequest;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.remote.ApiClient;

import app.imageupload.FsmBaseActivity;

import app.strings.PickListSingleton;

import network.ErrorReporter;

/**
 * Most LiveData holders here are created lazily by their getters, so a field stays null until its
 * getter runs once; read them through the getters rather than the fields. The getters only create
 * a holder when the field is null, so a holder assigned directly to a public field is the one that
 * is kept.
 */
public class RalriLorViewModel extends ViewModel {

    public JSONArray availableServices;
    public HashMap<JSONObject, JSONArray> availableServicesTasks;
    public MutableLiveData<Boolean> busyLive;
    public MutableLiveData<Boolean> retryLive;
    public MutableLiveData<LinkedHashMap<String, JSONArray>> agentsByLineLive;
    public MutableLiveData<Integer> countLive;
    public MutableLiveData<HashMap<String, JSONObject>> sheetCache;
    public MutableLiveData<Boolean> refreshState;
    public BlueprintTransitionHandler blueprintEvents;
    public SingleLiveEvent<Boolean> crewAgentsEvents;
    public JSONObject blueprintLocationData;
    public JSONObject blueprintAllData;
    public JSONObject appointmentConflictError;
    public JSONObject appointmentsJson;
    public MutableLiveData<Boolean> navigateListBack;
    public MutableLiveData<Boolean> contactSyncLive;
    public MutableLiveData<Boolean> dashboardContent;
    public SingleLiveEvent<JSONObject> itemEvents;
    public MutableLiveData<JSONObject> appointmentRecord;
    public MutableLiveData<JSONObject> accountLive;
    public MutableLiveData<Boolean> canSaveLiveData;
    public SingleLiveEvent<HashMap<String, String>> extrasEvents;
    public MutableLiveData<Boolean> appointmentResultFlag;
    public Context appContext;
    public String sourceModule;
    public int currentPosition;
    public MutableLiveData<Boolean> deleteResultLive;
    public JSONObject pendingRecord;
    public MutableLiveData<String> errorMessageLiveData;
    public SingleLiveEvent<FormPresenter.Values> sheetResult;
    public String moduleName;
    public JSONObject completeSATaskData;
    public MutableLiveData<Boolean> autoUpdateLive;
    public MutableLiveData<JSONObject> appointment;
    public SingleLiveEvent<LinkedHashMap<String, JSONObject>> agentsMapEvents;
    public MutableLiveData<Boolean> crewLoadedLive;
    public SingleLiveEvent<Boolean> notesEvents;
    public String errorMsg;
    public MutableLiveData<JSONObject> contactError;
    public SingleLiveEvent<Boolean> closeEvent;
    public SingleLiveEvent<String> sheetSelection;
    public MutableLiveData<Record> ralriLorRecord;
    public MutableLiveData<Boolean> deleteSuccessLive;
    public MutableLiveData<ArrayList<PLI>> pliItems;
    public SingleLiveEvent<Boolean> navigationEvents;
    public MutableLiveData<JSONArray> agentsArrayLive;
    public SingleLiveEvent<JSONObject> blueprintEventsCache;
    public MutableLiveData<JSONArray> serviceLineItemsLive;
    public MutableLiveData<Double> distanceLive;
    public MutableLiveData<ArrayList<TimeSheet>> timeSheetList;
    public int selectedPosition;
    public MutableLiveData<JSONArray> itemsLive;
    public JSONArray serviceLineItems;
    public boolean isAddAgentExpanded;
    public JSONObject blueprintCheckDatas;
    public TimeSheet selectedTimeSheet;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public JSONObject pendingData = null;
    public JSONObject responseData = null;

    public MutableLiveData<Double> getDurationHours(){
        if(distanceLive == null) distanceLive = new MutableLiveData<>();
        return this.distanceLive;
    }

    public MutableLiveData<JSONObject> getServiceResponse(){
        if (contactError == null) contactError = new MutableLiveData<>();
        return contactError;
    }

    public void setBlueprintLocationData(JSONObject blueprintLocationData) {
        this.blueprintLocationData = blueprintLocationData;
    }

    public JSONObject getBlueprintExtras() {
        return appointmentsJson;
    }

    public SingleLiveEvent<JSONObject> getItemEvents() {
        if (itemEvents == null) itemEvents = new SingleLiveEvent<>();
        return itemEvents;
    }

    /**
     * "currency_symbol" takes precedence over "$currency_symbol". The result is the empty string
     * when there is no record or neither key is present.
     */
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
     * Only the first entry with a matching "id" is removed. The break also keeps the loop from
     * reading shifted indexes after the removal. An entry with no id matches a tempItem with no
     * id, because both read as the empty string.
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
            ErrorReporter.logThrowable(e);
        }
    }

    public SingleLiveEvent<LinkedHashMap<String, JSONObject>> getAgentsMapEvents() {
        if(agentsMapEvents == null) agentsMapEvents = new SingleLiveEvent<>();
        return agentsMapEvents;
    }

    /**
     * module and isTimeSheet must not be null. module is compared with equals and isTimeSheet is
     * unboxed, and neither failure is caught here. Every module other than Service_Line_Items gets
     * the task message. If building the message fails, the response is still sent with whatever it
     * holds.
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
            ErrorReporter.logThrowable(e);
        }
        if(isTimeSheet)
            getServiceTasksResult().r(response);
        else
            getAppointmentLiveData().r(response);

        // Defer the reset/reload to the next main-thread cycle.
        new android.os.Handler(Looper.getMainLooper()).post(() -> resetAndReload());

    }

    /** Shows the error message, or handles DUPLICATE_SERVICE_RESOURCE_SELECTION and
     *  SERVICE_RESOURCE_NOT_AVAILABLE codes in {@code details}.
     *  Returns true if the error was consumed (caller should return early). */
    public final boolean handleErrorDetails(String errorMessage, JSONObject details) {
        // Both codes are matched case-insensitively, and they are consumed only when a nested
        // "details" object exists; otherwise the plain message is used. A "details" value that is
        // not an object throws, is logged, and the method returns false. Loading is cleared only
        // on the paths that return true.
        try {
            if (details == null) {
                if (errorMessage != null && !errorMessage.isEmpty()) {
                    setSheetErrorMessage(errorMessage);
                    getLoadingLiveData().r(Boolean.FALSE);
                    return true;
                }
                return false;
            }

            String code = details.optString("code", "");
            if (code.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION") && details.has("details")) {
                setDuplicateSrError(details.getJSONObject("details"));
                getLoadingLiveData().r(Boolean.FALSE);
                return true;
            } else if (code.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE") && details.has("details")) {
                setAppointmentConflictError(details.getJSONObject("details"));
                getLoadingLiveData().r(Boolean.FALSE);
                return true;
            } else if (errorMessage != null && !errorMessage.isEmpty()) {
                setSheetErrorMessage(errorMessage);
                getLoadingLiveData().r(Boolean.FALSE);
                return true;
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
        }
        return false;
    }

    /**
     * The order of checks matters. The permission codes come from errorResponse.errorCode and win
     * even when the body holds a more specific error. A 500 status or a null body shows no message
     * and only clears loading at the tail.
     */
    public final void handleSaveError(ErrorReporter errorResponse) {
        try {

            String errorBody = errorResponse.body;
            String errorCode = errorResponse.errorCode;

            if (errorCode != null && (errorCode.equalsIgnoreCase("NO_PERMISSION") || errorCode.equalsIgnoreCase("PERMISSION_DENIED"))) {
                setSheetErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_permission_contact_admin));
            } else if (errorResponse.statusCode == 500 || errorBody == null) {
                // fall through to the shared tail below
            } else {
                JSONObject errObj = new JSONObject(errorBody);

                // Some errors have direct "message" field, others have "details.Service_Appointments"
                // Try multiple paths to find the message

                String message  = "";
                // The body's own "code" takes precedence; errorResponse.errorCode is used only
                // when the body has none.
                String code = errObj.optString("code", "");
                if (code.isEmpty() && errorCode != null) {
                    code = errorCode;
                }

                // Check for specific error codes first
                if (code.equalsIgnoreCase("DUPLICATE_SERVICE_RESOURCE_SELECTION") && errObj.has("details")) {
                    setDuplicateSrError(errObj.getJSONObject("details"));
                    getLoadingLiveData().r(Boolean.FALSE);
                    return;
                } else if (code.equalsIgnoreCase("SERVICE_RESOURCE_NOT_AVAILABLE") && errObj.has("details")) {
                    setAppointmentConflictError(errObj.getJSONObject("details"));
                    getLoadingLiveData().r(Boolean.FALSE);
                    return;
                } else if (!code.equalsIgnoreCase("INTERNAL_ERROR") &&
                        errObj.has("message") && !errObj.has("details")
                        && !errObj.has("data")) {
                    message = errObj.getString("message");
                    setSheetErrorMessage(message);
                    getLoadingLiveData().r(Boolean.FALSE);
                    return;
                } else {

                    // None of the branches below return early. The shared tail clears loading even
                    // when no field matched and no message was set.
                    if (errObj.has("details")) {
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

                                // Only the first entry of "data" is inspected; later entries are
                                // ignored.
                                JSONObject dataObj = dataArray.getJSONObject(0);
                                String errorcode = dataObj.optString("code", "");
                                // This code is compared case-sensitively, unlike the other codes
                                // in this method.
                                if (errorcode.equals("CREATE_LIMIT_EXCEEDED")) {
                                    JSONObject details = dataObj.optJSONObject("details");
                                    if (details != null) {
                                        // A missing limit becomes 0. For example, details
                                        // {"limit":50,"extra_features":[{"feature":"Appointment
                                        // Credits","limit":10}]} gives
                                        // {"limit":50,"credit_limit":10}. Only the first extra
                                        // feature is checked.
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

            getLoadingLiveData().r(Boolean.FALSE);
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
            getLoadingLiveData().r(Boolean.FALSE);
        }
    }

    /**
     * isTimesheet is unboxed to choose the result holder, so it must not be null. A body that is
     * not JSON, or that lacks "code", is caught and answered with the generic update error for the
     * module.
     */
    public final void handleTimeSheetError(ErrorReporter errorResponse, String module, String action, String taskId, JSONObject record, Boolean isTimesheet) {
        JSONObject responseObj;
        try {
            String errorCode;
            String errorBody = errorResponse.body;
            if (errorResponse.statusCode == 500 || errorBody == null) {
                responseObj = buildUpdateErrorMessage(module);
            } else {
                JSONObject errObj = new JSONObject(errorBody);
                errorCode = errObj.getString("code");
                // Both conflict codes store the call's arguments in pendingRecord, replacing any
                // earlier one. They post the conflicting Time_Sheets and return without sending a
                // result. A missing "details" object throws and falls to the generic error.
                if (errorCode.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                    JSONArray timeSheetRecords = errObj.getJSONObject("details").optJSONArray("Time_Sheets");
                    pendingRecord = new JSONObject()
                            .put("record", record)
                            .put("taskId", taskId)
                            .put("action", action)
                            .put("isTimeSheet", isTimesheet)
                            .put("module", module);
                    getTimeSheetConflictEvents().r(timeSheetRecords);
                    return;
                } else if (errorCode.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                    JSONArray conflictingRecords = errObj.getJSONObject("details").optJSONArray("Time_Sheets");
                    pendingRecord = new JSONObject()
                            .put("record", record)
                            .put("taskId", taskId)
                            .put("action", action)
                            .put("isTimeSheet", isTimesheet)
                            .put("module", module);
                    getConflictingTimeSheetEvents().r(conflictingRecords);
                    return;
                } else {
                    responseObj = errObj;
                }
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
            responseObj = buildUpdateErrorMessage(module);
        }
        if(isTimesheet){
            getServiceTasksResult().r(responseObj);
        }else{
            getAppointmentLiveData().r(responseObj);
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

    public String getSourceModule() {
        return sourceModule;
    }

    public int getCurrentPosition(){
        return currentPosition;
    }


    /**
     * The fragments list must be ordered by position. An out-of-range position is logged and
     * returns null.
     */
    public Fragment getCurrentFragment() {
        try{
            var index = getCurrentPosition();
            return fragments.get(index);
        }catch(Exception e){
            ErrorReporter.logThrowable(e);
        }
        return null;
    }

    public BlueprintTransitionHandler getBlueprintEventsHandler() {
        return blueprintEvents;
    }
    public MutableLiveData<JSONObject> getBlueprintData(){
        if(appointment == null) appointment = new MutableLiveData<>();
        return this.appointment;
    }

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
        // Only the first row of "blueprint" is used. With requireTasks, a transition whose id
        // matches but has no tasks is skipped and the search goes on, so a later transition with
        // the same id can still be returned.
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
     * wo_config holds a JSON string inside the record. An empty, malformed or non-boolean config
     * is logged where needed and treated as not advanced.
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
            ErrorReporter.logThrowable(e);
        }
        return false;
    }
    /**
     * Each call replaces the previous handler. The record it receives is the appointment value at
     * this moment, not a live view of it.
     */
    public void startBlueprint(JSONObject jsonObject, boolean isPartialSave2, FsmBaseActivity mActivity, JSONObject currentRecord, JSONObject blueprint) {
        blueprintEvents = new BlueprintTransitionHandler(jsonObject,getAppContext(),mActivity);
        blueprintEvents.setRecord(getBlueprintData().getValue());
        blueprintEvents.setPartialSave(isPartialSave2);
        blueprintEvents.setModule("Service_Appointments");
        blueprintEvents.setCurrentRecord(currentRecord);
        blueprintEvents.setBlueprintData(blueprint);
        blueprintEvents.setUiCallbacks(new BlueprintView() {

            @Override
            public void onStatusMessage(String status) {

            }

            @Override
            public void onResult(String message, JSONObject data) {
                try {
                    var response = new JSONObject();
                    // Without data, the message is wrapped under the key "Message" (capital M) so
                    // a JSON object is always sent.
                    if(data == null){
                        response.put("Message",message);
                        getAsset().r(response);
                    }else{
                        getAsset().r(data);
                    }
                } catch (Exception e) {
                    ErrorReporter.logThrowable(e);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                getApprovalLive().r(isLoading);
            }

            @Override
            public void submitWithToken(JSONObject requestData, ResultCallback<String> callback) {
                getTimesheetCreatedLiveData().r(Boolean.TRUE);
                // Saving state is set to TRUE on both outcomes. A save succeeds for the caller
                // only when the response carries a non-empty "message"; a null response or an
                // empty message is reported as an error with status 500.
                saveAppointment(requestData, new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(ErrorReporter error) {
                        getSavingState().r(Boolean.TRUE);
                        callback.onError(error);
                    }
                    @Override
                    public void onSuccess(JSONObject response) {
                        getSavingState().r(Boolean.TRUE);
                        if(response != null){
                            var message = response.optString("message","");
                            if(!message.isEmpty()) {
                                callback.onSuccess(message);
                            }else {
                                callback.onError(new ErrorReporter(500));
                            }
                        }else {
                            callback.onError(new ErrorReporter(500));
                        }
                    }
                });
            }

            @Override
            public void onCleared() {

            }

            @Override
            public void onCacheUpdated(HashMap<String, JSONObject> data) {
                getSheetCache().r(data);
            }

            @Override
            public void onValidChanged(boolean isValid) {
                // The reload runs on the main looper after this callback returns, and the refresh
                // event fires only when the state is valid.
                new Handler(Looper.getMainLooper()).post(() -> onRefreshRequested(isValid));
            }

            public final void onRefreshRequested(boolean isValid) {
                loadAppointment(false, false);
                if(isValid) {
                    getRefreshEvent().r(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * An empty list skips setCrewAgents but still emits crews. Every entry needs a
     * Service_Resource object and a Crew object; if any entry lacks one, the whole batch is
     * dropped, logged, and crews is not emitted.
     */
    public final void saveCrewAgents(JSONArray crewAgents, LinkedHashMap<String, JSONObject> crews ){
        try {
            if (crewAgents.length() <= 0) {
                getAgentsMapEvents().r(crews);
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
                // The name is read from a flat key containing a dot, not from the nested
                // Service_Resource object.
                requestData.put("Name" , object.optString("Service_Resource.Name"));
                requestData.put("id" ,resourceId);
                requestData.put("Crew" , crewId);

                agentsData.put(requestData);
            }

            setCrewAgents(agentsData);
            getAgentsMapEvents().r(crews);
        }catch (Exception ex){
            ErrorReporter.logThrowable(ex);
        }
    }

    public SingleLiveEvent<Boolean> getCrewAgentsEvents() {
        if(crewAgentsEvents == null) crewAgentsEvents = new SingleLiveEvent<>();
        return crewAgentsEvents;
    }


    public MutableLiveData<Boolean> getSavingState() {
        if(refreshState == null) refreshState = new MutableLiveData<>();
        return this.refreshState;
    }

    /**
     * Only the first returned record is used. An empty result calls onSuccess(null), so callers
     * must handle a null Record.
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
                    public void onError(ErrorReporter errorResponse) {
                        callback.onError(errorResponse);
                    }
                });

    }

    /**
     * The permission is checked only for request code 199; any other code returns true without
     * checking. When the permission is missing, context must be an Activity because of the cast.
     * Both rationale branches post the same value.
     */
    public boolean checkLocationPermission(Context context, int requestCode) {
        boolean granted = true;
        if(requestCode == 199 && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            granted = false;
            boolean remember = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,Manifest.permission.ACCESS_FINE_LOCATION);
            if(!remember) {
                getItemCount().r(requestCode);
            }else {
                getItemCount().r(requestCode);
            }

        }
        return granted;
    }

    /**
     * The keys are read in order inside one try. A missing key leaves it and every later value at
     * its empty default while earlier values stay parsed, and the blueprint still starts. For
     * example, a missing "isPartial" starts with the parsed data, false, and two empty objects. A
     * null payload throws, is caught by the outer try, and nothing starts.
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
                ErrorReporter.logThrowable(e);
            }
            startBlueprint(bpRecord,isPartialSave,mActivity,currentRecord,bpJson);
        }catch (Exception ex){
            ErrorReporter.logThrowable(ex);
        }
    }

    public MutableLiveData<Boolean> getBusyLive() {
        if(busyLive == null) busyLive = new MutableLiveData<>();
        return this.busyLive;
    }

    /**
     * A null tLocalId, or an item without a string "id" before the match, ends the search with
     * null even if a later item would match.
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
            ErrorReporter.logThrowable(e);
        }
        return  null;
    }

    /**
     * Token failure, a body that fails the status check, a null body (as Retrofit gives for
     * non-2xx responses), an exception, and a network failure all end in the same sheet-selection
     * event with userId. If no call object is returned, neither path runs.
     */
    public void uploadBlueprint(JSONObject transitionObject, String userId) {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ErrorReporter error) {
                getSheetSelection().r(userId);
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
                                        responseData.R("status").E().equalsIgnoreCase("success")) {
                                    // The reload is posted to the main looper, so it runs after
                                    // this callback has returned.
                                    new Handler(Looper.getMainLooper()).post(()-> loadAppointment(true,false));

                                } else {
                                    getSheetSelection().r(userId);
                                }
                            }catch (Exception e){
                                ErrorReporter.logThrowable(e);
                                getSheetSelection().r(userId);
                            }

                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                            ErrorReporter.logThrowable(throwable);
                            getSheetSelection().r(userId);
                        }
                    });
                }
            }
        });
    }

}
