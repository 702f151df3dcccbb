package com.zoho.platform.fsm.ralriLor.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import androidx.annotation.NonNull;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.data.model.offline.source.main.PLI;
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.analytics3.ZennonixTracker;

import app.fetch.FetchRecordUseCase;
import app.fetch.RalriLorUseCase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.strings.ModulesSingleton;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.readform.ReadFormView;

import app.remote.ApiClient;

import request.FlagRequest;

import app.util.AppSettings;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.Pref;
import app.notes.ZgidProvider;

/**
 * Fields that have a lazy getter are null until that getter is first called, so read them through
 * the getter.
 */
public class RalriLorViewModel extends ViewModel {

    public JSONArray availableServices;
    public HashMap<JSONObject, JSONArray> availableServicesTasks;
    public MutableLiveData<JSONObject> agentsLive;
    public MutableLiveData<Boolean> canEditLive;
    public MutableLiveData<LinkedHashMap<String, JSONArray>> agentsByLineLive;
    public MutableLiveData<Integer> countLive;
    public MutableLiveData<JSONObject> readFormLiveData;
    public MutableLiveData<JSONObject> jobLive;
    public MutableLiveData<Boolean> closeLive;
    public MutableLiveData<MotionEvent> pendingEvent;
    public SingleLiveEvent<ArrayList<Trip>> tripEvents;
    public SingleLiveEvent<Boolean> closeEvent;
    public MutableLiveData<JSONObject> tripLive;
    public MutableLiveData<Boolean> confirmLive;
    public MutableLiveData<JSONObject> appointmentRecord;
    public SingleLiveEvent<Boolean> dialogShownEvents;
    public MutableLiveData<Boolean> finishLive;
    public SingleLiveEvent<HashMap<String, String>> extrasEvents;
    public ReadFormView lineItemsLoader;
    public MutableLiveData<Boolean> clearLive;
    public SingleLiveEvent<Intent> intentEvents;
    public Context appContext;
    public MutableLiveData<String> errorMessageLiveData;
    public MutableLiveData<Boolean> saving;
    public SingleLiveEvent<Boolean> confirmEvents;
    public String companyRecord;
    public MutableLiveData<Boolean> editLive;
    public LinkedHashMap<String, ArrayList<Double>> agentDistances;
    public MutableLiveData<Boolean> deleteLiveData;
    public MutableLiveData<String> recordId;
    public SingleLiveEvent<JSONArray> transitionJson;
    public MutableLiveData<String> contactId;
    public MutableLiveData<Boolean> deleteResultLive;
    public MutableLiveData<JSONObject> appointment;
    public MutableLiveData<Boolean> crewLoadedLive;
    public MutableLiveData<Boolean> busy;
    public SingleLiveEvent<Boolean> finishEvent;
    public SingleLiveEvent<JSONObject> appointmentDetail;
    public SingleLiveEvent<Boolean> trackingEnabled;
    public String appointmentIdKey;
    public MutableLiveData<JSONObject> accountLive;
    public SingleLiveEvent<String> currentUserId;
    public MutableLiveData<ArrayList<PLI>> pliItems;
    public MutableLiveData<ArrayList<TimeSheet>> timeSheetList;
    public JSONArray blueprintJson;
    public TimeSheet selectedTimeSheet;

    /**
     * Refreshes the customer contact, the company and, when the "Assets" preference is on, the
     * asset. Nothing happens when appointment.f() returns null. A null flag throws on unboxing,
     * and the catch logs it and skips the remaining refreshes.
     */
    public void refreshRelatedRecords(Boolean isRefreshContict, Boolean isRefreshCompany, Boolean isFetchAsset) {

        try {
            if(appointment.f() != null) {
                if(isRefreshContict) {
                    // With no customer object, no fetch is made and only the loading state is
                    // cleared.
                    JSONObject customer = appointment.f().optJSONObject(WorkOrder.customer);
                    if(customer != null) {
                        fetchModuleRecord("Contacts", DataFormatter.getStringField(customer, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getLoadingState().r(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject bodyJson) {
                                getContactLive().r(bodyJson);
                            }
                        });
                    } else {
                        getLoadingState().o(Boolean.FALSE);
                    }
                }
                if(isRefreshCompany) {
                    JSONObject company = appointment.f().optJSONObject("Company");
                    if(company != null) {
                        fetchModuleRecord("Accounts", DataFormatter.getStringField(company, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getCompanyLoading().r(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject bodyJson) {
                                getCompanyLive().r(bodyJson);
                            }
                        });
                    } else {
                        getCompanyLoading().o(Boolean.FALSE);
                    }
                }
                if(isFetchAsset && Pref.getBoolean2("Assets",false)) {
                    loadAsset(appointment.f());
                }
            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Time sheets are kept in blueprintJson. getTimeSheets and findTimeSheetById read them from
     * there.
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
     * fetchRecordDetail delivers Time_Sheets results here.
     */
    public MutableLiveData<JSONObject> getPendingEvent() {
        if (appointmentRecord == null) {
            appointmentRecord = new MutableLiveData<>();
        }
        return appointmentRecord;
    }

    /**
     * Fetches one record of the given module, offline-only for an inactive user and online-only
     * otherwise. Use-case errors always reach the callback as code 500, and a success with no data
     * as code 201. With an empty recordId no fetch is made and the callback is never called.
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
        else {
            getCompanyLoading().o(Boolean.FALSE);
        }
    }

    public void setTimeSheetEdit(TimeSheet timeSheetEdit){
        this.selectedTimeSheet=timeSheetEdit;
    }

    public MutableLiveData<Boolean> getRefreshing() {
        if (canEditLive == null) {
            canEditLive = new MutableLiveData<>();
        }
        return canEditLive;
    }

    public MutableLiveData<ArrayList<PLI>> getTrips2() {
        if (pliItems == null) {
            pliItems = new MutableLiveData<>();
        }
        return pliItems;
    }

    public MutableLiveData<ArrayList<TimeSheet>> getTrackingEnabled() {
        if (timeSheetList == null) {
            timeSheetList = new MutableLiveData<>();
        }
        return timeSheetList;
    }

    /**
     * No request is made when recordId is null or recordId.f() returns null. Every failure, a
     * missing body and an empty "data" object all deliver null.
     */
    public void fetchRecordDetail(String module){
       if(recordId!=null && recordId.f()!=null) {
           ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
               @Override
               public void onError(ZennonixTracker errorResponse) {
                   ZennonixTracker.logThrowable(new Throwable(errorResponse.toString()));
                   deliverResult(null);
               }

               @Override
               public void onSuccess(final String tokenn) {
                   try {
                       Call<JsonObject> apiCall = ApiClient.getBaseService().fetchRalriLor("Bearer " + tokenn, ZgidProvider.getZgid(), "Service_Appointments", (String) getServiceName(RalriLorViewModel.this).f(), module);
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
                                           // A response without a "data" object throws here and is
                                           // delivered as null by the catch.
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

               public void deliverResult(JSONObject result) {
                   // Results are routed by module name, case-insensitively. Only Trips and
                   // Time_Sheets are delivered, and for any other module, data and failures alike
                   // are dropped.
                   if (module.equalsIgnoreCase("Trips")) {
                       getTripLive().r(result);
                   } else if (module.equalsIgnoreCase("Time_Sheets")) {
                       getPendingEvent().r(result);
                   }
               }

           });
       }
    }

    /**
     * The token is held until the next updateRecord call consumes it.
     */
    public void setStopProceedToken(String proceedToken) {
        appointmentIdKey = proceedToken;
    }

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

    public JSONArray getTimeSheets() {
        return blueprintJson;
    }

    public void fetchScheduleLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getFinishState().r(Boolean.FALSE);
            }

            @Override
            public void onSuccess(final String tokenn) {
                // The layout is fetched offline-first. A token failure and a layout failure both
                // set the finish state to FALSE.
                Call<JsonObject> call =
                        ApiClient.getBaseService().getLayouts("Bearer " + tokenn, ZgidProvider.getZgid(), "Service_Appointments", "", "Fsm_Schedule", Boolean.TRUE);
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setIsOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
                useCaseHandler.execute(new LayoutUseCase(), flagRequest,
                        new LayoutUseCase.LayoutRequest("Appointment schedule layout pattern_New", call), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getFinishState().r(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse bodyJson) {
                                getBlueprintEvents().r(bodyJson.getSyncData());
                            }
                        });

            }
        });
    }

    /**
     * Sends an edited appointment. The input is copied through its string form, so workOrderJSON
     * itself is never changed and is passed on untouched. The envelope is {"data":[record]} plus
     * an optional top-level "$tracking_data".
     */
    public void updateRecord(JSONObject workOrderJSON) throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject dataJson = new JSONObject(workOrderJSON.toString());
        // The id is taken out of the record body and sent separately. If the record has no "id",
        // String.valueOf(null) yields the text "null" as id.
        String id = String.valueOf(dataJson.remove("id"));
        JSONObject jsonObject = new JSONObject();
        JSONObject tracking_data = dataJson.optJSONObject("$tracking_data");
        // "$tracking_data" is moved from the record to the envelope's top level, so it is never
        // sent twice.
        if (tracking_data != null) {
            jsonObject.put("$tracking_data", tracking_data);
            dataJson.remove("$tracking_data");
        }
        if (!AppSettings.getBooleanSetting("TRANSITION_TASKS")) {
            // With TRANSITION_TASKS off, "transition_tasks" is renamed to "$transition_tasks". If
            // it is absent or not an array, optJSONArray gives null, and put with null removes the
            // key, so neither key is left.
            dataJson.put("$transition_tasks", dataJson.optJSONArray("transition_tasks"));
            dataJson.remove("transition_tasks");
        } else {
            // With TRANSITION_TASKS on, only an unprefixed "tracking_data" is dropped, and
            // "transition_tasks" is sent as is.
            if (dataJson.has("tracking_data")) {
                dataJson.remove("tracking_data");
            }
        }
        array.put(dataJson);
        jsonObject.put("data", array);
        // These three stay null unless a stop-proceed token is pending. When one is, toast always
        // equals non_restricted (true).
        Boolean non_restricted = null, toast = null;
        String callback_message = null;
        // A pending stop-proceed token is sent with this update only, then cleared
        if (appointmentIdKey != null && !appointmentIdKey.isEmpty()) {
            non_restricted = true;
            callback_message = appointmentIdKey;
            appointmentIdKey = null;
            toast = non_restricted;
        }
        ApplicationUtil.fetchAccessToken(new ProceedTokenCallback(this,
                id,
                jsonObject,
                non_restricted,
                toast, callback_message,workOrderJSON));
    }

    public MutableLiveData<Boolean> getTripDeleted() {
        if (deleteResultLive == null) {
            deleteResultLive = new MutableLiveData<>();
        }
        return deleteResultLive;
    }

    public ReadFormView getLocalStore() {
        return this.lineItemsLoader;
    }

    public SingleLiveEvent<JSONObject> getAppointmentDetail() {
        if (appointmentDetail == null) {
            appointmentDetail = new SingleLiveEvent<>();
        }
        return appointmentDetail;
    }

    public void fetchReadLayout() {

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getCloseState().r(Boolean.FALSE);
            }

            @Override
            public void onSuccess(final String token) {
                Call<JsonObject> call =
                        ApiClient.getBaseService().getLayouts("Bearer " + token, ZgidProvider.getZgid(), "Service_Appointments", "", "Fsm_Read", Boolean.TRUE);
                UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setIsOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
                useCaseHandler.execute(new LayoutUseCase(), flagRequest,
                        new LayoutUseCase.LayoutRequest("Appointment Read layout pattern", call), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                getCloseState().r(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(LayoutUseCase.LayoutResponse bodyJson) {
                                // A layout with no sync data is treated as a failure and closes
                                // the screen state. The schedule layout passes its sync data on
                                // even when null.
                                if (bodyJson.getSyncData() != null) {
                                    getReadLayoutLive().r(bodyJson.getSyncData());
                                } else {
                                    getCloseState().r(Boolean.FALSE);
                                }
                            }
                        });

            }
        });
    }

    /**
     * Sends the update and reports through getEditLive. TRUE is set on every failure path, and
     * FALSE only after a SUCCESS code. Null or empty dataJson never reaches the network.
     */
    public void submitRecordUpdate(final JSONObject dataJson, final String id) {
        if (dataJson != null && dataJson.length() > 0) {
            try {
                ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getEditLive().r(Boolean.TRUE);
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
                                            com.google.gson.JsonArray data = body.S("data");
                                            if (data.size() > 0) {
                                                JsonObject message = (JsonObject) data.S(0);
                                                JsonElement jsonElement = message.R("code");
                                                // Only a "code" of SUCCESS, in any letter case,
                                                // counts as saved. Any other code is logged and
                                                // treated as failure.
                                                if (jsonElement != null && jsonElement.E().equalsIgnoreCase("SUCCESS")) {
                                                    Runnable runnable = () -> loadAppointment(false, false);
                                                    // The reload is posted to the main thread.
                                                    // forceRefresh is false, so agents are refreshed,
                                                    // but shouldUpdateDistance is false, so distances
                                                    // are not.
                                                    new Handler(Looper.getMainLooper()).post(runnable);
                                                    getEditLive().r(Boolean.FALSE);

                                                } else {
                                                    ZennonixTracker.logThrowable(new Exception(body + " Error code"));
                                                    getEditLive().r(Boolean.TRUE);
                                                }

                                            } else {
                                                ZennonixTracker.logThrowable(new Exception(body + " Error code"));
                                                getEditLive().r(Boolean.TRUE);
                                            }
                                        } else {
                                            // The error body must be JSON with a "code". If it
                                            // lacks one, getString throws, and the catch below
                                            // reports failure. LIMIT_EXCEEDED and LINEITEMS_IN_USE
                                            // pass their "data" object to dedicated handlers. Any
                                            // other code is shown as a message.
                                            if (response.errorBody() != null) {
                                                String error = response.errorBody().string();
                                                JSONObject errorResponseJson = new JSONObject(error);
                                                errorResponseJson = DataFormatter.parseServerError(errorResponseJson, "Service_Appointments");
                                                if (errorResponseJson.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
                                                    setLimitExceedError(errorResponseJson.getJSONObject("data"));
                                                } else if (errorResponseJson.getString("code").equalsIgnoreCase("LINEITEMS_IN_USE")) {
                                                    setLineItemsInUseError(errorResponseJson.getJSONObject("data"));
                                                } else {
                                                    setSheetErrorMessage(errorResponseJson.getString("code"));
                                                }
                                                ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));
                                            }
                                            // Failure is reported whether or not an error body was
                                            // present.
                                            getEditLive().r(Boolean.TRUE);
                                        }
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                        getEditLive().r(Boolean.TRUE);
                                    }

                                }

                                @Override
                                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                                    ZennonixTracker.logThrowable(t);
                                    getEditLive().r(Boolean.TRUE);
                                }
                            });

                        }

                    }

                });
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getEditLive().r(Boolean.TRUE);
            }

        } else {
            ZennonixTracker.logThrowable(new Exception("final data null"));
            getEditLive().r(Boolean.TRUE);
        }
    }

    public JSONArray getLineItems() {
        return availableServices;
    }

    public SingleLiveEvent<Boolean> getEnabled() {
        if (dialogShownEvents == null) {
            dialogShownEvents = new SingleLiveEvent<>();
        }
        return dialogShownEvents;
    }

    /**
     * Matches ids case-insensitively and returns the first hit. It returns null when there are no
     * time sheets or no match. An entry without "id" throws and ends the search with null.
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
     * Loads the appointment, offline-only for an inactive user and online-only otherwise.
     * forceRefresh skips refreshing agents. shouldUpdateDistance is only passed on when agents are
     * refreshed.
     */
    public void loadAppointment(boolean forceRefresh,boolean shouldUpdateDistance) {
        try {
            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(appContext);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
            RalriLorUseCase.RalriLorRequest appointmentRequest = new RalriLorUseCase.RalriLorRequest((String) getRecordId().f());
            useCaseHandler.execute(new RalriLorUseCase(), flagRequest, appointmentRequest, new UseCase.UseCaseCallback<RalriLorUseCase.RalriLorResult>() {

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    // Only a 204 error sets the no-access message. Every error sets getConfirmLive
                    // to TRUE.
                    if (errorResponse.errorCode == 204) {
                        setErrorMsg(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,
                                ModulesSingleton.getModuleName("Service_Appointments", true)));
                    }
                    getConfirmLive().r(Boolean.TRUE);
                }

                @Override
                public void onSuccess(RalriLorUseCase.RalriLorResult responseValue) {
                    try {
                        // The last-updated time is kept only when the user is inactive, that is,
                        // when the data came from the offline-only path.
                        if (responseValue.getLastUpdatedTime() != null && ApplicationUtil.isUserInactive()) {
                            getSearchText(RalriLorViewModel.this).o(responseValue.getLastUpdatedTime());
                        }
                        if (responseValue.getResponseJson() != null) {
                            getBlueprintData().r(responseValue.getResponseJson());
                            getAppointmentLoaded().r(Boolean.TRUE);
                            String appointmentId = DataFormatter.getStringField((JSONObject) getBlueprintData().f(), "id", "");
                            String appointmentName = DataFormatter.getStringField((JSONObject) getBlueprintData().f(), "Name", "");
                            String endTime = DataFormatter.getStringField((JSONObject) getBlueprintData().f(), "Actual_End_Date_Time", "");
                            String progressEvent = Pref.getString2("PROGRESS_EVENT", "");
                            String statusValue = DataFormatter.getStringField((JSONObject) getBlueprintData().f(), "Status", "");
                            // The ongoing statuses come from the stored "os_m_custom_view_cg" JSON
                            // under "Ongoing_Status". If that preference is empty, no status
                            // counts as ongoing, so no timer is ever started.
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
                                // A stored timer matches by id or by name, case-insensitively. It
                                // is removed only once this appointment's status has left the
                                // ongoing list.
                                if ((appointmentId.equalsIgnoreCase(timerId) || appointmentName.equalsIgnoreCase(timerName)) && !ongoingList.contains(statusValue)) {
                                    Pref.removeKey("PROGRESS_EVENT");
                                }
                            } else {
                                // With no stored timer, one is started only for an ongoing status
                                // and an empty Actual_End_Date_Time. It is stored as {"Start
                                // Timer": name, "Id": id}.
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
                                getDashboardContentLive().o(dashboard_content);
                            }
                            String invoiceId = DataFormatter.getStringField((JSONObject) getBlueprintData().f(), "Invoice_Id", "");
                            if(!invoiceId.isEmpty()) {
                                // Invoice_Id must be numeric. A value like "abc" throws
                                // NumberFormatException, which the catch below turns into
                                // getContactSync TRUE.
                                getTravelDuration().r(Long.valueOf(invoiceId));
                            }
                            // getContactSync is set to FALSE only on a usable response. A missing
                            // response JSON or any exception sets it to TRUE.
                            getContactSync().r(Boolean.FALSE);

                            Runnable runnable = () -> {
                                RalriLorViewModel.fetchProcess(RalriLorViewModel.this);
                                finishLoading();
                                if (!forceRefresh) {
                                    RalriLorViewModel.refreshAgents(RalriLorViewModel.this, shouldUpdateDistance);
                                }
                                notifyLoaded();
                            };
                            new Handler(Looper.getMainLooper()).post(runnable);
                            // This is set without waiting for the posted runnable to run.
                            getCrewLoadedEvent().r(Boolean.TRUE);
                        } else {
                            getContactSync().r(Boolean.TRUE);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getContactSync().r(Boolean.TRUE);
                    }
                }

            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getConfirmLive().r(Boolean.TRUE);
        }
    }
}
