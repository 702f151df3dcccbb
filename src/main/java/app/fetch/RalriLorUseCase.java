/*
 * Loads one appointment record from the server or from the local store and reports a
 * RalriLorResult or a ZennonixTracker to the use case's callback handler. onlineOnly works in two
 * asynchronous stages. ApplicationUtil.fetchAccessToken supplies a token, then a getRecord call is
 * enqueued on the apiClient field, reached through getApiClient. The response callback takes the
 * first element of the "data" array, saves it locally when offline mode and data sync are on, and
 * wraps it in a result. offlineOnly instead looks up the stored RalriLor by id and parses its raw
 * JSON. Each failure path reports a ZennonixTracker in place of a result.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.offline.sync.OfflineModeHelper;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.offline.source.main.AppointmentsXService;
import com.zoho.platform.fsm.data.model.offline.source.main.RalriLor;
import com.zoho.platform.fsm.usecase.UseCase;
import retrofit2.Call;
import retrofit2.Response;
import org.json.JSONObject;
import request.FlagRequest;
import app.callback.ResultCallback;

public class RalriLorUseCase extends UseCase<RalriLorUseCase.RalriLorRequest,
        RalriLorUseCase.RalriLorResult> {

    public final OfflineDataStore recordStore;
    /**
     * Adapter that enqueues the network call in onlineOnly; the anonymous callbacks read it
     * through the static getApiClient.
     */
    public final ResponseCallback apiClient;

    public RalriLorUseCase() {
        super();
        this.recordStore = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        setDefaultConfig(new FlagRequest
                .FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    // Serves the appointment from its locally stored JSON.
    @Override
    public void offlineOnly(RalriLorRequest requestValues) {
        // A missing row, a null or empty raw JSON, or JSON that org.json cannot parse each end in
        // ZennonixTracker(500); only the parse failure reaches the catch, which also logs it.
        try {
            RalriLor service = LocalDataSourceImpl.INSTANCE.getRalriLorById(requestValues.getAppointmentId());
            if (service != null) {
                String json = service.getRawJson();
                if (json != null && !json.isEmpty()) {
                    RalriLorResult result = new RalriLorResult(new JSONObject(json));
                    // The stored row's updatedDateTime becomes lastUpdatedTime; the online path
                    // leaves this null and fills the raw response instead.
                    result.setLastUpdatedTime(service.updatedDateTime);
                    getCallbackHandler().onResponse(result);
                } else {
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                }
            } else {
                getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        } catch (Exception ex){
            ZennonixTracker.log(ex);
            getCallbackHandler().onResponse(new ZennonixTracker(500));
        }
    }

    @Override
    public void offlineFirst(RalriLorRequest request) {
    }

    @Override
    public void offlineLastWithTimeout(RalriLorRequest request) {
    }

    @Override
    public void onlineOnly(RalriLorRequest requestValues) {

        // Copied into an effectively final local so the anonymous callbacks below can capture it.
        String appointmentId = requestValues.appointmentId;
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker tracker) {
                // A token failure is passed on unchanged, so its error code reaches the caller
                // instead of 500.
                getCallbackHandler().onResponse(tracker);
            }

            @Override
            public void onSuccess(String result) {

                // The token is sent with a "Bearer " prefix, and the module name
                // "Service_Appointments" with the appointment id selects the record.
                Call<JsonObject> call = ApiClient
                        .getBaseService()
                        .getRecord("Service_Appointments",
                                appointmentId,
                                "Bearer " + result, Boolean.TRUE, ZgidProvider.getZgid(), null);
                // RalriLorUseCase.this is needed here because a plain this would be the anonymous
                // token callback.
                getApiClient(RalriLorUseCase.this).enqueue(call, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker tracker) {
                        getCallbackHandler().onResponse(tracker);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response != null) {
                            try {
                                JsonObject responseObj = (JsonObject) response.body();
                                int responseCode = response.code();
                                // Only a non-null body with status 200 is a success; a body with
                                // any other status is logged with its text and reported as 500.
                                if (responseObj != null) {
                                    if (responseCode == 200) {
                                        // Only the first element of "data" is used; a missing
                                        // array, an empty one or a non-object element throws, and
                                        // the catch turns that into 500.
                                        JsonObject responseJson = (JsonObject) responseObj.getAsJsonArray("data").get(0);
                                        if (Pref.isOfflineMode() && OfflineModeHelper.isDataSyncEnabled()) {
                                            // The record and its nested "Appointments_X_Services"
                                            // array are saved separately; if the nested array is
                                            // absent, toString on null throws after the record
                                            // save call has already run, and the caller gets 500.
                                            LocalDataSourceImpl.INSTANCE.saveSortedJsonOfType(responseJson.toString(),
                                                    "ON_THE_FLY", RalriLor.class);
                                            LocalDataSourceImpl.INSTANCE.saveJsonOfType(responseJson.getAsJsonArray("Appointments_X_Services").toString(),
                                                    "ON_THE_FLY", AppointmentsXService.class);
                                        }
                                        if (!responseJson.isJsonNull()) {
                                            // The result holds the single record as org.json, and
                                            // setRawResponse adds the whole server body, including
                                            // its "data" wrapper.
                                            RalriLorResult result = new RalriLorResult(new JSONObject(responseJson.toString()));
                                            result.setRawResponse(new JSONObject(responseObj.toString()));
                                            getCallbackHandler().onResponse(result);
                                        } else {
                                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                                        }
                                    } else {
                                        Throwable error = new Throwable("fetchVariable-" + responseObj);
                                        ZennonixTracker.logThrowableWithMessage(error, "fetchVariable-" + responseObj);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else {
                                    // Unlike the related list, an empty 204 is sent as
                                    // ZennonixTracker(204), not as an empty result.
                                    if (responseCode == 204) {
                                        getCallbackHandler().onResponse(new ZennonixTracker(204));
                                    } else {
                                        // Any status other than 204 without a body is logged and
                                        // reported as 500.
                                        ZennonixTracker.log(new Throwable("fetchVariable" + responseObj));
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                }
                            } catch (Exception e) {
                                // Casts, missing keys, JSON parsing and the local saves inside the
                                // try all end here as a logged exception and 500.
                                ZennonixTracker.log(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } else {
                            ZennonixTracker.log(new Throwable("fetchVariable-" + response));
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });

    }

    /**
     * Static accessor used from the anonymous callback in onlineOnly to reach the given instance's
     * apiClient.
     */
    public static ResponseCallback getApiClient(RalriLorUseCase RalriLorUseCase) {
        return RalriLorUseCase.apiClient;
    }

    /**
     * Carries only the appointment id, which offlineOnly uses as the store key and onlineOnly as
     * the record id in the request; getGroupId always returns null.
     */
    public static class RalriLorRequest implements RequestValues {

        public String appointmentId;

        public RalriLorRequest(String appointmentId) {
            this.appointmentId = appointmentId;
        }

        public String getAppointmentId() {
            return appointmentId;
        }

        public void setAppointmentId(String appointmentId) {
            this.appointmentId = appointmentId;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * responseJson is always the record itself; rawResponseJson is set only on the online path and
     * lastUpdatedTime only on the offline path, so each is null on the other path.
     */
    public static class RalriLorResult implements ResponseValues {

        public final JSONObject responseJson;

        public JSONObject rawResponseJson;

        public String lastUpdatedTime;

        public RalriLorResult(JSONObject responseJson) {
            this.responseJson = responseJson;
        }

        public JSONObject getResponseJson() {
            return responseJson;
        }

        public JSONObject getRawResponse() {
            return rawResponseJson;
        }

        public void setRawResponse(JSONObject jsonObject) {
            rawResponseJson = jsonObject;
        }

        public String getLastUpdatedTime() {
            return lastUpdatedTime;
        }

        public void setLastUpdatedTime(String lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
        }

    }

}
