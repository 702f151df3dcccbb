/*
 * Resolves a list of user ids into User objects for the caller. The online path first gets an
 * access token. It then takes each id from local storage if the stored user has a service
 * resource, and otherwise fetches that user from the server. Progress is tracked in three lists
 * that the callbacks capture and append to. removeUsers gains one entry per id once that id is
 * settled, whether it was found, fetched, skipped or failed. respondIfComplete sends the gathered
 * users once that count equals the id count. The offline path reads only local offline rows and
 * answers once, synchronously.
 */
package app.fetch;

import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.analytics3.ZennonixTracker;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.User;
import app.notes.ZgidProvider;
import app.offline.sync.OfflineModeHelper;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.data.model.entity.Users;
import com.zoho.platform.fsm.data.model.offline.source.main.UserOffline;
import com.zoho.platform.fsm.usecase.UseCase;
import request.FlagRequest;
import retrofit2.Call;
import retrofit2.Response;
import app.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * UseCase for fetching users
 */
public class FetchUsersUseCase extends UseCase<FetchUsersUseCase.FetchUsersRequestValues, FetchUsersUseCase.FetchUsersResponseValues> {
    public final OfflineDataStore database;
    public final ResponseCallback service;

    /**
     * Binds to the shared local data source and API adapter instance, and registers a default
     * configuration built with FlagRequest through setDefaultConfig.
     */
    public FetchUsersUseCase() {
        this.database = LocalDataSourceImpl.INSTANCE;
        service = ApiCallAdapter.getInstance();
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build());
    }

    @Override
    public void onlineOnly(FetchUsersRequestValues requestValues) {
        ArrayList<Long> userIds = requestValues.userIds;
        ArrayList<User> users = new ArrayList<>();
        // Only the size of this list matters; network outcomes add the placeholder 1L, and only
        // local hits add their real id.
        ArrayList<Long> removeUsers = new ArrayList<>();

        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String token) {

                // With an empty userIds both sizes are 0, so the empty result is sent here and the
                // loop does nothing; for a non-empty list this check is false.
                respondIfComplete(userIds, removeUsers, users);
                for (int i = 0; i < userIds.size(); i++) {
                    try {
                        User user = database.getTimesheetDetail(String.valueOf(userIds.get(i)));
                        // A stored user without a service resource is treated as missing and
                        // fetched from the server instead.
                        if (user != null && user.getServiceResource() != null) {
                            users.add(user);
                            removeUsers.add(userIds.get(i));
                            respondIfComplete(userIds, removeUsers, users);
                        } else if (userIds.get(i) != null) {
                            Call<JsonObject> userRequest = ApiClient.getBaseService().getUser(String.valueOf(userIds.get(i)), "Bearer " + token, ZgidProvider.getZgid());
                            service.enqueue(userRequest, new ResultCallback<Response>() {
                                @Override
                                public void onSuccess(Response object) {

                                    if (object != null) {
                                        try {
                                            JsonObject element = (JsonObject) object.body();
                                            if (element != null) {
                                                if (object.code() == 200 && element.has("users")) {
                                                    JsonArray jArray = element.getAsJsonArray("users");
                                                    // Only the first element of "users" is used; an
                                                    // empty array throws here, and the catch below
                                                    // counts the id as settled without a user.
                                                    JsonObject user = (JsonObject) jArray.get(0);

                                                    // cache the fetched user when offline mode and data sync are enabled
                                                    if (Pref.isOfflineMode() && OfflineModeHelper.isDataSyncEnabled()) {
                                                        LocalDataSourceImpl.INSTANCE.saveSortedJsonOfType(user.toString(), "ON_THE_FLY", UserOffline.class);
                                                    }

                                                    users.add(User.fromJson(new JSONObject(user.toString())));
                                                    // Every outcome adds exactly one entry, so the
                                                    // response fires after the last id settles; e.g. ids
                                                    // [7, 8] with 7 local and 8 fetched reach size 2
                                                    // only after 8's response.
                                                    removeUsers.add(1L);
                                                    respondIfComplete(userIds, removeUsers, users);

                                                    // The local save runs on its own thread after the
                                                    // response has been sent, so the caller is not held
                                                    // up by the write.
                                                    new Thread(() -> saveUserAsync(user)).start();

                                                } else {
                                                    // A non-200 code or a body without "users" is logged
                                                    // and counted, but no user is added.
                                                    ZennonixTracker.logThrowableWithMessage(new Throwable("fetchVariable-" + element), "fetchVariable-" + element);
                                                    removeUsers.add(1L);
                                                    respondIfComplete(userIds, removeUsers, users);
                                                }
                                            } else {
                                                ZennonixTracker.logThrowable(new Throwable("fetchVariable" + element));
                                                removeUsers.add(1L);
                                                respondIfComplete(userIds, removeUsers, users);
                                            }
                                        } catch (Exception e) {
                                            ZennonixTracker.logThrowable(e);
                                            removeUsers.add(1L);
                                            respondIfComplete(userIds, removeUsers, users);
                                        }
                                    } else {
                                        ZennonixTracker.logThrowable(new Throwable("fetchVariable-" + object));
                                        removeUsers.add(1L);
                                        respondIfComplete(userIds, removeUsers, users);
                                    }
                                }


                                @Override
                                public void onError(ZennonixTracker apiError) {
                                    removeUsers.add(1L);
                                    respondIfComplete(userIds, removeUsers, users);
                                }
                            });
                        } else {
                            removeUsers.add(1L);
                            respondIfComplete(userIds, removeUsers, users);
                        }
                    } catch (Exception e) {
                        // A failure in the local lookup or in building the request still counts
                        // the id, so the response is not held back forever.
                        ZennonixTracker.logThrowable(e);
                        removeUsers.add(1L);
                        respondIfComplete(userIds, removeUsers, users);
                    }
                }

            }

            @Override
            public void onError(ZennonixTracker apiError) {
                // Without a token, every id is counted at once, so the single check below responds
                // with the still-empty users list.
                for (int i = 0; i < userIds.size(); i++) {
                    removeUsers.add(1L);
                }
                respondIfComplete(userIds, removeUsers, users);
            }
        });
    }

    /**
     * The sizes must be equal, not just at least equal. Each settlement calls this, so the
     * response goes out on the call where the count first matches.
     */
    public final void respondIfComplete(ArrayList<Long> userIds, ArrayList<Long> removeUsers, ArrayList<User> users) {
        if (removeUsers.size() == userIds.size()) {
            FetchUsersResponseValues responseValue = new FetchUsersResponseValues(users);
            getCallbackHandler().onResponse(responseValue);
        }
    }


    /**
     * Converts the Gson object to org.json through its string form before saveConfig; a failure is
     * only logged, since the response has already been sent.
     */
    private void saveUserAsync(JsonObject user) {
        try {
            JSONObject jsonObject = new JSONObject(user.toString());
            database.saveConfig(jsonObject);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void offlineOnly(FetchUsersRequestValues requestValues) {
        ArrayList<Long> userIds = requestValues.userIds;
        ArrayList<User> users = new ArrayList<>();
        try {
            for (Long userId : userIds) {
                UserOffline o = LocalDataSourceImpl.INSTANCE.getUserOfflineById2(String.valueOf(userId));
                if (o != null) {
                    users.add(Users.fromOffline(o));
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        FetchUsersResponseValues responseValue = new FetchUsersResponseValues(users);
        getCallbackHandler().onResponse(responseValue);
    }

    @Override
    public void offlineFirst(FetchUsersRequestValues requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(FetchUsersRequestValues requestValues) {

    }

    public static class FetchUsersRequestValues implements RequestValues {
        public ArrayList<Long> userIds;

        public FetchUsersRequestValues(ArrayList<Long> userIds) {
            this.userIds = userIds;
        }

        public ArrayList<Long> getUserIds() {
            return userIds;
        }

        public void setUserIds(ArrayList<Long> userIds) {
            this.userIds = userIds;
        }

        /**
         * No group id is attached to these requests.
         */
        @Override
        public Long getGroupId() {
            return null;
        }
    }

    public static class FetchUsersResponseValues implements ResponseValues {
        public ArrayList<User> users;

        public FetchUsersResponseValues(ArrayList<User> users) {
            this.users = users;
        }

        public ArrayList<User> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<User> users) {
            this.users = users;
        }
    }
}
