/*
 * Fetches a module's field settings and answers through the inherited callback handler with a
 * ModuleMetaResponse or an error object. offlineFirst reads the cache entry by metadata name and
 * serves its "Sync_Data" payload only when its cached time matches the "layouts" timestamp in the
 * "Cached_Date" preference; otherwise it records the entry on the request and calls onlineOnly.
 * onlineOnly obtains an access token, requests the field settings for the module and, when the
 * body has "fields", stores the whole body with the preference timestamp before answering with it.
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
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import request.FlagRequest;
import app.callback.ResultCallback;

import java.util.Objects;

import org.json.JSONObject;

public class ModuleMetaUseCase extends UseCase<ModuleMetaUseCase.ModuleMetaRequest, ModuleMetaUseCase.ModuleMetaResponse> {
    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback api = ApiCallAdapter.getInstance();
    /**
     * Same "layouts" path LayoutUseCase reads, so metadata counts as current under the same
     * preference timestamp as layouts.
     */
    public final String cacheKey = "layouts";

    public ModuleMetaUseCase() {
        setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }

    @Override
    public void offlineOnly(ModuleMetaRequest values) {
    }

    @Override
    public void offlineFirst(ModuleMetaRequest values) {
        try {
            // The cache is keyed by metaName, while the server request uses module.
            JSONObject cached = PermissionUtils.getCachedJson(values.getMetaName());
            if (cached != null) {
                String lastModified = cached.optString("Cached_Time");
                // Entries without "Cached_Time" fall back to "Modified_Time"; if both are absent
                // lastModified stays empty and never matches the non-empty server time required
                // below.
                if (lastModified.isEmpty()) lastModified = cached.optString("Modified_Time");
                String syncDataString = Pref.getString("Cached_Date", "{}");
                JSONObject config;
                // A null or empty preference becomes an empty config object.
                if (!(syncDataString != null) || syncDataString.isEmpty()) {
                    config = new JSONObject();
                }else {
                    config = new JSONObject(syncDataString);
                }
                boolean isCacheValid = false;
                try {
                    String serverModifiedTime = JsonUtils.INSTANCE.findValueByPath(config, cacheKey);
                    // A null or empty server time leaves the cache invalid. Example: lastModified
                    // "A" with preference value "A" is served; "B" sends a fresh request.
                    if (FormUtil.isStringNullOrEmpty(serverModifiedTime));
                    else if (Objects.equals(serverModifiedTime, lastModified)) {
                        isCacheValid = true;
                    }
                } catch (Exception e) {
                    // Lookup failures are only logged, and the cache is treated as stale.
                    ZennonixTracker.logThrowable(e);
                }
                // Cached data is still current: answer without a network call
                if (isCacheValid) {
                    // The payload is stored as a string under "Sync_Data"; a missing or bad value
                    // throws to the outer catch, which clears syncData and goes online.
                    ModuleMetaResponse response = new ModuleMetaResponse(new JSONObject(cached.getString("Sync_Data")));
                    getCallbackHandler().onResponse(response);
                    return;
                }
                // A non-null syncData records that an entry existed, so the later store call
                // passes false as its third argument.
                values.setSyncData(cached);
                onlineOnly(values);
            } else {
                values.setSyncData(cached);
                onlineOnly(values);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            values.setSyncData(null);
            onlineOnly(values);
        }
    }

    @Override
    public void offlineLastWithTimeout(ModuleMetaRequest values) {
    }

    @Override
    public void onlineOnly(ModuleMetaRequest values) {
        // The token is fetched asynchronously; a token failure is logged with its message before
        // being forwarded.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String accessToken) {
                // Field settings are requested by module, with the token as a Bearer credential
                // and the zgid.
                Call<JsonObject> apiCall = ApiClient.getBaseService().getFieldSettings(
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid(),
                        values.getModule()
                );
                api.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response result) {
                        try {
                            JsonObject body = (JsonObject) result.body();
                            if (body != null) {
                                // Only a body with "fields" is stored and answered, and the whole
                                // body is kept, not just the fields.
                                if (body.has("fields")) {
                                    String syncDataString = Pref.getString("Cached_Date", "{}");
                                    JSONObject config;
                                    if (!(syncDataString != null) || syncDataString.isEmpty()) {
                                        config = new JSONObject();
                                    }else {
                                        config = new JSONObject(syncDataString);
                                    }
                                    // The stored timestamp is the preference's current "layouts"
                                    // value, which offlineFirst compares against later.
                                    String lastModified = JsonUtils.INSTANCE.findValueByPath(config, cacheKey);
                                    // The third argument is true whenever syncData is null: no
                                    // entry was found, a failure cleared it, or it was never set.
                                    PermissionUtils.storeSyncDataWithTime(values.getMetaName(), body.toString(), values.getSyncData() == null, lastModified);
                                    ModuleMetaResponse response = new ModuleMetaResponse(new JSONObject(body.toString()));
                                    getCallbackHandler().onResponse(response);
                                } else {
                                    ZennonixTracker.logThrowableWithMessage(new Throwable("modulemeta--" + values.getModule() + body), "modulemeta");
                                    // A body without "fields" is reported through an
                                    // ZennonixTracker built from the body text.
                                    getCallbackHandler().onResponse(new ZennonixTracker(body.toString()));
                                }
                            } else {
                                // A null body is logged with module and HTTP status and reported
                                // with that status.
                                ZennonixTracker.logThrowableWithMessage(new Throwable("modulemeta--" + values.getModule() + result.code()), "modulemeta");
                                getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                            }
                        } catch (Exception e) {
                            // Any exception, such as a failed cast or JSON parse, logs module and
                            // status and reports an error built from the status.
                            ZennonixTracker.logThrowableWithMessage(new Throwable("modulemeta--" + values.getModule() + result.code()), "modulemeta");
                            getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logThrowableWithMessage(new Exception(error.message), "modulemeta");
                getCallbackHandler().onResponse(error);
            }
        });
    }

    public static class ModuleMetaRequest implements UseCase.RequestValues {
        public String metaName;
        public String module;
        /**
         * Set by offlineFirst; only whether it is null is read, by the store call.
         */
        public JSONObject syncData;

        /**
         * Takes module first and metaName second, the reverse of the field order.
         */
        public ModuleMetaRequest(String module, String metaName) {
            this.module = module;
            this.metaName = metaName;
        }

        public String getMetaName() {
            return metaName;
        }

        public void setMetaName(String metaName) {
            this.metaName = metaName;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public JSONObject getSyncData() {
            return syncData;
        }

        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }
    }

    public static class ModuleMetaResponse implements UseCase.ResponseValues {
        /**
         * Field-settings JSON from either the cached string or the fetched body.
         */
        public final JSONObject syncData;

        public ModuleMetaResponse(JSONObject syncData) {
            this.syncData = syncData;
        }

        public JSONObject getSyncData() {
            return syncData;
        }
    }
}
