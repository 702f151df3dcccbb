/*
 * Fetches a named layout definition and answers through the inherited callback handler with a
 * LayoutResponse or an error object. offlineFirst reads the cache entry for the layout name and
 * serves its "Sync_Data" payload only when its "Cached_Time" equals the server timestamp found
 * under "layouts" in the "Cached_Date" preference; otherwise it records the entry on the request
 * and calls onlineOnly. onlineOnly runs the call already held by the request values, keeps part or
 * all of the body depending on the layout name, stores it with the current preference timestamp
 * and answers with it parsed.
 */
package com.zoho.platform.fsm.usecase;

import com.example.dynamicfields.utils.FormUtil;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.JsonUtils;
import app.notes.LayoutPatternUtil;
import app.notes.Pref;
import app.permissions.PermissionUtils;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import com.google.gson.JsonObject;
import retrofit2.Call;
import retrofit2.Response;
import request.FlagRequest;
import app.callback.ResultCallback;

import java.util.Objects;

import org.json.JSONObject;

public class LayoutUseCase extends UseCase<LayoutUseCase.LayoutRequest, LayoutUseCase.LayoutResponse> {
    /**
     * Path handed to JsonUtils.findValueByPath on the "Cached_Date" preference to read the
     * server-side layout timestamp.
     */
    public final String cacheKey = "layouts";
    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback api = ApiCallAdapter.getInstance();

    public LayoutUseCase() {
        setDefaultConfig(new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }

    @Override
    public void offlineOnly(LayoutRequest values) {
    }

    @Override
    public void offlineFirst(LayoutRequest values) {
        try {
            // The cache entry is keyed by layout name, not by module.
            JSONObject cached = PermissionUtils.getCachedJson(values.getLayoutName());
            if (cached != null) {
                // optString yields an empty string when "Cached_Time" is absent, and an empty
                // value can never equal the non-empty server time required below, so such an entry
                // is always refetched.
                String lastModified = cached.optString("Cached_Time");
                String syncDataString = Pref.getString("Cached_Date", "{}");
                JSONObject config;
                // A missing or empty preference becomes an empty JSON object instead of failing
                // the parse.
                if (!(syncDataString != null) || syncDataString.isEmpty()) {
                    config = new JSONObject();
                }else {
                    config = new JSONObject(syncDataString);
                }
                boolean isCacheValid = false;
                try {
                    String serverModifiedTime = JsonUtils.INSTANCE.findValueByPath(config, cacheKey);
                    // A null or empty server timestamp leaves isCacheValid false, so the layout is
                    // fetched again. Example: cached time "A" with preference value "A" serves the
                    // cache; preference value "B" sends the request.
                    if (FormUtil.isStringNullOrEmpty(serverModifiedTime));
                    else if (Objects.equals(serverModifiedTime, lastModified)) {
                        isCacheValid = true;
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                // Cached layout is still current: answer without a network call
                if (isCacheValid) {
                    // The payload is kept as a string under "Sync_Data" and parsed again here; if
                    // it is missing or malformed the outer catch clears syncData and goes online.
                    LayoutResponse response = new LayoutResponse(new JSONObject(cached.getString("Sync_Data")));
                    getCallbackHandler().onResponse(response);
                    return;
                }
                // A non-null syncData marks that an entry already existed, which makes the store
                // call in onlineOnly pass false as its third argument.
                values.setSyncData(cached);
                onlineOnly(values);
            } else {
                // cached is null in this branch, so this clears syncData.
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
    public void offlineLastWithTimeout(LayoutRequest values) {

    }

    @Override
    public void onlineOnly(LayoutRequest values) {
        // The call is taken from the request values stored on the use case rather than from the
        // values argument, and is prepared by the caller instead of built here.
        api.enqueue(getRequestValues().getCall(), new ResultCallback<Response>() {
            @Override
            public void onSuccess(Response result) {
                if (result != null) {
                    JsonObject body = (JsonObject) result.body();
                    try {
                        // A body holding any of "data", "layout" or "layouts" is accepted;
                        // anything else is logged and reported with the HTTP status.
                        if (body != null && (body.has("data") || body.has("layout") || body.has("layouts"))) {
                            String responseString;
                            // The exact layout name decides what is kept: the two invoice names
                            // keep the whole body after sortLayoutSections, the technician
                            // customer name keeps the whole body unchanged, and every other name
                            // keeps only the "data" object after sortLayoutSections.
                            if(values.getLayoutName().equals("Invoice layout pattern_New") || values.getLayoutName().equals("Invoice edit layout pattern")){
                                responseString = LayoutPatternUtil.sortLayoutSections(body.toString());
                            } else if (values.getLayoutName().equals("Technician Customer layout pattern")){
                                responseString = body.toString();
                            } else{
                                responseString = LayoutPatternUtil.sortLayoutSections(body.getAsJsonObject("data").toString());
                            }
                            String syncDataString = Pref.getString("Cached_Date", "{}");
                            String lastModified;
                            JSONObject config;
                            if (!(syncDataString != null) || syncDataString.isEmpty()) {
                                config = new JSONObject();
                            }else {
                                config = new JSONObject(syncDataString);
                            }
                            // The timestamp stored with the payload is the current "layouts" value
                            // of the preference, the same value offlineFirst compares against.
                            lastModified = JsonUtils.INSTANCE.findValueByPath(config, cacheKey);
                            // An empty layout name skips storing but still answers with the parsed
                            // layout.
                            if (!values.getLayoutName().isEmpty())
                                PermissionUtils.storeSyncDataWithTime(values.getLayoutName(), responseString, values.getSyncData() == null, lastModified);
                            LayoutResponse response = new LayoutResponse(new JSONObject(responseString));
                            getCallbackHandler().onResponse(response);
                        } else {
                            ZennonixTracker.logThrowableWithMessage(new Throwable("LoadModuleLayout-"+result.code()),"LoadModuleLayout");
                            getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                        }
                    }catch (Exception e) {
                        // Parse or lookup failures are logged and reported with the HTTP status,
                        // like a rejected body.
                        ZennonixTracker.logThrowableWithMessage(new Throwable("LoadModuleLayout-"+result.code()),"LoadModuleLayout");
                        getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                    }
                } else {
                    ZennonixTracker.logThrowableWithMessage(new Throwable("LoadModuleLayout-"+result.code()),"LoadModuleLayout");
                    getCallbackHandler().onResponse(new ZennonixTracker(result.code()));
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                getCallbackHandler().onResponse(error);
            }
        });
    }

    public static class LayoutRequest implements RequestValues {
        public String layoutName;
        public String module;
        public String preference;
        public String layout;
        public Boolean core;
        /**
         * Set by offlineFirst to the cache entry found, or null; onlineOnly reads only whether it
         * is null.
         */
        public JSONObject syncData;
        /**
         * Prepared call that onlineOnly enqueues through the use case's stored request values.
         */
        public Call<JsonObject> call;

        public LayoutRequest(String layoutName, Call<JsonObject> call) {
            this.layoutName = layoutName;
            this.call = call;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

        public String getLayoutName() {
            return layoutName;
        }

        public void setLayoutName(String layoutName) {
            this.layoutName = layoutName;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getPreference() {
            return preference;
        }

        public void setPreference(String preference) {
            this.preference = preference;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public Boolean getCore() {
            return core;
        }

        public void setCore(Boolean core) {
            this.core = core;
        }

        public Call<JsonObject> getCall() {
            return call;
        }

        public void setCall(Call<JsonObject> call) {
            this.call = call;
        }

        public JSONObject getSyncData() {
            return syncData;
        }

        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }
    }

    public static class LayoutResponse implements UseCase.ResponseValues {
        /**
         * Layout JSON parsed from either the cached or the fetched string.
         */
        public final JSONObject syncData;

        public LayoutResponse(JSONObject syncData) {
            this.syncData = syncData;
        }

        public JSONObject getSyncData() {
            return syncData;
        }
    }
}
