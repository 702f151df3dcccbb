/*
 * Sends an action on one record to the server. The request's JSON record becomes the body, and its
 * id, module and action name become call arguments. onlineOnly fetches a token, queues the call,
 * and maps 200, 201 or 207 to an empty success response. Server error bodies are parsed so the
 * caller receives the error JSON, and any other outcome becomes a 500 error. Results go through
 * getCallbackHandler(), where UseCase may retry or, for this "ACTION" entity, fall back to
 * offlineOnly when the default config allows offline support.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import com.google.gson.JsonObject;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.BaseRequest;
import request.PayloadRequest;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;

public class RecordActionUseCase extends UseCase<RecordActionUseCase.CreateRecordRequest, RecordActionUseCase.CreateRecordResponse> {

    public final OfflineDataStore cache2;

    public final ResponseCallback executor;

    public RecordActionUseCase() {
        cache2 = LocalDataSourceImpl.INSTANCE;
        executor = ApiCallAdapter.getInstance();
        // UseCase's error handler checks for the entity name "ACTION" before falling back to
        // offlineOnly. That fallback also needs defaultConfig.getOfflineSupport() to be true.
        BaseRequest baseRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(baseRequest);
    }

    @Override
    public void offlineOnly(CreateRecordRequest requestValues) {
    }

    @Override
    public void offlineFirst(CreateRecordRequest requestValues) {
    }

    @Override
    public void offlineLastWithTimeout(CreateRecordRequest requestValues) {
    }

    @Override
    public void onlineOnly(CreateRecordRequest requestValues) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The record is serialised with JSONObject.toString(); a null record throws
                // NullPointerException before any call is made.
                RequestBody body = RequestBody.create(requestValues.getRecord().toString(), MediaType.parse("application/json; charset=utf-8"));
                // The argument order is recordId, module, action, token, id, body, matching the
                // service method's parameters.
                Call<JsonObject> responseCall = ApiClient.getBaseService().performRecordAction(requestValues.getRecordId(), requestValues.module, requestValues.action, "Bearer " + s, ZgidProvider.getZgid(), body);
                executor.enqueue(responseCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response apiResponse) {
                        try {
                            if (apiResponse != null) {
                                JsonObject jsonElement = (JsonObject) apiResponse.body();
                                if (jsonElement != null) {
                                    int statusCode = apiResponse.code();
                                    // 207 is accepted alongside 200 and 201. A non-null body means
                                    // a 2xx code, so for example a 202 with a body is logged and
                                    // reported as 500.
                                    if (statusCode == 200 || statusCode == 201 || statusCode == 207) {
                                        CreateRecordResponse createRecordResponse = new CreateRecordResponse();
                                        getCallbackHandler().onResponse(createRecordResponse);
                                    } else {
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("createRecord-" + jsonElement),"createRecord-" + jsonElement);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else if (apiResponse.errorBody() != null) {
                                    // OkHttp's ResponseBody.string() consumes the stream, so the
                                    // payload can be read only once. Text that is not JSON makes
                                    // JSONObject throw and ends in the 500 catch below.
                                    String errorData = apiResponse.errorBody().string();
                                    JSONObject jsonObject = new JSONObject(errorData);
                                    JSONObject detailObject = jsonObject.optJSONObject("details");
                                    if (detailObject != null && detailObject.has("error")) {
                                        JSONObject errorObject = detailObject.optJSONObject("error");
                                        // Example: {"details":{"error":{"code":"E1"}}} sends the
                                        // error object's JSON to the caller. A code of "NO_DATA",
                                        // an error object without a code, or an "error" value that
                                        // is not an object sends the whole payload instead.
                                        if (errorObject != null && errorObject.has("code") && !"NO_DATA".equals(errorObject.optString("code"))) {
                                            ZennonixTracker.logThrowableWithMessage(new Throwable(requestValues.action + "-" + errorObject.optString("code")),requestValues.action + "-" + errorObject);
                                            getCallbackHandler().onResponse(new ZennonixTracker(errorObject.toString()));
                                        } else {
                                            // Tagged "-NO_DATA" in the log even when the code is
                                            // merely absent.
                                            ZennonixTracker.logThrowableWithMessage(new Throwable(requestValues.action + "-NO_DATA"),requestValues.action + "-" + jsonObject);
                                            getCallbackHandler().onResponse(new ZennonixTracker(jsonObject.toString()));
                                        }
                                    } else {
                                        // Payloads without details.error are logged as
                                        // UNKNOWN_ERROR and forwarded whole.
                                        ZennonixTracker.logThrowableWithMessage(new Throwable(requestValues.action + "-UNKNOWN_ERROR"),requestValues.action + "-" + jsonObject);
                                        getCallbackHandler().onResponse(new ZennonixTracker(jsonObject.toString()));
                                    }
                                } else {
                                    // Neither a body nor an error body: the caller gets a generic
                                    // 500.
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            } else {
                                ZennonixTracker.logThrowable(new Throwable("createRecord-" + apiResponse));
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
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
     * Success carries no data; onlineOnly never calls setRecords, so records stays null.
     */
    public static class CreateRecordResponse implements UseCase.ResponseValues{
        public JSONObject records;

        public JSONObject getRecords() {
            return records;
        }

        public void setRecords(JSONObject records) {
            this.records = records;
        }
    }

    /**
     * Inputs for one action call. The action text also prefixes the log tags on failure, and
     * getGroupId returns null.
     */
    public static class CreateRecordRequest implements UseCase.RequestValues{
        public JSONObject record;
        public String recordId;
        public String action;
        public String module;

        public CreateRecordRequest(JSONObject record, String recordId, String action, String module) {
            this.record = record;
            this.recordId = recordId;
            this.action = action;
            this.module = module;

        }

        public String getRecordId() {
            return recordId;
        }

        public JSONObject getRecord() {
            return record;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public void setRecord(JSONObject record) {
            this.record = record;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }
}
