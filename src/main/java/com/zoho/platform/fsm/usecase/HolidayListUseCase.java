/*
 * Loads the holiday list, serving a cached copy while its stored time still matches the sync time
 * kept in preferences, and fetching from the server otherwise. The constructor installs an
 * online-only default config. offlineFirst checks the cache and, when it cannot use it, hands off
 * to onlineOnly with the cached file (or null) stored in the request. onlineOnly gets an access
 * token and queues the holiday call. It writes a successful body back to the cache with the
 * preference time and routes every outcome through getCallbackHandler(), where UseCase decides
 * between success, retry and error.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonObject;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import java.util.Objects;
import retrofit2.Call;
import retrofit2.Response;
import org.json.JSONObject;
import app.permissions.PermissionUtils;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.BaseRequest;
import request.FlagRequest;
import app.notes.ApplicationUtil;
import app.notes.JsonUtils;
import app.notes.Pref;
import app.notes.ZgidProvider;

public class HolidayListUseCase extends UseCase<HolidayListUseCase.HolidayListRequest, HolidayListUseCase.HolidayListResponse> {

    /**
     * Path looked up in the "Cached_Date" preference JSON during the freshness check; onlineOnly
     * reads the same key by its literal text.
     */
    public final String moduleName = "holidays";
    public final OfflineDataStore cache5;
    public final ResponseCallback executor;

    public HolidayListUseCase() {
        cache5 = LocalDataSourceImpl.INSTANCE;
        executor = ApiCallAdapter.getInstance();
        // Default config: entity "FETCH", sort order 0, mode "ONLINE_ONLY". UseCase.run()
        // dispatches on the runtime config rather than on this one; the error handler reads only
        // the offline-support flag from this default.
        BaseRequest baseRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(baseRequest);
    }

    @Override
    public void offlineOnly(HolidayListRequest requestValues) {
    }

    @Override
    public void offlineFirst(HolidayListRequest requestValues) {
        try {
            // Fallback JSON text, so the parse below never sees an empty preference value.
            String cachedModifiedDate = "{}";
            JSONObject modifiedResponseFile = PermissionUtils.getCachedJson("HOLIDAY_LIST");
            if (modifiedResponseFile != null) {
                // optString returns "" for an absent key, so Modified_Time is used only when
                // Cached_Time is missing or empty.
                String cachedDate = modifiedResponseFile.optString("Cached_Time");
                if(cachedDate.isEmpty()){
                    cachedDate = modifiedResponseFile.optString("Modified_Time");
                }
                String readCachedDate = Pref.getString("Cached_Date", "{}");
                String cachedDateTime = (readCachedDate != null && !readCachedDate.isEmpty()) ? readCachedDate : cachedModifiedDate;
                // Example: the preference holds {"holidays":"T1"} and the cache's Cached_Time is
                // "T1", so the lookup yields "T1", the two match, and Sync_Data is served with no
                // network call. "T2" or a missing key sends the request online.
                JSONObject dateResponse = new JSONObject(cachedDateTime);
                // The cached list is served only while its time matches the recorded sync time
                boolean cacheIsCurrent = false;
                try {
                    String modifiedTime = JsonUtils.INSTANCE.findValueByPath(dateResponse, moduleName);
                    cacheIsCurrent = !FormUtil.isStringNullOrEmpty(modifiedTime) && Objects.equals(modifiedTime, cachedDate);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                if (cacheIsCurrent) {
                    // getString throws if Sync_Data is missing. The outer catch then clears the
                    // sync data and goes online.
                    HolidayListResponse eventResponse = new HolidayListResponse(new JSONObject(modifiedResponseFile.getString("Sync_Data")));
                    getCallbackHandler().onResponse(eventResponse);
                    return;
                }
                // The stale cached file travels with the request, so onlineOnly later passes false
                // as the storeSyncDataWithTime flag.
                requestValues.setSyncData(modifiedResponseFile);
                onlineOnly(requestValues);
            } else {
                // modifiedResponseFile is null here, so syncData becomes null and the later store
                // passes true.
                requestValues.setSyncData(modifiedResponseFile);
                onlineOnly(requestValues);
            }
        } catch (Exception e) {
            // Any failure here, such as bad preference JSON or an unreadable cache, drops the
            // cache and falls back to a network fetch with null sync data.
            ZennonixTracker.logThrowable(e);
            requestValues.setSyncData(null);
            onlineOnly(requestValues);
        }
    }

    @Override
    public void offlineLastWithTimeout(HolidayListRequest requestValues) {
    }

    @Override
    public void onlineOnly(HolidayListRequest requestValues) {
        // The token is fetched first. If that fails, the error goes straight to the handler and no
        // holiday call is made.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Call<JsonObject> holidayCall = ApiClient.getBaseService().getHolidays("Bearer " + s, ZgidProvider.getZgid());
                executor.enqueue(holidayCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response apiResponse) {
                        try {
                            String cachedModifiedDate = "{}";
                            JsonObject jsonElement = (JsonObject) apiResponse.body();
                            // Same preference read as in offlineFirst; a null value is replaced by
                            // "{}" so the parse cannot fail on it.
                            String cachedDateTime = Pref.getString("Cached_Date", cachedModifiedDate);
                            if (cachedDateTime == null) {
                                cachedDateTime = cachedModifiedDate;
                            }
                            JSONObject dateResponse = new JSONObject(cachedDateTime);
                            // Success is judged by the presence of a "holidays" key, not by the
                            // HTTP code. Retrofit leaves body() null for non-2xx responses, so
                            // those end in the final else.
                            if (jsonElement != null && jsonElement.has("holidays")) {
                                String modifiedTime = dateResponse.optString("holidays");
                                // Stores the whole body text with the preference's "holidays"
                                // time, which is "" when that key is absent. The flag is true only
                                // when offlineFirst passed no cached file.
                                PermissionUtils.storeSyncDataWithTime("HOLIDAY_LIST", jsonElement.toString(), requestValues.getSyncData() == null, modifiedTime);
                                // Wraps the entire body, not just its "holidays" value, so readers
                                // must pick the list out of eventList themselves.
                                HolidayListResponse eventResponse = new HolidayListResponse(new JSONObject(jsonElement.toString()));
                                getCallbackHandler().onResponse(eventResponse);
                                return;
                            } else if (jsonElement != null && jsonElement.has("status_code")) {
                                int statusCode = jsonElement.get("status_code").getAsInt();
                                // A 403 becomes a response object with no list and noPermission
                                // set, so the caller sees onSuccess rather than onError.
                                if (statusCode == 403) {
                                    HolidayListResponse eventResponse = new HolidayListResponse(null);
                                    eventResponse.setNoPermission(true);
                                    getCallbackHandler().onResponse(eventResponse);
                                } else {
                                    getCallbackHandler().onResponse(new ZennonixTracker(apiResponse.message()));
                                }
                            } else {
                                getCallbackHandler().onResponse(new ZennonixTracker(apiResponse.message()));
                            }
                            // Reached for every outcome except a "holidays" body, including the
                            // 403 case, so each one is logged with the HTTP message.
                            ZennonixTracker.logThrowableWithMessage(new Throwable("holidaylist-" + apiResponse.message()), "holidaylist");
                        }catch (Exception e){
                            // Any exception, such as a failed cast, parse or store, gives the
                            // caller an error carrying the HTTP status message.
                            ZennonixTracker.logThrowableWithMessage(new Throwable("holidaylist-" + apiResponse.message()), "holidaylist");
                            getCallbackHandler().onResponse(new ZennonixTracker(apiResponse.message()));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker zennonixTracker) {
                        getCallbackHandler().onResponse(zennonixTracker);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker zennonixTracker) {
                getCallbackHandler().onResponse(zennonixTracker);
            }
        });
    }

    /**
     * Passed to onSuccess; eventList is null only in the 403 case.
     */
    public static class HolidayListResponse implements UseCase.ResponseValues {
        public final JSONObject eventList;
        /**
         * Boxed and left null unless the 403 branch sets it, so callers must null-check before
         * unboxing.
         */
        public Boolean noPermission;

        public HolidayListResponse(JSONObject events) {
            this.eventList = events;
        }

        public Boolean getNoPermission() {
            return noPermission;
        }

        public JSONObject getEventList() {
            return eventList;
        }

        public void setNoPermission(Boolean noPermission) {
            this.noPermission = noPermission;
        }
    }

    public static class HolidayListRequest implements UseCase.RequestValues {
        /**
         * The cached HOLIDAY_LIST file set by offlineFirst, or null when none existed or reading
         * it failed.
         */
        public JSONObject syncData;

        public JSONObject getSyncData() {
            return syncData;
        }

        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }

        /**
         * Returns null, so saveRefreshTime would record a null group id for this request.
         */
        @Override
        public Long getGroupId() {
            return null;
        }
    }
}
