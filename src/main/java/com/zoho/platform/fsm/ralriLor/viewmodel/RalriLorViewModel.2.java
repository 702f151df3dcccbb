package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaProceed;
import com.zoho.platform.fsm.data.model.offline.source.main.SaXSr;
import com.zoho.platform.fsm.locationService.DetailLauncher;
import com.zoho.platform.fsm.usecase.AddRecordsUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.blueprint.BlueprintView;
import common.AppointmentStatus;
import app.notes.DataFormatter;
import app.notes.Record;
import common.SessionHelper;
import app.notes.ZgidProvider;
import database.LocalDatabase;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;

import retrofit2.Call;

import app.remote.ApiClient;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.strings.PickListSingleton;

import reporting.ErrorReporter;

import request.ActionRequestConfig;
import request.FetchRequestConfig;

import tracking.FlowLogger;
import tracking.StartPhaseLogic;
import tracking.StartPhaseStore;

public class RalriLorViewModel extends ViewModel {

    public Boolean lineItemsLoaded;
    public String idField;
    public FieldsForm fieldsForm;
    public JSONObject linkServiceData;
    public JSONObject limitExceedError;
    public MutableLiveData<JSONObject> appointmentDetailsLive;
    public JSONObject line_items_in_use_error;
    public MutableLiveData<Long> timestampLive;
    public MutableLiveData<JSONObject> serviceComplete;
    public MutableLiveData<JSONObject> pendingTaskData;
    public MutableLiveData<JSONObject> allocateService;
    public MutableLiveData<Boolean> pendingTasksLive;
    public MutableLiveData<Boolean> isLoaded;
    public SingleLiveEvent<Integer> limitCountEvent;
    public MutableLiveData<JSONObject> serviceTaskData;
    public MutableLiveData<ArrayList<Record>> recordsLiveData;
    public MutableLiveData<JSONObject> linkService;
    public MutableLiveData<Boolean> completeTask;
    public MutableLiveData<Boolean> cancel;
    public MutableLiveData<Boolean> retryLive;
    public MutableLiveData<LinkedHashMap<String, JSONArray>> agentsByLineLive;
    public MutableLiveData<Integer> availCount;
    public MutableLiveData<Boolean> timesheetCreatedLiveData;
    public JSONObject duplicateSrError;
    public MutableLiveData<Boolean> savecompletedlivedata;
    public MutableLiveData<Boolean> resetTimesheetLive;
    public MutableLiveData<Boolean> canSaveLiveData;
    public MutableLiveData<JSONObject> lineItemTimesheets;
    public MutableLiveData<Boolean> deleteLiveData;
    public MutableLiveData<JSONObject> maxLimitData;
    public MutableLiveData<Boolean> declineLiveData;
    public SingleLiveEvent<Intent> intentEvents;
    public String errorMsg;
    public SingleLiveEvent<Boolean> closeEvent;
    public JSONObject pendingRecord;
    public MutableLiveData<String> reasonLiveData;
    public SingleLiveEvent<Boolean> notesLiveData;
    public String companyRecord;
    public MutableLiveData<Boolean> editableLiveData;
    public LinkedHashMap<String, ArrayList<Double>> latlng;
    public MutableLiveData<String> appointmentId;
    public MutableLiveData<Boolean> switchCheckLive;
    public MutableLiveData<Boolean> laterLive;
    public MutableLiveData<JSONObject> appointment;
    public SingleLiveEvent<JSONArray> lineItemsJsonEvent;
    public SingleLiveEvent<Boolean> resumeTracker;
    public String appointmentStatus;
    public SingleLiveEvent<Boolean> revertEvents;
    public int limitCount;
    public JSONArray timesheetarray;
    public JSONObject serviceJson;
    public final MutableLiveData<String> errorMessageLiveData = new MutableLiveData<>("");
    public Boolean uploadedCrews = Boolean.FALSE;

    /**
     * Returns FALSE when the appointment is not dispatched, and also when its value is null or
     * anything else throws.
     */
    public Boolean startItemsIfDispatched(JSONArray optional_array) {
        try {
            // The status goes through getEngValue before the comparison, and the comparison
            // ignores case.
            if (PickListSingleton.getEngValue(appointment.getValue().optString("Status")).equalsIgnoreCase(AppointmentStatus.AppointmentStatusCode.DISPATCHED.toString())) {
                return allLineItemsStartable(getLineItemsLive().getValue(), optional_array);
            }
            return Boolean.FALSE;
        } catch (Exception ee) {
            ErrorReporter.logThrowable(ee);
            return Boolean.FALSE;
        }
    }

    /**
     * Returns the first entry whose "id" matches. It never returns null: no match, a null
     * serviceId or a bad entry gives an empty JSONObject.
     */
    public final JSONObject findServiceById(String serviceId, JSONArray finalServiceJson) {
        try {
            for (int i = 0; i < finalServiceJson.length(); i++) {
                if (serviceId.equals(finalServiceJson.getJSONObject(i).optString("id"))) {
                    return finalServiceJson.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
        }
        return new JSONObject();
    }

    public JSONObject getServiceJson() {
        return serviceJson;
    }

    /**
     * The appointment is reloaded first and the sheet state refreshed after it.
     */
    public final void reloadAppointment() {
        loadAppointment(true, false);
        refreshSheetState();
    }

    public void setDeleteError(String deleteError) {
        this.companyRecord = deleteError;
    }

    /**
     * True only when isTaskClosed holds for every entry checked, so a null or empty
     * line_items_array gives true.
     */
    public final Boolean allLineItemsStartable(JSONArray line_items_array, JSONArray optional_array) {

        // Ids from optional_array go to isTaskClosed with every check. Null entries are skipped
        // and a null array gives an empty set.
        HashSet<String> optional = new HashSet<>();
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
                    // A line item with tasks is judged only by its tasks. Only a line item without
                    // tasks is judged by itself.
                    JSONArray line_item_array = line_item.optJSONArray("Service_Tasks_Line_Items");
                    if (line_item_array != null && line_item_array.length() > 0) {
                        for (int j = 0; j < line_item_array.length(); j++) {
                            JSONObject task_item = line_item_array.optJSONObject(j);
                            if (task_item != null) {
                                if (!isTaskClosed(task_item, optional)) {

                                    return false;
                                }
                            }

                        }
                    } else if (!isTaskClosed(line_item, optional)) {

                        return false;
                    }
                }
            }
        }
        return true;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessageLiveData;
    }

    public MutableLiveData<Boolean> getSaveCompletedLiveData() {
        if (savecompletedlivedata == null) {
            savecompletedlivedata = new MutableLiveData<>();
        }
        return savecompletedlivedata;
    }

    public final void setResourcesAndNotify(JSONArray resources) {
        applyResources(resources);
    }

    public void setDuplicateSrError(JSONObject duplicateSrError) {
        this.duplicateSrError = duplicateSrError;
    }

    // A line item (or task) that already sits on another open timesheet can't be added again.
    public Boolean canAddToSheet(JSONObject services, JSONObject timesheet) {
        // Stays true unless a match is found. If a required key is missing, the exception is
        // logged and the value reached so far is returned.
        Boolean can_add = true;
        try {
            JSONArray finalexisting_timesheet = getTimeSheets();
            JSONObject sub_item = services.optJSONObject("Service_Task_Line_Item");
            JSONObject item = services.getJSONObject("Service_Line_Item");
            // With a task set, the check compares task line item ids. Otherwise it compares
            // service line item ids.
            if (sub_item != null && sub_item.length() > 0) {

                if (finalexisting_timesheet != null && finalexisting_timesheet.length() > 0) {
                    for (int secondary = 0; secondary < finalexisting_timesheet.length(); secondary++) {
                        // The timesheet being edited is skipped so its own entries don't block it.
                        if (!timesheet.getString("id").equals(finalexisting_timesheet.getJSONObject(secondary).getString("id"))) {
                            String end_date_time = DataFormatter.getStringField(finalexisting_timesheet.getJSONObject(secondary), "End_Date_Time", "");
                            // Only open timesheets count, meaning those with no End_Date_Time.
                            // Closed ones may share items.
                            if (end_date_time.isEmpty()) {
                                JSONArray line_items_x_sheet = finalexisting_timesheet.getJSONObject(secondary).optJSONArray("Timesheet_X_Services");
                                if (line_items_x_sheet != null) {
                                    for (int third = 0; third < line_items_x_sheet.length(); third++) {

                                        if (line_items_x_sheet.getJSONObject(third).getJSONObject("Service_Task_Line_Item").getString("id").equals(sub_item.getString("id"))) {
                                            can_add = false;
                                            break;
                                        }
                                    }
                                    // One match settles the answer, so the outer loop stops too.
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
            ErrorReporter.logThrowable(ee);
        }

        return can_add;

    }

    /**
     * Created on first call, so callers never get null from here even if the field was never set.
     */
    public LinkedHashMap<String, ArrayList<Double>> getLatLng() {
        if (latlng == null) {
            latlng = new LinkedHashMap<>();
        }
        return latlng;
    }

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
     * The callback gets an error only when the token or the request fails. A response that can't
     * be parsed still reaches onSuccess, with whatever was put before the failure.
     */
    public void fetchAppointmentLimits(ResultCallback<JSONObject> callback) {
        try {
            SessionHelper.getAccessToken(new ResultCallback<String>() {
                @Override
                public void onError(ErrorReporter error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess(String token) {
                    Call<JsonObject> call = ApiClient.getBaseService().getAppointmentLimits("Bearer " + token, ZgidProvider.getZgid());
                    UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                    FetchRequestConfig config = new FetchRequestConfig.Builder().operation("FETCH").mode("ONLINE_ONLY").build();
                    executor.execute(new ModuleDataUseCase(), config, new ModuleDataUseCase.RequestValues(call), new UseCase.UseCaseCallback<ModuleDataUseCase.ResponseValues>() {
                        @Override
                        public void onError(ErrorReporter errorResponse) {
                            callback.onError(errorResponse);
                        }

                        @Override
                        public void onSuccess(ModuleDataUseCase.ResponseValues body) {
                            // Example: count 3 and limit 10 give {"count":3,"limit":10}. Credit
                            // fields are added only when the response has them.
                            JSONObject limits = new JSONObject();
                            try {
                                JsonObject countVsLimit = body.getResponse().getAsJsonObject("data").getAsJsonObject("appointments_count_vs_limit");
                                int count = countVsLimit.get("count").getAsInt();
                                int limit = countVsLimit.get("limit").getAsInt();
                                limits.put("count", count);
                                limits.put("limit", limit);
                                // credit_limit is read only when credit_count is present, and the
                                // two are expected together.
                                if (countVsLimit.has("credit_count")) {
                                    limits.put("credit_count", countVsLimit.get("credit_count").getAsInt());
                                    limits.put("credit_limit", countVsLimit.get("credit_limit").getAsInt());
                                }
                            } catch (Exception e) {
                                ErrorReporter.logThrowable(e);
                            }
                            callback.onSuccess(limits);
                        }
                    });
                }
            });
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
        }
    }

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
            JSONArray resources = LocalDatabase.instance.getAppointmentResources(overview.optString("id"));
            Runnable runnable = () -> setAllocatedResources(resources);
            new Handler(Looper.getMainLooper()).post(runnable);
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
        }
    }

    public void setLatLng(LinkedHashMap<String, ArrayList<Double>> distance) {
        latlng = distance;
    }

    /**
     * True only when a partially completed line item also has a non-empty "$lineitem_actions"
     * array. A partially completed item without actions does not count.
     */
    public Boolean hasPartiallyCompletedActions() {
        try {
            JSONArray lineItems = getLineItemsLive().getValue();
            if (lineItems != null && lineItems.length() > 0) {
                for (int i = 0; i < lineItems.length(); i++) {
                    JSONObject lineItem = lineItems.getJSONObject(i);
                    if (PickListSingleton.getEngValue(DataFormatter.getStringField(lineItem, "Status", "")).equalsIgnoreCase(AppointmentStatus.LineItemStatusCode.PARTIALLY_COMPLETED.getValue())) {
                        JSONArray actions = lineItem.optJSONArray("$lineitem_actions");
                        if (actions != null && actions.length() > 0) {
                            return Boolean.TRUE;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
        }
        return Boolean.FALSE;
    }

    // Resolves the ids stored on a timesheet into the full task or service line item objects.
    public JSONArray getTimesheetLineItems(JSONObject timeSheet) {
        // The result follows the timesheet's id order, and ids with no matching item are dropped.
        // On an exception, the items matched so far are returned.
        JSONArray result = new JSONArray();
        try {
            JSONArray lineItems = getLineItemsLive().getValue();
            JSONArray tasks = new JSONArray();
            if (getServiceJson() != null) {
                tasks = getServiceJson().optJSONArray("Service_Tasks_Line_Items");
            }
            JSONArray taskIds = timeSheet.optJSONArray("Service_Tasks_Line_Items");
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
            ErrorReporter.logThrowable(e);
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
     * Example: {"Owner":{"id":"7","name":"A"},"Qty":2} becomes {"Owner":"7","Qty":2}. Null or
     * empty input gives an empty object.
     */
    public JSONObject flattenRecord(JSONObject userJson) {

        JSONObject flatJson = new JSONObject();

        if (userJson == null || userJson.length() <= 0) {
            return flatJson;
        }
        try {
            Iterator<String> keys = userJson.keys();

            // A key that fails is logged and skipped, so the other keys still come through.
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    Object value = userJson.get(key);
                    if (value instanceof JSONObject) {
                        // The nested value is rebuilt from its text, so the result does not share
                        // it with userJson.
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
                    ErrorReporter.logThrowable(ignored);
                }
            }
        } catch (Exception ex) {
            ErrorReporter.logThrowable(ex);
        }
        return flatJson;

    }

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

    public final BlueprintView createBlueprintListener() {
        return new BlueprintView() {
            // Runs on the main thread, posted by onTransitionComplete. The refreshing flag set by
            // a successful submit is consumed here once.
            private void refresh(boolean refreshNotes) {
                RalriLorViewModel.this.loadAppointment(false, false);
                if (refreshNotes) {
                    RalriLorViewModel.this.getNotesEvents().postValue(Boolean.TRUE);
                }
                if (RalriLorViewModel.isRefreshing(RalriLorViewModel.this)) {
                    RalriLorViewModel.setRefreshing(RalriLorViewModel.this, false);
                    RalriLorViewModel.this.getLoadingLiveData().postValue(Boolean.TRUE);
                }
            }

            @Override
            public void onAction(String action) {}

            @Override
            public void onCriteriaDetails(String name, JSONObject details) {
                RalriLorViewModel.checkServiceName(RalriLorViewModel.this, name, details);
            }

            @Override
            public void onWarning(boolean show) {
                RalriLorViewModel.this.getWarningEvents().postValue(show);
            }

            @Override
            public void onSubmit(final JSONObject data, final ResultCallback<String> callback) {
                // Cleared before submitting, so a flag left by an earlier submit can't trigger the
                // loading post.
                RalriLorViewModel.setRefreshing(RalriLorViewModel.this, false);
                RalriLorViewModel.this.submitAppointment(data, new ResultCallback<JSONObject>() {
                    private void reloadAfterError() {
                        RalriLorViewModel.this.loadAppointment(false, true);
                    }

                    @Override
                    public void onError(ErrorReporter error) {
                        RalriLorViewModel.setRefreshing(RalriLorViewModel.this, false);
                        // Errors from a blocked before-criteria check or an expired proceed token
                        // go straight back to the caller, without handleErrorResponse.
                        if (!BeforeCriteriaProceed.isBeforeCriteriaBlocked(error) && !BeforeCriteriaProceed.isProceedTokenExpired(error)) {
                            // A duplicate error is handled here and not passed to the caller. The
                            // warning is shown and the appointment reloaded on the main thread.
                            if (RalriLorViewModel.isDuplicateError(error)) {
                                RalriLorViewModel.handleErrorResponse(RalriLorViewModel.this, error);
                                RalriLorViewModel.this.getWarningEvents().postValue(Boolean.TRUE);
                                new Handler(Looper.getMainLooper()).post(() -> reloadAfterError());
                                return;
                            }
                            RalriLorViewModel.handleErrorResponse(RalriLorViewModel.this, error);
                            callback.onError(error);
                            return;
                        }
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        // Success needs a non-empty "message". A null response or a missing
                        // message is reported as a 500 error.
                        if (response != null) {
                            String message = response.optString("message", "");
                            if (!message.isEmpty()) {
                                // Set so the next transition refresh posts loading TRUE.
                                RalriLorViewModel.setRefreshing(RalriLorViewModel.this, true);
                                callback.onSuccess(message);
                                return;
                            }
                            callback.onError(new ErrorReporter(500));
                            return;
                        }
                        callback.onError(new ErrorReporter(500));
                    }
                });
            }

            @Override
            public void onDismiss() {}

            @Override
            public void onShowSheets(HashMap<String, JSONObject> show) {
                RalriLorViewModel.this.getSheetCache().postValue(show);
            }

            @Override
            public void onTransitionComplete(boolean refreshNotes) {
                // Posted because the transition may finish off the main thread.
                new Handler(Looper.getMainLooper()).post(() -> refresh(refreshNotes));
            }
        };
    }

    public Boolean getLineItemsLoaded() {
        return lineItemsLoaded;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public void setLineItemsLoaded(Boolean lineItemsLoaded) {
        this.lineItemsLoaded = lineItemsLoaded;
    }

    public void createTimesheet(JSONObject record) {
        try {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            ActionRequestConfig config = new ActionRequestConfig.Builder().operation("ACTION").priority(0).mode("ONLINE_ONLY").build();
            JSONObject body = new JSONObject();
            JSONArray data = new JSONArray();
            // Works on a copy, so the record kept in pendingRecord has no Service_Appointment
            // added and keeps its "$tracking_data".
            JSONObject timesheet = new JSONObject(record.toString());
            timesheet.put("Service_Appointment", appointmentId.getValue());
            // Tracking data travels at the request level, not inside the record.
            JSONObject trackingData = timesheet.optJSONObject("$tracking_data");
            // The key is removed only when it holds an object. Any other value stays in the
            // record.
            if (trackingData != null) {
                body.put("$tracking_data", trackingData);
                timesheet.remove("$tracking_data");
            }
            data.put(timesheet);
            body.put("data", data);
            executor.execute(new AddRecordsUseCase(), config,
                    new AddRecordsUseCase.RequestValues(body, "Time_Sheets"),
                    new UseCase.UseCaseCallback<AddRecordsUseCase.ResponseValues>() {
                private void reloadAfterCreate() {
                    RalriLorViewModel.this.loadAppointment(true, false);
                    RalriLorViewModel.this.refreshSheetState();
                }

                @Override
                public void onError(ErrorReporter errorResponse) {
                    try {
                        String errorBody = errorResponse.body;
                        ErrorReporter.logError(new Throwable("Timesheet create error-" + errorBody), "Timesheet create error");
                        // A 500 or an empty body gives no details to read, so only the save
                        // failure is posted.
                        if (errorResponse.code != 500 && errorBody != null) {
                            JSONObject error = new JSONObject(errorBody);
                            String code = error.getString("code");
                            JSONArray timeSheets = error.getJSONObject("details").optJSONArray("Time_Sheets");
                            if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {
                                // Kept so the same record can be sent again once the user resolves
                                // the open timesheet.
                                RalriLorViewModel.this.pendingRecord = new JSONObject().put("record", record);
                                RalriLorViewModel.this.getTimesheetAlreadyOpenEvent().postValue(timeSheets);
                                return;
                            }
                            if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                RalriLorViewModel.this.pendingRecord = new JSONObject().put("record", record);
                                RalriLorViewModel.this.getConflictingTimesheetsEvent().postValue(timeSheets);
                                return;
                            }
                            // The first code is matched ignoring case and the other two exactly.
                            // For these three, the top-level message is shown.
                            if (!code.equalsIgnoreCase("APPOINTMENT_FORBIDDEN")
                                    && !code.equals("LINEITEMS_USED_IN_OPEN_TIMESHEET")
                                    && !code.equals("INVALID_LINEITEMS_IN_TIMESHEET")) {
                                // For other codes, only the first entry's code is read. Only
                                // LIMIT_EXCEEDED shows its message, and every path here posts the
                                // save as failed.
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
                        ErrorReporter.logThrowable(e);
                        RalriLorViewModel.this.getTimesheetSaved().postValue(Boolean.FALSE);
                    }
                }

                @Override
                public void onSuccess(AddRecordsUseCase.ResponseValues responseValue) {
                    try {
                        // An empty data array counts as a failed save even though the request
                        // succeeded.
                        if (responseValue.getData() != null && responseValue.getData().length() > 0) {
                            // The reload runs on the main thread, and the saved flag is posted
                            // without waiting for it.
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
            ErrorReporter.logThrowable(e);
            getTimesheetSaved().postValue(Boolean.FALSE);
        }
    }

    public JSONObject getLinkServiceData() {
        return linkServiceData;
    }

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
            // Online, the local copy is refreshed so a later offline session can read the same
            // resources.
            if (overview != null && overview.has("Service_Appointment_X_Service_Resources") && !SessionHelper.isOfflineMode()) {
                JSONArray resources = overview.optJSONArray("Service_Appointment_X_Service_Resources");
                if (resources != null) {
                    LocalDatabase.insertRecords(resources, SaXSr.class);
                }
                // Still posted when the key holds no array, so resources may be applied as null.
                Runnable runnable = () -> setResourcesAndNotify(resources);
                new Handler(Looper.getMainLooper()).post(runnable);
                return;
            }
            if (SessionHelper.isOfflineMode() && overview != null) {
                // The local read runs on a new thread, and loadLocalResources hands the result
                // back to the main thread.
                new Thread(() -> loadLocalResources(overview)).start();
                return;
            }
            getComplete().postValue(Boolean.FALSE);
            getGroupedItems().postValue(null);
        } catch (Exception e) {
            ErrorReporter.logThrowable(e);
            // An exception posts completion as TRUE, unlike the no-data path, which posts FALSE.
            getComplete().postValue(Boolean.TRUE);
        }
    }

    public void setLinkServiceData(JSONObject linkServiceData) {
        this.linkServiceData = linkServiceData;
    }

    public void openAppointmentDetail() {
        try {
            FlowLogger.event("ui_sadetail_create");
            // Taps before the start phase reports loaded are logged and dropped.
            if (!StartPhaseLogic.isLoaded(StartPhaseStore.currentPhase())) {
                FlowLogger.eventWithDetail("ui_sadetail_ignored", "reason=loading");
                return;
            }
            // String.valueOf turns a null id into "null", so a null id is passed on as that text.
            String id = String.valueOf(getIdLive().getValue());
            String name;
            if (getNameLive().getValue() != null) {
                name = getNameLive().getValue();
            } else {
                name = "";
            }
            JSONObject details = new JSONObject();
            details.put("id", id);
            details.put("Name", name);
            // Launch failure and any exception both post "true" to the bootstrap failure event.
            if (!DetailLauncher.launch(details.toString(), id, name, null, null)) {
                FlowLogger.failure("ui_sadetail_bootstrap_failed");
                getBootstrapFailure().postValue("true");
            }
        } catch (Exception e) {
            FlowLogger.exception("ui_sadetail_exception", null, e);
            ErrorReporter.logThrowable(e);
            getBootstrapFailure().postValue("true");
        }
    }

    public SingleLiveEvent<Boolean> getNotesEvents() {
        if (notesLiveData == null) {
            notesLiveData = new SingleLiveEvent<>();
        }
        return notesLiveData;
    }
}
