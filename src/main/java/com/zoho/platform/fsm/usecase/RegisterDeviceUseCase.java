/*
 * Registers this device for push notifications through a chain of asynchronous steps. onlineOnly
 * gets the Firebase installation id. fetchFcmTokenAndRegister reuses the cached "Fcm_Token" or
 * asks FirebaseMessaging for one. onFcmTokenComplete caches a new token, and registerDevice gets
 * an access token and calls registerNotifications. On success the returned instance_id is stored
 * as "USER_FIREBASE_INSTANCE_ID", which DeactivateUserUseCase later sends and clears. logToServer
 * reports a token failure to the server log through SendLogUseCase.
 */
package com.zoho.platform.fsm.usecase;

import android.os.Build;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import com.google.firebase.installations.FirebaseInstallations;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;

import retrofit2.Call;
import retrofit2.Response;

import request.PayloadRequest;

import app.callback.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegisterDeviceUseCase extends UseCase<RegisterDeviceUseCase.RegisterDeviceRequestValues, RegisterDeviceUseCase.RegisterDeviceResponseValues> {
    public final OfflineDataStore scheduler;
    public final ResponseCallback apiService;

    public RegisterDeviceUseCase(){
        scheduler = LocalDataSourceImpl.INSTANCE;
        apiService = ApiCallAdapter.getInstance();
        setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }
    public static class RegisterDeviceRequestValues implements RequestValues {
        /**
         * The user id sent with the registration; registerDevice reads it through
         * getRequestValues().
         */
        public String userId;

        public RegisterDeviceRequestValues(String userId) {
            this.userId = userId;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }
    public static class RegisterDeviceResponseValues implements ResponseValues {
        /**
         * Set to true only when the server confirms the registration and returns an instance id.
         */
        public Boolean registered;

        public RegisterDeviceResponseValues(Boolean registered) {
            this.registered = registered;
        }
    }

    @Override
    public void offlineOnly(RegisterDeviceRequestValues requestValues) {

    }

    @Override
    public void offlineFirst(RegisterDeviceRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(RegisterDeviceRequestValues requestValues) {

    }

    @Override
    public void onlineOnly(final RegisterDeviceRequestValues requestValues) {
        // Only a successful installation id lookup continues the chain.
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(id -> fetchFcmTokenAndRegister(id));
    }

    /**
     * token is the FCM token and id the installation id. The user id comes from the request values
     * this use case is running with.
     */
    public final void registerDevice(String token, String id) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getCallbackHandler().onResponse(errorResponse);
            }

            @Override
            public void onSuccess(String accessToken) {

                String appName = FSM.instance.getPackageName();
                // Registers the device under the fixed role "Agent" for the "Android" platform,
                // with this app's package name.
                Call<JsonObject> service = ApiClient.getBaseService().registerNotifications(getRequestValues().userId, id, "Agent", token, appName, "Android", "Bearer " + accessToken, ZgidProvider.getZgid());
                apiService.enqueue(service, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getCallbackHandler().onResponse(errorResponse);
                    }

                    @Override
                    public void onSuccess(Response apiResponse) {
                        if (apiResponse != null){
                            JsonObject element = (JsonObject) apiResponse.body();
                            try {
                                if (element != null) {
                                    // Success needs status "success" and a "data" member. If
                                    // "data" lacks instance_id, the next line throws and the catch
                                    // answers 500.
                                    if (element.get("status").getAsString().equalsIgnoreCase("success") && element.has("data")) {
                                        String instance_id = element.getAsJsonObject("data").get("instance_id").getAsString();
                                        // Overwrites any earlier instance id. Deactivation removes
                                        // this key once the server confirms.
                                        Pref.putString("USER_FIREBASE_INSTANCE_ID",instance_id);
                                        RegisterDeviceResponseValues resultResponse = new RegisterDeviceResponseValues(true);
                                        getCallbackHandler().onResponse(resultResponse);
                                    } else {
                                        // Any other status, or a reply without "data", is logged
                                        // with the HTTP message and answered with 500.
                                        ZennonixTracker.logThrowableWithMessage(new Exception(apiResponse.message() + "  " + apiResponse), "registerDevice");
                                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                                    }
                                } else {
                                    ZennonixTracker.logThrowableWithMessage(new Exception(apiResponse.message() + "  " + apiResponse), "registerDevice");
                                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                                }
                            }catch (Exception e){
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }else {
                            // A null response is reported as 500 without logging.
                            getCallbackHandler().onResponse(new ZennonixTracker(500));
                        }
                    }
                });
            }
        });
    }


    /**
     * Sends one WARNING entry shaped as {"log":[{"level":"WARNING","message":...}]}. For example,
     * manufacturer "Maker", model "M1" and text "timeout" give "Maker M1 timeout".
     */
    public final void logToServer(String errorMessage) {
        JSONObject json = new JSONObject();
        JSONObject logObj = new JSONObject();
        try {
            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            logObj.put("level", "WARNING");
            // A null errorMessage is sent as the text "null".
            logObj.put("message", manufacturer.concat(" ").concat(model).concat(" ").concat(String.valueOf(errorMessage)));
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(logObj);
            json.put("log", jsonArray);
        } catch (Exception e) {
            // If building the JSON fails, the exception is logged and whatever was built so far is
            // still sent.
            ZennonixTracker.logThrowable(e);
        }
        String jsonString = json.toString();
        UseCaseHandler mUseCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest defaultConfig = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        SendLogUseCase.SendLogRequestValues sendLogRequestValues = new SendLogUseCase.SendLogRequestValues(jsonString);
        // Fire and forget: both result callbacks are empty, so a send failure does not reach this
        // use case's caller.
        mUseCaseExecutor.execute(new SendLogUseCase(), defaultConfig, sendLogRequestValues,
                new UseCaseCallback<SendLogUseCase.SendLogResponseValues>() {

                    @Override
                    public void onSuccess(final SendLogUseCase.SendLogResponseValues response) {
                    }

                    @Override
                    public void onError(final ZennonixTracker errorResponse) {
                    }
                });
    }

    public final void fetchFcmTokenAndRegister(String instanceId) {
        String token = Pref.getString("Fcm_Token", "");
        // A cached token skips the Firebase token request entirely.
        if (token != null && !token.isEmpty()){
            registerDevice(token,instanceId);
        }else {
            ZennonixTracker.logMessage("Firebase token fetch called");
            // The token request completes asynchronously and continues in onFcmTokenComplete with
            // the same installation id.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> onFcmTokenComplete(instanceId, task));
        }
    }
    /**
     * The callback handler hears of a failed token task only when the task carries an exception.
     * In that case the message is also sent to the server log and the caller gets 500.
     */
    public final void onFcmTokenComplete(String instanceId, Task<String> task) {
        if (!task.isSuccessful()) {
            ZennonixTracker.logThrowableWithMessage(task.getException(), "device not registered");
            if (task.getException() != null) {
                logToServer(task.getException().getMessage());
                getCallbackHandler().onResponse(new ZennonixTracker(500));
            }
        } else {
            String token = task.getResult();
            ZennonixTracker.logMessage("Firebase token fetch success");
            // Cached before registering, so later runs reuse this token.
            Pref.putString("Fcm_Token",token);
            registerDevice(token,instanceId);
        }
    }

}
