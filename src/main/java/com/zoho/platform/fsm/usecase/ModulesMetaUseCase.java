/*
 * Loads module layout metadata from the module settings endpoint, with a local cache. offlineFirst
 * serves the cached "Modules_Meta_New" JSON from PermissionUtils only when its time matches the
 * "layouts" time kept in the "Cached_Date" preference. Otherwise it calls onlineOnly, first
 * storing the cached object, or null, in the request. onlineOnly fetches a token, calls the
 * endpoint, and saves the returned "data" array with the current layouts time, passing whether
 * there was a cache before. It then returns the array as a ModulesMetaResponse.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.notes.ApplicationUtil;
import app.notes.JsonUtils;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.permissions.PermissionUtils;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.FsmApi;
import app.remote.ResponseCallback;

import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import request.FlagRequest;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ModulesMetaUseCase extends UseCase<ModulesMetaUseCase.ModulesMetaRequest, ModulesMetaUseCase.ModulesMetaResponse> {

    public final String moduleKey = "layouts";
    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback repository = ApiCallAdapter.getInstance();


    public ModulesMetaUseCase() {

        // Default config is a FlagRequest with entity FETCH, sort order 0 and display text
        // ONLINE_ONLY.
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }

    @Override
    public void offlineOnly(ModulesMetaRequest requestValues) {

    }

    @Override
    public void offlineFirst(ModulesMetaRequest requestValues) {
        try {
            JSONObject metaData = PermissionUtils.getCachedJson("Modules_Meta_New");
            if(metaData !=  null){
                // optString returns "" for a missing key, so Modified_Time is used when
                // Cached_Time is absent or empty.
                String cachedTime = metaData.optString("Cached_Time");
                if(cachedTime.isEmpty()){
                    cachedTime = metaData.optString("Modified_Time");
                }
                // A null or empty Cached_Date preference is treated as an empty JSON object, just
                // like the "{}" default.
                String cachedDate = Pref.getString("Cached_Date", "{}");
                JSONObject cachedObj = null;
                if(cachedDate == null || cachedDate.isEmpty()) {
                    cachedObj = new JSONObject("{}");
                } else {
                    cachedObj = new JSONObject(cachedDate);
                }
                // The cached meta is only served when its time matches the one recorded for layouts
                boolean isCacheValid = false;
                try {
                    // Example: Cached_Date {"layouts":"T1"} and a cached time of "T1" makes the
                    // cache valid. A missing or empty layouts value, a different time, or a failed
                    // lookup makes it invalid.
                    String cachedModuleTime = JsonUtils.INSTANCE.findValueByPath(cachedObj, "layouts");
                    isCacheValid = !FormUtil.isStringNullOrEmpty(cachedModuleTime) && Objects.equals(cachedModuleTime, cachedTime);
                } catch (Exception e){
                    ZennonixTracker.logThrowable(e);
                }
                if (isCacheValid) {
                    // Sync_Data holds the array as a JSON string; if it is missing or not a valid
                    // array, the outer catch clears meta and goes online.
                    ModulesMetaResponse response = new ModulesMetaResponse(new JSONArray(metaData.getString("Sync_Data")));
                    getCallbackHandler().onResponse(response);
                    return;
                }
                // A stale cache is kept on the request so onlineOnly sees that a cache existed.
                requestValues.setMeta(metaData);
                onlineOnly(requestValues);
            }else{
                requestValues.setMeta(metaData);
                onlineOnly(requestValues);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // After any failure, meta is cleared so the online path treats the cache as absent.
            requestValues.setMeta(null);
            onlineOnly(requestValues);
        }
    }

    @Override
    public void offlineLastWithTimeout(ModulesMetaRequest requestValues) {

    }

    @Override
    public void onlineOnly(ModulesMetaRequest request) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                FsmApi fsmApi = ApiClient.getBaseService();
                // Module settings are requested with the bearer token and zgid only; the request's
                // meta is not sent.
                Call<JsonObject> apiCall = fsmApi.getModuleSettings("Bearer " + response, ZgidProvider.getZgid());
                repository.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        try {
                            JsonObject responseData = (JsonObject) response.body();
                            if (responseData != null) {
                                // Only a body containing "data" counts as success, whatever the
                                // HTTP code.
                                if(responseData.has("data")){
                                    String cachedDate = Pref.getString("Cached_Date", "{}");
                                    JSONObject cachedObj = null;
                                    if(cachedDate == null || cachedDate.isEmpty()) {
                                        cachedObj = new JSONObject("{}");
                                    } else {
                                        cachedObj = new JSONObject(cachedDate);
                                    }
                                    // The time stored with the new data is the current layouts
                                    // value from Cached_Date, not a time taken from the response.
                                    String modified_time = JsonUtils.INSTANCE.findValueByPath(cachedObj, "layouts");
                                    JsonArray jsonArray = responseData.getAsJsonArray("data");
                                    // The third argument is true exactly when offlineFirst found
                                    // no cache or hit an exception, or when onlineOnly was called
                                    // with meta never set.
                                    PermissionUtils.storeSyncDataWithTime("Modules_Meta_New", jsonArray.toString(), request.getMeta() == null, modified_time);
                                    ModulesMetaResponse response1 = new ModulesMetaResponse(new JSONArray(jsonArray.toString()));
                                    getCallbackHandler().onResponse(response1);
                                } else {
                                    ZennonixTracker.logThrowableWithMessage(new Throwable("modulesmeta-" + responseData), "modulesmeta-" + responseData);
                                    // A body without "data" is logged and reported with the HTTP
                                    // status message.
                                    getCallbackHandler().onResponse(new ZennonixTracker(response.message()));
                                }

                            }else {
                                // With no parsed body, only the HTTP message reaches the caller;
                                // the error body is not read.
                                ZennonixTracker.logThrowableWithMessage(new Throwable("modulesmeta-" + response.message()), "modulesmeta");
                                getCallbackHandler().onResponse(new ZennonixTracker(response.message()));
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowableWithMessage(new Throwable("modulesmeta-" + e.getMessage()), "modulesmeta");
                            getCallbackHandler().onResponse(new ZennonixTracker(response.message()));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker throwable) {
                        getCallbackHandler().onResponse(throwable);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker throwable) {
                // A token failure is logged under "modulesmeta" before being forwarded.
                ZennonixTracker.logThrowableWithMessage(new Exception(throwable.message), "modulesmeta");
                getCallbackHandler().onResponse(throwable);
            }
        });

    }

    public static class ModulesMetaResponse implements UseCase.ResponseValues {

        public final JSONArray syncData;

        public ModulesMetaResponse(JSONArray syncData) {
            this.syncData = syncData;
        }

        public JSONArray getSyncData() {
            return syncData;
        }

        /** getSyncData under the name the sync page reads the modules by. */
        public JSONArray getModules() {
            return getSyncData();
        }
    }

    /**
     * Carries the cached meta object between offlineFirst and onlineOnly; null means no usable
     * cache was found.
     */
    public static class ModulesMetaRequest implements UseCase.RequestValues {
        public JSONObject meta;

        public JSONObject getMeta() {
            return meta;
        }

        public void setMeta(JSONObject syncData) {
            this.meta = syncData;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

}
