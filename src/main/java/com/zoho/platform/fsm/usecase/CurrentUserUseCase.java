/*
 * Fetches the signed-in user's record from the server and returns it both as a parsed User and as
 * the raw JSON object. The offline-first and online-only strategies both go through
 * fetchCurrentUser. It first obtains an access token, then enqueues the current-user call through
 * the shared ResponseCallback adapter. The answer arrives asynchronously: success goes to
 * getCallback().onSuccess, while failures go to getCallbackHandler().onResponse as a
 * ZennonixTracker. Failures covered are token, transport, HTTP status and parsing, and most are
 * logged first.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.datastore.OfflineDataStore;
import app.datastore.LocalDataSourceImpl;
import retrofit2.Call;
import retrofit2.Response;
import org.json.JSONObject;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;
import app.notes.ApplicationUtil;
import app.notes.User;
import app.notes.ZgidProvider;

public class CurrentUserUseCase extends UseCase<CurrentUserUseCase.CurrentUserRequest,CurrentUserUseCase.CurrentUserResponse> {

    private final OfflineDataStore repository = LocalDataSourceImpl.INSTANCE;
    private final ResponseCallback service = ApiCallAdapter.getInstance();
    /**
     * Sets the base UseCase's default config from a flag built with entity FETCH, sort order 0 and
     * display text ONLINE_ONLY.
     */
    public CurrentUserUseCase() {
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(flagRequest);
    }
    @Override
    public void offlineOnly(CurrentUserRequest requestValues) {

    }

    @Override
    public void offlineFirst(CurrentUserRequest requestValues) {
        // Offline-first takes the same network path as onlineOnly, and nothing is read from local
        // storage first.
        fetchCurrentUser();
    }

    @Override
    public void offlineLastWithTimeout(CurrentUserRequest requestValues) {

    }

    @Override
    public void onlineOnly(CurrentUserRequest requestValues) {
        fetchCurrentUser();
    }

    /**
     * The token comes first and then the API call. The token string is sent as a Bearer
     * authorization together with the ZgidProvider value, so the request cannot be built until
     * fetchAccessToken succeeds. The request values are not used here.
     */
    public final void fetchCurrentUser(){
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Call<JsonObject> apiCall = ApiClient.getBaseService().getCurrentUser("Bearer " + result, ZgidProvider.getZgid());
                service.enqueue(apiCall, new ResultCallback<Response>() {
                    @Override
                    public void onSuccess(Response result) {
                        // A null Response is reported as Internal error rather than dereferenced.
                        if (result != null) {
                            try {
                                JsonObject body = (JsonObject) result.body();
                                if (body != null) {
                                    // Only status 200 counts as success. Any other status that
                                    // still carries a body is logged with the HTTP message and
                                    // reported with that message.
                                    if (result.code() == 200) {
                                        // The payload is expected as {"users": [ {...} ]}, and
                                        // only the first element is used. A missing or empty users
                                        // array throws, and the catch below reports the HTTP
                                        // message.
                                        JsonElement currentUserInformation = (JsonObject) body.getAsJsonArray("users").get(0);
                                        User currentUser;
                                        // The Gson element is serialized and reparsed into an
                                        // org.json JSONObject because User.fromJson takes that
                                        // type. The same JSONObject is also kept on the response
                                        // for callers that want the raw fields.
                                        JSONObject userJson = new JSONObject(currentUserInformation.toString());
                                        currentUser = User.fromJson(userJson);
                                        CurrentUserResponse currentUserResponse = new CurrentUserResponse(currentUser);
                                        currentUserResponse.setUserJson(userJson);
                                        getCallback().onSuccess(currentUserResponse);
                                    } else {
                                        ZennonixTracker.logThrowableWithMessage(new Throwable("currentUser-" + result.message()), "currentUser-" + result.message());
                                        getCallbackHandler().onResponse(new ZennonixTracker(result.message()));
                                    }
                                } else {
                                    ZennonixTracker.logThrowable(new Throwable("currentUser" + result.message()));
                                    getCallbackHandler().onResponse(new ZennonixTracker(result.message()));
                                }

                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker(result.message()));
                            }
                        } else {
                            ZennonixTracker.logThrowable(new Throwable("currentUser-" + result));
                            getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        // Transport or adapter errors are passed on unchanged.
                        getCallbackHandler().onResponse(error);

                    }

                });
            }

            @Override
            public void onError(ZennonixTracker error) {
                // A token failure ends the flow here, and no API call is made.
                getCallbackHandler().onResponse(error);
            }
        });
    }


    /**
     * Carries an optional group id for the RequestValues contract; fetchCurrentUser never reads
     * it.
     */
    public static final class CurrentUserRequest implements RequestValues {
        private Long groupId;

        public void setGroupId(Long groupId) {
            this.groupId = groupId;
        }

        @Override
        public Long getGroupId() {
            return groupId;
        }
    }

    /**
     * Holds the parsed User, fixed at construction, and the raw JSON set afterwards; getUserJson
     * returns null until setUserJson is called.
     */
    public static final class CurrentUserResponse implements ResponseValues {

        private final User user;
        private JSONObject userJson;

        public CurrentUserResponse(User user) {
            this.user = user;
        }

        public User getUser() {
            return user;
        }
        public JSONObject getUserJson() {
            return userJson;
        }

        public void setUserJson(JSONObject userJson) {
            this.userJson = userJson;
        }
    }
}
