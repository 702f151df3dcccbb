package com.zoho.platform.fsm.ralriLor.viewmodel;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.FetchRelatedList;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.lineitems.LineItemsListFragment;

import app.gartelor.JobSheetsFragment;

import app.appointment.overview.RalriLorOverviewFragment;

import app.valrarel.ServiceReportsFragment;
import app.notes.Record;
import app.notes.LayoutPatternUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.readform.ReadFormView;
import timesheet.TimesheetListFragment;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.imageupload.FsmBaseActivity;

import app.analytics3.ZennonixTracker;

import app.detail.TaskListFragment;

import app.attachments3.AttachmentsListFragment;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.permissions.PermissionUtils;
import app.strings.ModulesSingleton;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.datastore.LocalDataSourceImpl;
import app.relatedlist.RelatedListFragment;
import app.trip.session.TripsFragment;
import request.FlagRequest;
import request.PayloadRequest;

public class RalriLorViewModel extends ViewModel {
    public MutableLiveData<Long> longIdLive;
    public MutableLiveData<JSONObject> appointmentRecord;
    public SingleLiveEvent<Integer> limitCountEvent;
    public MutableLiveData<Boolean> crewsLive;
    public MutableLiveData<Integer> tabIndexLive;
    public SingleLiveEvent<LinkedHashMap<String, Record>> groupsLive;
    public MutableLiveData<JSONObject> detailObjLive;
    public MutableLiveData<JSONObject> agentsLive;
    public MutableLiveData<HashMap<String, JSONObject>> lineItemsMapLive;
    public MutableLiveData<Boolean> contactSyncLive;
    public MutableLiveData<Boolean> loadingLive;
    public BlueprintTransitionHandler blueprintEvents;
    public SingleLiveEvent<Boolean> crewAgentsEvents;
    public JSONObject dataModel;
    public MutableLiveData<Boolean> approvalLive2;
    public JSONObject blueprintAllData;
    public JSONObject blueprintObject;
    public MutableLiveData<Boolean> approvalLive3;
    public FieldsForm fieldsForm;
    public MutableLiveData<JSONObject> contactError;
    public MutableLiveData<JSONObject> garteLorAgentList;
    public MutableLiveData<Boolean> busyLive2;
    public SingleLiveEvent<HashMap<String, String>> extrasEvents;
    public ReadFormView lineItemsLoader;
    public MutableLiveData<Boolean> enabledLive2;
    public Context appContext;
    public MutableLiveData<Boolean> deleteResultLive;
    public int currentPosition;
    public MutableLiveData<Boolean> approvalLive;
    public MutableLiveData<Boolean> agentsLive2;
    public MutableLiveData<Boolean> enabledLive3;
    public MutableLiveData<String> name;
    public MutableLiveData<Boolean> jobSheetsLive;
    public SingleLiveEvent<JSONObject> resultJson;
    public MutableLiveData<Boolean> busyLive;
    public LinkedHashMap<String, ArrayList<Double>> agentDistances;
    public MutableLiveData<Boolean> enabledLive4;
    public SingleLiveEvent<JSONArray> taskJson;
    public MutableLiveData<JSONObject> appointment;
    public SingleLiveEvent<JSONObject> appointmentDetail;
    public MutableLiveData<Boolean> completeLive;
    public SingleLiveEvent<Boolean> enabledLive;
    public String tripIds;
    public MutableLiveData<JSONObject> lineItemsLive;
    public SingleLiveEvent<Boolean> navigationEvents;
    public MutableLiveData<JSONArray> arrayLive;
    public int selectedPosition;
    public JSONArray blueprintJson;
    public JSONObject appointmentJson;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>("");

    public MutableLiveData<HashMap<String, JSONObject>> getSheetCache() {
        if (lineItemsMapLive == null) {
            lineItemsMapLive = new MutableLiveData<>();
        }
        return lineItemsMapLive;
    }

    public void loadAppointmentLayout(){
        try {
            String con=PermissionUtils.getSyncData("Appointment edit layout pattern");
            if (!con.isEmpty()){
                String woConfig=DataFormatter.getStringField(getBlueprintData().f(),"wo_config","");
                String layout=LayoutPatternUtil.getDiscountLayoutCode(woConfig,con);
                if (layout.equals("org") || ApplicationUtil.isUserInactive()){
                    con = LayoutPatternUtil.sortLayoutSections(new JSONObject(con).toString());
                    getRalriLorData().o(new JSONObject(con));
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
            getRalriLorData().o(new JSONObject());
        }
    }

    public void setReadForm(ReadFormView readForm) {
        lineItemsLoader=readForm;
    }

    public void deleteAppointment() {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseHandler.execute(new DeleteRecordUseCase(), request, new DeleteRecordUseCase.DeleteRequestValues((String) getAppointmentIdLive().f(),"Service_Appointments"), new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues response) {
                getEnabled().r(true);
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                try {
                    String message = errorResponse.message;
                    if (errorResponse.errorCode != 500 && message != null) {
                        JSONObject messageJson = new JSONObject(message);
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
                getEnabled().r(false);
            }
        });
    }

    public MutableLiveData<Boolean> getCrewsLive() {
        if (crewsLive == null) {
            crewsLive = new MutableLiveData<>();
        }
        return crewsLive;
    }

    public MutableLiveData<Boolean> getComplete() {
        if (completeLive == null) {
            completeLive = new MutableLiveData<>();
        }
        return completeLive;
    }

    public void loadAsset(JSONObject parentJson) {
        if (parentJson != null) {
            try {
                JSONObject asset = parentJson.optJSONObject("Asset");
                if (asset != null) {
                    String assetId = DataFormatter.getStringField(asset, "id", "");
                    UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(appContext);
                    FlagRequest request = new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
                    useCaseHandler.execute(new FetchRecordUseCase(), request, new FetchRecordUseCase.FetchRecordRequest(assetId, "Assets"), new UseCase.UseCaseCallback<FetchRecordUseCase.FetchRecordResult>() {
                        @Override
                        public void onError(ZennonixTracker response) {
                            getAssetError().r(Boolean.TRUE);
                        }

                        @Override
                        public void onSuccess(final FetchRecordUseCase.FetchRecordResult response) {
                            if (response.getRecord() != null) {
                                getAsset().r(response.getRecord());
                                RalriLorViewModel.fetchChildAssets(RalriLorViewModel.this, response.getRecord().optString("id"));
                                return;
                            }
                            getAssetError().r(Boolean.TRUE);
                        }
                    });
                    return;
                }
                getAssetError().o(Boolean.FALSE);
            } catch (Exception e) {
                getAssetError().o(Boolean.TRUE);
            }
        }
    }

    public void loadService() {
        try {
            String garroTor = PermissionUtils.getSyncData("Sa related lists_New");
            if (!garroTor.isEmpty()) {
                JSONArray array = DataFormatter.sanitizeArray(new JSONArray(garroTor));
                fragments.add(new RalriLorOverviewFragment());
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
                        case "fsm_relatedlist": {
                            Bundle recordBundle = new Bundle();
                            recordBundle.putString("module", "Service_Appointments");
                            recordBundle.putString("id", (String) getAppointmentIdLive().f());
                            recordBundle.putString("name", (String) getAppointmentName().f());
                            Fragment fragment = new RelatedListFragment();
                            fragment.setArguments(recordBundle);
                            fragments.add(fragment);
                            break;
                        }
                        case "Notes": {
                            Bundle recordBundle = new Bundle();
                            recordBundle.putString("module", "Service_Appointments");
                            recordBundle.putString("id", (String) getAppointmentIdLive().f());
                            recordBundle.putString("name", (String) getAppointmentName().f());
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
                            bundle.putString("id", (String) getAppointmentIdLive().f());
                            bundle.putString("name", (String) getAppointmentName().f());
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
                    notesBundle.putString("id", (String) RalriLorViewModel.this.getAppointmentIdLive().f());
                    notesBundle.putString("name", (String) RalriLorViewModel.this.getAppointmentName().f());
                    Fragment notesFragment = new NotesListFragment();
                    notesFragment.setArguments(notesBundle);
                    add(notesFragment);
                    add(new TimesheetListFragment());
                    add(new TripsFragment());
                    RalriLorViewModel.this.fragments.add(new TaskListFragment());
                }
            };
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void deleteTimeSheet(String id, Boolean secondary) {
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseHandler.execute(new DeleteRecordUseCase(), request, new DeleteRecordUseCase.DeleteRequestValues(id, "Time_Sheets"), new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            private void refreshAfterDelete() {
                refreshTimeSheets(true, false);
                reloadAppointment();
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                if (secondary) {
                    getSecondaryTimeSheetDeleteLive().r(Boolean.FALSE);
                    return;
                }
                getTimeSheetDeleteLive().r(Boolean.FALSE);
            }

            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues response) {
                if (secondary) {
                    getSecondaryTimeSheetDeleteLive().r(Boolean.TRUE);
                } else {
                    getTimeSheetDeleteLive().r(Boolean.TRUE);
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

    public void loadBillingDetails(boolean refreshContact, boolean refreshCompany) {
        try {
            if (appointment.f() != null) {
                if (refreshContact) {
                    JSONObject contact = appointment.f().optJSONObject("Billing_Contact");
                    if (contact != null) {
                        fetchRecordById("Contacts", DataFormatter.getStringField(contact, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker error) {
                                getBillingContactAvailable().r(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                getBillingContact().r(response);
                            }
                        });
                    } else {
                        getBillingContactAvailable().o(Boolean.FALSE);
                    }
                }
                if (refreshCompany) {
                    JSONObject company = appointment.f().optJSONObject("Billing_Company");
                    if (company != null) {
                        fetchRecordById("Accounts", DataFormatter.getStringField(company, "id", ""), new ResultCallback<JSONObject>() {
                            @Override
                            public void onError(ZennonixTracker error) {
                                getBillingCompanyAvailable().r(Boolean.FALSE);
                            }

                            @Override
                            public void onSuccess(JSONObject response) {
                                getBillingCompany().r(response);
                            }
                        });
                        return;
                    }
                    getBillingCompanyAvailable().o(Boolean.FALSE);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setScheduleForm(FieldsForm saScheduleForm) {
        fieldsForm = saScheduleForm;
    }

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
                    getRelatedServicesLive().r(result.getJsonArray());
                } else {
                    getRelatedServicesLive().r(new JSONArray());
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getRelatedServicesLive().r(new JSONArray());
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

    public SingleLiveEvent<JSONObject> getTrips() {
        if (resultJson == null) {
            resultJson = new SingleLiveEvent<>();
        }
        return resultJson;
    }

    public MutableLiveData<Boolean> getDeleteResultLive() {
        if (deleteResultLive == null) {
            deleteResultLive = new MutableLiveData<>();
        }
        return deleteResultLive;
    }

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
            FetchRelatedList.QueryRequest queryRequest = new FetchRelatedList.QueryRequest(query, "Crew_X_Service_Resources");
            useCaseHandler.execute(new FetchRelatedList(), request, queryRequest, new UseCase.UseCaseCallback<FetchRelatedList.QueryResult>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    RalriLorViewModel.applyCrewAgents(RalriLorViewModel.this, new JSONArray(), selectedAgents);
                }

                @Override
                public void onSuccess(FetchRelatedList.QueryResult result) {
                    try {
                        JSONArray agents = result.getJsonArray();
                        if (agents != null && agents.length() > 0) {
                            RalriLorViewModel.applyCrewAgents(RalriLorViewModel.this, agents, selectedAgents);
                            return;
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    RalriLorViewModel.applyCrewAgents(RalriLorViewModel.this, new JSONArray(), selectedAgents);
                }
            });
            return;
        }
        saveCrewAgents(new JSONArray(), selectedAgents);
    }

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

    public SingleLiveEvent<Integer> getTabCount() {
        if (limitCountEvent == null) {
            limitCountEvent = new SingleLiveEvent<>();
        }
        return limitCountEvent;
    }

    public final void refreshAll(boolean refreshAgents) {
        refreshRelatedRecords(true, true, true);
        loadBillingDetails(true, true);
        reloadAppointment();
        if (refreshAgents){loadServiceResources();}
        if (getTripList().f()==null && getRelatedLoadedLive().f()==null) {
            loadDefaultTabs();
        }
    }

    public void setServiceTasksList(JSONObject serviceTasksListJson) {
        appointmentJson = serviceTasksListJson;
    }
}
