package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.platform.fsm.data.model.offline.source.main.Invoice;
import app.datastore.OfflineDataStore;
import app.datastore.LocalDataSourceImpl;
import retrofit2.Call;
import retrofit2.Response;
import app.offline.sync.OfflineModeHelper;
import org.json.JSONException;
import org.json.JSONObject;
import app.permissions.PermissionUtils;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;
import request.FlagRequest;
import app.notes.Pref;

/**
 * Runs a prepared module request. Invoices are served from a local copy, and currencies from a
 * cache checked against a stored time.
 */
public class ModuleDataUseCase extends UseCase<ModuleDataUseCase.ModuleDataRequest, ModuleDataUseCase.ModuleDataResponse> {

    private final OfflineDataStore repository = LocalDataSourceImpl.INSTANCE;
    private final ResponseCallback service = ApiCallAdapter.getInstance();

    /**
     * Offline support is turned off for this use case.
     */
    public ModuleDataUseCase() {
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()

                .setEntityName("FETCH")

                .setOfflineSupport(false)

                .setDisplayText("ONLINE_ONLY")

                .build();

        setDefaultConfig(flagRequest);
    }

    @Override
    public void offlineOnly(ModuleDataRequest requestValues) {
        // Invoices are answered from the stored raw JSON with no network call, and a missing or
        // unparsable copy becomes a 500 error. Other modules go straight to onExecute.
        if ("Invoices".equalsIgnoreCase(requestValues.getModule())) {
            try {
                String responseDBCacheData = LocalDataSourceImpl.INSTANCE.getInvoiceRawJson(requestValues.getId());
                JsonParser parser = new JsonParser();
                JsonObject body = parser.parse(responseDBCacheData).getAsJsonObject();
                JsonObject contact = body;
                ModuleDataResponse contactResponse = new ModuleDataResponse(contact);
                getCallbackHandler().onResponse(contactResponse);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
            return;
        }
        onlineOnly(requestValues);
    }

    @Override
    public void offlineFirst(ModuleDataRequest requestValues) {
        // Only currencies are handled here. For any other module a cached run does nothing.
        if ("currencies".equalsIgnoreCase(requestValues.getModule())) {
            JSONObject cachedTimeJsonObj = PermissionUtils.getCachedJson("currencies");
            if (cachedTimeJsonObj == null) {
                cachedTimeJsonObj = new JSONObject();
            }

            try {
                // A fetch happens when nothing is cached, or when a stored "currencies" time
                // exists and differs from the cache's Cached_Time (Modified_Time if that is
                // empty). A non-empty cache with no stored time is used as is. For example, a
                // stored "T2" against Cached_Time "T1" fetches, while "T1" on both sides uses the
                // cache.
                boolean doFreshFetch = true;

                if (cachedTimeJsonObj.length() > 0) {
                    String dateStr = Pref.getString("Cached_Date", null);
                    if (dateStr == null)
                        dateStr = "{}";

                    JSONObject cachedDateJson = new JSONObject(dateStr);
                    String cachedTime = cachedDateJson.optString("currencies");
                    if (!cachedTime.isEmpty()) {
                        String lastSeenTime = cachedTimeJsonObj.optString("Cached_Time");
                        if (lastSeenTime.isEmpty()) {
                            lastSeenTime = cachedTimeJsonObj.optString("Modified_Time");
                        }
                        if (cachedTime.equals(lastSeenTime)) {
                            doFreshFetch = false;
                        }
                    } else {
                        doFreshFetch = false;
                    }
                }

                if (doFreshFetch) {

                    // The cache object, possibly empty, is passed on, so syncData is non-null on
                    // this path.
                    requestValues.setSyncData(cachedTimeJsonObj);
                    onlineOnly(requestValues);
                } else {
                    // Use cached data
                    JsonElement parsed = JsonParser.parseString(cachedTimeJsonObj.getString("Sync_Data"));
                    ModuleDataResponse contactResponse = new ModuleDataResponse(parsed.getAsJsonObject());
                    getCallbackHandler().onResponse(contactResponse);
                }
            } catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
                getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        }
    }

    @Override
    public void offlineLastWithTimeout(ModuleDataRequest requestValues) {

    }

    @Override
    public void onlineOnly(final ModuleDataRequest requestValues) {
        final String module = requestValues.getModule();
        final JSONObject syncData = requestValues.getSyncData();
        final String invoiceId = requestValues.getId();

        service.enqueue(requestValues.getRequest(), new ResultCallback<Response>() {
            @Override
            public void onSuccess(Response result) {
                if (result != null) {
                    JsonObject body = (JsonObject) result.body();
                    if (body != null) {
                        JsonElement statusElement = body.get("status");
                        // A "status" of "error", compared ignoring case, becomes a 500 error even
                        // though a payload arrived.
                        if (statusElement != null && statusElement.getAsString().equalsIgnoreCase("error")) {
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        } else {
                            // Invoices are saved for offline use only when offline mode and data
                            // sync are both on. Each is stamped with the current time in
                            // milliseconds.
                            if (Pref.isOfflineMode() && OfflineModeHelper.isDataSyncEnabled() && "Invoices".equalsIgnoreCase(module)) {
                                Invoice invoice = new Invoice();
                                invoice.id = invoiceId;
                                invoice.rawJson = body.toString();
                                invoice.updatedSource = "ON_THE_FLY";
                                invoice.updatedDateTime = String.valueOf(System.currentTimeMillis());
                                LocalDataSourceImpl.INSTANCE.saveInvoiceAsync(invoice);
                            }

                            try {
                                if ("currencies".equalsIgnoreCase(module)) {
                                    // A missing or malformed Cached_Date is treated as empty, so
                                    // oldTime is then "".
                                    String dateStr = Pref.getString("Cached_Date", null);
                                    if (dateStr == null)
                                        dateStr = "{}";
                                    JSONObject cachedDateJson;
                                    try {
                                        cachedDateJson = new JSONObject(dateStr);
                                    } catch (JSONException e) {
                                        cachedDateJson = new JSONObject();
                                    }
                                    String oldTime = cachedDateJson.optString("currencies");
                                    // The third argument is true only when onExecute ran without
                                    // sync data, which means it did not come through the cached
                                    // path.
                                    PermissionUtils.storeSyncDataWithTime("currencies", body.toString(), syncData == null, oldTime);
                                }
                            } catch (Exception exception) {
                                // Cache write failures are only logged, and the response below is
                                // still sent.
                                ZennonixTracker.logThrowable(exception);
                            }

                            ModuleDataResponse contactResponse = new ModuleDataResponse(body);
                            getCallbackHandler().onResponse(contactResponse);
                        }
                    } else {
                        // A null result or a null payload is reported as a 500 error.
                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                    }
                } else {
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                getCallbackHandler().onResponse(error);
            }
        });
    }

    public static class ModuleDataRequest implements RequestValues {
        /**
         * The id is read only for invoices. The module may be null, since every check calls
         * equalsIgnoreCase on the constant.
         */
        private String id, module;
        private Call request;
        private JSONObject syncData;

        public ModuleDataRequest(Call request) {
            this.request = request;
        }

        public String getId() {
            return id;
        }

        public String getModule() {
            return module;
        }

        public Call getRequest() {
            return request;
        }

        public JSONObject getSyncData() {
            return syncData;
        }

        public void setId(String id) {
            this.id = id;
        }

        /** setModule under the name the sync page keys its requests by (for example "currencies"). */
        public void setCacheKey(String module) {
            setModule(module);
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setRequest(Call request) {
            this.request = request;
        }

        public void setSyncData(JSONObject syncData) {
            this.syncData = syncData;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    public static class ModuleDataResponse implements ResponseValues {

        private final JsonObject contact;

        public ModuleDataResponse(JsonObject contact) {
            this.contact = contact;
        }

        public JsonObject getContact() {
            return contact;
        }
    }
}
