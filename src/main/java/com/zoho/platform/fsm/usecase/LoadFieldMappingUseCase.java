/*
 * Loads a field-mapping list for a module pair, either from a cached JSON entry or from the
 * server. offlineFirst reads the entry stored under the request key and compares its time with the
 * "field_mapping" clear time held in a preference-stored date map. Only a non-empty, equal match
 * returns the cached "Sync_Data" array; any other case runs onlineOnly. onlineOnly gets an access
 * token, enqueues the mapping call, stores the returned "details" array back into the cache, and
 * sends a FieldMappingResponse or an error object to the callback handler.
 */
package com.zoho.platform.fsm.usecase;

import com.example.dynamicfields.utils.FormUtil;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.JsonUtils;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.permissions.PermissionUtils;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import retrofit2.Call;
import retrofit2.Response;
import request.FlagRequest;
import app.callback.ResultCallback;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoadFieldMappingUseCase extends UseCase<LoadFieldMappingUseCase.FieldMappingRequest, LoadFieldMappingUseCase.FieldMappingResponse> {
    /**
     * Path looked up in the stored date map to find the clear time that a cached entry must match
     * to be reused.
     */
    public final String cacheKey = "field_mapping";
    public final OfflineDataStore repository;
    public final ResponseCallback apiClient;

    public LoadFieldMappingUseCase() {
        this.repository = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        // The default flag carries the "FETCH" entity name and "ONLINE_ONLY" display text with
        // sort order 0.
        this.setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }


    /**
     * Left empty, so a call in this mode never reaches the callback handler.
     */
    @Override
    public void offlineOnly(FieldMappingRequest requestValues) {

    }

    @Override
    public void offlineFirst(FieldMappingRequest requestValues) {
        try {
            // A null result means nothing is cached under the request key, which sends control to
            // the else branch below.
            JSONObject jsonObject = PermissionUtils.getCachedJson(FieldMappingRequest.getKey(requestValues));
            if (jsonObject != null) {
                // Cached_Time is preferred and Modified_Time is the fallback; optString yields an
                // empty string rather than throwing when a key is absent.
                String cacheTime = jsonObject.optString("Cached_Time");
                if (cacheTime.isEmpty())
                    cacheTime = jsonObject.optString("Modified_Time");
                String jsonStr = Pref.getString("Cached_Date","{}");
                // A null or empty preference value is replaced by "{}" so the constructor does not
                // throw and the lookup simply finds nothing.
                JSONObject cacheDatesClass = new JSONObject(((jsonStr == null || jsonStr.isEmpty()) ? "{}" : jsonStr));
                boolean shouldFetchFromServer = true;
                try {
                    String clearTime = JsonUtils.INSTANCE.findValueByPath(cacheDatesClass, cacheKey);
                    // The cache is reused only when the clear time is non-empty and equal to the
                    // entry's time. For example, clear time "T1" with Cached_Time "T1" skips the
                    // server, while a missing clear time or "T1" against "T2" forces a fetch. A
                    // lookup exception is logged and leaves the fetch flag true.
                    if(!FormUtil.isStringNullOrEmpty(clearTime) && Objects.equals(clearTime , cacheTime)){
                        shouldFetchFromServer = false;
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                if(shouldFetchFromServer)
                {

                    // Passing the existing entry makes the later store in onlineOnly a refresh
                    // rather than a first save.
                    requestValues.setSyncData(jsonObject);
                    onlineOnly(requestValues);
                }else{
                    // getString throws if Sync_Data is missing, and the JSONArray constructor
                    // throws if it is not array text; either lands in the outer catch and fetches
                    // online.
                    FieldMappingResponse mapResponse = new FieldMappingResponse(new JSONArray(jsonObject.getString("Sync_Data")));
                    getCallbackHandler().onResponse(mapResponse);
                }

            } else {
                // jsonObject is null here, so the store after the fetch is flagged as first-time.
                requestValues.setSyncData(jsonObject);

                onlineOnly(requestValues);

            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Any failure while reading the cache is treated as having no cache: syncData is
            // cleared, so the fetched data is stored as first-time.
            requestValues.setSyncData(null);

            onlineOnly(requestValues);
        }

    }

    @Override
    public void offlineLastWithTimeout(FieldMappingRequest requestValues) {

    }

    @Override
    public void onlineOnly(FieldMappingRequest requestValues) {
        // Each server call waits for a token; if obtaining it fails, that error goes straight to
        // the callback handler.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String tokenKey) {

                Call<JsonObject> call = ApiClient.getBaseService().getConversionMapping(FieldMappingRequest.getChildModule(requestValues),
                        FieldMappingRequest.getParentModule(requestValues), "Bearer " + tokenKey, ZgidProvider.getZgid());

                // Network failures reported by the adapter are forwarded unchanged to the callback
                // handler.
                apiClient.enqueue(call, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker throwable) {
                        getCallbackHandler().onResponse(throwable);
                    }

                    @Override
                    public void onSuccess(Response apiResponse) {
                        try {
                            // The cast expects the Retrofit body to be a Gson JsonObject; a null
                            // body goes to the else branch below.
                            JsonObject jsonResponse = (JsonObject) apiResponse.body();

                            if (jsonResponse != null) {
                                // A missing "code" key makes get return null, so getAsString
                                // throws and the outer catch reports the exception message.
                                String Code = jsonResponse.get("code").getAsString();

                                if (Code.equalsIgnoreCase("success")) {
                                    // getAsJsonArray throws if details is not an array, and a
                                    // missing details makes toString below throw; both end in the
                                    // outer catch.
                                    JsonElement details = jsonResponse.getAsJsonArray("details");

                                    // Cache writing has its own try so a storage failure is only
                                    // logged and the fetched data is still delivered.
                                    try {

                                        String jsonStr = Pref.getString("Cached_Date","{}");
                                        JSONObject cacheCtj = new JSONObject(((jsonStr == null || jsonStr.isEmpty()) ? "{}" : jsonStr));
                                        // offlineFirst later compares the cached entry's time
                                        // against this same date-map value, so the two reads must
                                        // use the same cacheKey.
                                        String ccTime = JsonUtils.INSTANCE.findValueByPath(cacheCtj, cacheKey);
                                        boolean isFirstTime = requestValues.getSyncData() == null;
                                        PermissionUtils.storeSyncDataWithTime(FieldMappingRequest.getKey(requestValues), details.toString(), isFirstTime, ccTime);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                    }

                                    // The Gson array is re-parsed from its text into an org.json
                                    // array, so callers receive org.json types.
                                    FieldMappingResponse mapResponse = new FieldMappingResponse(new JSONArray(details.toString()));
                                    getCallbackHandler().onResponse(mapResponse);
                                } else {
                                    // Any code other than "success" (case-insensitive) is logged
                                    // with the whole body and reported using the HTTP status
                                    // message.
                                    ZennonixTracker.logThrowableWithMessage(new Throwable("LoadModuleMapping-" + jsonResponse), "LoadModuleMapping-" + jsonResponse);
                                    getCallbackHandler().onResponse(new ZennonixTracker(apiResponse.message()));
                                }
                            } else {
                                ZennonixTracker.logThrowableWithMessage(new Throwable("LoadModuleMapping-" + jsonResponse), "LoadModuleMapping");
                                getCallbackHandler().onResponse(new ZennonixTracker(apiResponse.message()));
                            }

                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getCallbackHandler().onResponse(new ZennonixTracker(e.getMessage()));
                        }
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker reason) {
                getCallbackHandler().onResponse(reason);
            }
        });
    }

    /**
     * Holds one mapping lookup: key names the cache entry, and syncData carries the cached entry
     * found by offlineFirst, or null for a first fetch.
     */
    public static class FieldMappingRequest implements UseCase.RequestValues {
        public String parentModule;
        public String childModule;
        public String key;
        public JSONObject syncData;


        public FieldMappingRequest(String parentModule, String childModule, String key) {
            this.parentModule = parentModule;
            this.childModule = childModule;
            this.key = key;
        }

        public static String getChildModule(FieldMappingRequest request) {
            return request.parentModule;
        }

        public static String getParentModule(FieldMappingRequest request) {
            return request.childModule;
        }

        public static String getKey(FieldMappingRequest request) {
            return request.key;
        }
        public String getChildModule() {
            return childModule;
        }

        public String getKey() {
            return key;
        }

        public String getParentModule() {
            return parentModule;
        }

        /**
         * No group id is supplied for this request.
         */
        @Override
        public Long getGroupId() {
            return null;
        }


        public void setChildModule(String childModule) {
            this.childModule = childModule;
        }

        public void setKey(String mapName) {
            this.key = mapName;
        }
        public JSONObject getSyncData() {
            return syncData;
        }
        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }

        public void setParentModule(String parentModule) {
            this.parentModule = parentModule;
        }

    }

    /**
     * Wraps the mapping array, whether it came from the cache's Sync_Data or from the server's
     * details field.
     */
    public static class FieldMappingResponse implements UseCase.ResponseValues {

        public final JSONArray events;

        public FieldMappingResponse(JSONArray eventList) {
            events = eventList;
        }

        public JSONArray getEvents() {
            return events;
        }
    }
}
