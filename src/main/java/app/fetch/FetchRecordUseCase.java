/*
 * Fetches a single record of a named module and delivers it to the UseCase callback handler,
 * either as a ResponseValues or as a ZennonixTracker carrying a status code or server error text.
 * offlineOnly picks a local store lookup by case-insensitive module name, parses the stored raw
 * JSON and, unless told not to, converts it to a Record; modules it has no branch for fall through
 * to onlineOnly. onlineOnly runs a chain: an access-token request completes in TokenCallback,
 * which enqueues the getRecord call, and ResponseCallback turns the reply into the same response
 * shape. Before answering, ResponseCallback first caches the returned records locally when offline
 * mode and data sync are both on. The two nested callbacks are static and reach back to the use
 * case through explicit references.
 */
package app.fetch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.entity.ServiceTaskLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.Asset;
import com.zoho.platform.fsm.data.model.offline.source.main.ContactsOffline;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceLineItem;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceReport;
import com.zoho.platform.fsm.data.model.offline.source.main.ServiceResource;
import com.zoho.platform.fsm.data.model.offline.source.main.Trip;
import com.zoho.platform.fsm.data.model.offline.source.main.WorkOrder;
import com.zoho.platform.fsm.data.model.responses.AttendanceList;
import com.zoho.platform.fsm.usecase.UseCase;

import androidx.annotation.Nullable;

import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Response;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.Record;
import app.notes.ZgidProvider;
import app.offline.sync.OfflineModeHelper;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;

import org.json.JSONObject;

import request.FlagRequest;

/**
 * Loads one record by id, either from the local store (offlineOnly) or from the server
 * (onlineOnly), and reports exactly one ResponseValues or ZennonixTracker through the callback
 * handler.
 */
public class FetchRecordUseCase extends UseCase<FetchRecordUseCase.RequestValues, FetchRecordUseCase.ResponseValues> {

    /**
     * Queues the Retrofit calls made by onlineOnly; TokenCallback reaches it through its use-case
     * reference.
     */
    private final app.remote.ResponseCallback dispatcher;

    private final OfflineDataStore database;

    /**
     * Input for one fetch: the module name selects the local branch and is passed to getRecord,
     * and recordId is the id looked up locally or requested from the server.
     */
    public static class RequestValues implements UseCase.RequestValues {

        private String module;

        private final String recordId;

        /**
         * Passed unchanged to getRecord; stays null unless the three-argument constructor supplies
         * a value.
         */
        @Nullable
        private Boolean includeHtml = null;

        /**
         * False by default, so a Record is built unless a caller sets this; when true, responses
         * carry only the JSON and a null record.
         */
        private boolean skipConvertRecord;

        public String getModule() {
            return module;
        }

        public boolean isSkipConvertRecord() {
            return skipConvertRecord;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setSkipConvertRecord(boolean skipConvertRecord) {
            this.skipConvertRecord = skipConvertRecord;
        }

        public RequestValues(String recordId, String module) {
            this.recordId = recordId;
            this.module = module;
        }

        public RequestValues(String recordId, String module, @Nullable Boolean includeHtml) {
            this.recordId = recordId;
            this.module = module;
            this.includeHtml = includeHtml;
        }

        /**
         * No group id is attached to this request.
         */
        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * Result of a successful fetch. data is the single record's JSON; rawResponseJson is set only
     * on the server path and lastUpdatedTime only for offline Work_Orders, so consumers must
     * expect the others to be null depending on how the record was loaded.
     */
    public static class ResponseValues implements UseCase.ResponseValues {

        private JSONObject data;

        private String lastUpdatedTime;

        private JSONObject rawResponseJson;

        /**
         * Null when skipConvertRecord was set on the request.
         */
        private final Record record;

        public JSONObject getData() {
            return data;
        }

        public String getLastUpdatedTime() {
            return lastUpdatedTime;
        }

        public JSONObject getRawResponseJson() {
            return rawResponseJson;
        }

        public Record getRecord() {
            return record;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }

        public void setLastUpdatedTime(String lastUpdatedTime) {
            this.lastUpdatedTime = lastUpdatedTime;
        }

        public void setRawResponseJson(JSONObject rawResponseJson) {
            this.rawResponseJson = rawResponseJson;
        }

        public ResponseValues(Record record) {
            this.record = record;
        }

        /** The fetched record's id (offline, the id it is stored under); null without data. */
        public String getId() {
            return data != null && data.has("id") ? data.optString("id") : null;
        }

        /** The whole response, which carries the record's "dashboard_content". */
        public JSONObject getDashboardData() {
            return rawResponseJson;
        }
    }

    /**
     * Both data sources are shared singletons. The default flags describe this fetch as having no
     * offline support, with a sort order of zero and the display text ONLINE_ONLY, and are handed
     * to the UseCase base.
     */
    public FetchRecordUseCase() {
        database = LocalDataSourceImpl.INSTANCE;
        dispatcher = ApiCallAdapter.getInstance();
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setOfflineSupport(Boolean.FALSE)
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }

    @Override
    public void offlineFirst(RequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(RequestValues requestValues) {

    }

    /**
     * Each known module has its own local getter keyed by recordId, and a missing row gives 500
     * rather than a server call. Any exception from a lookup, from JSON parsing or from the
     * fallback onlineOnly call is logged and reported as 500. There is no Trips branch here, so
     * Trips, like any unrecognised module, is fetched from the server.
     */
    @Override
    public void offlineOnly(RequestValues req) {
        try {
            if ("Assets".equalsIgnoreCase(req.module)) {
                Asset asset = LocalDataSourceImpl.INSTANCE.getAssetById(req.recordId);
                if(asset != null){
                    respondWithRecord(asset.rawJson, req.module);
                }else {
                    respondWithError();
                }
            } else if ("Work_Orders".equalsIgnoreCase(req.module)) {
                // Handled inline rather than through respondWithRecord so the stored
                // updatedDateTime can be returned as lastUpdatedTime; a row whose rawJson is null
                // counts as not found.
                WorkOrder workOrder = LocalDataSourceImpl.INSTANCE.getWorkOrderById(req.recordId);
                if (workOrder != null && workOrder.rawJson != null) {
                    JSONObject recordObject = new JSONObject(workOrder.rawJson);
                    Record record = null;
                    // The conversion flag is read from the use case's current request values
                    if (!getRequestValues().skipConvertRecord) {
                        // Parsing the text again gives Record.fromJson its own JSONObject,
                        // separate from the one stored as data, so any change the conversion makes
                        // to its input cannot reach the data the caller gets.
                        record = Record.fromJson(req.module, new JSONObject(recordObject.toString()));
                    }
                    ResponseValues responseValues = new ResponseValues(record);
                    responseValues.setLastUpdatedTime(workOrder.updatedDateTime);
                    responseValues.setData(new JSONObject(recordObject.toString()));
                    getCallbackHandler().onResponse(responseValues);
                } else {
                    respondWithError();
                }
            } else if ("Service_Line_Items".equalsIgnoreCase(req.module)) {
                ServiceLineItem serviceLineItem = LocalDataSourceImpl.INSTANCE.getServiceLineItemById(req.recordId);
                if(serviceLineItem != null){
                    respondWithRecord(serviceLineItem.rawJson, req.module);
                }else {
                    respondWithError();
                }
            } else if ("Service_Tasks_Line_Items".equalsIgnoreCase(req.module)) {
                ServiceTaskLineItem serviceTaskLineItem = LocalDataSourceImpl.INSTANCE.getServiceTaskLineItemById(req.recordId);
                if (serviceTaskLineItem != null) {
                    respondWithRecord(serviceTaskLineItem.rawJson, req.module);
                } else {
                    respondWithError();
                }
            } else if ("Service_Resources".equalsIgnoreCase(req.module)) {
                ServiceResource serviceResource = LocalDataSourceImpl.INSTANCE.getServiceResourceById(req.recordId);
                if(serviceResource != null){
                    respondWithRecord(serviceResource.rawJson, req.module);
                }else {
                    respondWithError();
                }
            } else if (AttendanceList.Companion.getLogName().equalsIgnoreCase(req.module)) {
                String rawJson = Pref.getString("CHECK_IN_STATUS", "");
                respondWithRecord(rawJson, req.module);
            } else if ("Service_Reports".equalsIgnoreCase(req.module)) {
                ServiceReport serviceReport = LocalDataSourceImpl.INSTANCE.getServiceReportById(req.recordId);
                if(serviceReport != null){
                    respondWithRecord(serviceReport.getRawJson(), req.module);
                }else {
                    respondWithError();
                }
            } else if ("Contacts".equalsIgnoreCase(req.module)) {
                ContactsOffline contactsOffline = LocalDataSourceImpl.INSTANCE.getContactById(req.recordId);
                if(contactsOffline != null){
                    respondWithRecord(contactsOffline.rawJson, req.module);
                }else {
                    respondWithError();
                }
            } else {
                onlineOnly(req);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            respondWithError();
        }
    }

    /**
     * Generic failure for local lookups: a tracker with status 500 and no message.
     */
    private void respondWithError() {
        getCallbackHandler().onResponse(new ZennonixTracker(500));
    }

    /**
     * Shared by the offline branches. A null rawJson, or any parse or conversion failure, becomes
     * 500. Otherwise the JSON is parsed once and then copied separately for the Record and for
     * data; neither lastUpdatedTime nor the raw response is set.
     */
    private void respondWithRecord(String rawJson, String module) {
        try {
            if(rawJson != null) {
                JSONObject recordObject = new JSONObject(rawJson);
                Record record = null;
                if (!getRequestValues().skipConvertRecord) {
                    record = Record.fromJson(module, new JSONObject(recordObject.toString()));
                }
                ResponseValues responseValues = new ResponseValues(record);
                responseValues.setData(new JSONObject(recordObject.toString()));
                getCallbackHandler().onResponse(responseValues);
            }else {
                getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getCallbackHandler().onResponse(new ZennonixTracker(500));
        }
    }

    @Override
    public void onlineOnly(RequestValues req) {
        // The record id travels with the token callback, which needs it only after the token
        // arrives.
        String caseId = req.recordId;
        // The network call cannot be built until an access token is available, so the request is
        // started from the token callback; a token failure is forwarded as is.
        ApplicationUtil.fetchAccessToken(new TokenCallback(this, req, caseId));
    }

    // Caches records fetched from the server when offline sync is enabled
    private void storeRecords(JsonArray data, String module) {
        // Both conditions must hold; otherwise nothing is written and the fetched record is only
        // returned. Each module maps to its entity type and the whole array is saved under the
        // ON_THE_FLY tag; modules without a branch here are not cached.
        if (Pref.isOfflineMode() && OfflineModeHelper.isDataSyncEnabled()) {
            if ("Assets".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", Asset.class);
            } else if ("Work_Orders".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", WorkOrder.class);
            } else if ("Service_Line_Items".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceLineItem.class);
            } else if ("Service_Tasks_Line_Items".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceTaskLineItem.class);
            } else if ("Service_Resources".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceResource.class);
            } else if ("Service_Reports".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ServiceReport.class);
            } else if ("Contacts".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", ContactsOffline.class);
            } else if ("Trips".equalsIgnoreCase(module)) {
                LocalDataSourceImpl.INSTANCE.saveJsonOfType(data.toString(), "ON_THE_FLY", Trip.class);
            }
        }
    }

    /**
     * Turns the reply into one callback outcome; it reads the module and skipConvertRecord from
     * the request held by the TokenCallback that created it.
     */
    private static class ResponseCallback implements ResultCallback<Response> {

        private final TokenCallback tokenCallback;


        private ResponseCallback(final TokenCallback tokenCallback) {
            this.tokenCallback = tokenCallback;
        }

        @Override
        public void onSuccess(Response response) {
            if (response != null) {
                try {
                    JsonObject jsonElement = (JsonObject) response.body();
                    int statusCode = response.code();
                    if (jsonElement != null) {
                        // The entire "data" array is cached before its first element is returned.
                        // With three records in the array, all three are saved but only index 0
                        // reaches the caller. A missing or empty "data" array, or a first element
                        // that is not a JSON object, throws and ends in the catch below as 500.
                        if (statusCode == 200) {
                            JsonArray dataArray = jsonElement.getAsJsonArray("data");
                            tokenCallback.useCase.storeRecords(dataArray, tokenCallback.requestValues.module);
                            JsonElement recordObj = (JsonObject) dataArray.get(0);
                            Record record = null;
                            if (!tokenCallback.requestValues.skipConvertRecord) {
                                record = Record.fromJson(tokenCallback.requestValues.module, new JSONObject(recordObj.toString()));
                            }
                            FetchRecordUseCase.ResponseValues responseValues = new FetchRecordUseCase.ResponseValues(record);
                            responseValues.setData(new JSONObject(recordObj.toString()));
                            // The whole body is kept as rawResponseJson, which getDashboardData
                            // returns.
                            responseValues.setRawResponseJson(new JSONObject(jsonElement.toString()));
                            tokenCallback.useCase.getCallbackHandler().onResponse(responseValues);
                        } else {
                            // Any other status that still has a body is logged with the body text.
                            // The server's error body, when present, becomes the tracker's
                            // message; otherwise the tracker gets 500.
                            ZennonixTracker.logThrowableWithMessage(new Throwable("LoadRecordById-" + jsonElement), "LoadRecordById-" + jsonElement);
                            if (response.errorBody() != null) {
                                tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(response.errorBody().string()));
                            } else {
                                tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }
                    } else {
                        // Without a body, a 204 is passed on as its own status so callers can tell
                        // "no content" apart from failure; other codes send the error body text or
                        // 500.
                        if (statusCode == 204) {
                            tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(204));
                        } else {
                            ZennonixTracker.logThrowable(new Throwable("LoadRecordById" + jsonElement));
                            if (response.errorBody() != null) {
                                tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(response.errorBody().string()));
                            } else {
                                tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Reading errorBody() can throw an IOException, and it lands here like the
                    // parse failures, becoming 500.
                    ZennonixTracker.logThrowable(e);
                    tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
                }
            } else {
                // A null response is logged and gets the same generic 500.
                ZennonixTracker.logThrowable(new Throwable("fetchVariable-" + response));
                tokenCallback.useCase.getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        }

        /**
         * Failures the dispatcher reports before any reply is read are forwarded unchanged.
         */
        @Override
        public void onError(ZennonixTracker error) {
            tokenCallback.useCase.getCallbackHandler().onResponse(error);
        }
    }

    /**
     * Second stage after the token request. It carries the use case, the request and the id so the
     * API call can be built once the token is known.
     */
    private static class TokenCallback implements ResultCallback<String> {

        private final FetchRecordUseCase useCase;

        private final FetchRecordUseCase.RequestValues requestValues;

        private final String caseId;

        private TokenCallback(final FetchRecordUseCase useCase, final FetchRecordUseCase.RequestValues requestValues, final String caseId) {
            this.useCase = useCase;
            this.requestValues = requestValues;
            this.caseId = caseId;
        }

        @Override
        public void onSuccess(String authToken) {
            // The token goes in as a Bearer authorization value. The fixed TRUE flag and the
            // ZgidProvider value are sent on every fetch, and includeHtml may be null.
            Call<JsonObject> apiCall = ApiClient.getBaseService().getRecord(requestValues.module,
                    caseId, "Bearer " + authToken, Boolean.TRUE,
                    ZgidProvider.getZgid(), requestValues.includeHtml);
            // Enqueued rather than executed, so the result arrives later in ResponseCallback.
            useCase.dispatcher.enqueue(apiCall, new FetchRecordUseCase.ResponseCallback(this));
        }

        @Override
        public void onError(ZennonixTracker error) {
            // A token failure skips the network call and goes straight to the handler.
            useCase.getCallbackHandler().onResponse(error);
        }
    }
}
