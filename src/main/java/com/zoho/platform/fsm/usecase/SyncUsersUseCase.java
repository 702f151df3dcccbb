/*
 * Supplies the user list as an org.json array from a cache, the local data source or the server; a
 * server fetch also triggers per-user image downloads and a local save. offlineFirst tries
 * UserDirectory's cache, then dataSource.getUsers, then onlineOnly. onlineOnly caches and delivers
 * the users at once while a background thread passes them to the data source and starts image
 * downloads. Image work runs through UserImageLoader and one UserImageCallback per user; these
 * share one array of finished users, and when its length reaches the user count, every user is
 * saved with saveSettings. deliverResponse drops responses when no handler is set.
 */
package com.zoho.platform.fsm.usecase;

import com.zoho.platform.fsm.data.model.entity.Users;

import android.util.Base64;

import androidx.annotation.NonNull;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.ApplicationUtil;
import app.notes.FileUtils;
import app.notes.UserDirectory;
import app.notes.ZgidProvider;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import app.callback.ResultCallback;
import request.FlagRequest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncUsersUseCase extends UseCase<SyncUsersUseCase.SyncUsersRequest, SyncUsersUseCase.SyncUsersResponse> {
    private final OfflineDataStore dataSource;

    public SyncUsersUseCase() {
        dataSource = LocalDataSourceImpl.INSTANCE;

        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    public static class SyncUsersRequest implements RequestValues {

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * After an online fetch, the user objects in this array may later gain an fsm_User_Image field
     * from the background downloads.
     */
    public static class SyncUsersResponse implements ResponseValues {
        private final JSONArray users;

        public SyncUsersResponse(JSONArray users) {
            this.users = users;
        }

        public JSONArray getUsers() {
            return users;
        }
    }

    @Override
    public void offlineOnly(SyncUsersRequest config) {

    }

    @Override
    public void offlineFirst(SyncUsersRequest config) {
        try {
            // First try the cached users
            JSONArray cachedUsers = UserDirectory.loadCachedUsers();
            // If loadCachedUsers returned null, length() throws and the catch falls back to
            // onlineOnly.
            if (cachedUsers.length() > 0) {
                deliverResponse(new SyncUsersResponse(cachedUsers));
            } else {
                // Fall back to the local data source
                List<Users> usersList = dataSource.getUsers();
                if (usersList != null && !usersList.isEmpty()) {
                    JSONArray usersArray = Users.toJsonArray(usersList);
                    // The cache is refilled only with a non-empty array. The response is delivered
                    // even when conversion produced null or an empty array, because the local list
                    // itself was non-empty.
                    if (usersArray != null && usersArray.length() > 0) {
                        UserDirectory.saveUsers(usersArray);
                    }
                    deliverResponse(new SyncUsersResponse(usersArray));
                } else {
                    // No cache available, fetch from remote
                    onlineOnly(config);
                }
            }
        } catch (Exception e) {
            app.analytics3.ZennonixTracker.logThrowable(e);
            // Fallback to remote fetch if cache fails
            onlineOnly(config);
        }
    }

    @Override
    public void offlineLastWithTimeout(SyncUsersRequest config) {

    }



    @Override
    public void onlineOnly(SyncUsersRequest request) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(app.analytics3.ZennonixTracker error) {
                deliverResponse(error);
            }

            @Override
            public void onSuccess(String iamToken) {
                // Sends "Bearer " plus the token and the current zgid. Unlike the other use cases
                // here, the API adapter is looked up per call instead of held in a field.
                Call<JsonObject> userCall = ApiClient.getBaseService().getAllUsers("Bearer " + iamToken,ZgidProvider.getZgid());
                ResponseCallback apiService = ApiCallAdapter.getInstance();

                apiService.enqueue(userCall, new ResultCallback<Response>() {
                    @Override
                    public void onError(ZennonixTracker error) {
                        deliverResponse(error);
                    }

                    @Override
                    public void onSuccess(Response data) {
                        try {
                            if(data != null) {
                                JsonObject body = (JsonObject) data.body();
                                if(body != null) {
                                    switch (data.code()) {
                                        case 200:
                                            // getAsJsonArray returns null when users is absent, so
                                            // toString throws and the catch delivers that
                                            // exception's message. A users value that is not an
                                            // array also throws.
                                            JsonElement users = body.getAsJsonArray("users");
                                            JSONArray usersJSONArray = new JSONArray(users.toString());

                                            // Cache the users
                                            UserDirectory.saveUsers(usersJSONArray);
                                            
                                            // Store them and fetch their images in the background
                                            new Thread(() -> {
                                                try {
                                                    // A failure in either step is only logged; the
                                                    // response already delivered stays as it was.
                                                    dataSource.replaceTimesheets(usersJSONArray);
                                                    fetchUserImages(usersJSONArray);
                                                } catch (Exception e) {
                                                    app.analytics3.ZennonixTracker.logThrowable(e);
                                                }
                                            }).start();

                                            // Delivery happens right after the thread starts, so
                                            // callers get the users before they are stored or have
                                            // images.
                                            deliverResponse(new SyncUsersResponse(usersJSONArray));

                                            break;
                                        default:
                                            // Any status other than 200 that has a body is
                                            // reported with the HTTP status message.
                                            deliverResponse(new ZennonixTracker(data.message()));
                                            break;
                                    }
                                }else {
                                    deliverResponse(new ZennonixTracker(data.message()));
                                }
                            } else {
                                deliverResponse(new ZennonixTracker("Empty response"));
                            }
                        } catch (Exception e) {
                            app.analytics3.ZennonixTracker.logThrowable(e);
                            deliverResponse(new ZennonixTracker(e.getMessage()));
                        }
                    }
                });
            }
        });
    }


    /**
     * Receives the token for image downloads and starts one download per user. It keeps the use
     * case and the original array so each callback can report back to onUserImageDone.
     */
    private static class UserImageLoader implements ResultCallback<String> {
        private final SyncUsersUseCase useCase;
        private final JSONArray users;

        UserImageLoader(SyncUsersUseCase useCase, JSONArray users) {
            this.useCase = useCase;
            this.users = users;
        }

        /**
         * On token failure no downloads start, so onUserImageDone is never reached and
         * saveUsersLocally does not run for this batch.
         */
        @Override
        public void onError(ZennonixTracker error) {
        }

        @Override
        public void onSuccess(String iamToken) {
            try {
                // One array shared by every callback in the batch; its length is the number of
                // users finished so far.
                JSONArray updatedUsers = new JSONArray();
                if (users != null && users.length() > 0) {
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        // optString gives an empty zuid when the field is missing, and the request
                        // is still sent.
                        ApiClient.getContactsApi().downloadUserImage("Bearer " + iamToken, ZgidProvider.getZgid(), user.optString("zuid"))
                                .enqueue(new UserImageCallback(this, user, updatedUsers));
                    }
                }
            } catch (Exception e) {
                app.analytics3.ZennonixTracker.logThrowable(e);
            }
        }
    }


    /**
     * Handles one user's download and records that user as finished whether the download
     * succeeded, threw or failed outright.
     */
    private static class UserImageCallback implements Callback<ResponseBody> {

        private final JSONObject user;
        private final JSONArray finalUsers;
        private final UserImageLoader loader;

        public UserImageCallback(UserImageLoader loader, JSONObject user, JSONArray finalUsers) {
            this.loader = loader;
            this.user = user;
            this.finalUsers = finalUsers;
        }

        @Override
        public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
            try {
                if (response.body() != null) {
                    // The bytes are Base64 encoded with DEFAULT flags, which insert line breaks,
                    // and stored on the user object taken from the original users array, so the
                    // later save includes the image.
                    InputStream inputStream = response.body().byteStream();
                    byte[] bytes = FileUtils.INSTANCE.readBytes(inputStream);
                    String base64Image = Base64.encodeToString(bytes, Base64.DEFAULT);
                    user.put("fsm_User_Image", base64Image);
                    inputStream.close();
                }
            } catch (Exception e) {
                app.analytics3.ZennonixTracker.logThrowable(e);
            } finally {
                // The finally closes the body and counts the user even when reading or encoding
                // threw, so one bad image does not hold back the batch.
                if (response.body() != null) {
                    response.body().close();
                }
                finalUsers.put(user);
                loader.useCase.onUserImageDone(finalUsers, loader.users);
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // A transport failure leaves the user without an image but still counts it.
            finalUsers.put(user);
            loader.useCase.onUserImageDone(finalUsers, loader.users);
        }
    }

    private void fetchUserImages(JSONArray users) {
        ApplicationUtil.fetchAccessToken(new UserImageLoader(this, users));
    }

    // Once every user has been handled, store them all in the background
    private void onUserImageDone(JSONArray finalUsers, JSONArray users) {
        // For example, with 3 users the third completion brings finalUsers to 3 and starts the
        // save. An empty users array starts no downloads, so this save never runs.
        if (finalUsers.length() == users.length()) {
            new Thread(() -> saveUsersLocally(users)).start();
        }
    }

    private void saveUsersLocally(JSONArray users) {
        try {
            // The loop stops at the first exception, so users after a failing one are not saved;
            // the error is only logged.
            for (int i = 0; i < users.length(); i++) {
                JSONObject item = users.getJSONObject(i);
                dataSource.saveSettings(item);
            }
        } catch (Exception e) {
            app.analytics3.ZennonixTracker.logThrowable(e);
        }
    }



    private void deliverResponse(Object response) {
        // With no handler set, the response is dropped instead of throwing.
        if (getCallbackHandler() != null) {
            getCallbackHandler().onResponse(response);
        }
    }
}
