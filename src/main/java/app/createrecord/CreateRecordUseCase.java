/*
 * onlineOnly picks the JSON to send, either the request's User record or, when none is set, its
 * raw JSONObject, and then runs two asynchronous steps in order. First
 * ApplicationUtil.fetchAccessToken supplies a token. Then the updateUser call built from that
 * token is passed to apiClient.enqueue. Each path ends in exactly one
 * getCallbackHandler().onResponse call: a CreateRecordResponseValues for 200 or 201, and a
 * ZennonixTracker for every other outcome.
 */
package app.createrecord;

import com.google.gson.JsonObject;
import com.zoho.platform.fsm.usecase.UseCase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.User;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends a new record to the server. The outcome, success or an ZennonixTracker error, goes through
 * the callback handler.
 */
public class CreateRecordUseCase extends UseCase<CreateRecordUseCase.CreateRecordRequestValues, CreateRecordUseCase.CreateRecordResponseValues> {
    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    /**
     * Enqueues the Retrofit call and reports back through ResultCallback, as onSuccess with the
     * Response or onError with a ZennonixTracker.
     */
    public final ResponseCallback apiClient = ApiCallAdapter.getInstance();

    public CreateRecordUseCase() {
        // Set in the constructor so every instance has a default PayloadRequest before any
        // strategy method runs.
        setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }


    @Override
    public void onlineOnly(CreateRecordRequestValues requestValues) {
        User data = requestValues.getRecord();
        // The User record takes precedence, so the raw data is sent only when no record is set;
        // the success result is built from the record, so it holds null when raw data was sent.
        JSONObject contactObj = data == null ? requestValues.getData() : User.toJson(data);
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // The request is built inside the token callback, so nothing is sent until a token
                // arrives; a token failure skips the request entirely.
                String message = contactObj.toString();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), message);
                // The token is sent as a Bearer header value, together with the request's userId
                // and the current ZgidProvider value.
                Call<JsonObject> apiCall = ApiClient.getBaseService().updateUser(requestValues.getUserId(), "Bearer " + token, ZgidProvider.getZgid(), body);
                apiClient.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        if (response != null) {
                            try {
                                JsonObject resp = (JsonObject) response.body();
                                if (resp != null) {
                                    int code = response.code();
                                    // Only 200 and 201 count as success; any other code with a
                                    // parsed body is logged with that body's text and reported as
                                    // a ZennonixTracker built from 500.
                                    if (code == 200 || code == 201) {
                                        CreateRecordResponseValues responseValues = new CreateRecordResponseValues(data);
                                        getCallbackHandler().onResponse(responseValues);
                                    } else {
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("createRecord-" + resp), "createRecord-" + resp);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else {
                                    // Retrofit leaves body() null for unsuccessful responses, so
                                    // error statuses usually reach this branch; the server's error
                                    // text is passed on when present, otherwise the generic 500
                                    // error.
                                    ZennonixTracker.logThrowable(new Throwable("createRecord" + resp));
                                    if (response.errorBody() != null) {
                                        getCallbackHandler().onResponse(new ZennonixTracker(response.errorBody().string()));
                                    } else {
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                }
                            } catch (Exception e) {
                                // Covers a failed cast of the body or an IOException from reading
                                // errorBody().string(); either is reported as the 500 error, so
                                // the callback handler is still called.
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } else {
                            // A null Response is handled like a server failure.
                            ZennonixTracker.logThrowable(new Throwable("createRecord-" + response));
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {

                        // Transport or adapter errors are forwarded unchanged, without logging
                        // here.
                        getCallbackHandler().onResponse(error);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                getCallbackHandler().onResponse(error);
            }
        });

    }

    @Override
    public void offlineFirst(CreateRecordRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(CreateRecordRequestValues requestValues) {

    }

    @Override
    public void offlineOnly(CreateRecordRequestValues requestValues) {

    }

    /**
     * Input for onlineOnly: userId is the first argument to updateUser, and either record or data
     * supplies the JSON body; if both are set, record wins.
     */
    public static class CreateRecordRequestValues implements UseCase.RequestValues {
        public String userId;

        public JSONObject data;


        public User record;


        public CreateRecordRequestValues() {

        }


        public JSONObject getData() {

            return data;
        }

        public void setData(JSONObject data) {

            this.data = data;
        }

        public User getRecord() {

            return record;
        }

        public void setRecord(User record) {

            this.record = record;
        }

        /**
         * Always null for this request type.
         */
        @Override
        public Long getGroupId() {

            return null;
        }


        public String getUserId() {

            return userId;
        }

        public void setUserId(String userId) {

            this.userId = userId;
        }


    }

    /**
     * Success result; holds the same User object that was sent, or null when the request carried
     * raw JSON.
     */
    public static class CreateRecordResponseValues implements UseCase.ResponseValues {

        public User record;


        public CreateRecordResponseValues(User record) {

            this.record = record;
        }


        public User getRecord() {

            return record;
        }

        public void setRecord(User record) {

            this.record = record;
        }


    }

}
