/*
 * Makes sure a thumbnail file exists on disk for each user in the request and reports back once
 * every user has been handled. fetchProfilePhotos gets an IAM token through a callback and stores
 * it in Pref under authorization. It then walks the user list: users whose file already exists
 * count as done at once, and the rest each start an asynchronous download that writes the bytes to
 * that file. Two lists shared by all callbacks track progress, with completedList growing on each
 * success and usersCopy shrinking on each failure. notifyIfAllFetched sends success once their
 * sizes match.
 */
package com.zoho.platform.fsm.usecase;

import app.notes.ResourceCloser;
import app.analytics3.ZennonixTracker;
import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.platform.fsm.application.FSM;
import app.datastore.OfflineDataStore;
import app.datastore.LocalDataSourceImpl;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;
import okhttp3.ResponseBody;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.FlagRequest;
import app.notes.FileUtils;
import app.notes.Pref;
import app.notes.User;
import app.notes.ZgidProvider;

public class ProfilePhotoUseCase extends UseCase<ProfilePhotoUseCase.ProfilePhotoRequest, ProfilePhotoUseCase.ProfilePhotoResponse> {
    private final OfflineDataStore repository = LocalDataSourceImpl.INSTANCE;
    private final ResponseCallback service = ApiCallAdapter.getInstance();
    /**
     * The default config is a FETCH / ONLINE_ONLY flag with sort order 0.
     */
    public ProfilePhotoUseCase(){
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(flagRequest);
    }


    @Override
    public void offlineOnly(ProfilePhotoRequest requestValues) {

    }

    @Override
    public void offlineFirst(ProfilePhotoRequest requestValues) {
        // Offline-first and online-only share one path, in which files already on disk are used
        // before any download.
        fetchProfilePhotos(requestValues);
    }

    @Override
    public void offlineLastWithTimeout(ProfilePhotoRequest requestValues) {

    }

    @Override
    public void onlineOnly(ProfilePhotoRequest requestValues) {
        fetchProfilePhotos(requestValues);
    }

    private void fetchProfilePhotos(final ProfilePhotoRequest requestValues) {
        try {
            k_2.G(FSM.instance).S(new IAMTokenCallback2() {

                @Override
                public void onTokenFetchStarted() {
                }

                @Override
                public void onTokenFetchComplete(IamToken iamToken) {


                    // A token whose value is null is reported as a 500 error, the same as a failed
                    // token fetch.
                    if (iamToken.getToken() != null) {


                        // The token is stored in Pref under authorization before any download
                        // starts.
                        Pref.putString("authorization", iamToken.getToken());

                        // usersCopy is a separate list, so failures can drop users from the target
                        // count without changing the caller's list. It is null only when the users
                        // list is null, and that case returns just below before it is used.
                        ArrayList<User> usersCopy = requestValues.getUsers() == null ? null : new ArrayList<>(requestValues.getUsers());
                        ArrayList<String> completedList = new ArrayList<>();
                        ArrayList<User> users = requestValues.getUsers();
                        // A null or empty list is answered with success at once, carrying a null
                        // user id.
                        if (users == null || users.size() <= 0) {
                            ProfilePhotoResponse response = new ProfilePhotoResponse(null);
                            getCallback().onSuccess(response);
                            return;
                        }


                        for (int i = 0; i < users.size(); i++) {
                            User user = users.get(i);
                            final String zuid = String.valueOf(user.getZuid());
                            // Each user has one file in FileUtils.filesDir, named by zuid plus
                            // _Profile_Photo.txt. Its existence is the whole cache check, with no
                            // age or size test.
                            File currentFile = new File(FileUtils.filesDir, zuid + "_Profile_Photo.txt");
                            if (currentFile.exists()) {


                                completedList.add(zuid);
                                notifyIfAllFetched(usersCopy, completedList, zuid);
                                continue;


                            }
                            // The Bearer header and the ZgidProvider value are rebuilt for each
                            // user, and the thumbnail is requested by zuid from the contacts API.
                            String authToken = "Bearer " + iamToken.getToken();
                            String zgid = ZgidProvider.getZgid();
                            Call<ResponseBody> request = ApiClient.getContactsApi().downloadThumbnail(authToken, zgid, zuid);
                            request.enqueue(new Callback<ResponseBody>() {
                                @Override
                                public void onFailure(final Call<ResponseBody> call, final Throwable failure) {
                                    // A failed request removes its user from usersCopy so the
                                    // completion count can still be reached. That user gets no
                                    // file.
                                    usersCopy.remove(user);
                                    notifyIfAllFetched(usersCopy, completedList, null);

                                }

                                @Override
                                public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {
                                    // A null body is handled as a failure in the else branch
                                    // below.
                                    if (response.body() != null && response.body().byteStream() != null) {
                                        InputStream inputStream = response.body().byteStream();
                                        FileOutputStream myOutput = null;
                                        try {
                                            File file = new File(FileUtils.filesDir, zuid + "_Profile_Photo.txt");
                                            // The file returned by recreateFile, not the original
                                            // File object, is the one written.
                                            file = FileUtils.recreateFile(file);
                                            //create a buffer...
                                            myOutput = new FileOutputStream(file);
                                            // Copies in 1024-byte chunks until read returns -1,
                                            // which marks the end of the stream.
                                            byte[] buffer = new byte[1024];
                                            int byteRead;
                                            while ((byteRead = inputStream.read(buffer)) != -1) {
                                                myOutput.write(buffer, 0, byteRead);
                                            }
                                            inputStream.close();
                                            myOutput.flush();
                                            myOutput.close();
                                        } catch (final IOException e) {
                                            // A write error is logged and handled like a failed
                                            // request, so the user is dropped from the target
                                            // count.
                                            ZennonixTracker.logThrowable(e);
                                            usersCopy.remove(user);
                                            notifyIfAllFetched(usersCopy, completedList, null);
                                            return;

                                        } finally {
                                            // ResourceCloser closes both streams again here, which
                                            // also covers a copy that threw midway.
                                            ResourceCloser.closeAll(inputStream, myOutput);
                                        }
                                    }
                                    else {
                                        usersCopy.remove(user);
                                        notifyIfAllFetched(usersCopy, completedList, null);
                                        return;

                                    }
                                    // The user is counted as done only after the copy finished
                                    // without an IOException, and this user's zuid is the one
                                    // reported.
                                    completedList.add(zuid);
                                    notifyIfAllFetched(usersCopy, completedList, zuid);

                                }
                            });
                        }
                    } else {
                        respondWithServerError();

                    }
                }

                @Override
                public void onTokenFetchFailed(final ErrorCode iamErrorCodes) {
                    // A token failure reports a 500 error, and no download starts.
                    respondWithServerError();

                }
            });
        } catch (Exception e) {
            // An exception thrown while starting the token fetch is reported with its message and
            // logged.
            getCallbackHandler().onResponse(new ZennonixTracker(e.getMessage()));
            ZennonixTracker.logThrowable(e);
        }
    }
    private void respondWithServerError() {
        getCallbackHandler().onResponse(new ZennonixTracker(500));

    }

    /**
     * Fires success when the done count equals the remaining target count. It carries the zuid of
     * the user that completed last, or null when a failure closed the set. For example, with three
     * users: the first is cached (done 1, target 3), the second fails (target 2), and the third
     * downloads (done 2, target 2). Success then fires with the third user's zuid.
     */
    private void notifyIfAllFetched(final ArrayList<User> users, final ArrayList<String> done,
                                    final String zuid) {
        if (done.size() == users.size()) {
            ProfilePhotoResponse response = new ProfilePhotoResponse(zuid);
            getCallback().onSuccess(response);
        }
    }
    /**
     * Holds the users whose photos to fetch; each User supplies the zuid used for the file name
     * and the download. getGroupId always returns null.
     */
    public static class ProfilePhotoRequest implements RequestValues {
        private ArrayList<User> users;
        public ProfilePhotoRequest(ArrayList<User> users) {
            this.users = users;
        }

        public ArrayList<User> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<User> users) {
            this.users = users;
        }

        @Override
        public Long getGroupId() {
            return null;
        }
    }

    /**
     * Carries the zuid of the user that finished last, or null for an empty list or when a failure
     * completed the set.
     */
    public static final class ProfilePhotoResponse implements ResponseValues {

        private final String userId;

        public ProfilePhotoResponse(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }
}
