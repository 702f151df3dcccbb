/*
 * Fetches the user's check-in status from the server in online-only mode; the other three mode
 * methods have empty bodies. onlineOnly obtains an access token and queues the status call through
 * the shared adapter. It turns the HTTP outcome either into a response wrapping the JSON body or
 * into an error object built with 500. Every result goes through getCallbackHandler(), so UseCase
 * can retry or report it.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import com.google.gson.JsonObject;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.BaseRequest;
import request.FlagRequest;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;

public class LoadCheckinStatusUseCase extends UseCase<LoadCheckinStatusUseCase.LoadCheckinStatusRequest, LoadCheckinStatusUseCase.LoadCheckinStatusResponse> {

    public final OfflineDataStore cache3;
    public final ResponseCallback executor;

    public LoadCheckinStatusUseCase() {
        cache3 = LocalDataSourceImpl.INSTANCE;
        executor = ApiCallAdapter.getInstance();
        // Same online-only default as the holiday fetch. run() and the retry count come from the
        // runtime config, not from this one.
        BaseRequest baseRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(baseRequest);
    }

    @Override
    public void offlineOnly(LoadCheckinStatusRequest requestValues) {
    }

    @Override
    public void offlineFirst(LoadCheckinStatusRequest requestValues) {
    }

    @Override
    public void offlineLastWithTimeout(LoadCheckinStatusRequest requestValues) {
    }

    @Override
    public void onlineOnly(LoadCheckinStatusRequest requestValues) {
        // A token failure is forwarded unchanged and no status request is sent.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Call<JsonObject> userResult = ApiClient.getBaseService().getCheckInStatus("Bearer " + s, ZgidProvider.getZgid());
                executor.enqueue(userResult, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response apiResponse) {
                        try {
                            if (apiResponse != null) {
                                JsonObject jsonElement = (JsonObject) apiResponse.body();
                                // Retrofit fills body() only for 2xx responses, so a non-null body
                                // here already means a 2xx code.
                                int statusCode = apiResponse.code();
                                if (jsonElement != null) {
                                    // Only 200 and 204 count. For example, a 201 or 202 carrying a
                                    // JSON body is logged and reported as a 500 error.
                                    if (statusCode == 200 || statusCode == 204) {
                                        LoadCheckinStatusResponse checkinStatusResponse = new LoadCheckinStatusResponse(jsonElement);
                                        getCallbackHandler().onResponse(checkinStatusResponse);
                                    } else {
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("LoadCheckinStatus-" + jsonElement), "LoadCheckinStatus-" + jsonElement);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else {
                                    // No content: the status is reported with an empty body
                                    if (statusCode == 204) {
                                        // The response then carries a null status, so callers of
                                        // getStatus() must handle null.
                                        LoadCheckinStatusResponse checkinStatusResponse = new LoadCheckinStatusResponse(jsonElement);
                                        getCallbackHandler().onResponse(checkinStatusResponse);
                                    } else {
                                        // Any other empty-body code, including error responses
                                        // whose payload sits in errorBody(), is reduced to a
                                        // generic 500 without reading that payload.
                                        ZennonixTracker.logThrowable(new Throwable("LoadCheckinStatus-" + apiResponse));
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                }
                            } else {
                                ZennonixTracker.logThrowable(new Throwable("LoadCheckinStatus-" + apiResponse));
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }catch (Exception e) {
                            // Unexpected failures, such as the JsonObject cast, also become a 500
                            // error.
                            ZennonixTracker.logThrowable(e);
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker zennonixTracker) {
                        // Errors reported by the adapter itself pass through untouched.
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

    public static class LoadCheckinStatusResponse implements UseCase.ResponseValues{
        /**
         * Raw JSON from the server, or null for a 204 without a body.
         */
        public final JsonObject status;

        public LoadCheckinStatusResponse(JsonObject status) {
            this.status = status;
        }

        public JsonObject getStatus() {
            return status;
        }
    }

    /**
     * Carries no parameters; getGroupId returns null.
     */
    public static class LoadCheckinStatusRequest implements UseCase.RequestValues{
        @Override
        public Long getGroupId() {
            return null;
        }
    }
}
