/*
 * Sends an action for one module record to the server and reports the outcome. onlineOnly first
 * obtains an access token, then builds a JSON body from the record and enqueues performAction with
 * a bearer header and the zgid. Codes 200, 201 and 207 with a body count as success. Other
 * outcomes become a ZennonixTracker, through parseErrorResponse or as a generic 500. The other
 * three strategy methods are empty, so only onlineOnly sends a callback.
 */
package com.zoho.platform.fsm.usecase;

import app.callback.ResultCallback;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.analytics3.ZennonixTracker;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleActionUpdateUseCase extends UseCase<ModuleActionUpdateUseCase.ModuleActionRequestValues, ModuleActionUpdateUseCase.ModuleActionResponseValues> {

    public final ResponseCallback apiClient;

    public ModuleActionUpdateUseCase() {
        this.apiClient = ApiCallAdapter.getInstance();
        setDefaultConfig(new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Only onlineOnly is implemented; this method and the next two return without a callback.
     */
    @Override
    public void offlineLastWithTimeout(ModuleActionRequestValues requestValues) {
        // No-op
    }

    @Override
    public void offlineFirst(ModuleActionRequestValues requestValues) {
        // No-op
    }

    @Override
    public void offlineOnly(ModuleActionRequestValues requestValues) {
        // No-op
    }

    @Override
    public void onlineOnly(ModuleActionRequestValues requestValues) {
        // The action call is built only inside this callback, once a token is available.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker t) {
                // A token fetch failure is passed straight to the caller as the ZennonixTracker.
                getCallbackHandler().onResponse(t);
            }

            @Override
            public void onSuccess(String accessToken) {
                // A null record is sent as an empty JSON object.
                RequestBody body = RequestBody.create(
                        requestValues.record != null ? requestValues.record.toString() : "{}",
                        MediaType.parse("application/json; charset=utf-8"));
                // Argument order is recordId, moduleName, recordType, then the auth header, the
                // zgid and the body.
                Call<JsonObject> responseBodyCall = ApiClient.getBaseService().performAction(
                        requestValues.recordId,
                        requestValues.moduleName,
                        requestValues.recordType,
                        "Bearer " + accessToken,
                        ZgidProvider.getZgid(),
                        body
                );
                apiClient.enqueue(responseBodyCall, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker t) {
                        getCallbackHandler().onResponse(t);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response != null) {
                            try {
                                // The success body is read as a JsonObject. A cast failure lands
                                // in the catch and becomes ZennonixTracker(500).
                                JsonElement body = (JsonObject) response.body();
                                // Retrofit gives a body only for 2xx responses, so the error-body
                                // branch covers 4xx and 5xx.
                                if (body != null) {
                                    int code = response.code();
                                    // Only these three codes count as success. For example, a 202
                                    // with a body is logged and passed to parseErrorResponse,
                                    // which yields ZennonixTracker(500) when the body has no
                                    // usable message.
                                    boolean isSuccess = code == 200 || code == 201 || code == 207;
                                    
                                    if (isSuccess) {
                                        getCallbackHandler().onResponse(new ModuleActionResponseValues());
                                    } else {
                                        Throwable t = new Throwable("updateModuleActionByType-" + body);
                                        ZennonixTracker.logThrowableWithMessage(t, "updateModuleActionByType-" + body);
                                        // Parse error message from response body
                                        ZennonixTracker apiError = parseErrorResponse(body.toString());
                                        getCallbackHandler().onResponse(apiError);
                                    }
                                } else if (response.errorBody() != null) {
                                    ResponseBody errorBody = response.errorBody();
                                    // string() reads and consumes the error stream, so it is read
                                    // once and the text is reused for logging and parsing.
                                    String errorString = errorBody.string();
                                    Throwable t = new Throwable("updateModuleActionByType-" + errorString);
                                    ZennonixTracker.logThrowable(t);
                                    ZennonixTracker apiError = parseErrorResponse(errorString);
                                    getCallbackHandler().onResponse(apiError);
                                } else {
                                    // No body and no error body: a generic 500 tracker.
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                // Covers the cast, the error-body read and a JSONException from
                                // parseErrorResponse, so an error body that is not JSON is
                                // reported as 500.
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } else {
                            // A null response is treated as a 500.
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses error responses, checking the nested details.error path first.
     */
    public static ZennonixTracker parseErrorResponse(String errorString) throws JSONException {
        // Throws JSONException when the text is not a JSON object. Lookup order is
        // details.error.message, then the top-level message, then ZennonixTracker(500). A message is
        // skipped when it is blank or not a string, so a numeric message falls through to the next
        // option.
        JSONObject errorJson = new JSONObject(errorString);
        // optJSONObject returns null when details is absent or is not an object, so both cases
        // skip to the top-level message.
        JSONObject details = errorJson.optJSONObject("details");
        JSONObject errorObj = null;

        if (details != null) {
            errorObj = details.optJSONObject("error");
        }

        if (errorObj != null) {
            Object msgVal = errorObj.opt("message");
            if (msgVal instanceof String && !((String) msgVal).trim().isEmpty()) {
                // Example: {"details":{"error":{"code":"INVALID","message":"Bad input"}}} gives
                // code INVALID and message Bad input. optString gives an empty code when none is
                // present.
                return new ZennonixTracker(errorObj.optString("code"), (String) msgVal);
            }
        }

        // Fallback to top level
        Object topMsgVal = errorJson.opt("message");
        if (topMsgVal instanceof String && !((String) topMsgVal).trim().isEmpty()) {
            // Example: details.error.message is only spaces, and the top level has code E1 and
            // message Denied, so the result is (E1, Denied).
            return new ZennonixTracker(errorJson.optString("code"), (String) topMsgVal);
        }

        return new ZennonixTracker(500);
    }

    /**
     * Holder for the four values onlineOnly sends. Only record is checked for null before use.
     */
    public static class ModuleActionRequestValues implements RequestValues {
        public JSONObject record;
        public String recordId;
        public String recordType;
        public String moduleName;

        public ModuleActionRequestValues(JSONObject record, String recordId, String recordType, String moduleName) {
            this.record = record;
            this.recordId = recordId;
            this.recordType = recordType;
            this.moduleName = moduleName;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * Empty marker for a successful action; it carries no response data.
     */
    public static class ModuleActionResponseValues implements ResponseValues {
    }
}
