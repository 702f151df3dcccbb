/*
 * Loads records of one module by id. The online path fetches an access token, requests the
 * module's records with the ids string, and on a 200 with a non-empty data array returns that
 * array plus the full body, caching the records in the background when offline mode and data sync
 * are both enabled. Other outcomes become a tracker built from 500. The offline path answers only
 * Service_Appointments from the local store, looked up by the id list; every other module falls
 * back to the online path.
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.Asset;
import com.zoho.platform.fsm.data.model.offline.source.main.RalriLor;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceResource;
import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.offline.sync.OfflineModeHelper;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import request.FlagRequest;

import app.callback.ResultCallback;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only onlineOnly and offlineOnly do work; the other two mode overrides are empty.
 */
public class RecordFetchUseCase extends UseCase<RecordFetchUseCase.RecordFetchRequestValues, RecordFetchUseCase.RecordFetchResponseValues> {

    /**
     * Same singleton that storeLocally and offlineOnly call directly through
     * LocalDataSourceImpl.INSTANCE.
     */
    public final OfflineDataStore dataSource;
    public final ResponseCallback apiService;

    public RecordFetchUseCase() {
        this.dataSource = LocalDataSourceImpl.INSTANCE;
        this.apiService = ApiCallAdapter.getInstance();
        
        // Default configuration: entity name FETCH, flag false, sort order 0 and display text
        // ONLINE_ONLY.
        setDefaultConfig(new FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setFlag(false)
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build());
    }

    @Override
    public void onlineOnly(RecordFetchRequestValues requestValues) {
        // The online request uses the ids string; the idList field is read only by the offline
        // path.
        final String ids = RecordFetchRequestValues.readIds(requestValues);

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker tracker) {
                // A token failure is forwarded unchanged and no request is sent.
                getCallbackHandler().onResponse(tracker);
            }

            @Override
            public void onSuccess(String accessToken) {
                Call<JsonObject> callback = ApiClient.getBaseService().getModuleRecordsByIds(RecordFetchRequestValues.readModuleName(requestValues), "Bearer " + accessToken, true, ZgidProvider.getZgid(), ids);
                // Adapter failures are forwarded as they come; only the success branch maps
                // outcomes to 500.
                getApiService(RecordFetchUseCase.this).enqueue(callback, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker tracker) {
                        getCallbackHandler().onResponse(tracker);
                    }

                    @Override
                    public void onSuccess(Response apiResponse) {
                        // Each failure branch logs and replies with a tracker built from 500,
                        // whatever the real status was.
                        try {
                            if (apiResponse != null) {
                                JsonObject responseJson = (JsonObject) apiResponse.body();
                                if (responseJson != null) {
                                    int responseCode = apiResponse.code();
                                    // Only exactly 200 counts; another status that still has a
                                    // body, for example 201, is logged and reported as an error.
                                    if (responseCode == 200) {
                                        JsonArray data = responseJson.getAsJsonArray("data");
                                        // A missing or empty data array is a valid empty result,
                                        // not an error.
                                        if (data != null && !data.isEmpty()) {
                                            // Caching starts on its own thread before the reply is
                                            // built, so the caller does not wait on the save.
                                            saveData(RecordFetchUseCase.this, data, RecordFetchRequestValues.readModuleName(requestValues));

                                            RecordFetchResponseValues responseValues = new RecordFetchResponseValues();
                                            // Gson values are converted to org.json by
                                            // round-tripping their JSON text, since the response
                                            // values hold org.json types.
                                            responseValues.setDataArray(new JSONArray(data.toString()));
                                            responseValues.setResponseBody(new JSONObject(responseJson.toString()));
                                            getCallbackHandler().onResponse(responseValues);
                                        } else {
                                            // For an empty result responseBody stays null; only
                                            // dataArray is set.
                                            RecordFetchResponseValues responseValues = new RecordFetchResponseValues();
                                            responseValues.setDataArray(new JSONArray());
                                            getCallbackHandler().onResponse(responseValues);
                                        }

                                    } else {
                                        // Only this branch logs the body; the two below log a null
                                        // body or a null response.
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("fetchVariable-" + responseJson), "fetchVariable-" + responseJson);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else {
                                    ZennonixTracker.logThrowable(new Throwable("fetchVariable" + responseJson));
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            } else {
                                ZennonixTracker.logThrowable(new Throwable("fetchVariable" + "-" + apiResponse));
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void offlineOnly(RecordFetchRequestValues requestValues) {
        // Matched ignoring case; this is the only module with a local lookup here.
        if ("Service_Appointments".equalsIgnoreCase(RecordFetchRequestValues.readModuleName(requestValues))) {
            try {
                // Uses idList, which the constructor leaves null, so it must be set with setIdList
                // first. The local result is wrapped as {"data": [...]}, the same shape the online
                // path returns.
                JSONArray dataArray = LocalDataSourceImpl.INSTANCE.getServiceAppointmentsByIdsJson(RecordFetchRequestValues.readIdList(requestValues));
                RecordFetchResponseValues responseValues = new RecordFetchResponseValues();
                responseValues.setDataArray(dataArray);

                JSONObject responseBody = new JSONObject();
                responseBody.put("data", dataArray);
                responseValues.setResponseBody(responseBody);

                getCallbackHandler().onResponse(responseValues);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        } else {
            // Other modules go to the server even when called in offline mode, including the token
            // fetch.
            onlineOnly(requestValues);
        }
    }


    @Override
    public void offlineFirst(RecordFetchRequestValues recordFetchRequestValues) {
    }

    @Override
    public void offlineLastWithTimeout(RecordFetchRequestValues recordFetchRequestValues) {
    }

    public static ResponseCallback getApiService(RecordFetchUseCase getRecordsUseCase) {
        return getRecordsUseCase.apiService;
    }

    /**
     * ids is the string sent to the server and idList the list used for local lookup; they are set
     * separately and nothing keeps them in step.
     */
    public static class RecordFetchRequestValues implements UseCase.RequestValues {

        public String moduleName;
        public String ids;
        public List<String> idList;

        public RecordFetchRequestValues(String ids, String moduleName) {
            this.ids = ids;
            this.moduleName = moduleName;
        }

        /**
         * Returns the raw List type holding whatever was set through setIdList.
         */
        public static List readIdList(RecordFetchRequestValues values) {
            return values.idList;
        }

        public static String readIds(RecordFetchRequestValues values) {
            return values.ids;
        }

        public static String readModuleName(RecordFetchRequestValues values) {
            return values.moduleName;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public List<String> getIdList() {
            return idList;
        }

        public String getIds() {
            return ids;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setIdList(List<String> ids) {
            this.idList = ids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }
    }

    /**
     * dataArray is set on every reply; responseBody stays null for an empty online result.
     */
    public static class RecordFetchResponseValues implements UseCase.ResponseValues {
        public RecordFetchResponseValues() {
        }

        public JSONArray dataArray;
        public JSONObject responseBody;

        public JSONArray getDataArray() {
            return dataArray;
        }

        public JSONObject getResponseBody() {
            return responseBody;
        }

        public void setDataArray(JSONArray dataArray) {
            this.dataArray = dataArray;
        }

        public void setResponseBody(JSONObject responseBody) {
            this.responseBody = responseBody;
        }

    }

    /**
     * Static bridge from the anonymous callback to the instance method.
     */
    public static void saveData(RecordFetchUseCase useCase, JsonArray data, String moduleName) {
        useCase.storeLocally(data, moduleName);
    }

    // caches fetched records locally only when offline mode and data sync are both on
    public final void storeLocally(JsonArray data, String moduleName) {
        // Checked on the calling thread, before any thread is started.
        if (!Pref.isOfflineMode() || !OfflineModeHelper.isDataSyncEnabled()) {
            return;
        }

        // Save errors are only logged and do not change the reply to the caller.
        new Thread(() -> {
            try {
                // Each module name maps to one local entity class, matched ignoring case; a name
                // not listed is not cached. Every save gets the whole data array's JSON text with
                // the same ON_THE_FLY tag.
                if ("Assets".equalsIgnoreCase(moduleName)) {
                    LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", Asset.class);

                } else if ("Work_Orders".equalsIgnoreCase(moduleName)) {
                    LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", WorkOrder.class);

                } else if ("Service_Line_Items".equalsIgnoreCase(moduleName)) {
                    LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceLineItem.class);

                } else if ("Service_Tasks_Line_Items".equalsIgnoreCase(moduleName)) {
                    LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceTaskLineItem.class);

                } else if ("Service_Resources".equalsIgnoreCase(moduleName)) {
                    LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceResource.class);

                } else if ("Service_Reports".equalsIgnoreCase(moduleName)) {
                    LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceReport.class);

                } else if ("Service_Appointments".equalsIgnoreCase(moduleName)) {
                    LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", RalriLor.class);

                }

            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }).start();
    }
}
