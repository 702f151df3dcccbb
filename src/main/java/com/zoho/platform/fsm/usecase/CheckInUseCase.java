/*
 * Sends a device check-in to the server and supports only online mode. onlineOnly first fetches an
 * access token, then builds a JSON body from the request's device info and optional location. It
 * calls the checkIn endpoint with the bearer token, the zgid and the force flag through the shared
 * ApiCallAdapter. Each outcome reaches the caller through getCallbackHandler().onResponse as
 * either a CheckInResponse or a ZennonixTracker error. A server error body that is valid JSON is
 * also wrapped in a CheckInResponse.
 */
package com.zoho.platform.fsm.usecase;

import android.location.Location;

import app.analytics3.ZennonixTracker;
import androidx.annotation.Nullable;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.notes.ApplicationUtil;
import app.notes.LocationUtil;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.FsmApi;
import app.remote.ResponseCallback;

import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import request.PayloadRequest;

public class CheckInUseCase extends UseCase<CheckInUseCase.CheckInRequest, CheckInUseCase.CheckInResponse> {

    public final OfflineDataStore store = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback repository = ApiCallAdapter.getInstance();

    public CheckInUseCase() {
        // Default config is a PayloadRequest with entity ACTION, sort order 0 and display text
        // ONLINE_ONLY.
        setDefaultConfig(new PayloadRequest.Builder()
                .setEntityName("ACTION").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }


    @Override
    public void offlineOnly(CheckInUseCase.CheckInRequest requestValues) {

    }

    @Override
    public void offlineFirst(CheckInUseCase.CheckInRequest requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(CheckInUseCase.CheckInRequest requestValues) {

    }

    @Override
    public void onlineOnly(CheckInUseCase.CheckInRequest request) {
        // The API call is built only after the token arrives; if the token fetch fails, its error
        // object goes to the caller unchanged.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // Body shape: {"data":[{"Device_Information":…, "Checkin_Lat":…,
                // "Checkin_Lng":…}]}, a single-element array.
                JSONObject param = new JSONObject();
                try {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("Device_Information", request.deviceInfo);
                    // With no location, only Device_Information is sent; the two coordinate keys
                    // are left out completely.
                    if (request.location != null) {
                        jsonObject.put("Checkin_Lat", LocationUtil.roundToMicro(request.location.getLatitude()));
                        jsonObject.put("Checkin_Lng", LocationUtil.roundToMicro(request.location.getLongitude()));
                    }
                    jsonArray.put(jsonObject);
                    param.put("data", jsonArray);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                RequestBody jsonBody = RequestBody.create(
                        param.toString(),
                        MediaType.parse("application/json; charset=utf-8")
                );
                FsmApi fsmApi = ApiClient.getBaseService();
                // The token is sent as "Bearer <token>"; forceCheckIn is passed to the endpoint as
                // given.
                Call<JsonObject> apiCall = fsmApi.checkIn("Bearer " + response, ZgidProvider.getZgid(), request.forceCheckIn, jsonBody);
                repository.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // A null Response is logged and reported as an error object built with
                        // 500.
                        if (response != null) {
                            try {
                                JsonObject responseData = (JsonObject) response.body();
                                if (responseData != null) {
                                    int code = response.code();
                                    // Only 200 and 201 count as success; a body with any other
                                    // code is logged and becomes a 500 error.
                                    if (code == 200 || code == 201) {
                                        // Takes the first element of "data"; a missing or empty
                                        // array throws and the catch below reports 500.
                                        JsonObject jsonObject = (JsonObject) responseData.getAsJsonArray("data").get(0);
                                        CheckInUseCase.CheckInResponse response1 = new CheckInUseCase.CheckInResponse(new JSONObject(jsonObject.toString()));
                                        getCallbackHandler().onResponse(response1);
                                    } else {
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("createRecord-" + responseData), "createRecord-" + responseData);
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else {

                                    // With no parsed body, the raw error body is used instead; if
                                    // there is none, the result is a 500 error.
                                    ResponseBody errorBody = response.errorBody();
                                    if (errorBody == null) {
                                        ZennonixTracker.logThrowable(new Throwable("createRecord" + responseData));
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                        return;
                                    }
                                    // string() reads the error body once; it cannot be read again
                                    // after this.
                                    String errorBodyString = errorBody.string();
                                    // A non-empty error body must be JSON: it is returned as a
                                    // CheckInResponse, so callers get this type for server errors
                                    // too and must inspect the record. Text that is not JSON
                                    // throws and ends as 500.
                                    if (!errorBodyString.isEmpty()) {
                                        JSONObject errorObj = new JSONObject(errorBodyString);
                                        CheckInUseCase.CheckInResponse response1 = new CheckInUseCase.CheckInResponse(errorObj);
                                        getCallbackHandler().onResponse(response1);
                                    } else {

                                        ZennonixTracker.logThrowable(new Throwable("createRecord" + responseData));
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } else {
                            ZennonixTracker.logThrowable(new Throwable("createRecord-" + response));
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker throwable) {
                        getCallbackHandler().onResponse(throwable);
                    }
                });
            }

            @Override
            public void onError(ZennonixTracker throwable) {
                getCallbackHandler().onResponse(throwable);
            }
        });

    }

    /**
     * Holds either the first record from a successful check-in or the JSON error body the server
     * returned.
     */
    public static class CheckInResponse implements UseCase.ResponseValues {

        public JSONObject record;

        public CheckInResponse(JSONObject record) {
            this.record = record;
        }

        public JSONObject getRecord() {
            return record;
        }

        public void setRecord(JSONObject record) {
            this.record = record;
        }

    }

    /**
     * Input for a check-in: the force flag, a device info string and a location that may be null.
     * getGroupId always returns null here.
     */
    public static class CheckInRequest implements UseCase.RequestValues {
        public Boolean forceCheckIn;
        public String deviceInfo;
        public @Nullable
        Location location;


        public CheckInRequest(Boolean force, String deviceInfo, @Nullable Location location) {
            this.forceCheckIn = force;
            this.deviceInfo = deviceInfo;
            this.location = location;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }
}
