/*
 * Fetches server-side variables for a request string using a bearer token, then passes the Gson
 * JSON object or an error to the base class's callback handler. Only onlineOnly does work; the
 * offline variants are empty. The token comes from fetchIamToken, which adapts a token-fetch
 * listener to a ResultCallback, and the HTTP call is built and enqueued only after the token
 * arrives. Transport errors from enqueue are forwarded as given. Every failure inside the success
 * callback is logged and reported as ZennonixTracker(500).
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.application.FSM;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import app.callback.ResultCallback;
import request.FlagRequest;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

public class FetchVariableUseCase extends UseCase<FetchVariableUseCase.FetchVariableRequest, FetchVariableUseCase.FetchVariableResponse> {

    private final OfflineDataStore dataSource;
    private final ResponseCallback apiService;

    public FetchVariableUseCase() {
        dataSource = LocalDataSourceImpl.INSTANCE;
        apiService = ApiCallAdapter.getInstance();

        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    /**
     * Holds the single string that onlineOnly sends as the variables query; setRequest can replace
     * it before the use case runs.
     */
    public static class FetchVariableRequest implements RequestValues {
        private String request;

        public FetchVariableRequest(String request) {
            this.request = request;
        }

        public String getRequest() {
            return request;
        }

        public void setRequest(String request) {
            this.request = request;
        }

        /**
         * null means no group id for this request type.
         */
        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * Exposes the reply body as the Gson JsonObject itself, with no conversion to org.json.
     */
    public static class FetchVariableResponse implements ResponseValues {
        private final JsonObject variable;

        public FetchVariableResponse(JsonObject variable) {
            this.variable = variable;
        }

        public JsonObject getVariable() {
            return variable;
        }

        /** getVariable under the name the sync page reads it by. */
        public JsonObject getData() {
            return getVariable();
        }
    }

    /**
     * Bridges the token-fetch listener to a ResultCallback. Completion passes the token string to
     * onSuccess. Failure wraps the error code's description in a ZennonixTracker for onError. The
     * start event is ignored.
     */
    private void fetchIamToken(final ResultCallback<String> callback) {
        com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
            @Override
            public void onTokenFetchStarted() {
            }

            @Override
            public void onTokenFetchComplete(IamToken iamToken) {
                callback.onSuccess(iamToken.getToken());
            }

            @Override
            public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                callback.onError(new ZennonixTracker(iamErrorCodes.getDescription()));
            }
        });
    }

    @Override
    public void offlineOnly(FetchVariableRequest request) {

    }

    @Override
    public void offlineFirst(FetchVariableRequest request) {
    }

    @Override
    public void offlineLastWithTimeout(FetchVariableRequest request) {
    }

    @Override
    public void onlineOnly(final FetchVariableRequest request) {
        fetchIamToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getCallbackHandler().onResponse(error);
            }

            @Override
            public void onSuccess(String iamToken) {
                // Sends "Bearer " plus the token, the current zgid and the request string. The
                // outer class may read the nested class's private request field directly, which is
                // why it does so here.
                Call<JsonObject> tokenResponseCall = ApiClient.getBaseService().getVariables("Bearer " + iamToken, ZgidProvider.getZgid(), request.request);

                apiService.enqueue(tokenResponseCall, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }

                    @Override
                    public void onSuccess(Response data) {
                        try {
                            // The checks run in order: a null Response, then a null body, then the
                            // HTTP status. Each failing step logs a Throwable describing what it
                            // saw, then reports ZennonixTracker(500).
                            if (data != null) {
                                // The cast expects a JSON object; any other body type throws
                                // ClassCastException, and the catch reports that as 500.
                                JsonObject jsonElement = (JsonObject) data.body();
                                if (jsonElement != null) {
                                    // Only status 200 or 204 with a non-null body succeeds. For
                                    // example, a 201 or a 404 that still carries a JSON body falls
                                    // to the default branch, which logs the body text and reports
                                    // 500.
                                    switch (data.code()) {
                                        case 200:
                                        case 204:
                                            FetchVariableResponse fetchVariableResponse = new FetchVariableResponse(jsonElement);
                                            getCallbackHandler().onResponse(fetchVariableResponse);
                                            break;
                                        default:
                                            ZennonixTracker.logThrowableWithMessage(new Throwable("fetchVariable-" + jsonElement), "fetchVariable-" + jsonElement);
                                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                                            break;
                                    }
                                } else {
                                    // jsonElement is always null on this branch, so the logged
                                    // message is the prefix followed by the text null.
                                    ZennonixTracker.logThrowable(new Throwable("fetchVariable" + jsonElement));
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            } else {
                                ZennonixTracker.logThrowable(new Throwable("fetchVariable-" + data));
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
