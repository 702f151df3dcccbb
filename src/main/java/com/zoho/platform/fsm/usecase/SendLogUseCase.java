/*
 * Posts a prepared JSON log body to the server's sendLog endpoint with a Bearer access token and
 * the Zgid value. onlineOnly first gets a token, then sends the body as an "application/json;
 * charset=utf-8" request. Token errors and request errors are forwarded to the callback handler.
 * RegisterDeviceUseCase.logToServer builds the body and runs this use case through UseCaseHandler.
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

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Response;

import request.PayloadRequest;

import app.callback.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SendLogUseCase extends UseCase<SendLogUseCase.SendLogRequestValues, SendLogUseCase.SendLogResponseValues> {
    public final OfflineDataStore scheduler;
    public final ResponseCallback apiService;

    public SendLogUseCase(){
        scheduler = LocalDataSourceImpl.INSTANCE;
        apiService = ApiCallAdapter.getInstance();
        setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }
    public static class SendLogRequestValues implements RequestValues {
        /**
         * JSON text sent as the request body exactly as given.
         */
        public String body;
        public SendLogRequestValues(String body) {
            this.body = body;
        }
        @Override
        public Long getGroupId() {
            return null;
        }
    }
    public static class SendLogResponseValues implements ResponseValues {
        public Boolean result;
        public SendLogResponseValues(Boolean result) {
            this.result = result;
        }
    }

    @Override
    public void offlineOnly(SendLogUseCase.SendLogRequestValues requestValues) {

    }

    @Override
    public void offlineFirst(SendLogUseCase.SendLogRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(SendLogUseCase.SendLogRequestValues requestValues) {
    }

    /**
     * The only mode with a body; the three offline modes above do nothing.
     */
    @Override
    public void onlineOnly(final SendLogUseCase.SendLogRequestValues requestValues) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) 
            {
                getCallbackHandler().onResponse(errorResponse);
            }
            @Override
            public void onSuccess(String accessToken) {
                // The string is wrapped as the request body with UTF-8 JSON media type, with no
                // further checks on its content.
                RequestBody data = RequestBody.create(requestValues.body, MediaType.parse("application/json; charset=utf-8"));
                Call<JsonObject> service = ApiClient.getBaseService().sendLog("Bearer "+ accessToken, ZgidProvider.getZgid(),data);
                apiService.enqueue(service, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response apiResponse) {

                    }
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // Request errors reach the callback handler unchanged.
                        getCallbackHandler().onResponse(errorResponse);
                    }
                });
            }
        });
    }
}
