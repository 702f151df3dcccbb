/*
 * Keeps the state of the work order detail screen in LiveData holders and fills them from record,
 * layout, transition, appointment, invoice and limit requests. fetchWorkOrder loads the record
 * into workOrderJson and workOrderLive, sorts its line items and, when asked, then reloads
 * transitions, appointments and invoices on the main looper. A blueprint transition starts in
 * startBlueprint, which gives the handler a BlueprintListener; the listener sends the chosen
 * transition back through transitionWorkOrder and performTransition. Most holders are created
 * lazily by their getters, so code should reach them through the getters, and workOrderId must be
 * set, by loadWorkOrder or setWorkOrderId, before any request that uses it.
 */
package app.workorder.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import androidx.annotation.NonNull;
import app.attachments3.AttachmentsListFragment;
import app.crew.ServiceAppointmentsFragment;
import app.datastore.LocalDataSourceImpl;
import app.detail.TaskListFragment;
import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;
import app.fetch.FetchRecordUseCase;
import app.lineitems.LineItemsListFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.Lookup;
import app.notes.Pref;
import app.notes.Record;
import app.notes.AppointmentStatus;
import app.notes.ZgidProvider;
import app.offline.sync.OfflineModeHelper;
import app.permissions.PermissionUtils;
import form.ReadFormView;
import app.relatedlist.RelatedListFragment;
import app.remote.ApiClient;
import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;
import com.example.localization.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.blueprintEvents.BeforeCriteriaProceed;
import com.zoho.platform.fsm.blueprintEvents.BlueprintTransitionHandler;
import com.zoho.platform.fsm.data.model.entity.PartLineItem;
import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.data.model.offline.source.main.PLI;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;
import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.data.model.responses.AppointmentResponse;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.FetchInvoicesUseCase;
import com.zoho.platform.fsm.usecase.LayoutUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.RecordFetchUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import workorder.invoice.InvoiceListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import request.FlagRequest;

public class WorkOrderDetailViewModel extends ViewModel {

    public MutableLiveData<Boolean> estimateLoadFailed;
    public MutableLiveData<JSONObject> contactData;
    public MutableLiveData<Boolean> contactLoadFailed;
    public MutableLiveData<JSONObject> companyData;
    public MutableLiveData<Boolean> companyLoadFailed;
    /**
     * Appointments for the appointments tab; the failure paths of loadAppointments,
     * loadOfflineAppointments and fetchAppointments set it to an empty list, so observers get a
     * value even when a load fails.
     */
    public MutableLiveData<List<AppointmentList>> appointmentList = new MutableLiveData<>();
    /**
     * Raw appointment records from the last non-empty fetch in loadAppointments;
     * isApprovalPending, getInProgressAppointment and getAppointmentsForTask scan it and treat
     * null as no appointments.
     */
    public JSONArray appointmentsJson;
    public MutableLiveData<Boolean> appointmentsLoadFailed;
    public SingleLiveEvent<Boolean> refreshEvent = new SingleLiveEvent<>();
    public String createError;
    public SingleLiveEvent<Boolean> notesRefresh;
    public SingleLiveEvent<Boolean> appointmentsRefresh = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> invoicesRefresh;
    /**
     * Holds the request code, 199 or 155, that checkLocationPermission found without fine location
     * access.
     */
    public MutableLiveData<Integer> permissionRequestCode;
    public JSONObject blueprintLocationData;
    public JSONObject saLimitExceededError;
    public MutableLiveData<Boolean> notesTabVisible = new MutableLiveData<>();
    /** Cleared by the note form once a note is saved. */
    public MutableLiveData<Boolean> noteLoader = new MutableLiveData<>();
    public MutableLiveData<Boolean> appointmentsTabVisible;
    public MutableLiveData<Boolean> invoicesTabVisible;
    public MutableLiveData<Boolean> attachmentsTabVisible = new MutableLiveData<>();
    public MutableLiveData<JSONArray> invoiceListLive;
    /**
     * The second list from the invoice fetch, stored beside invoiceListLive by loadInvoices on
     * success.
     */
    public JSONArray fsmInvoiceList;
    public SingleLiveEvent<Boolean> invoicesLoadFailed;
    public SingleLiveEvent<Intent> activityIntent = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> navigationSignal;
    public SingleLiveEvent<JSONObject> blueprintTransitionEvent;
    public String errorMessage;
    public SingleLiveEvent<Boolean> workOrderLoaded;
    public String workOrderName;
    public MutableLiveData<Boolean> invoicesLoading;
    public String workOrderId;
    public SingleLiveEvent<Boolean> readLayoutFailed;
    public ReadFormView readForm;
    /** The Service_Line_Items and Part_Line_Items layout sections of the line-item sheet, kept once built. */
    public JSONObject serviceLineItemLayout;
    public JSONObject partLineItemLayout;
    public SingleLiveEvent<JSONObject> readLayout;
    public MutableLiveData<Boolean> workOrderLoadFailed;
    public MutableLiveData<Boolean> transitionInProgress;
    /**
     * Parsed work order record. The related-record fetches read its lookups and getCurrencySymbol
     * its properties; the online fetch sets it on the main thread, while the offline path posts it
     * from a worker thread.
     */
    public MutableLiveData<Record> workOrderLive = new MutableLiveData<>();
    /**
     * Set to true by the blueprint callback once a submitted transition finishes, whether it
     * succeeded, failed or had no reply.
     */
    public MutableLiveData<Boolean> sortDone;
    public MutableLiveData<JSONArray> dashboardContentLive;
    /**
     * Messages for the blueprint UI: what the listener's onResult publishes, and the {"Message":
     * text} object built by showBlueprintError.
     */
    public MutableLiveData<JSONObject> blueprintMessage;
    /**
     * Raw JSON of the loaded work order. Line-item sorting, status checks and appointment loading
     * all read it, and loadOfflineAppointments adds its local appointment rows to this same object
     * in place.
     */
    public JSONObject workOrderJson;
    public MutableLiveData<String> errorLive;
    public SingleLiveEvent<Boolean> blueprintRefresh;
    public MutableLiveData<JSONObject> workOrderReadLayoutData;
    public MutableLiveData<HashMap<String, JSONObject>> showMapData;
    public MutableLiveData<Boolean> workOrderReadLayoutFailed;
    /**
     * Set to true by showBlueprintError; the blueprint listener's onLoadingChanged also writes its
     * flag here.
     */
    public MutableLiveData<Boolean> updateFailed;
    public SingleLiveEvent<Boolean> deleteResult = new SingleLiveEvent<>();
    public MutableLiveData<Boolean> recordDetailsFailed;
    /**
     * Set only for a CANNOT_DELETE_CHILD delete error; other delete failures leave it as it was.
     */
    public String deleteError;
    /**
     * Copy of the Fsm_Read layout reply from loadRecordDetails.
     */
    public MutableLiveData<JSONObject> fsmReadBody;
    /**
     * Service line items as sortLineItems last stored them, sorted by Sequence when it was asked
     * to sort; getServiceLineItem searches this array, not workOrderJson.
     */
    public JSONArray serviceLineItems;
    /**
     * Part line items parsed into PLI objects by sortLineItems; getPartLineItems creates an empty
     * list if none has been stored.
     */
    public ArrayList<PLI> partLineItems;
    /**
     * Index into fragments used by getCurrentFragment; a value outside the list makes that method
     * return null.
     */
    public int selectedTabPosition;
    /**
     * Result of loadTransitions: an object with process_info and transitions, or null on any
     * failure or when a transition is hidden.
     */
    public MutableLiveData<JSONObject> transitions;
    /**
     * Set by checkTransitionAppointments when the chosen appointment transition has tasks; carries
     * saRecord, saTransition and woTransition.
     */
    public SingleLiveEvent<JSONObject> detailEvent;
    /**
     * Handler of the running blueprint; each startBlueprint replaces it. It is null until then,
     * and performTransition reads its proceed token.
     */
    public BlueprintTransitionHandler blueprintEvents;
    public MutableLiveData<Record> requestRecord;
    public MutableLiveData<Boolean> requestLoadFailed;
    public MutableLiveData<Record> estimateRecord = new MutableLiveData<>();
    /**
     * Tabs of the detail page in display order; setupFragments fills it only while it is empty,
     * and updateTabState and getCurrentFragment index into it by tab position.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as an empty string and changes only when an offline-mode fetch returns an id;
     * getWorkOrderIdLive exposes it read-only.
     */
    public final MutableLiveData<String> workOrderIdLive = new MutableLiveData<>("");
    public JSONObject cachedJson = null;
    public JSONObject cachedJsonBackup = null;

    /**
     * Reloads the work order together with related data and appointments; loadWorkOrder queues
     * this on the main looper.
     */
    private void refreshWorkOrder() {
        fetchWorkOrder(true, true);
    }

    /**
     * Fetches the Accounts record behind the work order's Company lookup and does nothing while
     * workOrderLive is empty. A missing lookup or a reply without data sets companyLoadFailed to
     * false, and a failed call sets it to true; any of these leaves the flag non-null, which is
     * what keeps fetchRelatedRecords from calling this again.
     */
    private void fetchCompany() {
        if (getWorkOrderLive().getValue() != null) {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            // Every related fetch builds the same FETCH request marked ONLINE_ONLY, even when the
            // work order itself was loaded offline.
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            FetchRecordUseCase fetchRecord = new FetchRecordUseCase();
            Lookup lookup = getWorkOrderLive().getValue().getLookup("Company");

            if (lookup != null) {
                String id = String.valueOf(lookup.getId());
                executor.execute(fetchRecord, flagRequest, new FetchRecordUseCase.RequestValues(id, "Accounts"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                        // Success here is judged by getData, the same value that is published.
                        if (response.getData() != null)
                            getCompanyData().setValue(response.getData());
                        else getCompanyLoadFailed().setValue(false);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getCompanyLoadFailed().setValue(true);
                    }
                });
            } else getCompanyLoadFailed().setValue(false);
        }
    }

    /**
     * Same flow as fetchCompany for the Contacts record behind the customer lookup, with
     * contactData and contactLoadFailed as outputs.
     */
    private void fetchCustomer() {
        if (getWorkOrderLive().getValue() != null) {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            FetchRecordUseCase fetchRecord = new FetchRecordUseCase();
            Lookup lookup = getWorkOrderLive().getValue().getLookup(WorkOrder.customer);

            if (lookup != null) {
                String id = String.valueOf(lookup.getId());
                executor.execute(fetchRecord, flagRequest, new FetchRecordUseCase.RequestValues(id, "Contacts"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                        // Success is judged by getRecord, but contactData is filled from getData.
                        if (response.getRecord() != null)
                            getContactData().setValue(response.getData());
                        else getContactLoadFailed().setValue(false);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getContactLoadFailed().setValue(true);
                    }
                });
            } else getContactLoadFailed().setValue(false);
        }
    }

    /**
     * Same flow as fetchCompany for the Requests record behind the Request lookup; the parsed
     * Record goes to requestRecord.
     */
    private void fetchRequest() {
        if (getWorkOrderLive().getValue() != null) {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            FetchRecordUseCase fetchRecord = new FetchRecordUseCase();
            Lookup lookup = getWorkOrderLive().getValue().getLookup("Request");

            if (lookup != null) {
                String id = String.valueOf(lookup.getId());
                executor.execute(fetchRecord, flagRequest, new FetchRecordUseCase.RequestValues(id, "Requests"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                        if (response.getRecord() != null)
                            getRequestRecord().setValue(response.getRecord());
                        else getRequestLoadFailed().setValue(false);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getRequestLoadFailed().setValue(true);
                    }
                });
            } else getRequestLoadFailed().setValue(false);
        }
    }

    /**
     * These static helpers forward to the instance and are called from the anonymous callbacks in
     * performTransition, fetchWorkOrder and checkTransitionAppointments.
     */
    public static BlueprintTransitionHandler getBlueprintEventsFrom(WorkOrderDetailViewModel viewModel) {
        return viewModel.blueprintEvents;
    }

    /**
     * Returns the mutable holder itself, unlike getWorkOrderIdLive, so fetchWorkOrder can set the
     * id.
     */
    public static MutableLiveData getWorkOrderIdLiveData(WorkOrderDetailViewModel viewModel) {
        return viewModel.workOrderIdLive;
    }

    public static void processOfflineWorkOrder(WorkOrderDetailViewModel viewModel, JSONObject payload, Record record) {
        viewModel.saveWorkOrderOnWorker(payload, record);
    }

    public static void reloadTransitions(WorkOrderDetailViewModel viewModel) {
        viewModel.loadTransitions();
    }

    public static void sortLineItemsFrom(WorkOrderDetailViewModel viewModel, Boolean increaseQuantity) {
        viewModel.sortLineItems(increaseQuantity);
    }

    public static void showUpdateError(WorkOrderDetailViewModel viewModel) {
        viewModel.showBlueprintError();
    }

    /**
     * Sends a blueprint transition for the current work order after fetching an access token.
     * cleaned must hold a blueprint array whose first entry has a data object; a missing key
     * throws JSONException, which is logged and passed to result. Each path, including a failed
     * token fetch, ends in result.onSuccess or result.onError.
     */
    private void performTransition(JSONObject cleaned, double latitude, double longitude, boolean increaseQuantity, ResultCallback<JSONObject> result) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String authToken) {
                try {
                    final String woId = getWorkOrderId();

                    // Only the first blueprint entry is read. data is a child of cleaned, not a
                    // copy, so what is put into it below ends up in the request body.
                    final JSONObject syncPayload = cleaned.getJSONArray("blueprint").getJSONObject(0);
                    final JSONObject data = syncPayload.getJSONObject("data");

                    // For example, latitude 12.5 and longitude 77.25 add $SA_Log
                    // {"Longitude":"77.25","Latitude":"12.5"} to data; both are stored as strings.
                    // transitionWorkOrder always passes false, so that path never adds it.
                    if (increaseQuantity) {
                        JSONObject saLog = new JSONObject();
                        saLog.put("Longitude", String.valueOf(longitude));
                        saLog.put("Latitude", String.valueOf(latitude));
                        data.put("$SA_Log", saLog);
                    }

                    // The body is serialized only after $SA_Log is added; building it earlier
                    // would leave the coordinates out.
                    RequestBody body = RequestBody.create(cleaned.toString(), MediaType.parse("application/json; charset=utf-8"));

                    Call<JsonObject> service;
                    // optString gives an empty string for a missing name, so the comparisons below
                    // never see null and an unnamed transition goes to updateRecord.
                    String transName = data.optString("Transition Name");
                    Boolean dryRun = null;
                    Boolean validateOnly = null;
                    String dryRunExportedTo = null;
                    // The three flags stay null unless the handler holds a proceed token; then
                    // dryRun and validateOnly become TRUE and the token is sent as
                    // dryRunExportedTo.
                    if (getBlueprintEventsFrom(WorkOrderDetailViewModel.this) != null && getBlueprintEventsFrom(WorkOrderDetailViewModel.this).hasProceedToken()) {
                        dryRun = Boolean.TRUE;
                        validateOnly = Boolean.TRUE;
                        dryRunExportedTo = getBlueprintEventsFrom(WorkOrderDetailViewModel.this).getProceedToken();
                    }

                    // Billing status transitions are sent as a field update instead of a record update
                    if (transName.equalsIgnoreCase("Non Billable") || transName.equalsIgnoreCase("Void")) {
                        // This call takes none of the proceed-token values, so they apply only to
                        // updateRecord.
                        service = ApiClient.getBaseService().updateBlueprintField("Work_Orders", woId, "Bearer " + authToken, ZgidProvider.getZgid(), "Billing_Status", body);
                    } else {
                        service = ApiClient.getBaseService().updateRecord("Work_Orders", woId, "Bearer " + authToken, ZgidProvider.getZgid(), body, dryRun, validateOnly, dryRunExportedTo);
                    }

                    service.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                            // Retrofit leaves body() null for an unsuccessful HTTP status, so such
                            // replies go to the errorBody branch.
                            JsonObject resObject = response.body();

                            try {
                                if (resObject != null) {
                                    JsonElement code = resObject.get("code");
                                    // Only a code of success, in any letter case, counts. Any
                                    // other code, or none, has the whole reply parsed by
                                    // BeforeCriteriaProceed.parseError. A success reply without a
                                    // message member throws at getAsString and ends in the catch
                                    // as an error carrying the exception message.
                                    if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                        JsonElement message = resObject.get("message");
                                        JSONObject object = new JSONObject();
                                        object.put("message", message.getAsString());
                                        result.onSuccess(object);
                                    } else result.onError(BeforeCriteriaProceed.parseError(resObject.toString()));
                                } else if (response.errorBody() != null) {
                                    // string() reads the error body stream, which can be read only
                                    // once.
                                    result.onError(BeforeCriteriaProceed.parseError(response.errorBody().string()));
                                } else
                                    result.onError(new ZennonixTracker("Internal error"));
                            } catch (Exception e) {
                                result.onError(new ZennonixTracker(e.getMessage()));
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable err) {
                            result.onError(new ZennonixTracker(err.getMessage()));
                        }
                    });
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                    result.onError(new ZennonixTracker(e.getMessage()));
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                result.onError(errorResponse);
            }
        });
    }

    /**
     * Like every lazy getter in this class, creates the holder on first use so readers and writers
     * share one instance; a field later set to null is replaced by a new, empty holder on the next
     * call.
     */
    public SingleLiveEvent<Boolean> getNavigationSignal() {
        if (this.navigationSignal == null) {
            this.navigationSignal = new SingleLiveEvent<>();
        }
        return this.navigationSignal;
    }

    public MutableLiveData<JSONArray> getDashboardContent() {
        if (this.dashboardContentLive == null) {
            this.dashboardContentLive = new MutableLiveData<>();
        }
        return this.dashboardContentLive;
    }

    public MutableLiveData<Boolean> getCompanyLoadFailed() {
        if (this.companyLoadFailed == null) {
            this.companyLoadFailed = new MutableLiveData<>();
        }
        return this.companyLoadFailed;
    }

    public String getWorkOrderName() {
        return this.workOrderName;
    }

    public MutableLiveData<JSONObject> getCompanyData() {
        if (this.companyData == null) {
            this.companyData = new MutableLiveData<>();
        }
        return this.companyData;
    }

    public MutableLiveData<JSONObject> getWorkOrderReadLayoutData() {
        if (this.workOrderReadLayoutData == null) {
            this.workOrderReadLayoutData = new MutableLiveData<>();
        }
        return this.workOrderReadLayoutData;
    }

    public String getCreateError() {
        return this.createError;
    }

    public MutableLiveData<Boolean> getWorkOrderReadLayoutFailed() {
        if (this.workOrderReadLayoutFailed == null) {
            this.workOrderReadLayoutFailed = new MutableLiveData<>();
        }
        return this.workOrderReadLayoutFailed;
    }

    /**
     * Looks for the symbol in a fixed order: the record's currency_symbol property, then
     * currency_symbol and then $currency_symbol in workOrderJson. For example, a record without
     * the property and JSON holding only $currency_symbol "€" returns "€". With no record loaded
     * it returns an empty string, even if workOrderJson has a symbol.
     */
    public String getCurrencySymbol() {
        Record record = getWorkOrderLive().getValue();
        if (record != null) {
            HashMap<String, Object> map = record.getProperties();
            if (map.containsKey("currency_symbol")) {
                return String.valueOf(map.get("currency_symbol"));
            }
            if (getWorkOrderJsonData() != null && getWorkOrderJsonData().has("currency_symbol")) {
                return getWorkOrderJsonData().optString("currency_symbol");
            }
            if (getWorkOrderJsonData() != null && getWorkOrderJsonData().has("$currency_symbol")) {
                return getWorkOrderJsonData().optString("$currency_symbol");
            }
            return "";
        }
        return "";
    }

    public MutableLiveData<Record> getWorkOrderLive() {
        if (this.workOrderLive == null) {
            this.workOrderLive = new MutableLiveData<>();
        }
        return this.workOrderLive;
    }

    public MutableLiveData<Boolean> getContactLoadFailed() {
        if (this.contactLoadFailed == null) {
            this.contactLoadFailed = new MutableLiveData<>();
        }
        return this.contactLoadFailed;
    }

    /**
     * Config holds a JSON string; for example a Config of {"advanced_workorder":true} gives true.
     * No Config, an empty one, no such key, or a parse or type error gives false, with the error
     * logged.
     */
    public boolean isAdvancedWorkOrder() {
        try {
            if (getWorkOrderJsonData() != null) {
                String config = DataFormatter.getStringField(getWorkOrderJsonData(), "Config", "");
                if (!config.isEmpty()) {
                    JSONObject js = new JSONObject(config);
                    if (js.has("advanced_workorder")) {
                        return js.getBoolean("advanced_workorder");
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return false;
        }
        return false;
    }

    public MutableLiveData<JSONObject> getContactData() {
        if (this.contactData == null) {
            this.contactData = new MutableLiveData<>();
        }
        return this.contactData;
    }

    /**
     * True when any loaded appointment has $approval_state equal to approval_process_pending in
     * any letter case. An entry that is not an object is logged and skipped; before appointments
     * load it returns false.
     */
    public boolean isApprovalPending() {
        JSONArray resJs = getAppointmentsJson();
        if (resJs != null && resJs.length() != 0) {
            for (int i = 0; i < resJs.length(); i++) {
                try {
                    if (DataFormatter.getStringField(resJs.getJSONObject(i), "$approval_state", "").equalsIgnoreCase("approval_process_pending")) {
                        return true;
                    }
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        }
        return false;
    }

    public String getDeleteError() {
        return this.deleteError;
    }

    /**
     * Rebuilds the work order's line items from the local store and publishes the record; it runs
     * on a worker thread through saveWorkOrderOnWorker, which is why it ends with postValue. Any
     * exception is logged and the record is not posted, so workOrderLive keeps its old value.
     */
    public final void saveWorkOrderLines(JSONObject jsonObject, Record record) {
        try {
            JSONArray serviceLineItems = LocalDataSourceImpl.INSTANCE.getServiceLineItemsJsonByWoId(jsonObject.optString("id"));
            HashMap<String, Integer> sequenceMaps = new HashMap<>();
            // Each service line item gets its task line items attached when there are any, and its
            // id is mapped to its Sequence, 0 when missing. For example, items A with Sequence 2
            // and B with Sequence 1 give the map {A=2, B=1}.
            for (int i = 0; i < serviceLineItems.length(); i++) {
                JSONObject serviceLineItem = serviceLineItems.getJSONObject(i);
                JSONArray tasks = LocalDataSourceImpl.INSTANCE.getServiceTaskLineItemsJsonByServiceLineItemId(serviceLineItem.getString("id"));
                if (tasks.length() > 0) {
                    serviceLineItem.put("Service_Tasks_Line_Items", tasks);
                }
                sequenceMaps.put(serviceLineItem.optString("id"), serviceLineItem.optInt("Sequence"));
            }
            // Service items are sorted by Sequence; part and skill items are ordered through
            // sortBySequence with the map above, matched by their Service_Line_Item/id path.
            jsonObject.put("Service_Line_Items", DataFormatter.sortRecordsByField(serviceLineItems, "Sequence"));
            LocalDataSourceImpl localDataSourceImpl = LocalDataSourceImpl.INSTANCE;
            jsonObject.put("Part_Line_Items", DataFormatter.sortBySequence(localDataSourceImpl.getPartLineItemsJsonByWoId(jsonObject.optString("id")), "Service_Line_Item/id", sequenceMaps));
            jsonObject.put("Skill_Line_Items", DataFormatter.sortBySequence(localDataSourceImpl.getSkillLineItemsJsonByWoId(jsonObject.optString("id")), "Service_Line_Item/id", sequenceMaps));
            setWorkOrderJson(jsonObject);
            // false keeps sortLineItems from saving these items back to the local store and from
            // sorting them again; they were read from the store and sorted just above.
            sortLineItems(false);
            getWorkOrderLive().postValue(record);
        } catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * Offline path of fetchAppointments, run on a worker thread: the local junction rows replace
     * Appointments_X_Services in workOrderJson, and loadAppointments(true) resolves them without
     * saving them back. Failures here use postValue because of that thread. With no workOrderJson
     * the put throws and the load is reported failed.
     */
    public final void loadOfflineAppointments() {
        try {
            JSONArray responseArray = LocalDataSourceImpl.INSTANCE.getAppointmentsXServiceJsonByWoId(getWorkOrderId());
            getWorkOrderJsonData().put("Appointments_X_Services", responseArray);
            loadAppointments(true);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getAppointmentsLoadFailed().postValue(true);
            getAppointmentList().postValue(new ArrayList<>());
        }
    }

    public MutableLiveData<Boolean> getEstimateLoadFailed() {
        if (this.estimateLoadFailed == null) {
            this.estimateLoadFailed = new MutableLiveData<>();
        }
        return this.estimateLoadFailed;
    }

    public MutableLiveData<Record> getEstimateRecord() {
        if (this.estimateRecord == null) {
            this.estimateRecord = new MutableLiveData<>();
        }
        return this.estimateRecord;
    }

    /**
     * Before a work order transition runs, fetches the transitions of the appointment
     * appointmentJS. If one of them has transition tasks, detailEvent receives the appointment,
     * that transition and woTransition; otherwise woTransition is handed to the current blueprint
     * handler and executed. Any failed token, call, code or parse shows the blueprint update
     * error. It relies on startBlueprint having set the handler; without one the call throws and
     * ends in the same error.
     */
    public void checkTransitionAppointments(final JSONObject appointmentJS, final JSONObject woTransition) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                showUpdateError(WorkOrderDetailViewModel.this);
            }

            @Override
            public void onSuccess(final String token) {
                String id = appointmentJS.optString("id");
                // Asks for the appointment's own transitions, with Service_Appointments as the
                // module and the appointment's id.
                ApiClient.getBaseService().getBlueprintTransitions("Service_Appointments", id, "Bearer " + token, ZgidProvider.getZgid()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject resObject = response.body();

                        try {
                            if (resObject != null) {
                                JsonElement code = resObject.get("code");
                                if (code == null || !code.getAsString().equalsIgnoreCase("success")) {
                                    showUpdateError(WorkOrderDetailViewModel.this);
                                } else {
                                    JsonElement jsonElement1 = resObject.get("transitions");
                                    JSONObject satransition = null;
                                    JSONArray transition = new JSONArray(jsonElement1.toString());
                                    // Picks the first appointment transition that has transition tasks
                                    if (transition.length() > 0) {
                                        // For example, transitions a with no tasks, b with two
                                        // tasks and c with one pick b.
                                        for (int i = 0; i < transition.length(); i++) {
                                            satransition = transition.getJSONObject(i);
                                            if (satransition.optJSONArray("transition_tasks") != null && satransition.getJSONArray("transition_tasks").length() > 0) {
                                                break;
                                            }
                                            // Reset on each pass so that a loop with no match ends
                                            // with null, not the last transition seen.
                                            satransition = null;
                                        }
                                    }
                                    if (satransition != null) {
                                        JSONObject resp = new JSONObject();
                                        resp.put("saRecord", appointmentJS);
                                        resp.put("saTransition", satransition);
                                        resp.put("woTransition", woTransition);
                                        getDetailEvent().setValue(resp);
                                    } else {
                                        // No appointment transition needs tasks, so the work order
                                        // transition runs directly on the current handler.
                                        getBlueprintHandler().setTransitionData(woTransition);
                                        getBlueprintHandler().executeTransition();
                                    }
                                }
                            } else showUpdateError(WorkOrderDetailViewModel.this);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            showUpdateError(WorkOrderDetailViewModel.this);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable err) {
                        showUpdateError(WorkOrderDetailViewModel.this);
                    }
                });
            }
        });
    }

    public BlueprintTransitionHandler getBlueprintHandler() {
        return blueprintEvents;
    }

    /**
     * Resolves the appointments linked through Appointments_X_Services in workOrderJson. Each
     * row's Service_Appointment is a JSON string that is parsed for its id, and ids are collected
     * once each, in row order. The records are then fetched and published to appointmentList; with
     * no rows, appointmentList gets an empty list.
     */
    public final void loadAppointments(boolean fromOfflineMode) {
        try {
            if (getWorkOrderJsonData().has("Appointments_X_Services") && getWorkOrderJsonData().getJSONArray("Appointments_X_Services").length() > 0) {
                JSONObject res = getWorkOrderJsonData();
                ArrayList<String> idArray = new ArrayList<>();
                String ids = "";
                JSONArray xServicesArray = res.getJSONArray("Appointments_X_Services");

                // Only the online path saves the rows locally; offline they were just read from
                // the store.
                if (!fromOfflineMode) {
                    LocalDataSourceImpl.saveSortedJsonAsync(xServicesArray, AppointmentsXService.class);
                }

                for (int j = 0; j < xServicesArray.length(); j++) {
                    String sa = DataFormatter.getStringField(xServicesArray.getJSONObject(j), "Service_Appointment", "");
                    if (!sa.isEmpty()) {
                        JSONObject saObject = new JSONObject(sa);
                        // Duplicates are skipped: rows pointing at appointments 11, 22 and 11 give
                        // idArray [11, 22] and ids "11,22,".
                        if (!idArray.contains(saObject.getString("id"))) {
                            idArray.add(saObject.getString("id"));
                            ids = ids.concat(saObject.getString("id")).concat(",");
                        }
                    }
                }

                // Drops the trailing comma, so "11,22," becomes "11,22". If no row named an
                // appointment, ids is empty, substring throws, and the outer catch reports the
                // load as failed.
                String idString = ids.substring(0, ids.length() - 1);
                UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                // ApplicationUtil.isUserInactive() switches the fetch to OFFLINE_ONLY; otherwise
                // it is ONLINE_ONLY, as in fetchWorkOrder.
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();

                RecordFetchUseCase recordFetchUseCase = new RecordFetchUseCase();
                RecordFetchUseCase.RecordFetchRequestValues requestValues = new RecordFetchUseCase.RecordFetchRequestValues(idString, "Service_Appointments");
                requestValues.setIdList(idArray);

                executor.execute(recordFetchUseCase, flagRequest, requestValues, new UseCase.UseCaseCallback<RecordFetchUseCase.RecordFetchResponseValues>() {
                    @Override
                    public void onSuccess(RecordFetchUseCase.RecordFetchResponseValues response) {
                        try {
                            // On a non-empty reply the raw array goes to appointmentsJson and the
                            // whole body is parsed with Gson for saList. An empty reply publishes
                            // an empty list but leaves appointmentsJson as it was, so scans over
                            // it can still see the previous load.
                            if (response.getDataArray() != null && response.getDataArray().length() > 0) {
                                setAppointmentsListJson(response.getDataArray());
                                String stringJs = response.getResponseBody().toString();
                                AppointmentResponse obj = new Gson().fromJson(stringJs, AppointmentResponse.class);
                                obj.populateRawJson(stringJs);
                                getAppointmentList().setValue(obj.saList);
                            } else {
                                getAppointmentList().setValue(new ArrayList<>());
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getAppointmentsLoadFailed().setValue(true);
                            getAppointmentList().setValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getAppointmentsLoadFailed().setValue(true);
                        getAppointmentList().setValue(new ArrayList<>());
                    }
                });
            } else {
                getAppointmentList().postValue(new ArrayList<>());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getAppointmentsLoadFailed().postValue(true);
            getAppointmentList().postValue(new ArrayList<>());
        }
    }

    public MutableLiveData<Boolean> getSortDone() {
        if (sortDone == null) {
            sortDone = new MutableLiveData<>();
        }
        return sortDone;
    }

    public SingleLiveEvent<Intent> getActivityIntent() {
        if (this.activityIntent == null) {
            this.activityIntent = new SingleLiveEvent<>();
        }
        return this.activityIntent;
    }

    public MutableLiveData<Boolean> getUpdateFailed() {
        if (this.updateFailed == null) {
            this.updateFailed = new MutableLiveData<>();
        }
        return this.updateFailed;
    }

    /**
     * Fetches the Fsm_Read layout of any module's record, passing workOrderId as well, and
     * publishes a copy of the reply in fsmReadBody. Each failure, whether in the token, the fetch
     * or the copy, sets recordDetailsFailed to false.
     */
    public void loadRecordDetails(String moduleApi, String id) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(final String authToken) {
                Call<JsonObject> service = ApiClient.getBaseService().getLayoutsForRecord("Bearer " + authToken, ZgidProvider.getZgid(), moduleApi, id, "Fsm_Read", Boolean.TRUE, workOrderId);
                UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);

                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                executor.execute(new LayoutUseCase(), flagRequest, new LayoutUseCase.LayoutRequest("", service), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse bodys) {
                        try {
                            JSONObject responseJs = bodys.getSyncData();
                            // Serializing and parsing again gives observers a separate object from
                            // the one the use case returned; null sync data throws here and counts
                            // as a failure.
                            getFsmReadBody().setValue(new JSONObject(responseJs.toString()));
                        } catch (Exception ex) {
                            getRecordDetailsFailed().setValue(false);
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getRecordDetailsFailed().setValue(false);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                getRecordDetailsFailed().setValue(false);
            }
        });
    }

    /**
     * Returns the first loaded appointment whose Status, mapped through
     * PickListSingleton.getEngValue, equals the IN_PROGRESS value; null when none matches, when
     * appointments are not loaded, or on an error.
     */
    public JSONObject getInProgressAppointment() {
        try {
            JSONArray appointments = getAppointmentsJson();
            if (appointments != null) {
                for (int i = 0; i < appointments.length(); i++) {
                    JSONObject appointment = appointments.getJSONObject(i);
                    if (PickListSingleton.getEngValue(DataFormatter.getStringField(appointment, "Status", "")).equals(AppointmentStatus.AppointmentStatusCode.IN_PROGRESS.getValue())) {
                        return appointment;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    /**
     * Runs saveWorkOrderLines on a new plain thread, so the local reads stay off the caller's
     * thread; its results come back through postValue.
     */
    public final void saveWorkOrderOnWorker(JSONObject workOrder, Record zcrmRecord) {
        new Thread(() -> saveWorkOrderLines(workOrder, zcrmRecord)).start();
    }

    public SingleLiveEvent<Boolean> getInvoicesLoadFailed() {
        if (this.invoicesLoadFailed == null) {
            this.invoicesLoadFailed = new SingleLiveEvent<>();
        }
        return this.invoicesLoadFailed;
    }

    /**
     * Same flow as fetchCompany for the Estimates record behind the Estimate lookup; the parsed
     * Record goes to estimateRecord.
     */
    public final void fetchEstimate() {
        if (getWorkOrderLive().getValue() != null) {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            FetchRecordUseCase fetchRecord = new FetchRecordUseCase();
            Lookup lookup = getWorkOrderLive().getValue().getLookup("Estimate");

            if (lookup != null) {
                String id = String.valueOf(lookup.getId());
                executor.execute(fetchRecord, flagRequest, new FetchRecordUseCase.RequestValues(id, "Estimates"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                        if (response.getRecord() != null)
                            getEstimateRecord().setValue(response.getRecord());
                        else getEstimateLoadFailed().setValue(false);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getEstimateLoadFailed().setValue(true);
                    }
                });
            } else getEstimateLoadFailed().setValue(false);
        }
    }

    public MutableLiveData<Boolean> getInvoicesTabVisible() {
        if (this.invoicesTabVisible == null) {
            this.invoicesTabVisible = new MutableLiveData<>();
        }
        return this.invoicesTabVisible;
    }

    public LiveData<String> getWorkOrderIdLive() {
        return workOrderIdLive;
    }

    /**
     * Does nothing until workOrderJson is set. When the user is inactive, appointments come from
     * the local store on a new thread; otherwise they are fetched from this call and the rows are
     * saved locally.
     */
    public void fetchAppointments() {
        try {
            if (getWorkOrderJsonData() != null) {
                if (ApplicationUtil.isUserInactive()) {
                    new Thread(() -> loadOfflineAppointments()).start();
                } else {
                    loadAppointments(false);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getAppointmentsLoadFailed().setValue(true);
            getAppointmentList().setValue(new ArrayList<>());
        }
    }

    public SingleLiveEvent<Boolean> getNotesRefresh() {
        if (this.notesRefresh == null) {
            this.notesRefresh = new SingleLiveEvent<>();
        }
        return this.notesRefresh;
    }

    /**
     * Builds the transition list for the work order and publishes it in transitions. First the
     * work order's blueprint transitions are fetched; if none is hidden, the Billing_Status field
     * transitions are fetched and appended. The result is {process_info, transitions}; every
     * failure, and a hidden transition, publishes null instead.
     */
    public final void loadTransitions() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getTransitions().setValue(null);
            }

            @Override
            public void onSuccess(final String token) {
                final String woId = getWorkOrderId();
                ApiClient.getBaseService().getBlueprintTransitions("Work_Orders", woId, "Bearer " + token, ZgidProvider.getZgid()).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                        JsonObject resObject = response.body();

                        try {
                            if (resObject != null) {
                                JsonElement code = resObject.get("code");
                                if (code != null && code.getAsString().equalsIgnoreCase("success")) {
                                    JsonElement processInfoElement = resObject.get("process_info");
                                    JSONObject processInfo = new JSONObject(processInfoElement.toString());
                                    JsonElement transitionsElement = resObject.get("transitions");
                                    JSONArray transitionArray = new JSONArray(transitionsElement.toString());
                                    boolean allVisible = true;
                                    boolean hasManageAppointment = false;
                                    for (int i = 0; i < transitionArray.length(); i++) {
                                        JSONObject transition = transitionArray.getJSONObject(i);
                                        if (transition.has("is_hidden") && transition.getBoolean("is_hidden")) {
                                            allVisible = false;
                                        }
                                        // A transition without a name throws here, and the catch
                                        // then publishes null.
                                        if (transition.getString("name").equalsIgnoreCase("Manage Appointment")) {
                                            hasManageAppointment = true;
                                        }
                                    }
                                    // Adds a local Manage Appointment transition when the server does not return one
                                    if (!hasManageAppointment) {
                                        // The local entry has id 0 and type primary, and
                                        // process_info's field_value is overwritten to match it.
                                        JSONObject manageAppointment = new JSONObject();
                                        manageAppointment.put("name", "Manage Appointment");
                                        manageAppointment.put("type", "primary");
                                        manageAppointment.put("id", 0);
                                        processInfo.put("field_value", "Manage Appointment");
                                        transitionArray.put(manageAppointment);
                                    }
                                    // For example, server transitions [Start, Complete] with none
                                    // hidden and no Manage Appointment become [Start, Complete,
                                    // Manage Appointment], and a billing reply with [Void] makes
                                    // four entries. One hidden transition makes the result null,
                                    // the same value the failure paths publish.
                                    if (allVisible) {
                                        JSONObject result = new JSONObject();
                                        result.put("process_info", processInfo);
                                        ApiClient.getBaseService().getBlueprintTransitionsField("Work_Orders", woId, "Bearer " + token, ZgidProvider.getZgid(), "Billing_Status").enqueue(new Callback<JsonObject>() {
                                            @Override
                                            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                                JsonObject billingObject = response.body();
                                                try {
                                                    if (billingObject != null) {
                                                        JsonElement billingCode = billingObject.get("code");
                                                        if (billingCode != null && billingCode.getAsString().equalsIgnoreCase("success")) {
                                                            JsonElement billingElement = billingObject.get("transitions");
                                                            JSONArray billingTransitions = new JSONArray(billingElement.toString());
                                                            for (int j = 0; j < billingTransitions.length(); j++) {
                                                                transitionArray.put(billingTransitions.get(j));
                                                            }
                                                        }
                                                    }
                                                    // An exception while reading the billing reply skips
                                                    // this put, so the published object may hold only
                                                    // process_info; entries appended before the
                                                    // exception stay in transitionArray.
                                                    result.put("transitions", transitionArray);
                                                } catch (Exception e) {
                                                    ZennonixTracker.logThrowable(e);
                                                }
                                                getTransitions().setValue(result);
                                            }

                                            // A failed billing call still publishes the work order
                                            // transitions, without the billing ones.
                                            @Override
                                            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable throwable) {
                                                try {
                                                    result.put("transitions", transitionArray);
                                                } catch (JSONException e) {
                                                    ZennonixTracker.logThrowable(e);
                                                }
                                                getTransitions().setValue(result);
                                            }
                                        });
                                    } else {
                                        getTransitions().setValue(null);
                                    }
                                } else {
                                    getTransitions().setValue(null);
                                }
                            } else {
                                getTransitions().setValue(null);
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getTransitions().setValue(null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable err) {
                        getTransitions().setValue(null);
                    }
                });
            }
        });
    }

    public MutableLiveData<Boolean> getNotesTabVisible() {
        if (this.notesTabVisible == null) {
            this.notesTabVisible = new MutableLiveData<>();
        }
        return this.notesTabVisible;
    }

    /**
     * Fetches the work order by workOrderId, ONLINE_ONLY or, for an inactive user, OFFLINE_ONLY.
     * Online, the record data becomes workOrderJson, line items are sorted and saved, and the
     * record goes to workOrderLive at once; offline, saveWorkOrderOnWorker does this on a worker
     * thread, so workOrderLoaded can fire before workOrderLive and workOrderJson are set. Neither
     * Boolean argument may be null, since both are unboxed in the callback.
     */
    public void fetchWorkOrder(Boolean reloadRelated, Boolean reloadAppointments) {
        try {
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText(ApplicationUtil.isUserInactive() ? "OFFLINE_ONLY" : "ONLINE_ONLY").build();
            String woId = getWorkOrderId();
            executor.execute(new FetchRecordUseCase(), flagRequest, new FetchRecordUseCase.RequestValues(woId, "Work_Orders"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    // Only error code 204 sets the no-access message, naming the module's display
                    // name; every error sets workOrderLoadFailed.
                    if (errorResponse.errorCode == 204) {
                        setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,
                                ModulesSingleton.getModuleName("Work_Orders", true)));
                    }
                    getWorkOrderLoadFailed().setValue(true);
                }

                // Reloads transitions, then appointments if asked, then invoices;
                // fetchAppointments does nothing while workOrderJson is still null, which the
                // offline path can leave it at this point.
                public final void reloadRelatedData(Boolean withAppointments) {
                    reloadTransitions(WorkOrderDetailViewModel.this);
                    if (withAppointments) {
                        fetchAppointments();
                    }
                    loadInvoices();
                }

                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues response) {
                    try {
                        // Only in offline mode does the returned id replace workOrderIdLive.
                        if (response.getId() != null && ApplicationUtil.isUserInactive()) {
                            getWorkOrderIdLiveData(WorkOrderDetailViewModel.this).setValue(response.getId());
                        }
                        if (response.getRecord() != null) {
                            JSONObject data = response.getData();
                            setWorkOrderName(DataFormatter.getStringField(data, "Name", ""));
                            if (ApplicationUtil.isUserInactive()) {
                                // Offline, the record goes through saveWorkOrderOnWorker so the
                                // line items can be rebuilt from the local store.
                                processOfflineWorkOrder(WorkOrderDetailViewModel.this, data, response.getRecord());
                            } else {
                                setWorkOrderJson(data);
                                // Online data is sorted with saving, which also writes the line
                                // items to the local store when offline mode and data sync are on.
                                sortLineItemsFrom(WorkOrderDetailViewModel.this, Boolean.TRUE);
                                getWorkOrderLive().setValue(response.getRecord());
                                // Dashboard content is posted, and may be null when the reply
                                // lacks dashboard_content.
                                JSONObject dashboardData = response.getDashboardData();
                                if (dashboardData != null) {
                                    JSONArray dashboardContent = dashboardData.optJSONArray("dashboard_content");
                                    getDashboardContent().postValue(dashboardContent);
                                }
                            }
                            // Related data is queued on the main looper rather than reloaded
                            // inside this callback.
                            if (reloadRelated) {
                                Runnable runnable = () -> reloadRelatedData(reloadAppointments);
                                new Handler(Looper.getMainLooper()).post(runnable);
                            }
                            // workOrderLoaded fires for every record found, online or offline,
                            // even though related data has only been queued.
                            getWorkOrderLoaded().setValue(true);
                        } else {
                            getWorkOrderLoadFailed().setValue(true);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getWorkOrderLoadFailed().setValue(true);
                    }
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getWorkOrderLoadFailed().setValue(true);
        }
    }

    public SingleLiveEvent<JSONObject> getBlueprintTransitionEvent() {
        if (this.blueprintTransitionEvent == null) {
            this.blueprintTransitionEvent = new SingleLiveEvent<>();
        }
        return this.blueprintTransitionEvent;
    }

    /**
     * Marks invoices as loading and clears the failed flag before the fetch, so both flags
     * describe this attempt; on success the invoice list and the FSM list are stored.
     */
    public void loadInvoices() {
        try {
            getInvoicesLoading().setValue(true);
            getInvoicesLoadFailed().setValue(false);
            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            // Invoices are requested as the Invoices list related to the Work_Orders record
            // workOrderId.
            executor.execute(new FetchInvoicesUseCase(), flagRequest, new FetchInvoicesUseCase.InvoicesRequestValues(getWorkOrderId(), "Work_Orders", "Invoices"), new UseCase.UseCaseCallback<FetchInvoicesUseCase.InvoicesResponseValues>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    getInvoicesLoadFailed().setValue(true);
                }

                @Override
                public void onSuccess(final FetchInvoicesUseCase.InvoicesResponseValues response) {
                    getInvoiceList().setValue(response.getContacts());
                    setFsmInvoiceList(response.getFsmList());
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getInvoicesLoadFailed().setValue(true);
        }
    }

    public SingleLiveEvent<Boolean> getInvoicesRefresh() {
        if (this.invoicesRefresh == null) {
            this.invoicesRefresh = new SingleLiveEvent<>();
        }
        return this.invoicesRefresh;
    }

    /**
     * Fetches the Work_Orders Fsm_Read layout under the key "Workorder Read layout pattern_New"
     * and publishes it in readLayout. A failure, or a reply without sync data, sets
     * readLayoutFailed to true.
     */
    public void fetchReadLayout() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getReadLayoutFailed().setValue(true);
            }

            @Override
            public void onSuccess(final String token) {
                Call<JsonObject> service = ApiClient.getBaseService().getLayouts("Bearer " + token, ZgidProvider.getZgid(), "Work_Orders", "", "Fsm_Read", Boolean.TRUE);
                UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                // OFFLINE_FIRST with offline sync off, unlike the ONLINE_ONLY record fetches.
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
                executor.execute(new LayoutUseCase(), flagRequest,
                        new LayoutUseCase.LayoutRequest("Workorder Read layout pattern_New", service),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getReadLayoutFailed().setValue(true);
                    }

                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse response) {
                        if (response.getSyncData() != null) {
                            getReadLayout().setValue(response.getSyncData());
                        } else {
                            getReadLayoutFailed().setValue(true);
                        }
                    }
                });
            }
        });
    }

    public SingleLiveEvent<Boolean> getAppointmentsRefresh() {
        if (this.appointmentsRefresh == null) {
            this.appointmentsRefresh = new SingleLiveEvent<>();
        }
        return this.appointmentsRefresh;
    }

    /**
     * Sends the same request as fetchReadLayout but publishes to workOrderReadLayoutData; its
     * failures set workOrderReadLayoutFailed to false, not true.
     */
    public void fetchReadLayoutData() {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getWorkOrderReadLayoutFailed().setValue(false);
            }

            @Override
            public void onSuccess(final String token) {
                Call<JsonObject> service = ApiClient.getBaseService().getLayouts("Bearer " + token, ZgidProvider.getZgid(), "Work_Orders", "", "Fsm_Read", Boolean.TRUE);
                UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
                executor.execute(new LayoutUseCase(), flagRequest,
                        new LayoutUseCase.LayoutRequest("Workorder Read layout pattern_New", service),
                        new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getWorkOrderReadLayoutFailed().setValue(false);
                    }

                    @Override
                    public void onSuccess(LayoutUseCase.LayoutResponse bodys) {
                        if (bodys.getSyncData() != null) {
                            getWorkOrderReadLayoutData().setValue(bodys.getSyncData());
                        } else {
                            getWorkOrderReadLayoutFailed().setValue(false);
                        }
                    }
                });
            }
        });
    }

    public SingleLiveEvent<JSONObject> getDetailEvent() {
        if (this.detailEvent == null) {
            this.detailEvent = new SingleLiveEvent<>();
        }
        return this.detailEvent;
    }

    /**
     * Starts each related fetch only while both its data and its failed flag are still null, so
     * once any outcome has been recorded, including the false flag for a missing lookup, a later
     * call does not fetch it again. The estimate also needs the Estimates module to be viewable.
     */
    public void fetchRelatedRecords() {
        if (getRequestRecord().getValue() == null && getRequestLoadFailed().getValue() == null) {
            fetchRequest();
        }
        if (getEstimateRecord().getValue() == null && getEstimateLoadFailed().getValue() == null && PermissionUtils.isModuleViewable("Estimates")) {
            fetchEstimate();
        }
        if (getContactData().getValue() == null && getContactLoadFailed().getValue() == null) {
            fetchCustomer();
        }
        if (getCompanyData().getValue() == null && getCompanyLoadFailed().getValue() == null) {
            fetchCompany();
        }
    }

    public SingleLiveEvent<JSONObject> getReadLayout() {
        if (this.readLayout == null) {
            this.readLayout = new SingleLiveEvent<>();
        }
        return this.readLayout;
    }

    public void refreshInvoices() {
        getInvoicesRefresh().call();
    }

    public SingleLiveEvent<Boolean> getReadLayoutFailed() {
        if (this.readLayoutFailed == null) {
            this.readLayoutFailed = new SingleLiveEvent<>();
        }
        return this.readLayoutFailed;
    }

    public void refreshAppointments() {
        appointmentsRefresh.call();
    }

    public ArrayList<PLI> getPartLineItems() {
        if (this.partLineItems == null) {
            this.partLineItems = new ArrayList<>();
        }
        return this.partLineItems;
    }

    /**
     * Writes the service line items, and the task line items nested in each, to the local store on
     * a new thread, only when offline mode and data sync are both enabled; errors are logged.
     * sortLineItems calls it when asked to sort.
     */
    public final void saveServiceLineItems(JSONArray services) {
        if (OfflineModeHelper.isOfflineModeEnabled() && OfflineModeHelper.isDataSyncEnabled()) {
            new Thread(() -> {
                try {
                    LocalDataSourceImpl.INSTANCE.insertJson(services.toString(), "ON_THE_FLY", ServiceLineItem.class);
                    JSONArray tasks = new JSONArray();
                    for (int i = 0; i < services.length(); i++) {
                        JSONObject service = services.getJSONObject(i);
                        if (service.has("Service_Tasks_Line_Items")) {
                            tasks = service.optJSONArray("Service_Tasks_Line_Items");
                        }
                        if (tasks != null && tasks.length() > 0) {
                            LocalDataSourceImpl.INSTANCE.insertJson(tasks.toString(), "ON_THE_FLY", ServiceTaskLineItem.class);
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }).start();
        }
    }

    public MutableLiveData<Boolean> getRecordDetailsFailed() {
        if (this.recordDetailsFailed == null) {
            this.recordDetailsFailed = new MutableLiveData<>();
        }
        return this.recordDetailsFailed;
    }

    public void setAppointmentsListJson(JSONArray appointmentsListJson) {
        this.appointmentsJson = appointmentsListJson;
    }

    public MutableLiveData<Integer> getPermissionRequestCode() {
        if (this.permissionRequestCode == null) {
            this.permissionRequestCode = new MutableLiveData<>();
        }
        return this.permissionRequestCode;
    }

    public void setBlueprintLocationData(JSONObject blueprintLocationData) {
        this.blueprintLocationData = blueprintLocationData;
    }

    public ReadFormView getReadForm() {
        return this.readForm;
    }

    /**
     * Ignores a null or empty id. The id is stored at once, so later getters see it, while the
     * fetch itself is queued on the main looper.
     */
    public void loadWorkOrder(String woId) {
        if (woId != null && !woId.isEmpty()) {
            setWorkOrderId(woId);
            Runnable runnable = () -> refreshWorkOrder();
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public SingleLiveEvent<Boolean> getDeleteResult() {
        if (this.deleteResult == null) {
            this.deleteResult = new SingleLiveEvent<>();
        }
        return this.deleteResult;
    }

    public void setCreateError(String createError) {
        this.createError = createError;
    }

    public SingleLiveEvent<Boolean> getWorkOrderLoaded() {
        if (this.workOrderLoaded == null) {
            this.workOrderLoaded = new SingleLiveEvent<>();
        }
        return this.workOrderLoaded;
    }

    public void setDeleteError(String deleteError) {
        this.deleteError = deleteError;
    }

    public MutableLiveData<Boolean> getRequestLoadFailed() {
        if (this.requestLoadFailed == null) {
            this.requestLoadFailed = new MutableLiveData<>();
        }
        return this.requestLoadFailed;
    }

    public void setErrorMessage(String errorMsg) {
        this.errorMessage = errorMsg;
    }

    public MutableLiveData<Record> getRequestRecord() {
        if (this.requestRecord == null) {
            this.requestRecord = new MutableLiveData<>();
        }
        return this.requestRecord;
    }

    /**
     * Copies the line items out of workOrderJson into serviceLineItems and partLineItems. With
     * doSort true the services are saved locally and sorted by Sequence, and the parts are saved
     * and ordered by their parent service; with false both are kept in the order found. A missing
     * or empty array leaves the previous value in place.
     */
    public final void sortLineItems(Boolean doSort) {
        try {
            if (getWorkOrderJsonData() != null && getWorkOrderJsonData().has("Service_Line_Items")) {
                JSONArray services = getWorkOrderJsonData().getJSONArray("Service_Line_Items");
                if (services.length() > 0) {
                    if (doSort) {
                        saveServiceLineItems(services);
                        setServiceLineItems(DataFormatter.sortRecordsByField(services, "Sequence"));
                    } else {
                        setServiceLineItems(services);
                    }
                }
            }
            if (getWorkOrderJsonData() != null && getWorkOrderJsonData().has("Part_Line_Items")) {
                JSONArray parts = getWorkOrderJsonData().getJSONArray("Part_Line_Items");
                if (parts.length() > 0) {
                    if (doSort) {
                        LocalDataSourceImpl.saveSortedJsonAsync(parts, PartLineItem.class);
                        // Parts are matched to the Service_Line_Items array of workOrderJson by
                        // their Service_Line_Item/id path. getJSONArray throws when there are
                        // parts but no Service_Line_Items key, and the catch then leaves
                        // partLineItems as it was.
                        setPartLineItems(PLI.parse(DataFormatter.sortChildrenByParent(parts, "Service_Line_Item/id", getWorkOrderJsonData().getJSONArray("Service_Line_Items"))));
                    } else {
                        setPartLineItems(PLI.parse(parts));
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public JSONObject getSaLimitExceededError() {
        return this.saLimitExceededError;
    }

    public void setPartLineItems(ArrayList<PLI> partLineItems) {
        this.partLineItems = partLineItems;
    }

    /**
     * Returns the tab at selectedTabPosition; a position outside fragments, say 5 with three tabs,
     * is logged and gives null.
     */
    public Fragment getCurrentFragment() {
        try {
            int position = getSelectedTabPosition();
            return this.fragments.get(position);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    public void setReadForm(ReadFormView readForm) {
        this.readForm = readForm;
    }

    /**
     * True when the work order still has open service work. A Cancelled or Cannot Complete work
     * order is never pending. Otherwise a normal work order checks its service line items, and an
     * advanced one its service task line items, for a status of New or Partially Completed,
     * compared in English through PickListSingleton. Errors are logged and give false.
     */
    public Boolean hasPendingServiceItems() {
        try {
            String status = PickListSingleton.getEngValue(DataFormatter.getStringField(getWorkOrderJsonData(), "Status", ""));
            // These two statuses end the check before any line item is read.
            if (status.equals(AppointmentStatus.AppointmentStatusCode.CANCELLED.getValue()) || status.equals(AppointmentStatus.AppointmentStatusCode.CANNOT_COMPLETE.getValue())) {
                return Boolean.FALSE;
            }
            if (getWorkOrderJsonData() != null) {
                // Advanced work orders track progress on service tasks instead of service line items
                if (!isAdvancedWorkOrder()) {
                    if (getWorkOrderJsonData().has("Service_Line_Items") && getWorkOrderJsonData().getJSONArray("Service_Line_Items").length() > 0) {
                        JSONArray services = getWorkOrderJsonData().getJSONArray("Service_Line_Items");
                        for (int i = 0; i < services.length(); i++) {
                            String itemStatus = PickListSingleton.getEngValue(DataFormatter.getStringField(services.getJSONObject(i), "Status", ""));
                            if (itemStatus.equalsIgnoreCase(AppointmentStatus.LineItemStatus.NEW.getValue())
                                    || itemStatus.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())) {
                                return Boolean.TRUE;
                            }
                        }
                    }
                } else if (getWorkOrderJsonData().has("Service_Tasks_Line_Items")
                        && getWorkOrderJsonData().getJSONArray("Service_Tasks_Line_Items").length() > 0) {
                    JSONArray tasks = getWorkOrderJsonData().getJSONArray("Service_Tasks_Line_Items");
                    for (int i = 0; i < tasks.length(); i++) {
                        String itemStatus = PickListSingleton.getEngValue(DataFormatter.getStringField(tasks.getJSONObject(i), "Status", ""));
                        if (itemStatus.equalsIgnoreCase(AppointmentStatus.LineItemStatus.NEW.getValue())
                                || itemStatus.equalsIgnoreCase(AppointmentStatus.LineItemStatus.PARTIALLY_COMPLETED.getValue())) {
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

    public int getSelectedTabPosition() {
        return this.selectedTabPosition;
    }

    /**
     * Builds the tab list once; a non-empty list is left as it is. Every tab that takes arguments
     * gets the same Bundle with the module, id and name, so workOrderId and workOrderName should
     * be set first. Errors are logged and leave the tabs built so far.
     */
    public void setupFragments() {
        try {
            Bundle args = new Bundle();
            args.putString("Module", "Work_Orders");
            args.putString("module", "Work_Orders");
            args.putString("id", getWorkOrderId());
            args.putString("name", getWorkOrderName());
            ArrayList<Fragment> fragmentList = this.fragments;
            if (fragmentList == null || fragmentList.isEmpty()) {
                // With no saved related-list layout a fixed set of tabs is used; the double-brace
                // initializer makes an anonymous ArrayList subclass that captures args. Only the
                // notes and related-list tabs get the Bundle there, and the invoices tab is added
                // only when the user is not inactive.
                String garroTor = PermissionUtils.getSyncData("Wo related lists_New");
                if (garroTor.isEmpty()) {
                    this.fragments = new ArrayList<Fragment>() {
                        {
                            add(new WorkOrderDetailFragment());
                            add(new LineItemsListFragment());
                            add(new TaskListFragment());
                            add(new ServiceAppointmentsFragment());
                            Fragment notesFragment = new NotesListFragment();
                            notesFragment.setArguments(args);
                            add(notesFragment);
                            Fragment relatedListFragment = new RelatedListFragment();
                            relatedListFragment.setArguments(args);
                            add(relatedListFragment);
                            if (!ApplicationUtil.isUserInactive()) {
                                add(new InvoiceListFragment());
                            }
                        }
                    };
                } else {
                    // Otherwise the overview tab comes first and the others follow in the order
                    // sortSectionsBySequence returns, picked by api_name. Unknown names add
                    // nothing, so sections Attachments and Foo give the overview tab, then
                    // attachments.
                    JSONArray lists = DataFormatter.sortSectionsBySequence(new JSONArray(garroTor));
                    this.fragments.add(new WorkOrderDetailFragment());
                    for (int i = 0; i < lists.length(); i++) {
                        String apiName = lists.getJSONObject(i).getString("api_name");
                        switch (apiName) {
                            case "fsm_relatedlist": {
                                Fragment fragment = new RelatedListFragment();
                                fragment.setArguments(args);
                                this.fragments.add(fragment);
                                break;
                            }
                            case "Notes": {
                                Fragment fragment = new NotesListFragment();
                                fragment.setArguments(args);
                                this.fragments.add(fragment);
                                break;
                            }
                            case "Service_Tasks_Line_Items": {
                                Fragment fragment = new TaskListFragment();
                                fragment.setArguments(args);
                                this.fragments.add(fragment);
                                break;
                            }
                            case "Invoices":
                                if (!ApplicationUtil.isUserInactive()) {
                                    this.fragments.add(new InvoiceListFragment());
                                }
                                break;
                            case "Attachments": {
                                Fragment fragment = new AttachmentsListFragment();
                                fragment.setArguments(args);
                                this.fragments.add(fragment);
                                break;
                            }
                            // Both names give the appointments tab, without arguments.
                            case "Service_Appointments":
                            case "fsm_appointments":
                                this.fragments.add(new ServiceAppointmentsFragment());
                                break;
                            case "fsm_service_and_parts": {
                                Fragment fragment = new LineItemsListFragment();
                                fragment.setArguments(args);
                                this.fragments.add(fragment);
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Only request codes 199 and 155 need fine location; any other code returns true at once. When
     * the permission is not granted (PERMISSION_GRANTED is 0), the code is published in
     * permissionRequestCode and false is returned.
     */
    public boolean checkLocationPermission(final Context context, int requestCode) {
        if (requestCode != 199 && requestCode != 155) {
            return true;
        }
        if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != 0) {
            getPermissionRequestCode().setValue(requestCode);
            return false;
        }
        return true;
    }

    /**
     * Linear search of serviceLineItems by id. A null id, or an item without an id, throws inside
     * the loop; the error is logged and the search ends with null.
     */
    public JSONObject getServiceLineItem(String id) {
        try {
            if (getServiceLineItems() != null && getServiceLineItems().length() > 0) {
                JSONArray services = getServiceLineItems();
                for (int i = 0; i < services.length(); i++) {
                    JSONObject service = services.getJSONObject(i);
                    if (id.equals(service.getString("id"))) {
                        return service;
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    public void setSaLimitExceededError(JSONObject saLimitedExceededError) {
        this.saLimitExceededError = saLimitedExceededError;
    }

    /**
     * Fetches the account's appointment and invoice counts and limits and reports them for
     * moduleName. For Service_Appointments the result carries count and limit, plus the credit
     * values when present; for Invoices they are added only when the limit is reached. message is
     * the localized limit-exceeded text when count reaches limit, else SUCCESS, and any other
     * module name gives an empty object.
     */
    public void checkLimit(String moduleName, ResultCallback<JSONObject> callback) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(String token) {
                Call<JsonObject> service = ApiClient.getBaseService().getAppointmentLimit("Bearer " + token, ZgidProvider.getZgid());
                UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flagRequest = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build();
                executor.execute(new ModuleDataUseCase(), flagRequest, new ModuleDataUseCase.ModuleDataRequest(service), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        callback.onError(errorResponse);
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse body) {
                        JSONObject result = new JSONObject();
                        try {
                            JsonObject data = body.getContact().getAsJsonObject("data");
                            // moduleName is compared exactly, so a different letter case falls
                            // through to an empty result.
                            if (moduleName.equals("Service_Appointments")) {
                                JsonObject limits = data.getAsJsonObject("appointments_count_vs_limit");
                                int count = limits.get("count").getAsInt();
                                int limit = limits.get("limit").getAsInt();
                                result.put("count", count);
                                result.put("limit", limit);
                                // credit_limit is read whenever credit_count is present; if it is
                                // missing the read throws, and the catch leaves count, limit and
                                // credit_count with no message.
                                if (limits.has("credit_count")) {
                                    result.put("credit_count", limits.get("credit_count").getAsInt());
                                    result.put("credit_limit", limits.get("credit_limit").getAsInt());
                                }
                                // count equal to limit already counts as exceeded: 50 of 50 gives
                                // the limit message, 49 of 50 gives SUCCESS.
                                if (count >= limit) {
                                    result.put("message",
                                            String.format(StringUtils.getStringValue(FSM.instance,
                                            R.string.common_info_item_limit_exceed),
                                            ModulesSingleton.getModuleName("Service_Appointments", true)));
                                } else {
                                    result.put("message", "SUCCESS");
                                }
                            } else if (moduleName.equals("Invoices")) {
                                JsonObject limits = data.getAsJsonObject("invoices_count_vs_limit");
                                int count = limits.get("count").getAsInt();
                                int limit = limits.get("limit").getAsInt();
                                if (count >= limit) {
                                    result.put("message",
                                            String.format(StringUtils.getStringValue(FSM.instance,
                                            R.string.common_info_item_limit_exceed), ModulesSingleton.getModuleName("Invoices", true)));
                                    result.put("count", count);
                                    result.put("limit", limit);
                                } else {
                                    result.put("message", "SUCCESS");
                                }
                            }
                        } catch (Exception e) {
                            // A parse error is only logged; onSuccess still runs with whatever was
                            // put before it, which may lack message.
                            ZennonixTracker.logThrowable(e);
                        }
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    public JSONArray getServiceLineItems() {
        return this.serviceLineItems;
    }

    public void setSelectedTabPosition(int selectedTabPosition) {
        this.selectedTabPosition = selectedTabPosition;
    }

    /**
     * Fetches the raw work order record by id and passes it to callback as JSON. The callback gets
     * null when the reply has no body or the body fails to parse, so callers must handle a null
     * result. With a null or empty id, or a null service, the callback is never called.
     */
    public void fetchWorkOrderRecord(String recordId, ResultCallback<JSONObject> callback) {
        try {
            if (recordId != null && !recordId.isEmpty()) {
                ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String token) {
                        Call<JsonObject> service = ApiClient.getBaseService().getRecord("Work_Orders", recordId, "Bearer " + token, null, ZgidProvider.getZgid(), null);
                        if (service != null) {
                            service.enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                                    JsonElement body = response.body();
                                    // result stays null for an empty body or bad JSON, and
                                    // onSuccess is called with it either way.
                                    JSONObject result = null;
                                    if (body != null) {
                                        try {
                                            result = new JSONObject(body.toString());
                                        } catch (JSONException e) {
                                            ZennonixTracker.logThrowable(e);
                                        }
                                    }
                                    callback.onSuccess(result);
                                }

                                @Override
                                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable err) {
                                    callback.onError(new ZennonixTracker(err.getMessage()));
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        callback.onError(new ZennonixTracker(error.message));
                    }
                });
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Set when a screen opened from the page reports the work order changed (its refresh event opens the attachment form instead). */
    public MutableLiveData<Boolean> recordUpdated;

    public MutableLiveData<Boolean> getRecordUpdated() {
        if (this.recordUpdated == null) {
            this.recordUpdated = new MutableLiveData<>();
        }
        return this.recordUpdated;
    }

    public SingleLiveEvent<Boolean> getRefreshEvent() {
        if (this.refreshEvent == null) {
            this.refreshEvent = new SingleLiveEvent<>();
        }
        return this.refreshEvent;
    }

    /** The line item whose sheet the detail screen opens; the screen clears it once shown. */
    public MutableLiveData<JSONObject> selectedLineItem;
    /** Set when the line item sheet is to close; the screen clears it once closed. */
    public MutableLiveData<Boolean> lineItemSheetClosed;
    /** Opens the note editor over the detail page. */
    public SingleLiveEvent<Boolean> openNoteRequest;
    /** A print template was linked to the work order: the templates are loaded again. */
    public SingleLiveEvent<Boolean> templatesChanged;

    public MutableLiveData<JSONObject> getSelectedLineItem() {
        if (this.selectedLineItem == null) {
            this.selectedLineItem = new MutableLiveData<>();
        }
        return this.selectedLineItem;
    }

    public MutableLiveData<Boolean> getLineItemSheetClosed() {
        if (this.lineItemSheetClosed == null) {
            this.lineItemSheetClosed = new MutableLiveData<>();
        }
        return this.lineItemSheetClosed;
    }

    public SingleLiveEvent<Boolean> getOpenNoteRequest() {
        if (this.openNoteRequest == null) {
            this.openNoteRequest = new SingleLiveEvent<>();
        }
        return this.openNoteRequest;
    }

    public SingleLiveEvent<Boolean> getTemplatesChanged() {
        if (this.templatesChanged == null) {
            this.templatesChanged = new SingleLiveEvent<>();
        }
        return this.templatesChanged;
    }

    public void openNoteEditor() {
        getOpenNoteRequest().setValue(true);
    }

    /** The attachments tab opens its create page on the refresh event. */
    public void onAddAttachment() {
        getRefreshEvent().setValue(true);
    }

    /** The overview tab: the first of the tabs, or null before they are set up. */
    public WorkOrderDetailFragment getOverviewFragment() {
        // Returns the first WorkOrderDetailFragment in fragments, wherever it sits; a list without
        // one gives null.
        for (Fragment fragment : this.fragments) {
            if (fragment instanceof WorkOrderDetailFragment) {
                return (WorkOrderDetailFragment) fragment;
            }
        }
        return null;
    }

    public void setServiceLineItems(JSONArray serviceListJson) {
        this.serviceLineItems = serviceListJson;
    }

    /**
     * Deletes the work order, marked ONLINE_ONLY, and reports through deleteResult. On an error
     * other than code 500 that has a message, the message is parsed as JSON, and a
     * CANNOT_DELETE_CHILD error with details sets deleteError. For example, details
     * {"module":"Invoices"} formats the privilege error with the Invoices display name. A message
     * that is not JSON is logged, and deleteResult is false for every error.
     */
    public void deleteWorkOrder() {
        UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest actionRequest = new FlagRequest.FlagBuilder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        executor.execute(new DeleteRecordUseCase(), actionRequest, new DeleteRecordUseCase.DeleteRequestValues(getWorkOrderId(), "Work_Orders"), new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                try {
                    String errorBody = errorResponse.message;
                    // Code 500 and a null message skip parsing; deleteResult is false either way.
                    if (errorResponse.errorCode != 500 && errorBody != null) {
                        JSONObject error = new JSONObject(errorBody);
                        if (error.optString("code").equals("CANNOT_DELETE_CHILD") && error.has("details")) {
                            String module = error.getJSONObject("details").optString("module");
                            String format = StringUtils.getStringValue(FSM.instance,
                                    R.string.common_info_privilege_to_delete_error);
                            setDeleteError(String.format(format, ModulesSingleton.getModuleName(module, false)));
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                getDeleteResult().setValue(false);
            }

            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues response) {
                getDeleteResult().setValue(true);
            }
        });
    }

    public MutableLiveData<Boolean> getTransitionInProgress() {
        if (this.transitionInProgress == null) {
            this.transitionInProgress = new MutableLiveData<>();
        }
        return this.transitionInProgress;
    }

    public void setFsmInvoiceList(JSONArray woFsmInvoiceList) {
        this.fsmInvoiceList = woFsmInvoiceList;
    }

    /**
     * Starts a blueprint transition with a new handler, which replaces any earlier one. The
     * handler gets the current workOrderJson, the Work_Orders module, isDirect as its partial-save
     * flag, transitionId as its current record and the blueprint data. Callbacks are set to a new
     * BlueprintListener before executeTransition, so results reach this view model.
     */
    public void startBlueprint(JSONObject data, boolean isDirect, WoDetailActivity activity, JSONObject transitionId, JSONObject blueprint) {
        blueprintEvents = new BlueprintTransitionHandler(data, FSM.instance, activity);
        blueprintEvents.setRecord(getWorkOrderJsonData());
        blueprintEvents.setModule("Work_Orders");
        blueprintEvents.setPartialSave(isDirect);
        blueprintEvents.setCurrentRecord(transitionId);
        blueprintEvents.setBlueprintData(blueprint);
        blueprintEvents.setCallbacks(new WorkOrderDetailViewModel$BlueprintListener(this));
        blueprintEvents.executeTransition();
    }

    public MutableLiveData<HashMap<String, JSONObject>> getShowMap() {
        if (this.showMapData == null) {
            this.showMapData = new MutableLiveData<>();
        }
        return this.showMapData;
    }

    public void setWorkOrderId(String woId) {
        this.workOrderId = woId;
    }

    public MutableLiveData<Boolean> getAppointmentsTabVisible() {
        if (this.appointmentsTabVisible == null) {
            this.appointmentsTabVisible = new MutableLiveData<>();
        }
        return this.appointmentsTabVisible;
    }

    public MutableLiveData<Boolean> getInvoicesLoading() {
        if (this.invoicesLoading == null) {
            this.invoicesLoading = new MutableLiveData<>();
        }
        return this.invoicesLoading;
    }

    public void setWorkOrderJson(JSONObject woJson) {
        this.workOrderJson = woJson;
    }

    /**
     * Returns the loaded appointments linked to service task id through Appointments_X_Services.
     * For example, rows T1 to 5, T2 to 6 and T1 to 7 with id T1 collect 5 and 7, and those
     * appointments are returned in appointmentsJson order. Without loaded appointments or rows it
     * returns an empty array; a row missing Service_Task_Line_Item throws, and the array is
     * returned as filled so far, which is empty when a row fails.
     */
    public JSONArray getAppointmentsForTask(String id) {
        JSONArray result = new JSONArray();
        try {
            JSONArray appointments = getAppointmentsJson();
            if (appointments != null && appointments.length() > 0 && getWorkOrderJsonData().has("Appointments_X_Services")
                    && getWorkOrderJsonData().getJSONArray("Appointments_X_Services").length() > 0) {
                ArrayList<String> appointmentIds = new ArrayList<>();
                JSONArray xServices = getWorkOrderJsonData().getJSONArray("Appointments_X_Services");
                for (int i = 0; i < xServices.length(); i++) {
                    JSONObject xService = xServices.getJSONObject(i);
                    if (xService.getJSONObject("Service_Task_Line_Item").getString("id").equals(id)) {
                        appointmentIds.add(xService.getJSONObject("Service_Appointment").getString("id"));
                    }
                }
                if (appointmentIds.size() > 0) {
                    for (int j = 0; j < appointments.length(); j++) {
                        if (appointmentIds.contains(appointments.getJSONObject(j).optString("id"))) {
                            result.put(appointments.getJSONObject(j));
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

    public MutableLiveData<JSONObject> getBlueprintMessage() {
        if (this.blueprintMessage == null) {
            this.blueprintMessage = new MutableLiveData<>();
        }
        return this.blueprintMessage;
    }

    public void setWorkOrderName(String woName) {
        this.workOrderName = woName;
    }

    public MutableLiveData<Boolean> getAppointmentsLoadFailed() {
        if (this.appointmentsLoadFailed == null) {
            this.appointmentsLoadFailed = new MutableLiveData<>();
        }
        return this.appointmentsLoadFailed;
    }

    public MutableLiveData<String> getErrorLive() {
        if (this.errorLive == null) {
            this.errorLive = new MutableLiveData<>();
        }
        return this.errorLive;
    }

    /**
     * Publishes the localized status-update error under the Message key, the same key the listener
     * uses for plain messages, and sets updateFailed to true.
     */
    public final void showBlueprintError() {
        JSONObject message = new JSONObject();
        try {
            message.put("Message", StringUtils.getStringValue(FSM.instance, R.string.blueprint_info_status_updating_error));
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
        getBlueprintMessage().setValue(message);
        getUpdateFailed().setValue(true);
    }

    public MutableLiveData<List<AppointmentList>> getAppointmentList() {
        if (this.appointmentList == null) {
            this.appointmentList = new MutableLiveData<>();
        }
        return this.appointmentList;
    }

    public MutableLiveData<JSONObject> getFsmReadBody() {
        if (this.fsmReadBody == null) {
            this.fsmReadBody = new MutableLiveData<>();
        }
        return this.fsmReadBody;
    }

    public JSONArray getAppointmentsJson() {
        return this.appointmentsJson;
    }

    public MutableLiveData<Boolean> getWorkOrderLoadFailed() {
        if (this.workOrderLoadFailed == null) {
            this.workOrderLoadFailed = new MutableLiveData<>();
        }
        return this.workOrderLoadFailed;
    }

    /**
     * Sets each of the four tab flags from the type of the tab at currentTabPosition, true only
     * for the flag matching it. An out-of-range position is logged and leaves all four flags as
     * they were.
     */
    public void updateTabState(int currentTabPosition) {
        try {
            Fragment fragment = fragments.get(currentTabPosition);
            if (fragment instanceof ServiceAppointmentsFragment) {
                getAppointmentsTabVisible().setValue(true);
            } else {
                getAppointmentsTabVisible().setValue(false);
            }
            if (fragment instanceof NotesListFragment) {
                getNotesTabVisible().setValue(true);
            } else {
                getNotesTabVisible().setValue(false);
            }
            if (fragment instanceof InvoiceListFragment) {
                getInvoicesTabVisible().setValue(true);
            } else {
                getInvoicesTabVisible().setValue(false);
            }
            if (fragment instanceof AttachmentsListFragment) {
                getAttachmentsTabVisible().setValue(true);
            } else {
                getAttachmentsTabVisible().setValue(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<Boolean> getAttachmentsTabVisible() {
        if (this.attachmentsTabVisible == null) {
            this.attachmentsTabVisible = new MutableLiveData<>();
        }
        return this.attachmentsTabVisible;
    }

    public JSONArray getFsmInvoiceList() {
        return this.fsmInvoiceList;
    }

    /**
     * Sends a transition without location. Null data skips the request and calls onSuccess(null),
     * which BlueprintCallback turns into an error built with 500.
     */
    public void transitionWorkOrder(final JSONObject data, final ResultCallback<JSONObject> callback) {
        if (data != null) {
            performTransition(data, 0.0, 0.0, false, callback);
        } else {
            callback.onSuccess(null);
        }
    }

    public MutableLiveData<JSONObject> getTransitions() {
        if (this.transitions == null) {
            this.transitions = new MutableLiveData<>();
        }
        return this.transitions;
    }

    public String getWorkOrderId() {
        return this.workOrderId;
    }

    public JSONObject getBlueprintLocationData() {
        return this.blueprintLocationData;
    }

    public MutableLiveData<JSONArray> getInvoiceList() {
        if (this.invoiceListLive == null) {
            this.invoiceListLive = new MutableLiveData<>();
        }
        return this.invoiceListLive;
    }

    public SingleLiveEvent<Boolean> getBlueprintRefresh() {
        if (this.blueprintRefresh == null) {
            this.blueprintRefresh = new SingleLiveEvent<>();
        }
        return this.blueprintRefresh;
    }

    public JSONObject getWorkOrderJsonData() {
        return this.workOrderJson;
    }
}
