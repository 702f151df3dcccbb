/*
 * Sends a request body to one of two feature-access endpoints with a bearer access token, then
 * hands the parsed reply or an error to the base class's callback handler. Only onlineOnly does
 * any work; the three offline variants are empty, so calling them leaves the handler with no
 * response. The flow is asynchronous twice over: the token is fetched first, and the HTTP call is
 * built and enqueued only inside that token callback, so results arrive through callbacks and not
 * as return values.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import app.callback.ResultCallback;
import request.PayloadRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActionUseCase extends UseCase<ActionUseCase.ActionRequest, ActionUseCase.ActionResponse> {
    private final OfflineDataStore dataSource;
    private final ResponseCallback apiService;

    public ActionUseCase() {
        dataSource = LocalDataSourceImpl.INSTANCE;
        apiService = ApiCallAdapter.getInstance();
        setDefaultConfig(new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Holds the server reply as an org.json JSONObject, which onlineOnly builds by re-parsing the
     * text of the Gson tree.
     */
    public static class ActionResponse implements UseCase.ResponseValues {
        private JSONObject response;
        public ActionResponse(JSONObject response) {
            this.response = response;
        }

        public JSONObject getResponse() {
            return response;
        }

        /** getResponse under the name the sync page reads the org settings by. */
        public JSONObject getSettings() {
            return getResponse();
        }
    }

    /**
     * Carries the request body string and which endpoint to call; coreValue is sent only on the
     * useCoreApi endpoint and is ignored otherwise.
     */
    public static class ActionRequest implements RequestValues {
        public String body;
        public boolean useCoreApi = false;
        public boolean coreValue;

        /**
         * coreApi is unboxed into a primitive field, so passing null throws NullPointerException
         * here.
         */
        public ActionRequest(String body, Boolean coreApi) {
            this.body = body;
            this.useCoreApi = coreApi;
        }

        public void setCoreValue(boolean coreValue) {
            this.coreValue = coreValue;
        }

        /** setCoreValue under the name the sync page asks for the settings' details by. */
        public void setFetchDetails(boolean coreValue) {
            setCoreValue(coreValue);
        }

        /**
         * null means requests of this type carry no group id.
         */
        @Override
        public Long getGroupId() {
            return null;
        }
    }

    @Override
    public void offlineOnly(ActionRequest actionRequest) {

    }

    @Override
    public void offlineFirst(ActionRequest actionRequest) {

    }

    @Override
    public void offlineLastWithTimeout(ActionRequest actionRequest) {

    }

    @Override
    public void onlineOnly(final ActionRequest request) {
        // The call can't be built without a token, so everything else runs inside this callback; a
        // token failure is forwarded to the handler unchanged.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(app.analytics3.ZennonixTracker error) {
                getCallbackHandler().onResponse(error);
            }

            @Override
            public void onSuccess(String iamToken) {
                Call tokenResponseCall;
                // useCoreApi selects getFeatureAccess, which also sends coreValue; otherwise
                // getFeatureAccessByName sends only the body. Both send "Bearer " plus the token
                // and the current zgid.
                if (request.useCoreApi) {
                    tokenResponseCall = ApiClient.getBaseService()
                            .getFeatureAccess("Bearer " + iamToken, ZgidProvider.getZgid(), request.body, request.coreValue);
                } else {
                    tokenResponseCall = ApiClient.getBaseService()
                            .getFeatureAccessByName("Bearer " + iamToken, ZgidProvider.getZgid(), request.body);
                }

                apiService.enqueue(tokenResponseCall, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }

                    @Override
                    public void onSuccess(Response data) {
                        try {
                            // The cast expects a JSON object body; any other body type throws
                            // ClassCastException, and the catch below reports that as a 500 error.
                            JsonObject  actionResponseJsonElement = (JsonObject) data.body();
                            if(actionResponseJsonElement != null) {

                                JsonElement code = actionResponseJsonElement.get("code");
                                // Success needs a present, non-null code whose text equals success
                                // in any case. For example "SUCCESS" passes, while "failed", a
                                // missing code or a JSON null code all give ZennonixTracker(500).
                                // A code that is an object or array makes getAsString throw, which
                                // also ends in the catch.
                                if(code != null && !code.isJsonNull() && code.getAsString().equalsIgnoreCase("success")) {
                                    ActionResponse actionResponse = new ActionResponse(new JSONObject(actionResponseJsonElement.toString()));
                                    getCallbackHandler().onResponse(actionResponse);
                                }else {
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));

                                }

                            }else {
                                getCallbackHandler().onResponse(new ZennonixTracker(500));

                            }
                        } catch (Exception e) {
                            app.analytics3.ZennonixTracker.logThrowable(e);
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });
    }


}
