/*
 * Unregisters this device from push notifications and reports success for every server outcome
 * except a recoverable request error. onlineOnly first obtains an access token, then sends the
 * stored instance id, the cached FCM token, the package name and a register flag to
 * unregisterNotifications. The instance id comes from the "USER_FIREBASE_INSTANCE_ID" preference
 * that RegisterDeviceUseCase writes after a successful registration. A "success" status removes
 * that preference again. Every path ends in exactly one onResponse call on the callback handler,
 * carrying either response values or a ZennonixTracker error.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;

import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.DeactivateUserReceiver;

import retrofit2.Call;
import retrofit2.Response;

import request.PayloadRequest;

import app.callback.ResultCallback;

public class DeactivateUserUseCase extends UseCase<DeactivateUserUseCase.DeactivateUserRequestValues, DeactivateUserUseCase.DeactivateUserResponseValues> {
    public final OfflineDataStore scheduler;
    public final ResponseCallback apiService;

    public DeactivateUserUseCase(){
        scheduler = LocalDataSourceImpl.INSTANCE;
        apiService = ApiCallAdapter.getInstance();
        setDefaultConfig(new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build());
    }
    public static class DeactivateUserRequestValues implements RequestValues {
        @Override
        public Long getGroupId() {
            return null;
        }
    }
    /**
     * result is true on every non-error outcome of onlineOnly, including a failed or unreadable
     * server reply.
     */
    public static class DeactivateUserResponseValues implements ResponseValues {
        public Boolean result;
        public DeactivateUserResponseValues(Boolean result) {
            this.result = result;
        }

        public Boolean getResult() {
            return result;
        }
        public void setResult(Boolean result) {
            this.result = result;
        }
    }

    @Override
    public void offlineOnly(DeactivateUserRequestValues requestValues) {

    }

    @Override
    public void offlineFirst(DeactivateUserRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(DeactivateUserRequestValues requestValues) {

    }

    @Override
    public void onlineOnly(final DeactivateUserRequestValues requestValues) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getCallbackHandler().onResponse(errorResponse);
            }

            @Override
            public void onSuccess(String accessToken) {
                String instanceId = Pref.getString("USER_FIREBASE_INSTANCE_ID","");
                String fcmToken = Pref.getString("Fcm_Token", "");
                // True when no instance id is stored (null or empty). It is sent as the text
                // "true" or "false".
                boolean isFromRegister = instanceId == null || instanceId.isEmpty();

                String appName = FSM.instance.getPackageName();
                Call<JsonObject> service = ApiClient.getBaseService().unregisterNotifications(instanceId, "Bearer " + accessToken, ZgidProvider.getZgid(),fcmToken,appName,"Android", String.valueOf(isFromRegister));
                apiService.enqueue(service, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // Only errors that DeactivateUserReceiver.isRecoverableError accepts are
                        // passed on. Any other failure is reported as a completed deactivation
                        // (true).
                        if (DeactivateUserReceiver.isRecoverableError(errorResponse.detail)) {
                            getCallbackHandler().onResponse(errorResponse);
                        }else getCallbackHandler().onResponse(new DeactivateUserResponseValues(true));
                    }

                    @Override
                    public void onSuccess(Response apiResponse) {
                        if (apiResponse != null){

                            JsonObject element = (JsonObject) apiResponse.body();
                            try {
                                if (element != null) {
                                    // Only this branch clears the stored instance id; a reply with
                                    // another status answers true but keeps it. A body without
                                    // "status" throws here and lands in the catch below.
                                    if (element.get("status").getAsString().equalsIgnoreCase("success")) {
                                        Pref.removeKey("USER_FIREBASE_INSTANCE_ID");
                                        DeactivateUserResponseValues resultResponse = new DeactivateUserResponseValues(true);
                                        getCallbackHandler().onResponse(resultResponse);
                                    } else {
                                        DeactivateUserResponseValues resultResponse = new DeactivateUserResponseValues(true);
                                        getCallbackHandler().onResponse(resultResponse);
                                    }
                                }else {
                                    DeactivateUserResponseValues resultResponse = new DeactivateUserResponseValues(true);
                                    getCallbackHandler().onResponse(resultResponse);
                                }
                            }catch (Exception e){
                                // Parse failures are logged and still answered with true.
                                ZennonixTracker.logThrowable(e);
                                DeactivateUserResponseValues resultResponse = new DeactivateUserResponseValues(true);
                                getCallbackHandler().onResponse(resultResponse);
                            }
                        }else {
                            // A null response is also treated as success.
                            DeactivateUserResponseValues resultResponse = new DeactivateUserResponseValues(true);
                            getCallbackHandler().onResponse(resultResponse);
                        }
                    }
                });
            }
        });
    }
}
