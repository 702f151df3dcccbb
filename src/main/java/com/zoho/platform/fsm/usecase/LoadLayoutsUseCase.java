/*
 * Loads the related-list settings of one module, either from a cached JSON entry or from the
 * server. offlineFirst reads the entry stored under the request's metaName and reuses its
 * "Sync_Data" only when its time equals the non-empty "layouts" clear time in the preference-held
 * date map; any other case calls onlineOnly. onlineOnly obtains an access token, requests the
 * settings for the module, stores the "related_lists" array, and delivers a ModuleMetaResponse. A
 * 403 without related lists becomes a no-permission response, a 400 error body is parsed for code
 * and message, and other failures go to the callback handler as error objects.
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

public class LoadLayoutsUseCase extends UseCase<LoadLayoutsUseCase.ModuleMetaRequest, LoadLayoutsUseCase.ModuleMetaResponse> {
    /**
     * Path into the stored date map that selects this use case's clear time; the cache entry
     * itself is keyed by the request's metaName.
     */
    public final String cacheKey = "layouts";
    public final OfflineDataStore repository;
    public final ResponseCallback apiClient;


    public LoadLayoutsUseCase() {

        this.repository = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        this.setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }


    /**
     * Left empty, so a call in this mode never reaches the callback handler.
     */
    @Override
    public void offlineOnly(ModuleMetaRequest requestValues) {

    }

    @Override
    public void offlineFirst(ModuleMetaRequest requestValues) {
        try {
            // The cache is read by metaName, while the server call below uses module, so the two
            // fields may differ.
            JSONObject jsonObject = PermissionUtils.getCachedJson(requestValues.getMetaName());
            if (jsonObject != null) {

                // Cached_Time is preferred and Modified_Time is the fallback; optString yields an
                // empty string when a key is absent.
                String cacheTime = jsonObject.optString("Cached_Time");
                if (cacheTime.isEmpty())
                    cacheTime = jsonObject.optString("Modified_Time");
                String jsonStr = Pref.getString("Cached_Date","{}");
                // A null or empty preference value becomes "{}" so parsing does not throw and the
                // lookup finds nothing.
                JSONObject cacheDatesClass = new JSONObject(((jsonStr == null || jsonStr.isEmpty()) ? "{}" : jsonStr));
                boolean shouldFetchFromServer = true;
                try {
                    String clearTime = JsonUtils.INSTANCE.findValueByPath(cacheDatesClass, cacheKey);
                    // Reuse needs a non-empty clear time equal to the entry's time; for example
                    // "T1" against "T1" skips the server, while "T1" against "T2" or a missing
                    // clear time fetches. A lookup exception is logged and keeps the fetch flag
                    // true.
                    if(!FormUtil.isStringNullOrEmpty(clearTime) && Objects.equals(clearTime , cacheTime)){
                        shouldFetchFromServer = false;
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                if(shouldFetchFromServer)
                {

                    // Passing the existing entry makes the later store a refresh rather than a
                    // first save.
                    requestValues.setSyncData(jsonObject);
                    onlineOnly(requestValues);
                }else{
                    ModuleMetaResponse mapResponse = new ModuleMetaResponse();
                    // A missing Sync_Data or text that is not an array throws into the outer
                    // catch, which falls back to the server.
                    mapResponse.setGarroTor(new JSONArray(jsonObject.getString("Sync_Data")));
                    getCallbackHandler().onResponse(mapResponse);
                }
            } else {
                // jsonObject is null here, so the store after the fetch is flagged as first-time.
                requestValues.setSyncData(jsonObject);

                onlineOnly(requestValues);

            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Any cache read failure is treated as no cache, so the fetched data is stored as
            // first-time.
            requestValues.setSyncData(null);

            onlineOnly(requestValues);
        }
    }

    @Override
    public void offlineLastWithTimeout(ModuleMetaRequest requestValues) {
    }

    @Override
    public void onlineOnly(ModuleMetaRequest requestValues) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String tokenKey) {

                // Only the module is sent with the Bearer token and the ZgidProvider value.
                Call<JsonObject> call =ApiClient.getBaseService().getRelatedListSettings( "Bearer " + tokenKey, ZgidProvider.getZgid(),ModuleMetaRequest.getModule(requestValues));

                apiClient.enqueue(call, new ResultCallback<Response>() {

                    @Override
                    public void onError(ZennonixTracker throwable) {
                        getCallbackHandler().onResponse(throwable);
                    }

                    @Override
                    public void onSuccess(Response apiResponse) {
                        try {
                            JsonObject jsonResponse = (JsonObject) apiResponse.body();
                            // The status code is read up front because the branches below treat
                            // 403 and 400 differently from other failures.
                            int responseCode = apiResponse.code();
                            // Success is decided by the presence of a related_lists key in the
                            // body, not by a status code.
                            if (jsonResponse != null && !jsonResponse.isJsonNull() && jsonResponse.has("related_lists")) {

                                // ccTime starts empty so a failure reading the date map still lets
                                // the data be stored.
                                String ccTime = "";
                                try {
                                    String jsonStr = Pref.getString("Cached_Date","{}");
                                    JSONObject cacheCtj = new JSONObject(((jsonStr == null || jsonStr.isEmpty()) ? "{}" : jsonStr));
                                    ccTime = JsonUtils.INSTANCE.findValueByPath(cacheCtj, cacheKey);
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                                JsonElement garroTor = jsonResponse.getAsJsonArray("related_lists");
                                boolean isFirstTime = requestValues.getSyncData() == null;
                                // Storing is not wrapped in its own try, so a storage exception
                                // skips the response and the outer catch reports an error instead.
                                PermissionUtils.storeSyncDataWithTime(requestValues.getMetaName(), garroTor.toString(), isFirstTime, ccTime);
                                ModuleMetaResponse metaResponse = new ModuleMetaResponse();
                                metaResponse.setGarroTor(new JSONArray(garroTor.toString()));
                                getCallbackHandler().onResponse(metaResponse);
                            } else if (responseCode != 403) {
                                ZennonixTracker.logThrowableWithMessage(new Throwable("modulemeta-" + apiResponse.message()), "modulemeta");
                                // Additional error handling for response code 400.
                                if (responseCode == 400) {
                                    try {
                                        // A null errorBody or an unreadable body throws into the
                                        // empty catch below, which leads to the default message.
                                        String errorBody = apiResponse.errorBody().string();
                                        if (!errorBody.isEmpty()) {
                                            // The body must be a JSON object; a non-JSON body
                                            // throws here and also ends in the default message.
                                            JSONObject errorJSON = new JSONObject(errorBody);
                                            if (errorJSON.has("code") && errorJSON.has("message")) {
                                                getCallbackHandler().onResponse(new ZennonixTracker(errorJSON.getString("code"), errorJSON.getString("message")));
                                                return;  // Early return after handling
                                            } else {
                                                getCallbackHandler().onResponse(new ZennonixTracker(errorBody));
                                                return;  // Early return after handling
                                            }
                                        }
                                    } catch (Exception e) {
                                        // If reading the error body or determining its format fails, fallback to default error handling
                                    }
                                }
// If the conditions above aren't met or if neither of the blocks returns early, then do the default error handling
                                getCallbackHandler().onResponse(new ZennonixTracker(apiResponse.message()));
                            } else {
                                // garroTor stays null on this path, so callers must check
                                // noPermission first.
                                ModuleMetaResponse metaResponse = new ModuleMetaResponse();
                                // noPermission is a Boolean that stays null on every other path,
                                // so callers comparing it must allow null.
                                metaResponse.setNoPermission(true);
                                getCallbackHandler().onResponse(metaResponse);
                            }
                        } catch (Exception e) {
                            // Any exception, including a failed parse of related_lists, is logged
                            // and reported with the HTTP status message rather than the exception
                            // text.
                            ZennonixTracker.logThrowableWithMessage(new Throwable("modulemeta-" + apiResponse.message()), "modulemeta");
                            getCallbackHandler().onResponse(new ZennonixTracker(apiResponse.message()));
                        }
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker reason) {
                // A token failure is logged under the same "modulemeta" tag before being passed
                // on.
                ZennonixTracker.logThrowableWithMessage(new Exception(reason.message), "modulemeta");
                getCallbackHandler().onResponse(reason);
            }
        });
    }

    /**
     * Holds one settings lookup: module goes to the server, metaName names the cache entry, and
     * syncData carries the cached entry or null for a first fetch.
     */
    public static class ModuleMetaRequest implements UseCase.RequestValues {
        public String module;
        public String metaName;
        public JSONObject syncData;

        public ModuleMetaRequest(String module, String metaName) {
            this.module = module;
            this.metaName = metaName;
        }

        public static String getModule(ModuleMetaRequest request) {
            return request.module;
        }

        public String getMetaName() {
            return metaName;
        }


        /**
         * No group id is supplied for this request.
         */
        @Override
        public Long getGroupId() {
            return null;
        }

        public JSONObject getSyncData() {
            return syncData;
        }

        public String getModule() {
            return module;
        }

        public void setMetaName(String metaName) {
            this.metaName = metaName;
        }


        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }

        public void setModule(String module) {
            this.module = module;
        }

    }


    /**
     * Carries either the related lists in garroTor or, for a 403, only noPermission set to true.
     */
    public static class ModuleMetaResponse implements UseCase.ResponseValues {


        public Boolean noPermission;
        public JSONArray garroTor;
        public ModuleMetaResponse() {
        }



        public Boolean getNoPermission() {
            return noPermission;
        }

        public JSONArray getGarroTor() {
            return garroTor;
        }

        public void setNoPermission(Boolean noPermission) {
            this.noPermission = noPermission;
        }

        public void setGarroTor(JSONArray garroTor) {
            this.garroTor = garroTor;
        }


    }

}
