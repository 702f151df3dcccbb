package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.attachments3.AttachmentsListFragment;
import app.conflict.FormPresenter;
import app.gartelor.JobSheetsFragment;
import app.appointment.overview.RalriLorOverviewFragment;
import app.fetch.UpdateRecordsUseCase;
import app.valrarel.ServiceReportsFragment;
import app.util.AppSettings;
import timesheet.TimeSheetStartAlert;
import timesheet.TimesheetListFragment;
import app.trip.session.TripsFragment;
import app.notes.LocationHelper;
import app.notes.Pref;
import app.notes.Record;

import com.example.dynamicfields.FieldsForm;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.pricing.PricingUtil;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase2;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.PayloadRequest;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import errors.ErrorReporter;

public class RalriLorViewModel extends ViewModel {

    public MutableLiveData<JSONObject> tasksLive;
    public JSONObject linkServiceData;
    public MutableLiveData<JSONObject> processInfoLive;
    public MutableLiveData<Boolean> refreshDetailsLiveData;
    public MutableLiveData<JSONObject> cacheLiveData;
    public MutableLiveData<Boolean> deleteLiveData;
    public MutableLiveData<Boolean> ready;
    public MutableLiveData<Boolean> refreshLive;
    public FieldsForm fieldsForm;
    public MutableLiveData<Boolean> busyLive2;
    public MutableLiveData<Boolean> busy2;
    public MutableLiveData<MotionEvent> pendingEvent;
    public SingleLiveEvent<ArrayList<Trip>> tripEvents;
    public SingleLiveEvent<Boolean> trackingEnabled;
    public MutableLiveData<JSONObject> accountLive;
    public MutableLiveData<Boolean> editableLiveData;
    public MutableLiveData<JSONObject> appointmentRecord;
    public MutableLiveData<Boolean> crewLoadedLive;
    public MutableLiveData<Boolean> deleteResultLive;
    public SingleLiveEvent<Intent> intentEvents;
    public Context appContext;
    public String appointmentIdKey;
    public MutableLiveData<Boolean> agentsLiveData;
    public SingleLiveEvent<Boolean> confirmEvents;
    public JSONObject pendingRecord;
    public MutableLiveData<Boolean> assetSyncLive;
    public MutableLiveData<String> errorMessageLiveData;
    public MutableLiveData<Boolean> serviceStatusLiveData;
    public MutableLiveData<Boolean> closeLive;
    public SingleLiveEvent<JSONObject> resultJson;
    public MutableLiveData<Boolean> dirtyLive;
    public SingleLiveEvent<Boolean> closeEvent;
    public SingleLiveEvent<FormPresenter.Result> sheetResult;
    public String companyRecord;
    public MutableLiveData<Boolean> clearLive;
    public JSONObject completeSATaskData;
    public LinkedHashMap<String, ArrayList<Double>> agentDistances;
    public MutableLiveData<Boolean> dashboardContent;
    public SingleLiveEvent<JSONArray> taskJson;
    public MutableLiveData<String> recordId;
    public MutableLiveData<Boolean> checkLive;
    public SingleLiveEvent<JSONArray> transitionJson;
    public MutableLiveData<String> contactId;
    public MutableLiveData<Boolean> saving;
    public SingleLiveEvent<JSONArray> pendingJson;
    public MutableLiveData<JSONObject> appointment;
    public MutableLiveData<Boolean> editLive;
    public SingleLiveEvent<JSONArray> lineItemsJson;
    public SingleLiveEvent<LinkedHashMap<String, JSONObject>> agentsMapEvents;
    public MutableLiveData<Boolean> crewsLive;
    public SingleLiveEvent<JSONArray> agentsJson;
    public JSONArray crewAgents;
    public SingleLiveEvent<Boolean> finishLive;
    public SingleLiveEvent<JSONObject> appointmentDetail;
    public SingleLiveEvent<Boolean> conflictingSheetsEvent;
    public String errorMsg;
    public SingleLiveEvent<Boolean> notesEvents;
    public MutableLiveData<Boolean> enableLive;
    public SingleLiveEvent<Boolean> crewAgentsEvents;
    public MutableLiveData<JSONArray> itemsLive;
    public MutableLiveData<ArrayList<TimeSheet>> timeSheetList;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * This is boxed but starts as FALSE, not null.
     */
    public Boolean isFirstLoad = Boolean.FALSE;

    public void updateTabVisibility(int position) {
        // position indexes fragments directly, so the list order must match the tab order, and a
        // position out of range throws.
        Fragment fragment = fragments.get(position);
        // Each flag below is true only for its own fragment type and false for every other tab.
        if (fragment instanceof TripsFragment) {
            // deleteResultLive is only ever reset here, never set true.
            getCrewLoadedLive().setValue(true);
        } else {
            getCrewLoadedLive().setValue(false);
            getDeleteResultLive().setValue(false);
        }
        if (fragment instanceof NotesListFragment) {
            getReady().r(true);
        } else {
            getReady().r(false);
        }
        if (fragment instanceof RalriLorOverviewFragment) {
            getBusy2().r(true);
        } else {
            getBusy2().r(false);
        }
        if (fragment instanceof TimesheetListFragment) {
            getDashboardContent().setValue(true);
        } else {
            getDashboardContent().setValue(false);
        }
        if (fragment instanceof JobSheetsFragment) {
            getCountLive().r(true);
        } else {
            getCountLive().r(false);
        }
        if (fragment instanceof ServiceReportsFragment) {
            getAgentsLiveData().r(true);
        } else {
            getAgentsLiveData().r(false);
        }
        if (fragment instanceof AttachmentsListFragment) {
            getReadOnly().r(true);
        } else {
            getReadOnly().r(false);
        }
    }

    /**
     * Created on first access and returned unchanged afterwards, so observers attached through any
     * getter keep receiving values. The other lazy getters follow the same rule.
     */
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

    public void markNotificationsRead(final ArrayList<Record> recordsList) {
        try {
            // This uses the appContext field, so it must be set before the call, unlike the other
            // requests here, which use FSM.instance.
            final UseCaseHandler executor = UseCaseHandler.getInstance(appContext);
            PayloadRequest payloadRequest = new PayloadRequest.Builder()
                    .setAction("ACTION")
                    .setMode(0)
                    .setNetworkMode("ONLINE_ONLY")
                    .build();
            ArrayList<Record> updatedRecords = new ArrayList<>();
            for (int count = 0; count < recordsList.size(); count++) {
                Record record = recordsList.get(count);
                String statusValue = (String) record.getValue("Notification_Status");
                // Only records whose status is present and not exactly "Read" are changed; null
                // statuses are skipped. The records in the caller's list are modified in place.
                if (statusValue != null && !statusValue.equals("Read")) {
                    record.putValue("Notification_Status", "Read");
                    updatedRecords.add(record);
                }
            }

            // The result is ignored on both paths, so a failed update leaves the local records
            // marked "Read".
            executor.execute(new UpdateRecordsUseCase(), payloadRequest, new UpdateRecordsUseCase.UpdateRecordsRequestValues(updatedRecords, "Notifications"), new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {
                @Override
                public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValues) {
                }

                @Override
                public void onError(ErrorReporter errResponse) {
                }
            });
        } catch (Exception exception) {
            ErrorReporter.logThrowable(exception);
        }
    }

    public void createRecordAndNotify(String message, String toSet, String path, final JSONObject finalData, final Boolean isClock) {
        final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setAction("ACTION")
                .setMode(0)
                .setNetworkMode("ONLINE_ONLY")
                .build();
        executor.execute(new CreateRecordUseCase2(), payloadRequest, new CreateRecordUseCase2.CreateRecordRequest(finalData, path, toSet, message), new UseCase.UseCaseCallback<CreateRecordUseCase2.CreateRecordResponse>() {
            @Override
            public void onSuccess(CreateRecordUseCase2.CreateRecordResponse responseValues) {
                RalriLorViewModel.showToast(RalriLorViewModel.this, message, isClock);
            }

            @Override
            public void onError(ErrorReporter errResponse) {
                // The original arguments are passed on so that handleError has the full request.
                RalriLorViewModel.handleError(RalriLorViewModel.this, errResponse, message, toSet, path, finalData, isClock);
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

    public void removeNotificationId (long notificationRecordId) {
        try {
            Context context = FSM.instance;
            SharedPreferences preference = context.getSharedPreferences("Push Notification prefernce", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preference.edit();
            // The preference is keyed by the current record id and holds {"Count": n, "Ids":
            // [...]}. An empty or missing value means nothing is stored, and the method does
            // nothing.
            String beforeValue = preference.getString(getRecordIdLive().getValue(), "");
            int length = 0;
            if (!beforeValue.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject(beforeValue);
                JSONArray jsonArray = jsonObject.getJSONArray("Ids");
                int newCount = jsonObject.getInt("Count");
                ArrayList<Record> records = new ArrayList<>();
                // Nothing changes when Ids is empty or the id is 0.
                if (jsonArray.length() > 0  && notificationRecordId != 0) {
                    // 323 marks every stored notification id as unread
                    if (notificationRecordId == 323) {
                        // The stored entry is removed and applied before any id is parsed, so an
                        // id that fails Long.parseLong leaves the entry gone and posts no record,
                        // because the exception lands in the outer catch.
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
                        // Count is decremented for every call that gets this far, and when it
                        // reaches 0 the whole entry is dropped without rebuilding Ids. For
                        // example, Count 3 with Ids ["11","12","13"] and id 12 gives Count 2 with
                        // Ids ["11","13"].
                        newCount -= 1;
                        if (newCount == 0) {
                            editor.remove(getRecordIdLive().getValue());
                        } else {
                            JSONArray jsonArray1 = new JSONArray();
                            while (length < jsonArray.length()) {
                                String id = jsonArray.getString(length);
                                // Ids are matched as strings, so an id stored with leading zeros
                                // or in another form is kept rather than removed.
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
                    // setRecords runs later on the main looper, not inside this call.
                    Runnable myRunnable = () -> setRecords(records);
                    new Handler(Looper.getMainLooper()).post(myRunnable);
                }
            }
        } catch (Exception exception) {
            ErrorReporter.logThrowable(exception);
        }
    }


    /**
     * With start/stop timesheets off, every save goes through saveTimeSheetRequest. With them on,
     * edits are submitted, new sheets are sent only if TimeSheetStartAlert allows a start, and
     * otherwise nothing is sent. A null isEdit with the setting on throws during unboxing, and the
     * catch below logs it.
     */
    public void saveTimeSheet(JSONObject finalData, Boolean isEdit) {
        try {
            if (! AppSettings.getBooleanSetting("TIMESHEETS_START_STOP")) {
                saveTimeSheetRequest(finalData, isEdit);
            } else if (isEdit) {
                submitTimeSheet(finalData);
            } else if (TimeSheetStartAlert.isStartAllowed()) {
                updateRecord(finalData);
            }
        } catch (Exception exception) {
            ErrorReporter.logThrowable(exception);
        }
    }

    public MutableLiveData<JSONObject> getCacheData() {
        if (cacheLiveData == null) {
            cacheLiveData = new MutableLiveData<>();
        }
        return cacheLiveData;
    }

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
        // This field has no lazy getter, so it must be assigned before this call or a
        // NullPointerException is thrown. The same holds for notesEvents, finishLive and
        // enableLive.
        crewAgentsEvents.call();
    }


    public void saveTimeSheetRequest(JSONObject finalData, Boolean isEdit) {
        try {
            // finalData is copied through its string form, so removing $tracking_data does not
            // change the caller's object, which pendingRecord may keep. The payload ends up as
            // {"$tracking_data": {...}, "data": [record without tracking]}, and $tracking_data is
            // present only when the record carried it.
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
                    .setAction("ACTION")
                    .setMode(0)
                    .setNetworkMode("ONLINE_ONLY")
                    .build();
            UpdateRecordsUseCase useCase = new UpdateRecordsUseCase();
            UpdateRecordsUseCase.UpdateRecordsRequestValues requestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, "Time_Sheets");
            requestValues.setFinalData(finalJson);

            executor.execute(useCase, payloadRequest, requestValues, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {

                private void refreshTimeSheets() {

                    loadAppointment(true, false);
                    showInternalError();
                }

                @Override
                public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValues) {

                    // A success without records counts as failure. On success the result flag is
                    // set at once, without waiting for the posted refresh.
                    if (responseValues.getRecords() != null ) {
                        Runnable myRunnable = this::refreshTimeSheets;
                        new Handler(Looper.getMainLooper()).post(myRunnable);
                        if (isEdit) {
                            getRefreshDetailsLiveData().r(true);
                        } else {
                            getTimeSheetResult().r(true);
                        }
                    } else {
                        if (isEdit) {
                            getRefreshDetailsLiveData().r(false);
                        } else {
                            getTimeSheetResult().r(false);
                        }
                    }

                }

                @Override
                public void onError(ErrorReporter errResponse) {
                    try {
                        String msg = errResponse.message;

                        // A 500 error or a null message skips parsing and reports failure.
                        // Otherwise only the first entry of "data" is examined. A message that is
                        // not JSON, or that lacks "data", "code" or "details", ends in the catch
                        // below, which also reports failure.
                        if (errResponse.errorCode != 500 && msg != null) {
                            JSONObject jsonObject = new JSONObject(msg);

                            JSONArray errorJson = jsonObject.getJSONArray("data");

                            if (errorJson.length() > 0) {
                                JSONObject responseJson = errorJson.getJSONObject(0);

                                String code = responseJson.getString("code");

                                // When the server reports an open sheet that lists Time_Sheets,
                                // the record is kept in pendingRecord and the open-sheets event
                                // replaces the failure flag. If Time_Sheets is absent, the code
                                // falls through to the next checks.
                                if (code.equalsIgnoreCase("TIMESHEET_ALREADY_OPEN")) {

                                    JSONObject timeSheetJson = responseJson.getJSONObject("details");

                                    JSONArray timeSheetArray = timeSheetJson.optJSONArray("Time_Sheets");

                                    if (timeSheetArray != null) {
                                        pendingRecord = new JSONObject().put("record", finalData).put("isEdit", isEdit);

                                        getOpenSheetsEvent().r(timeSheetArray);
                                        return;
                                    }
                                }

                                if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                    JSONObject timeSheetJson = responseJson.getJSONObject("details");
                                    JSONArray timeSheetArray = timeSheetJson.optJSONArray("Time_Sheets");
                                    if (timeSheetArray != null) {
                                        pendingRecord = new JSONObject().put("record", finalData).put("isEdit", isEdit);

                                        // A conflict on an edit and a conflict on a new sheet go
                                        // to different events. In both cases the failure flag is
                                        // not set, because of the return.
                                        if (isEdit) {
                                            getConflictSheetsEvent().r(timeSheetArray);
                                        } else {
                                            getSheetConflictEvents().r(timeSheetArray);
                                        }

                                        return;
                                    }
                                }

                                if (responseJson.has("message")) {

                                    // The message is shown, and the failure flag below still
                                    // fires.
                                    setSheetErrorMessage(responseJson.getString("message"));
                                }
                            }
                        }

                        // This is reached for every error that was not diverted to an open or
                        // conflicting sheets event.
                        if (isEdit) {
                            getRefreshDetailsLiveData().r(false);
                        } else {
                            getTimeSheetResult().r(false);
                        }

                    } catch (Exception exception) {
                        ErrorReporter.logThrowable(exception);

                        if (isEdit) {
                            getRefreshDetailsLiveData().r(false);
                        } else {
                            getTimeSheetResult().r(false);
                        }
                    }
                }
            });
        } catch (Exception exception) {
            ErrorReporter.logThrowable(exception);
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

    public final JSONObject buildPayloadWithTasks(JSONObject data) {
        return buildPayloadFor(data, true);
    }

    public void notifyNotesEvents() {
        notesEvents.call();
    }


    /**
     * Completes the transition with coordinates when location is required. A null finalData
     * reports success with null and sends nothing.
     */
    public void resolveLocation(final JSONObject finalData, final ResultCallback<JSONObject> callback) {
        if (finalData == null) {
            callback.onSuccess(null);
            return;
        }

        boolean hasBlueprintTasks = PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations");

        // When the feature is not enabled, or location is configured as not mandatory, no location
        // is requested and 0.0, 0.0 and false are sent.
        if (!hasBlueprintTasks || AppSettings.getBooleanSetting("BLUEPRINT_LOCATION_NOT_MANDATORY")) {
            submitCompletion(finalData, 0.0, 0.0, false, callback);
            return;
        }

        LocationHelper.getLocation(new ResultCallback<Location>() {
            @Override
            public void onError(ErrorReporter error) {
                ErrorReporter.logMessage("Blueprint Location request error update called");
                // When the location request fails, the last stored "lat,lng" is used instead. For
                // example, "12.5,80.2" gives latitude 12.5 and longitude 80.2, sent with true.
                String lastLatLong = Pref.getString3("USER_LAT_LONG", "");
                if (lastLatLong != null && !lastLatLong.equals("")) {
                    List<String> latLongList = new ArrayList<>(Arrays.asList(lastLatLong.split(",")));
                    String lat = latLongList.get(0);
                    String lng = latLongList.get(1);
                    if (lat != null && lng != null) {
                        // The boolean is true only when the coordinates come from a fix or the
                        // stored value.
                        RalriLorViewModel.updateCompletion(RalriLorViewModel.this, finalData, Double.parseDouble(lat), Double.parseDouble(lng), true, callback);
                        return;
                    }
                }

                JSONObject typeFourTask = com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler.findTypeFourTask(finalData.optJSONArray("transition_tasks"));
                // Without any coordinates, a type-four transition task whose location_failure is
                // "restrict" (any case) makes the whole completion fail. Otherwise it completes
                // with 0.0, 0.0 and false.
                if (typeFourTask != null && typeFourTask.optString("location_failure", "").equalsIgnoreCase("restrict")) {
                    callback.onError(error);
                    return;
                }

                RalriLorViewModel.updateCompletion(RalriLorViewModel.this, finalData, 0.0, 0.0, false, callback);
            }

            @Override
            public void onSuccess(Location result) {
                ErrorReporter.logMessage("Blueprint Location request success update called");
                RalriLorViewModel.updateCompletion(RalriLorViewModel.this, finalData, result.getLatitude(), result.getLongitude(), true, callback);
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

    public MutableLiveData<JSONObject> getProcessInfoLive() {
        if (processInfoLive == null) {
            processInfoLive = new MutableLiveData<>();
        }
        return processInfoLive;
    }

    public MutableLiveData<JSONObject> getTasksLiveData() {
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

    public MutableLiveData<Boolean> getRefreshLive() {
        if (refreshLive == null) {
            refreshLive = new MutableLiveData<>();
        }
        return refreshLive;
    }


    public MutableLiveData<String> getErrorMessageLiveData() {
        if (errorMessageLiveData == null) {
            errorMessageLiveData = new MutableLiveData<>();
        }
        return errorMessageLiveData;
    }

    public void clearPendingRecord() {
        getSaveEvents().call();
    }

    public MutableLiveData<Boolean> getDeleteResultLive() {
        if (deleteResultLive == null) {
            deleteResultLive = new MutableLiveData<>();
        }
        return deleteResultLive;
    }


    public FieldsForm getFieldsForm() {
        return fieldsForm;
    }


    public MutableLiveData<Boolean> getCrewLoadedLive() {
        if (crewLoadedLive == null) {
            crewLoadedLive = new MutableLiveData<>();
        }
        return crewLoadedLive;
    }

    /**
     * Sends an edit of an existing time sheet. A JSON error while building the payload is thrown
     * to the caller. Errors from the server are handled in the callback and never reach the
     * caller.
     */
    public void submitTimeSheet(JSONObject finalData) throws JSONException {

        JSONObject jsonObject1 = new JSONObject(finalData.toString());
        JSONArray jsonArrayData = new JSONArray();
        jsonArrayData.put(jsonObject1);
        JSONObject finalJson = new JSONObject();
        JSONObject trackingObject = jsonObject1.optJSONObject("$tracking_data");
        if (trackingObject != null) {
            finalJson.put("$tracking_data", trackingObject);
            // finalData is copied through its string form, so removing $tracking_data here leaves
            // the caller's object intact; pendingRecord later stores that original with the
            // tracking data still in it. jsonArrayData already holds the same copy, so the removal
            // also shows in "data", even though the put came first.
            jsonObject1.remove("$tracking_data");
        }

        finalJson.put("data", jsonArrayData);

        final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setAction("ACTION")
                .setMode(0)
                .setNetworkMode("ONLINE_ONLY")
                .build();
        UpdateRecordsUseCase.UpdateRecordsRequestValues requestValues = new UpdateRecordsUseCase.UpdateRecordsRequestValues(null, "Time_Sheets");
        requestValues.setFinalData(finalJson);
        executor.execute(new UpdateRecordsUseCase(), payloadRequest, requestValues, new UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues>() {

            private void refreshTimeSheets() {

                loadAppointment(true, false);
                showInternalError();
            }

            @Override
            public void onError(ErrorReporter errResponse) {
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
                                    // This path always handles edits, so pendingRecord records
                                    // isEdit as true and conflicts always go to
                                    // getConflictSheetsEvent.
                                    pendingRecord = new JSONObject().put("record", finalData).put("isEdit", true);

                                    getOpenSheetsEvent().r(timeSheetArray);
                                    return;
                                }
                            }

                            if (code.equalsIgnoreCase("CONFLICTING_TIME_SHEETS")) {
                                JSONObject timeSheetJson = responseJson.getJSONObject("details");
                                JSONArray timeSheetArray = timeSheetJson.optJSONArray("Time_Sheets");

                                if (timeSheetArray != null) {
                                    pendingRecord = new JSONObject().put("record", finalData).put("isEdit", true);

                                    getConflictSheetsEvent().r(timeSheetArray);

                                    return;
                                }
                            }

                            if (responseJson.has("message")) {

                                setSheetErrorMessage(responseJson.getString("message"));
                            }
                        }
                    }

                    getRefreshDetailsLiveData().r(false);

                } catch (Exception exception) {
                    ErrorReporter.logThrowable(exception);
                    getRefreshDetailsLiveData().r(false);
                }
            }

            @Override
            public void onSuccess(UpdateRecordsUseCase.UpdateRecordsResponseValues responseValues) {

                if (responseValues.getRecords() != null ) {
                    Runnable myRunnable = this::refreshTimeSheets;

                    new Handler(Looper.getMainLooper()).post(myRunnable);
                    getRefreshDetailsLiveData().r(true);
                } else {
                    getRefreshDetailsLiveData().r(false);
                }

            }
        });

    }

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


    public void rescheduleAppointment(JSONObject data) {

        final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setAction("ACTION")
                .setMode(0)
                .setNetworkMode("ONLINE_ONLY")
                .build();
        // The reschedule goes to the current record id in Service_Appointments.
        executor.execute(new CreateRecordUseCase2(), payloadRequest, new CreateRecordUseCase2.CreateRecordRequest(data, getRecordIdLive().getValue(), "reschedule", "Service_Appointments"), new UseCase.UseCaseCallback<CreateRecordUseCase2.CreateRecordResponse>() {
            private void refreshAppointment() {
                loadAppointment(false,  true);
                getGroups().r(null);
                getLoadingLiveData().r(true);
            }

            @Override
            public void onError(ErrorReporter errResponse) {
                RalriLorViewModel.handleErrorResponse(RalriLorViewModel.this, errResponse);
            }

            @Override
            public void onSuccess(CreateRecordUseCase2.CreateRecordResponse responseValues) {
                // On success the appointment reload, clearing the groups and the loading flag
                // happen together on the main looper, in that order.
                Runnable myRunnable = this::refreshAppointment;

                new Handler(Looper.getMainLooper()).post(myRunnable);
            }
        });
    }
}
