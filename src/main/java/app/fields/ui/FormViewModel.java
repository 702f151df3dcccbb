/*
 * Holds the filter-screen state that the filter UI reads and writes: the advanced flag, the custom
 * view's fields and JSON, the local filter, and sample record lists. It also loads the territory
 * list. prepareInitialData calls loadTerritories. That method serves a non-empty cached array
 * straight away. Otherwise fetchTerritories gets an access token, runs the list request on a
 * one-off background thread and passes the parsed response back. A network result therefore
 * reaches the callback on that background thread, not on the caller's thread, so UI callers must
 * post to the main looper themselves.
 */
package app.fields.ui;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.responses.AppointmentList;
import com.zoho.platform.fsm.data.model.responses.AssetList;
import com.zoho.platform.fsm.data.model.responses.CompanyList;
import com.zoho.platform.fsm.data.model.responses.ContactList;
import com.zoho.platform.fsm.data.model.responses.CrewList;
import com.zoho.platform.fsm.data.model.responses.EquipmentsList;
import com.zoho.platform.fsm.data.model.responses.EstimateList;
import com.zoho.platform.fsm.data.model.responses.PaymentsList;
import com.zoho.platform.fsm.data.model.responses.ProductList;
import com.zoho.platform.fsm.data.model.responses.ReminderList;
import com.zoho.platform.fsm.data.model.responses.RequestList;
import com.zoho.platform.fsm.data.model.responses.RetainerInvoicesList;
import com.zoho.platform.fsm.data.model.responses.ServiceReportsList;
import com.zoho.platform.fsm.data.model.responses.TaskList;
import com.zoho.platform.fsm.data.model.responses.TimeOffList;
import com.zoho.platform.fsm.data.model.responses.WorkOrderList;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiClient;

import retrofit2.Call;
import retrofit2.Response;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormViewModel extends ViewModel {


    /**
     * Null means never set. isAdvanced turns null into false the first time it is read, so reset
     * followed by isAdvanced yields false.
     */
    public Boolean advanced;
    public JSONArray listCustomViewFields;
    public JSONObject listCustomViewJson;
    public JSONObject localFilter;
    /**
     * Only these two sample lists have accessors here; the list fields below are read and written
     * directly.
     */
    public AppointmentList sampleAppointment;
    public WorkOrderList sampleWorkOrder;
    public ContactList contactList;
    public CompanyList companyList;
    public AssetList assetList;
    public ServiceReportsList serviceReportsList;
    public ProductList productList;
    public Trip trip;
    public CrewList crewList;
    public EquipmentsList equipmentsList;
    public TaskList taskList;
    public ReminderList reminderList;
    public RequestList requestList;
    public EstimateList estimateList;
    public PaymentsList paymentsList;
    public TimeOffList timeOffList;
    public RetainerInvoicesList retainerInvoicesList;
    /**
     * Every failure (token error, null body, a status other than 200 or 204, an exception) reaches
     * callback.onError as a new ZennonixTracker built with 500, so the caller never sees the real
     * status. Success and failure are both delivered on the executor thread.
     */
    public final void fetchTerritories(ResultCallback<JSONObject> callback) {
        String moduleApi = "Territories";
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                // The token error passed in is dropped and replaced by a generic 500.
                callback.onError(new ZennonixTracker(500));
            }

            @Override
            public void onSuccess(String token) {
                Call listCall = ApiClient
                        .getBaseService()
                        .listModuleRecords(moduleApi, "Bearer " + token, Boolean.FALSE, ZgidProvider.getZgid());
                // When the service returns no Call, nothing is submitted and the callback is not
                // invoked.
                if (listCall != null) {
                    // A new single-thread executor per request keeps the blocking execute() below
                    // off the thread that delivered the token.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(() -> {
                        try {
                            Response response = listCall.execute();
                            if (response.body() != null) {
                                // The body is cast to a Gson JsonObject. Any other body type
                                // throws ClassCastException, which the catch below reports as a
                                // 500.
                                JsonElement responseInJson = (JsonObject) response.body();
                                int code = response.code();
                                // A 204 counts as success only if a body is present, because a
                                // null body already went to the else branch.
                                if (code == 200 || code == 204) {
                                    // Re-serializing the Gson tree to a string is how it is
                                    // converted into an org.json JSONObject for the callback.
                                    callback.onSuccess(new JSONObject(responseInJson.toString()));
                                    // Returning here is what keeps the shared onError call below
                                    // from also firing after a success.
                                    return;
                                } else {
                                    ZennonixTracker.logThrowableWithMessage(new Throwable("fetchTerritoryLists-" + responseInJson), "fetchTerritoryLists-" + responseInJson);
                                }
                            } else {
                                ZennonixTracker.logThrowableWithMessage(new Throwable("fetchTerritoryLists-Null Response"), "fetchTerritoryLists-Null Response");
                            }
                            // Reached both for a non-success status with a body and for a null
                            // body, after each has been logged.
                            callback.onError(new ZennonixTracker(500));
                        } catch (Exception e) {
                            // An exception here is logged and reported to the callback as an error.
                            ZennonixTracker.logThrowable(e);
                            callback.onError(new ZennonixTracker(500));
                        }
                    });
                    // shutdown only stops new submissions. The task already submitted still runs
                    // to completion, and then the thread is released.
                    executor.shutdown();
                }
            }
        });
    }

    /**
     * Clears what an earlier filter screen left in this activity-scoped model: the advanced flag,
     * the custom view's fields and JSON, and the local filter.
     */
    public void reset() {
        // Only the four filter fields are cleared. The sample lists and other record lists keep
        // their values.
        advanced = null;
        listCustomViewFields = null;
        listCustomViewJson = null;
        localFilter = null;
    }

    /**
     * This getter writes false back into the field, so later direct reads of advanced see false
     * rather than null.
     */
    public Boolean isAdvanced() {
        if (advanced == null) {
            advanced = false;
        }
        return advanced;
    }

    public void setAdvanced(Boolean advanced) {
        this.advanced = advanced;
    }

    public JSONArray getCustomViewFields() {
        return listCustomViewFields;
    }

    public void setCustomViewFields(JSONArray customViewFields) {
        this.listCustomViewFields = customViewFields;
    }


    public JSONObject getCustomViewJson() {
        return listCustomViewJson;
    }

    public void setCustomViewJson(JSONObject customViewJson) {
        this.listCustomViewJson = customViewJson;
    }

    /**
     * A missing filter is replaced by an empty object that is stored, not just returned. Callers
     * can then put entries into the returned object and have them persist in the model, which
     * PickListFilterCallback relies on.
     */
    public JSONObject getLocalFilter() {
        if (localFilter == null) {
            localFilter = new JSONObject();
        }
        return localFilter;
    }

    public void setLocalFilter(JSONObject localFilter) {
        this.localFilter = localFilter;
    }

    public AppointmentList getSampleAppointment() {
        return sampleAppointment;
    }

    public void setSampleAppointment(AppointmentList sampleAppointment) {
        this.sampleAppointment = sampleAppointment;
    }

    public WorkOrderList getSampleWorkOrder() {
        return sampleWorkOrder;
    }

    public void setSampleWorkOrder(WorkOrderList sampleWorkOrder) {
        this.sampleWorkOrder = sampleWorkOrder;
    }

    /**
     * A cached array counts as a hit only when it is non-null and non-empty; an empty array falls
     * through to the network. On a hit the callback runs on the caller's thread, and on a miss it
     * runs on fetchTerritories' executor thread.
     */
    public void loadTerritories(ResultCallback<JSONArray> callback) {
        try {
            JSONArray data = FilterPreferenceUtil.getCachedDataIfFresh("Territory");
            if (data != null && data.length() > 0) {
                callback.onSuccess(data);
            } else {
                // Fetch from network on background thread
                fetchTerritories(new ResultCallback<JSONObject>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        callback.onError(error);
                    }

                    @Override
                    public void onSuccess(JSONObject responseObject) {
                        // The records are read from the response's data array. That array is
                        // cached under "Territory" before being handed on, so a later call can be
                        // answered by getCachedDataIfFresh.
                        JSONArray dataArray = responseObject.optJSONArray("data");
                        FilterPreferenceUtil.cacheData(dataArray, "Territory");
                        callback.onSuccess(dataArray);
                    }
                });
            }
        } catch (Exception e) {
            // This catch only covers the synchronous part, such as reading the cache. Errors
            // inside the network task are handled in fetchTerritories.
            ZennonixTracker.logThrowable(e);
            callback.onError(new ZennonixTracker(500));
        }
    }

    /**
     * Used to warm the territory cache ahead of time. The loaded array is ignored here because
     * loadTerritories has already cached it on the network path; a failure is only logged.
     */
    public void prepareInitialData() {
        loadTerritories(new ResultCallback<JSONArray>() {
            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logThrowableWithMessage(new Throwable("Failed to fetch territory lists"), "prepareInitialData");
            }

            @Override
            public void onSuccess(JSONArray dataArray) {

            }
        });
    }
}
