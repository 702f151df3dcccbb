package com.zoho.platform.fsm.ralriLor.viewmodel;
import android.content.Intent;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.conflict.FormPresenter;

import app.analytics3.ZennonixTracker;

import app.datastore.LocalDataSourceImpl;

import app.fetch.FetchRecordUseCase;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.LayoutPatternUtil;
import app.notes.Record;
import app.notes.ZgidProvider;

import app.readform.ReadFormView;

import app.remote.ApiClient;

import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.PartLineItem;
import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.data.model.offline.source.main.PLI;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.SkillLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.offline.source.sub.ServiceLineItemSf;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;
import request.FlagRequest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;

import app.callback.ResultCallback;

public class RalriLorViewModel extends ViewModel {
    public String sheetErrorMessage;
    public FieldsForm sheetForm;
    public MutableLiveData<JSONObject> appointmentLiveData;
    public JSONObject appointmentData;
    public MutableLiveData<JSONObject> serviceTasksResult;
    public MutableLiveData<Boolean> appointmentResultFlag;
    public JSONObject appointmentsJson;
    public MutableLiveData<Boolean> crewLoadedLive;
    public JSONObject recordJson;
    public MutableLiveData<Boolean> retryLive;
    public FieldsForm dynamicFields;
    public MutableLiveData<Boolean> approvalLive;
    public MutableLiveData<Boolean> busyLive2;
    public MutableLiveData<Boolean> canSaveLiveData;
    public SingleLiveEvent<JSONObject> blueprintEventsCache;
    public MutableLiveData<JSONArray> serviceDetailsResultLive;
    public MutableLiveData<Boolean> loading;
    public SingleLiveEvent<ArrayList<Trip>> tripEvents;
    public MutableLiveData<JSONObject> accountLive;
    public MutableLiveData<Boolean> modifiedLiveData;
    public ReadFormView readFormView;
    public SingleLiveEvent<JSONObject> recordResult;
    public MutableLiveData<Boolean> skillsLoadedFlag;
    public SingleLiveEvent<Intent> intentEvents;
    public MutableLiveData<String> errorMessageLiveData;
    public SingleLiveEvent<FormPresenter.SheetResult> sheetResult;
    public SingleLiveEvent<Boolean> closeEvent;
    public SingleLiveEvent<Boolean> statusChangeEvents;
    public SingleLiveEvent<Boolean> updateResult;
    public SingleLiveEvent<String> sheetSelection;
    public MutableLiveData<Boolean> refreshLive;
    public SingleLiveEvent<JSONObject> ralriLorData;
    public int selectedPosition;
    public JSONArray blueprintJson;
    /**
     * Only loadServiceLineItems clears this flag, after firing the line-items-loaded event.
     */
    public Boolean isFirstLoad = Boolean.FALSE;

    /**
     * Merges the appointment's service statuses, actions and task line items into the
     * service line items of the blueprint data and publishes them.
     */
    public void loadServiceLineItems() {
        try {
            JSONObject object = getBlueprintData().getValue();
            // If there are no service line items, nothing is published, not even an empty list.
            // Observers keep their previous values.
            if (object != null && object.has("Service_Line_Items")
                    && object.getJSONArray("Service_Line_Items").length() > 0) {
                JSONArray serviceLineItems = object.getJSONArray("Service_Line_Items");
                if (object.has("Appointments_X_Services") && object.getJSONArray("Appointments_X_Services").length() > 0) {
                    JSONArray appointmentServices = object.getJSONArray("Appointments_X_Services");
                    for (int i = 0; i < appointmentServices.length(); i++) {
                        JSONObject appointmentService = appointmentServices.getJSONObject(i);
                        JSONObject serviceRef = appointmentService.getJSONObject("Service_Line_Item");
                        for (int j = 0; j < serviceLineItems.length(); j++) {
                            JSONObject service = serviceLineItems.getJSONObject(j);
                            // A service or reference without an id makes getString throw. The
                            // whole method then stops in the catch, and nothing further is
                            // published.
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
                                    // Only the first task with a matching id is linked (see the
                                    // outer break). If the appointment row has no
                                    // Service_Line_Item, the task gets no status and is attached
                                    // nowhere.
                                    if (task.getString("id").equals(taskRef.getString("id"))) {
                                        // Attach the task to the service line item it belongs to
                                        for (int k = 0; k < serviceLineItems.length(); k++) {
                                            JSONObject service = serviceLineItems.getJSONObject(k);
                                            if (serviceRef != null
                                                    && service.getString("id").equals(serviceRef.optString("id"))) {
                                                // The task object here comes from sortedTasks and is
                                                // also placed in the service's array. The status and
                                                // actions written now therefore show in both the
                                                // service line items and the task list published
                                                // below.
                                                task.put("Status", DataFormatter.getStringField(appointmentService, "STLI_Status", ""));
                                                task.put("$task_lineitem_actions",
                                                        appointmentService.opt("$task_lineitem_actions"));
                                                // The first task linked to a service replaces any
                                                // Service_Tasks_Line_Items array the service already
                                                // carried in the blueprint data. Later tasks for the
                                                // same service are appended to that new array, so a
                                                // service ends up listing only the tasks linked
                                                // through Appointments_X_Services.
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
                    setServiceTasksList(tasksJson);
                    LocalDataSourceImpl.saveRecords(sortedTasks, ServiceTaskLineItem.class);
                }
                JSONArray sortedServices = DataFormatter.sortRecordsByField(serviceLineItems, "Sequence");
                getServiceLineItemsLive().setValue(sortedServices);
                LocalDataSourceImpl.saveRecords(sortedServices, ServiceLineItem.class);
                setLineItemsLoaded(Boolean.TRUE);
                // The loaded event fires only while isFirstLoad is set, and this clears it. A
                // later call republishes the items but does not fire the event again.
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

    /**
     * The LiveData getters create their holder on first call and are not synchronized, so they are
     * meant for one thread. The public fields stay null until their getter has run.
     */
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

    public void fetchLookupRecord(JSONObject record, JSONObject lookup, String module, String fieldName,
            JSONObject container, String resultKey, JSONObject parentContainer, ResultCallback<JSONObject> callback) {
        try {
            // A lookup without an id throws before any request is made; the error is logged and
            // the callback is never called.
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setSortOrder(0)
                            .setDisplayText("ONLINE_ONLY")
                            .build(),
                    new FetchRecordUseCase.FetchRecordRequest(lookup.getString("id"), module),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.FetchRecordResponse>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {}

                        @Override
                        public void onSuccess(FetchRecordUseCase.FetchRecordResponse responseValue) {
                            try {
                                // A null record, a failed request (empty onError) or an exception
                                // means the callback is never invoked. Callers cannot rely on
                                // hearing back.
                                if (responseValue.getRecord() != null) {
                                    // The label comes from the lookup's label, then its name, else
                                    // "".
                                    String label = "";
                                    if (lookup.has("label")) {
                                        label = lookup.getString("label");
                                    } else if (lookup.has("name")) {
                                        label = lookup.getString("name");
                                    }
                                    responseValue.getRecord().put("label", label);
                                    responseValue.getRecord().put("server", true);
                                    // With a parent container, the fetched record goes into the
                                    // parent and the parent is stored on the record. The callback
                                    // still receives container, which this branch leaves
                                    // untouched.
                                    JSONObject target = parentContainer;
                                    if (target == null) {
                                        container.put(fieldName, responseValue.getRecord());
                                        record.put(fieldName, container);
                                    } else {
                                        target.put(fieldName, responseValue.getRecord());
                                        record.put(fieldName, parentContainer);
                                    }
                                    record.put(resultKey, responseValue.getRecord());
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

    public void loadPartLineItems() {
        ArrayList<PLI> partLineItems = new ArrayList<>();
        try {
            JSONObject object = getBlueprintData().getValue();
            if (object != null && object.has("Part_Line_Items") && object.getJSONArray("Part_Line_Items").length() > 0) {
                JSONArray jsonArray = object.getJSONArray("Part_Line_Items");
                // The sorted copy is what gets published, but the array is saved in its original
                // order.
                partLineItems = PLI.parseList(DataFormatter.sortRecordsByField(jsonArray, "Sequence"));
                LocalDataSourceImpl.saveRecords(jsonArray, PartLineItem.class);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        // This always publishes. The list is empty when there are no part items or parsing fails.
        // If only the save fails, the already parsed list is still published.
        getPartLineItemsLive().setValue(partLineItems);
    }

    public SingleLiveEvent<Boolean> getUpdateResult() {
        if (updateResult == null) {
            updateResult = new SingleLiveEvent<>();
        }
        return updateResult;
    }

    public final JSONObject getLineItemActionErrorJson(String module) {
        JSONObject object = new JSONObject();
        try {
            // Any module other than "Service_Line_Items" gets the task message. A null module
            // throws NullPointerException, which the JSONException catch does not handle.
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

                // Rows are grouped by service line item id. The first row for an id builds the
                // service object and supplies its Status and actions. Later rows with the same id
                // only add their task.
                if (sf1 != null) {
                    String id = sf1.getId();
                    if (!sliId.contains(id)) {
                        sliId.add(id);
                        JSONObject jsonObject = LocalDataSourceImpl.INSTANCE.getServiceLineItemJsonById(id);
                        if (jsonObject != null) {
                            jsonObject.put("Status", at.sliStatus);
                            if (at.rawJson != null) {
                                JSONObject object = new JSONObject(at.rawJson);
                                jsonObject.put("$lineitem_actions", object.opt("$lineitem_actions"));
                            }
                            if (sf2 != null) {
                                JSONObject a = buildServiceTask(sf2.getId(), at);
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
                            JSONObject a = buildServiceTask(sf2.getId(), at);
                            if (a != null) {
                                stli.put(a);
                            }
                            // This relies on the first row for this id having produced a service
                            // with a Service_Tasks_Line_Items array.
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
            // postValue is used throughout this method, so it can run off the main thread.
            getServiceLineItemsLive().postValue(sliS);
            ArrayList<PLI> partLineItems = new ArrayList<>();
            // Part and skill items are gathered in the sorted service order, one local-store
            // lookup per service.
            for (int i = 0; i < sliS.length(); i++) {
                JSONObject object = sliS.getJSONObject(i);
                String serviceItemId = object.getString("id");
                JSONArray pli = LocalDataSourceImpl.INSTANCE.getPartLineItemsJsonByServiceId(serviceItemId);
                if (pli.length() > 0) {
                    partLineItems.addAll(PLI.parseList(pli));
                }
            }
            getPartLineItemsLive().postValue(partLineItems);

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

            // The task list is replaced only when at least one task was found. Otherwise the
            // previous task list stays in place.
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

    public MutableLiveData<Boolean> getLoadingLiveData() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    public SingleLiveEvent<Boolean> getCloseEvents() {
        if (closeEvent == null) {
            closeEvent = new SingleLiveEvent<>();
        }
        return closeEvent;
    }

    public MutableLiveData<JSONObject> getAppointmentLiveData() {
        if (appointmentLiveData == null) {
            appointmentLiveData = new MutableLiveData<>();
        }
        return appointmentLiveData;
    }

    public void getUserLocations() {
        try {
            LinkedHashMap<String, String> userNames = new LinkedHashMap<>();
            LinkedHashMap<String, Record> userLocations = new LinkedHashMap<>();
            LinkedHashMap<String, JSONArray> o = getGroupedItems().getValue();

            if (o != null && !o.isEmpty()) {
                for (Map.Entry<String, JSONArray> mapItem : o.entrySet()) {
                    String key = mapItem.getKey();
                    JSONArray jsonArray1 = mapItem.getValue();
                    // Only the agent group (any letter case) and groups whose key starts with
                    // "Crew___" contribute users.
                    if (key.equalsIgnoreCase("Agent") || key.startsWith("Crew___")) {
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject jsonObject = jsonArray1.getJSONObject(i);
                            JSONObject object = jsonObject.optJSONObject("User");
                            if (object != null) {
                                // Users are keyed by id, so someone who appears in several groups
                                // is requested only once.
                                userNames.put(object.getString("id"), object.optString("name"));
                            }
                        }
                    }
                }
            }
            if (!userNames.isEmpty()) {
                // Groups are published once every user's location request has answered
                for (Map.Entry<String, String> user : userNames.entrySet()) {
                    // Each callback stores its result and publishes only when every user has
                    // answered. A user whose request fails or returns no record still gets a
                    // Record with just the name, so the count can reach the total. Map order is
                    // answer order, not group order. setValue requires these callbacks to run on
                    // the main thread.
                    fetchUserLocation(user.getKey(), new ResultCallback<Record>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            Record location = new Record("User_Locations");
                            location.setName(user.getValue());
                            userLocations.put(user.getKey(), location);
                            if (userLocations.size() == userNames.size()) {
                                RalriLorViewModel.this.getGroups().setValue(userLocations);
                            }
                        }

                        @Override
                        public void onSuccess(Record zcrmRecord) {
                            if (zcrmRecord != null) {
                                zcrmRecord.setName(user.getValue());
                                userLocations.put(user.getKey(), zcrmRecord);
                            } else {
                                Record location = new Record("User_Locations");
                                location.setName(user.getValue());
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
            // With no users, an empty map is still published so observers are not left waiting.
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
        // This always publishes a sorted array, which is empty when the blueprint has no skill
        // items or reading them fails.
        getSkillLineItemsLive().setValue(DataFormatter.sortRecordsByField(array, "Sequence"));
    }

    public MutableLiveData<Boolean> getRefreshLive() {
        if (refreshLive == null) {
            refreshLive = new MutableLiveData<>();
        }
        return refreshLive;
    }

    public MutableLiveData<JSONObject> getServiceTasksResult() {
        if (serviceTasksResult == null) {
            serviceTasksResult = new MutableLiveData<>();
        }
        return serviceTasksResult;
    }

    public final void fetchRalriLorData() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker zcException) {
                // Token failure publishes the same empty object as a failed fetch.
                RalriLorViewModel.this.getRalriLorData().setValue(new JSONObject());
            }

            @Override
            public void onSuccess(final String t) {
                // The pattern type comes from the blueprint's wo_config, or from "" if the
                // blueprint or field is absent.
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
                                    JsonObject e = response.getData().U("data");
                                    // Layout sorting and JSON parsing run on a separate
                                    // single-thread executor, hence postValue. A parse failure
                                    // there is only logged and no value is posted. The other
                                    // failure paths post an empty JSONObject, which observers must
                                    // treat as "no data".
                                    ExecutorService executorService = Executors.newSingleThreadExecutor();
                                    executorService.submit(() -> {
                                        String json = LayoutPatternUtil.sortLayoutSections(e.toString());

                                        try {
                                            RalriLorViewModel.this.getRalriLorData().postValue(new JSONObject(json));
                                        } catch (JSONException ex) {
                                            ZennonixTracker.logThrowable(ex);
                                        }
                                    });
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
            JSONArray timesheets = getTimesheets();
            if (timesheets != null && timesheets.length() > 0) {
                JSONArray taskIds = new JSONArray();
                JSONArray serviceIds = new JSONArray();
                List<String> addedServiceIds = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < timesheets.length(); i++) {
                    // Timesheet ids are compared ignoring case. Only the first matching timesheet
                    // is used, and the method returns after it.
                    if (record.getString("id").equalsIgnoreCase(timesheets.getJSONObject(i).getString("id"))) {
                        JSONArray timesheetServices = timesheets.getJSONObject(i).optJSONArray("Timesheet_X_Services");
                        if (timesheetServices != null) {
                            for (; index < timesheetServices.length(); index++) {
                                // Task ids are collected only when service tasks are enabled and
                                // are not de-duplicated. Service ids are de-duplicated through
                                // addedServiceIds.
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
                        // The task key is written only when at least one task id was collected.
                        // The service key is always written once a timesheet matches, even as an
                        // empty array.
                        if (taskIds.length() > 0) {
                            record.put(taskName, taskIds);
                        }
                        record.put(serviceName, serviceIds);
                        return;
                    }
                }
            }
            // With no timesheets or no matching id, the record is left unchanged.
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
     * Returns the first task with this id. Returns null when no task list is set, no task matches,
     * or the list cannot be read.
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
}
