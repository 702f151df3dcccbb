/*
 * Holds the signed-in user's state for the profile screens as LiveData created on first access:
 * the user record, its photo file, profile data, related crews, skills and territories, and the
 * outcome of edits. attachContext posts loadUser. A successful loadUser stores the user's details
 * in Pref, encrypting the identity fields with AesUtils, publishes the user, and then posts
 * fetchProfilePhoto. updateUser sends edits and, on success, posts loadUser again so the stored
 * details and observers are refreshed. Results are published with setValue, which LiveData allows
 * only on the main thread.
 */
package ui.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.CurrentUserUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.ProfilePhotoUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.analytics3.ZennonixTracker;
import app.fetch.RelatedListUseCase;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.FileUtils;
import app.notes.NamedRef;
import app.notes.Pref;
import app.notes.User;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import app.strings.PickListSingleton;
import app.util.AesUtils;
import app.callback.ResultCallback;
import app.createrecord.CreateRecordUseCase;
import request.FlagRequest;
import request.PayloadRequest;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserViewModel extends ViewModel {

    /**
     * Only this request code triggers the storage check in ensureStoragePermission. The same code
     * is passed to requestPermissions so the answer can be matched.
     */
    private final int permissionRequestCode = 123;
    private MutableLiveData<User> user;
    /**
     * Set by attachContext and returned by getContext; nothing else here reads it.
     */
    private Context appContext;
    private MutableLiveData<File> profilePhotoFile;
    private MutableLiveData<Boolean> fetchFailed;
    private MutableLiveData<Intent> launchIntent;
    private MutableLiveData<Boolean> syncDone;
    private MutableLiveData<JSONArray> territories;
    private MutableLiveData<JSONArray> skills;
    private MutableLiveData<JSONArray> crews;
    private MutableLiveData<MotionEvent> touchEvents;
    private FieldsForm formFields;
    private MutableLiveData<Boolean> actionResult;
    private MutableLiveData<JSONObject> userProfile;
    /**
     * Raw JSON of the user from the last loadUser response, set even when that response holds no
     * User.
     */
    private JSONObject currentUser;

    /**
     * The old photo file is deleted before the request, so a failed fetch leaves no stale image
     * behind. For zuid 42 the file is 42_Profile_Photo.txt under FileUtils.filesDir. On success
     * with a user id, that path is published, but whether the file now exists is not checked here.
     * Any error publishes null.
     */
    private void fetchProfilePhoto(final User user) {


        File profilePhoto = new File(FileUtils.filesDir,
                user.getZuid() + "_Profile_Photo.txt");

        FileUtils.deleteFile(profilePhoto);

        try {

            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);

            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            final ProfilePhotoUseCase useCase = new ProfilePhotoUseCase();

            ArrayList<User> usersList = new ArrayList<>();
            usersList.add(user);
            useCaseHandler.execute(useCase,
                    flagRequest,
                    new ProfilePhotoUseCase.ProfilePhotoRequest(usersList),
                    new UseCase.UseCaseCallback<ProfilePhotoUseCase.ProfilePhotoResponse>() {
                        @Override
                        public void onSuccess(ProfilePhotoUseCase.ProfilePhotoResponse response) {
                            // The path is rebuilt from the same zuid as the file deleted above.
                            if (response.getUserId() != null) {

                                File localFile = new File(FileUtils.filesDir,
                                        user.getZuid() + "_Profile_Photo.txt");

                                getProfilePhotoFile().setValue(localFile);
                            } else {
                                getProfilePhotoFile().setValue(null);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            getProfilePhotoFile().setValue(null);
                        }
                    });

        } catch (Exception e) {
            getProfilePhotoFile().setValue(null);
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setCurrentUser(JSONObject currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Returns true without checking when the code is not 123, or on API levels above Q. Otherwise
     * it returns true if the permission is already granted; if not, it requests
     * READ_EXTERNAL_STORAGE and returns false, and the answer arrives later through the activity's
     * permission callback with code 123. context must be an Activity, since a failed cast is not
     * caught.
     */
    public boolean ensureStoragePermission(final Context context, int requestCode) {

        int sdkInt = Build.VERSION.SDK_INT;

        if (requestCode == permissionRequestCode) {

            if (sdkInt > Build.VERSION_CODES.Q) {
                return true;
            }

            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted; it is requested whether or not a rationale should be shown

                final String permission = Manifest.permission.READ_EXTERNAL_STORAGE;

                final String[] permissions = new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE};

                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {

                    ActivityCompat.requestPermissions((Activity) context, permissions, permissionRequestCode);

                } else {

                    ActivityCompat.requestPermissions((Activity) context, permissions, permissionRequestCode);

                }

                // false means the caller must wait for the permission callback before reading
                // storage.
                return false;

            }

        }

        return true;

    }

    /**
     * Flattens nested objects in a record. An object with non-empty childFields becomes those
     * child fields plus its id. An object with only an id becomes that id as a string. Any other
     * value is copied. An id of "0" is dropped: {"Owner":{"id":"42"}} gives {"Owner":"42"}, while
     * {"Owner":{"id":"0"}} omits Owner. Null or empty input gives an empty object.
     */
    public JSONObject normalizeFormRecord(JSONObject row) {

        JSONObject processedRow = new JSONObject();

        try {

            if (row != null && row.length() > 0) {

                Iterator<String> keys = row.keys();

                while (keys.hasNext()) {

                    // Each key has its own try, so one unreadable value is logged and skipped
                    // without losing the rest.
                    try {

                        String key = keys.next();
                        Object object = row.get(key);

                        if (object instanceof JSONObject) {

                            // Re-parsing from text gives a separate object, so nothing put into
                            // processedRow shares state with the input row.
                            JSONObject lookup = new JSONObject(object.toString());

                            if (lookup.optJSONObject("childFields") != null &&
                                    lookup.getJSONObject("childFields").length() > 0) {

                                // The child fields become this key's value, with the lookup's own
                                // id added unless it is "0".
                                String string = DataFormatter.getStringField(lookup, "childFields", "{}");
                                JSONObject processedJSON = new JSONObject(string);

                                String id = DataFormatter.getStringField(lookup, "id", "0");
                                if (!id.equals("0")) processedJSON.put("id", id);

                                processedRow.put(key, processedJSON);

                            } else if (lookup.has("id")) {

                                // getString also turns a numeric id into text, so 42 and "42" both
                                // end up as "42".
                                String id = lookup.getString("id");
                                if (!id.equals("0")) processedRow.put(key, id);

                            } else {
                                // Objects with neither non-empty childFields nor an id are copied
                                // whole.
                                processedRow.put(key, lookup);
                            }

                        } else {

                            processedRow.put(key, object);
                        }

                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }

                }

            }

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

        return processedRow;

    }

    /**
     * Like the other LiveData getters here, the holder is made on first call, so observers and
     * callbacks share one instance.
     */
    public MutableLiveData<MotionEvent> getTouchEvents() {
        if (touchEvents == null) {
            touchEvents = new MutableLiveData<>();
        }
        return touchEvents;
    }

    public Context getContext() {
        return appContext;
    }

    public MutableLiveData<JSONArray> getCrews() {
        if (crews == null) {
            crews = new MutableLiveData<>();
        }
        return crews;
    }

    public MutableLiveData<Intent> getLaunchIntent() {
        if (launchIntent == null) {
            launchIntent = new MutableLiveData<>();
        }
        return launchIntent;
    }

    public MutableLiveData<Boolean> getFetchFailed() {
        if (fetchFailed == null) {
            fetchFailed = new MutableLiveData<>();
        }
        return fetchFailed;
    }

    public MutableLiveData<File> getProfilePhotoFile() {
        if (profilePhotoFile == null) {
            profilePhotoFile = new MutableLiveData<>();
        }
        return profilePhotoFile;
    }

    public MutableLiveData<JSONArray> getSkills() {
        if (skills == null) {
            skills = new MutableLiveData<>();
        }
        return skills;
    }

    public MutableLiveData<JSONArray> getTerritories() {
        if (territories == null) {
            territories = new MutableLiveData<>();
        }
        return territories;
    }

    /**
     * Observers receive a User or null; null marks either a failed fetch or a response without a
     * user.
     */
    public MutableLiveData<User> getUser() {
        if (user == null) {
            user = new MutableLiveData<>();
        }
        return user;
    }

    public FieldsForm getFormFields() {
        return formFields;
    }

    public void setFormFields(FieldsForm formFields) {
        this.formFields = formFields;
    }

    public JSONObject getCurrentUser() {
        return currentUser;
    }

    public MutableLiveData<JSONObject> getUserProfile() {

        if (userProfile == null) {
            userProfile = new MutableLiveData<>();
        }

        return userProfile;

    }


    public MutableLiveData<Boolean> getActionResult() {
        if (actionResult == null) {
            actionResult = new MutableLiveData<>();
        }
        return actionResult;
    }

    /**
     * Loads the crews linked to the service resource whose id Pref holds, sorted by Created_Time.
     * A null array and an error both publish an empty array. Observers therefore get a non-null
     * list from either callback, but cannot tell a failure from having no crews.
     */
    public void loadCrews() {

        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build();
        // An unset id is sent as an empty string, with no check here.
        String serviceResourceId = Pref.getString("SERVICE_RESOURCE_ID", "");
        RelatedListUseCase relatedListUseCase = new RelatedListUseCase();
        RelatedListUseCase.RelatedListRequest relatedListRequest =
                new RelatedListUseCase.RelatedListRequest(serviceResourceId, "Service_Resources",
                        "Crew_X_Service_Resources", false);
        relatedListRequest.setSortByField("Created_Time");
        useCaseHandler.execute(relatedListUseCase, flagRequest, relatedListRequest,
                new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                    @Override
                    public void onSuccess(RelatedListUseCase.RelatedListResult response) {

                        final JSONArray records =
                                response.getJsonArray() != null ? response.getJsonArray() : new JSONArray();

                        getCrews().setValue(records);
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getCrews().setValue(new JSONArray());
                    }
                });

    }

    /**
     * Same flow as loadCrews over the skills relation, publishing to getSkills.
     */
    public void loadSkills() {

        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build();
        String serviceResourceId = Pref.getString("SERVICE_RESOURCE_ID", "");
        RelatedListUseCase relatedListUseCase = new RelatedListUseCase();
        RelatedListUseCase.RelatedListRequest relatedListRequest =
                new RelatedListUseCase.RelatedListRequest(serviceResourceId, "Service_Resources",
                        "Service_Resource_X_Skills", false);
        relatedListRequest.setSortByField("Created_Time");
        useCaseHandler.execute(relatedListUseCase, flagRequest, relatedListRequest,
                new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                    @Override
                    public void onSuccess(RelatedListUseCase.RelatedListResult response) {

                        final JSONArray records =
                                response.getJsonArray() != null ? response.getJsonArray() : new JSONArray();

                        getSkills().setValue(records);
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getSkills().setValue(new JSONArray());
                    }
                });

    }

    /**
     * Same flow as loadCrews over the territory relation, publishing to getTerritories.
     */
    public void loadTerritories() {

        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                .setEntityName("FETCH").setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build();
        String serviceResourceId = Pref.getString("SERVICE_RESOURCE_ID", "");
        RelatedListUseCase relatedListUseCase = new RelatedListUseCase();
        RelatedListUseCase.RelatedListRequest relatedListRequest =
                new RelatedListUseCase.RelatedListRequest(serviceResourceId, "Service_Resources",
                        "Service_Resource_X_Territory", false);
        relatedListRequest.setSortByField("Created_Time");
        useCaseHandler.execute(relatedListUseCase, flagRequest, relatedListRequest,
                new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                    @Override
                    public void onSuccess(RelatedListUseCase.RelatedListResult response) {

                        final JSONArray records =
                                response.getJsonArray() != null ? response.getJsonArray() : new JSONArray();

                        getTerritories().setValue(records);
                    }

                    @Override
                    public void onError(ZennonixTracker error) {
                        getTerritories().setValue(new JSONArray());
                    }
                });

    }

    /**
     * Fetches the current user. On success it stores the user's details in Pref, clears
     * fetchFailed and publishes the user. An exception while setting up the call publishes a null
     * user and sets fetchFailed.
     */
    public void loadUser() {

        try {

            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);

            FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            final CurrentUserUseCase useCase = new CurrentUserUseCase();

            CurrentUserUseCase.CurrentUserRequest requestValues
                    = new CurrentUserUseCase.CurrentUserRequest();

            useCaseHandler.execute(useCase,
                    flagRequest,
                    requestValues,
                    new UseCase.UseCaseCallback<CurrentUserUseCase.CurrentUserResponse>() {
                        @Override
                        public void onSuccess(CurrentUserUseCase.CurrentUserResponse response) {

                            User user = response.getUser();

                            if (user != null) {

                                // Identity fields are stored as the JSON text from
                                // AesUtils.encryptJSON. A null or empty value is stored as "{}",
                                // which decryptFromJson later reads back as an empty string.
                                Pref.putString("USER_ID",
                                        AesUtils.encryptJSON(String.valueOf(user.getId())).toString());

                                Pref.putString("USER_NAME",
                                        AesUtils.encryptJSON(user.getFullName()).toString());

                                Pref.putString("USER_EMAIL",
                                        AesUtils.encryptJSON(user.getEmail()).toString());

                                Pref.putString("USER_PHONE",
                                        AesUtils.encryptJSON(user.getPhone()).toString());

                                Pref.putString("USER_ZUID",
                                        AesUtils.encryptJSON(String.valueOf(user.getZuid())).toString());

                                // Locale, language and time zone are kept as plain text.
                                Pref.putString("USER_LOCALE", user.getLocale());

                                // The pick-list strings switch to the user's language before the
                                // language is stored.
                                PickListSingleton.updateLocale(user.getLanguage());

                                Pref.putString("USER_LANGUAGE", user.getLanguage());
                                // TimeZone.getTimeZone returns GMT for an unknown id, so only a
                                // recognised zone id or GMT is stored.
                                Pref.putString("USER_TIMEZONE",
                                        TimeZone.getTimeZone(user.getTimeZone()).getID());

                                NamedRef profile = user.getProfile();
                                if (profile != null) {
                                    Pref.putString("USER_PROFILE", profile.getName());
                                }

                                getFetchFailed().setValue(false);

                                // Posting the photo fetch defers it until this callback returns,
                                // so the user LiveData below is set before the fetch begins.
                                final Runnable fetchProfilePhoto = () -> fetchProfilePhoto(user);

                                final Handler handler = new Handler(Looper.myLooper());
                                handler.post(fetchProfilePhoto);

                            }

                            // These run even when the response has no User, publishing null
                            // without touching fetchFailed.
                            setCurrentUser(response.getUserJson());
                            getUser().setValue(user);
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            getUser().setValue(null);
                            // Error codes 300 and 101 leave fetchFailed as it was; any other code
                            // sets it to true.
                            if (error.errorCode != 300 && error.errorCode != 101) {
                                getFetchFailed().setValue(true);
                            }
                        }
                    });

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getUser().setValue(null);
            getFetchFailed().setValue(true);
        }

    }

    /**
     * Gets an access token, then builds a getLayouts call for the users module and hands it to
     * ModuleDataUseCase. The response's data object is converted from Gson to org.json through its
     * text and then published. A failure in the token fetch or the request publishes an empty
     * JSONObject; an exception thrown while starting the token fetch is only logged, and nothing
     * is published.
     */
    public void loadUserProfile() {

        /*
         * Fetch User Record
         * */

        try {

            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(final String access_token) {

                    // The call is only built here; ModuleDataUseCase receives it inside its
                    // request.
                    retrofit2.Call<JsonObject> apiCall = ApiClient.getBaseService().getLayouts(
                            "Bearer " + access_token,
                            ZgidProvider.getZgid(),
                            "users",
                            "",
                            "Fsm_Standard",
                            true);

                    final UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
                    // Unlike the other requests here, this one also sets offline sync to false.
                    FlagRequest flagRequest = new FlagRequest.FlagBuilder()
                            .setEntityName("FETCH")
                            .setOfflineSync(false)
                            .setSortOrder(0)
                            .setDisplayText("ONLINE_ONLY")
                            .build();

                    final ModuleDataUseCase moduleDataUseCase = new ModuleDataUseCase();
                    useCaseHandler.execute(moduleDataUseCase, flagRequest,
                            new ModuleDataUseCase.ModuleDataRequest(apiCall),
                            new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {

                                @Override
                                public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                                    try {
                                        // A missing contact or data member makes this throw, which
                                        // is caught and published as an empty object.
                                        JsonElement data = response.getContact().getAsJsonObject("data");
                                        getUserProfile().setValue(new JSONObject(data.toString()));
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                        getUserProfile().setValue(new JSONObject());
                                    }
                                }

                                @Override
                                public void onError(ZennonixTracker error) {
                                    getUserProfile().setValue(new JSONObject());
                                }
                            });

                }

                @Override
                public void onError(ZennonixTracker error) {
                    // A token failure publishes an empty profile, the same as a request failure,
                    // so observers cannot tell the two apart.
                    getUserProfile().setValue(new JSONObject());
                }
            });


        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Sends the edited user record, which must carry an "id", wrapped as {"users":[user]}. A
     * missing id makes getString throw before anything is sent, which publishes false. On success
     * the reload is posted and true is published at once, so observers see the result before the
     * refreshed user arrives.
     */
    public void updateUser(final JSONObject user) {

        try {

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(user);

            final JSONObject data = new JSONObject();
            data.put("users", jsonArray);

            UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);

            final PayloadRequest payloadRequest = new PayloadRequest.Builder()
                    .setEntityName("ACTION")
                    .setSortOrder(0).setDisplayText("ONLINE_ONLY")
                    .build();

            final CreateRecordUseCase createRecordUseCase = new CreateRecordUseCase();

            CreateRecordUseCase.CreateRecordRequestValues requestValues
                    = new CreateRecordUseCase.CreateRecordRequestValues();
            requestValues.setData(data);
            // The user id passed with the request is taken from the same record being sent.
            requestValues.setUserId(user.getString("id"));

            useCaseHandler.execute(createRecordUseCase, payloadRequest, requestValues,
                    new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {
                        @Override
                        public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues response) {

                            // The reload is posted to this thread's looper, so it starts after the
                            // LiveData update below.
                            final Runnable updateUser = () -> loadUser();

                            final Handler handler = new Handler(Looper.myLooper());
                            handler.post(updateUser);
                            getActionResult().setValue(true);
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            getActionResult().setValue(false);
                        }

                        // Lets the lambda above reach the outer loadUser; inside this anonymous
                        // class, the unqualified name resolves to this method.
                        private void loadUser() {
                            UserViewModel.this.loadUser();
                        }
                    });

        } catch (Exception e) {
            getActionResult().setValue(false);
            ZennonixTracker.logThrowable(e);
        }

    }

    /**
     * Stores the context and posts loadUser to the main looper, so the fetch runs after the
     * caller's current main-thread work. Each call starts another fetch.
     */
    public void attachContext(Context context) {

        this.appContext = context;
        final Runnable fetchUser = this::loadUser;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(fetchUser);

    }

}
