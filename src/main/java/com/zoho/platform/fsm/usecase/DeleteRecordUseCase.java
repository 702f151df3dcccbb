/*
 * Deletes one record of a given module on the server and reports the outcome through the use
 * case's callback handler. The request needs an access token first, so the token fetch and the
 * delete call are chained callbacks. Each failure on the way ends as an error object passed to
 * that same handler: a token error, a transport error, an unexpected status, an unreadable reply
 * or a null response. Only the online mode does any work.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;

import com.google.gson.JsonObject;

import org.json.JSONObject;

public class DeleteRecordUseCase extends UseCase<DeleteRecordUseCase.DeleteRequestValues, DeleteRecordUseCase.DeleteResponseValues> {

    public final OfflineDataStore config;
    public final ResponseCallback apiClient;

    public DeleteRecordUseCase() {
        this.config = LocalDataSourceImpl.INSTANCE;
        this.apiClient = ApiCallAdapter.getInstance();
        // The default config marks this as an ACTION entity in ONLINE_ONLY mode, the one mode that
        // does work here.
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
            .setEntityName("ACTION")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build();
        this.setDefaultConfig(payloadRequest);
    }

    /**
     * Does nothing; the delete runs only through onlineOnly.
     */
    @Override
    public void offlineOnly(DeleteRequestValues requestValues) {

    }

    /**
     * In this mode and the next, no response ever reaches the callback handler.
     */
    @Override
    public void offlineFirst(DeleteRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(DeleteRequestValues requestValues) {

    }

    @Override
    public void onlineOnly(final DeleteRequestValues requestValues) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                // A token failure is passed on as it came, and no delete call is made.
                getCallbackHandler().onResponse(error);
            }

            @Override
            public void onSuccess(String token) {
                // String.valueOf turns a null record id into the text "null", which is then sent
                // as the id.
                Call<JsonObject> call = ApiClient.getBaseService().deleteRecord(requestValues.getModule(), String.valueOf(requestValues.getRecordId()), "Bearer " + token, ZgidProvider.getZgid());
                apiClient.enqueue(call, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        getCallbackHandler().onResponse(error);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        if (response != null) {
                            try {
                                // Retrofit fills body only for 2xx replies, so a non-null body
                                // means the server accepted the request. A body of another type
                                // makes the cast throw and lands in the catch.
                                JsonObject body = (JsonObject) response.body();
                                if (body != null){
                                    int statusCode = response.code();
                                    // Only 200 and 201 count as deleted. Another 2xx with a body,
                                    // such as 202, is logged and reported as a 500 error. The
                                    // success result carries an empty JSON object, not the server
                                    // body.
                                    if (statusCode==200 || statusCode==201){
                                        JSONObject resultJson = new JSONObject();
                                        DeleteRecordUseCase.DeleteResponseValues responseValues = new DeleteRecordUseCase.DeleteResponseValues(resultJson);
                                        getCallbackHandler().onResponse(responseValues);
                                    }else{
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("deleteRecord-"+ body),"deleteRecord-"+ body);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                }else{
                                    // A null body means a non-2xx reply or an empty one. The error
                                    // text, when there is any, is read once from errorBody and
                                    // passed to the error object.
                                    ZennonixTracker.logThrowable(new Throwable("deleteRecord"+ body));
                                    if(response.errorBody()!=null) {
                                        String errObj = response.errorBody().string();
                                        getCallbackHandler().onResponse(new ZennonixTracker(errObj));
                                    }else{
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                }
                            } catch (Exception e) {
                                // A failed cast or a failed read of the error body both end here
                                // as a 500 error.
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } else {
                            ZennonixTracker.logThrowable(new Throwable("deleteRecord-"+ response));
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });
    }

    /**
     * Holds the module and record id passed to deleteRecord, and reports no group id.
     */
    public static class DeleteRequestValues implements UseCase.RequestValues {
        public String recordId;
        public String module;

        public DeleteRequestValues(String recordId, String module) {
            this.recordId = recordId;
            this.module = module;
        }

        public String getModule() {
            return module;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    public static class DeleteResponseValues implements UseCase.ResponseValues{
        /**
         * Set to an empty object after a successful delete.
         */
        public JSONObject jsonObject;

        public DeleteResponseValues(JSONObject response) {
            jsonObject = response;
        }

        public JSONObject getResponse() {
            return jsonObject;
        }

        public void setResponse(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }
    }
}
