/*
 * Drives sign-in as a chain of asynchronous steps. loadOrganization gets an access token, fetches
 * the organizations on a background thread and stores them with the chosen organization id in
 * Pref, then always calls completeLogin. completeLogin loads the current user, saves its details
 * to Pref, starts the profile photo fetch and passes the user to markUserOnline. Whether
 * registration succeeds or fails, it leads to checkStartupStatus. The flow reports its outcome as
 * true or false on the lazily created loginStatus LiveData, and failure reasons go to Pref under
 * "SIGIN ERROR". The user and registration steps build their UseCaseHandler from the context
 * field, so setContext has to run first.
 */
package login;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;
import app.notes.ApplicationUtil;
import app.notes.NamedRef;
import app.notes.Pref;
import app.notes.User;
import app.remote.ApiClient;
import app.strings.PickListSingleton;
import app.util.AesUtils;

import com.example.localization.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.CurrentUserUseCase;
import com.zoho.platform.fsm.usecase.FetchVariableUseCase;
import com.zoho.platform.fsm.usecase.ProfilePhotoUseCase;
import com.zoho.platform.fsm.usecase.RegisterDeviceUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import androidx.annotation.Nullable;

import request.FlagRequest;
import request.PayloadRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ResultCallback;

/**
 * ViewModel driving the sign-in flow.
 */
public class LoginViewModel extends ViewModel {

    /**
     * Must be set through setContext before completeLogin, fetchUserDetails or markUserOnline run.
     * checkStartupStatus uses FSM.instance instead.
     */
    public Context context;
    /**
     * Read this through getLoginStatus, since the field stays null until that getter's first call;
     * true lets login proceed, false means the flow stopped, often with a reason stored in Pref.
     */
    public MutableLiveData<Boolean> loginStatus;
    /**
     * Only written by setErrorMessage and read by getErrorMessage; the login flow records its
     * errors in Pref under "SIGIN ERROR" instead.
     */
    public String errorMessage;

    /**
     * Runs the registration use case for the user, then checks the startup status.
     */
    public final void markUserOnline(User user) {
        // A null user returns here without reaching checkStartupStatus, so this call gives
        // loginStatus no value.
        if (user == null) return;

        // getContext returns the field set by setContext, so setContext has to run before this.
        UseCaseHandler executor = UseCaseHandler.getInstance(getContext());
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setOperation("ACTION")
                .setRequestCode(0)
                .setSyncMode("ONLINE_ONLY")
                .build();

        executor.execute(
                new RegisterDeviceUseCase(),
                payloadRequest,
                new RegisterDeviceUseCase.RegisterDeviceRequestValues(String.valueOf(user.getId())),
                new UseCase.UseCaseCallback<RegisterDeviceUseCase.RegisterDeviceResponseValues>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // Even if this fails, proceed with startup check
                        checkStartupStatus();
                    }

                    @Override
                    public void onSuccess(RegisterDeviceUseCase.RegisterDeviceResponseValues responseValue) {
                        // Success takes the same path as failure, and the response value is not
                        // read.
                        checkStartupStatus();
                    }
                }
        );
    }

    /**
     * Runs the profile photo use case for the given user.
     */
    public final void fetchUserDetails(User user) {
        // Like markUserOnline, this reads the context field, so setContext must already have run.
        final UseCaseHandler executor = UseCaseHandler.getInstance(context);

        FlagRequest flagBuilder = new FlagRequest.FlagBuilder()
                .setOperation("FETCH")
                .setRequestCode(0)
                .setSyncMode("ONLINE_ONLY")
                .build();

        // The use case takes a list, so the single user is wrapped in a one-element list.
        ArrayList<User> userList = new ArrayList<>();
        userList.add(user);

        // Both callbacks are empty, so the photo result, success or failure, has no effect on
        // loginStatus or Pref here.
        executor.execute(
                new ProfilePhotoUseCase(),
                flagBuilder,
                new ProfilePhotoUseCase.ProfilePhotoRequest(userList),
                new UseCase.UseCaseCallback<ProfilePhotoUseCase.ProfilePhotoResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                    }

                    @Override
                    public void onSuccess(final ProfilePhotoUseCase.ProfilePhotoResponse responseValue) {
                    }
                }
        );
    }

    public Context getContext() {
        return context;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Load organization info for the signed-in user, then completes the login.
     */
    public void loadOrganization() {
        // This catch only sees exceptions thrown while fetchAccessToken itself runs; exceptions
        // from callbacks running on another thread do not reach it.
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onSuccess(String authToken) {
                    // The token is sent as a bearer credential, e.g. "abc" becomes "Bearer abc".
                    String fullToken = "Bearer " + authToken;

                    fetchOrganizations(fullToken, new ResultCallback<Response<JsonObject>>() {
                        @Override
                        public void onSuccess(@Nullable Response<JsonObject> response) {
                            try {
                                // A null response or missing body makes
                                // handleOrganizationsResponse throw IOException, and a malformed
                                // body or missing key throws JSONException; both are only logged.
                                handleOrganizationsResponse(response);
                            } catch (JSONException | IOException e) {
                                ZennonixTracker.logThrowable(e);
                            } finally {
                                // completeLogin runs in finally, so the user step is attempted
                                // even when the organizations could not be read or stored.
                                completeLogin();
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker error) {
                            throw new UnsupportedOperationException("Not implemented yet");
                        }
                    });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    throw new UnsupportedOperationException("Not implemented yet");
                }

                private void handleOrganizationsResponse(Response<JsonObject> response)
                        throws IOException, JSONException {
                    // Retrofit gives a null body for non-success HTTP codes, so error responses
                    // end here as an IOException, just like a null response from a failed call.
                    JsonObject bodyJson = response == null ? null : response.body();
                    if (bodyJson == null) {
                        throw new IOException("Organizations response has no body");
                    }
                    JSONObject root = new JSONObject(bodyJson.toString());
                    // getJSONArray throws JSONException when "organizations" is missing or not an
                    // array, which skips every write below.
                    JSONArray orgArray = root.getJSONArray("organizations");

                    // Persist organizations list
                    Pref.putString("ORGANIZATIONS", orgArray.toString());

                    // Determine default or fallback identifier
                    String idToSave = "";
                    // Picks the first organization flagged default, else the first one's id; e.g.
                    // [{id:"a",default:false},{id:"b",default:true}] sets "a" at i=0, then "b" at
                    // i=1 and stops, while an empty array leaves idToSave empty.
                    int len = orgArray.length();
                    for (int i = 0; i < len; i++) {
                        JSONObject obj = orgArray.getJSONObject(i);
                        if (i == 0) {
                            idToSave = obj.getString("id");
                        }
                        // getBoolean throws JSONException when an entry lacks "default", ending
                        // the method after ORGANIZATIONS was written but before any ZGID key is
                        // set.
                        if (obj.getBoolean("default")) {
                            idToSave = obj.getString("id");
                            break;
                        }
                    }

                    // An existing CURRENT_ZGID wins over the server default: ZGID is copied from
                    // it, and only when none is stored does idToSave go into both keys.
                    String currentZgid = Pref.getString("CURRENT_ZGID", "");
                    if (currentZgid == null || currentZgid.isEmpty()) {
                        Pref.putString("CURRENT_ZGID", idToSave);
                        Pref.putString("ZGID", idToSave);
                    } else {
                        Pref.putString("ZGID", currentZgid);
                    }
                }

                private void fetchOrganizations(String authToken, ResultCallback<Response<JsonObject>> callback) {
                    // Each call makes its own single-thread executor; shutdown after submit lets
                    // the queued request finish and then lets the thread end.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(() -> {
                        Response<JsonObject> response = null;
                        try {
                            // Retrofit's execute() blocks until the response arrives, which is why
                            // the call runs on the executor thread.
                            response = ApiClient.getBaseService().getOrganizations(authToken).execute();
                        } catch (IOException e) {
                            // On IOException the response stays null and is still handed to
                            // onSuccess, so a network failure reaches handleOrganizationsResponse
                            // as a missing body.
                            ZennonixTracker.logThrowable(e);
                        }
                        callback.onSuccess(response);
                    });
                    executor.shutdown();
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Login completion status, created on first use. */
    public MutableLiveData<Boolean> getLoginStatus() {
        // Created on the first call and reused afterwards, so observers and every setValue call
        // share one instance.
        if (loginStatus == null) {
            loginStatus = new MutableLiveData<Boolean>();
        }
        return loginStatus;
    }

    /**
     * Checks the startup_status variable and reports whether the required setup steps are done.
     */
    public final void checkStartupStatus() {
        // Uses FSM.instance rather than the context field, so this step does not depend on
        // setContext.
        final UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flagBuilder = new FlagRequest.FlagBuilder()
                .setOperation("FETCH")
                .setCacheEnabled(Boolean.FALSE)
                .setRequestCode(0)
                .setSyncMode("ONLINE_ONLY")
                .build();

        executor.execute(
                new FetchVariableUseCase(),
                flagBuilder,
                new FetchVariableUseCase.FetchVariableRequest("startup_status"),
                new UseCase.UseCaseCallback<FetchVariableUseCase.FetchVariableResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // A failed fetch counts as a pass, so login continues when startup_status
                        // cannot be read.
                        getLoginStatus().setValue(true);
                    }

                    @Override
                    public void onSuccess(FetchVariableUseCase.FetchVariableResponse responseValue) {
                        try {
                            JsonObject jsonObject = responseValue.getVariable();
                            if (jsonObject.has("data")) {
                                JsonArray jsonArray = jsonObject.getAsJsonArray("data");
                                // Only the first element of data is read; an empty array throws
                                // here and, through the catch below, yields true.
                                JsonObject first = (JsonObject) jsonArray.get(0);

                                if (first.has("value")) {
                                    String data = first.get("value").getAsString();
                                    JSONObject dataObject = new JSONObject(data);
                                    JSONArray guideProcess = dataObject.getJSONArray("guideProcess");

                                    ArrayList<String> guideProcessArray = new ArrayList<>();
                                    int size = guideProcess.length();
                                    for (int i = 0; i < size; i++) {
                                        guideProcessArray.add(guideProcess.getString(i));
                                    }

                                    // Needs "books" plus either "salestax" or "existingOrg":
                                    // ["books","salestax"] gives true, while ["books"] or
                                    // ["salestax","existingOrg"] gives false.
                                    if (guideProcessArray.contains("books")
                                            && (guideProcessArray.contains("salestax")
                                            || guideProcessArray.contains("existingOrg"))) {
                                        getLoginStatus().setValue(true);
                                    } else {
                                        // A failing startup state stores STARTUP_ERROR under
                                        // "SIGIN ERROR" before reporting false; the two else
                                        // branches below do the same for a missing value or data
                                        // key.
                                        Pref.putString("SIGIN ERROR", "STARTUP_ERROR");
                                        getLoginStatus().setValue(false);
                                    }
                                } else {
                                    Pref.putString("SIGIN ERROR", "STARTUP_ERROR");
                                    getLoginStatus().setValue(false);
                                }
                            } else {
                                Pref.putString("SIGIN ERROR", "STARTUP_ERROR");
                                getLoginStatus().setValue(false);
                            }
                        } catch (Exception e) {
                            // Any parse failure, such as a value that is not JSON or lacks
                            // guideProcess, reports true, the same lenient outcome as onError.
                            getLoginStatus().setValue(true);
                        }
                    }
                }
        );
    }

    /**
     * Complete the login flow by fetching the current user, saving it to preferences,
     * then running the profile photo and registration use cases.
     */
    public void completeLogin() {
        try {
            // Reads the context field, so setContext must run before loadOrganization reaches this
            // step.
            final UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(this.context);
            FlagRequest flagBuilder = new FlagRequest.FlagBuilder()
                    .setOperation("FETCH")
                    .setRequestCode(0)
                    .setSyncMode("ONLINE_ONLY")
                    .setPersistResult(Boolean.FALSE)
                    .build();

            useCaseExecutor.execute(
                    new CurrentUserUseCase(),
                    flagBuilder,
                    new CurrentUserUseCase.CurrentUserRequest(),
                    new UseCase.UseCaseCallback<CurrentUserUseCase.CurrentUserResponse>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            // The three groups of known detail codes are stored as they are, and
                            // any other detail falls back to the message when there is one. With
                            // no detail, a non-null message is replaced by a localized sync error
                            // string. When both are null nothing is written, so an earlier "SIGIN
                            // ERROR" value stays.
                            if (errorResponse.detail != null) {
                                if (errorResponse.detail.equalsIgnoreCase("NO_CRM_ACCOUNT")
                                        || errorResponse.detail.equalsIgnoreCase("NO_FSM_ACCOUNT")) {
                                    Pref.putString("SIGIN ERROR", errorResponse.detail);
                                } else if (errorResponse.detail.equalsIgnoreCase("INACTIVE_USER")
                                        || errorResponse.detail.equalsIgnoreCase("USER_DEACTIVATED")) {
                                    Pref.putString("SIGIN ERROR", errorResponse.detail);
                                } else if (errorResponse.detail.equalsIgnoreCase("SERVICE_DOWN_UNDER_MAINTENANCE")) {
                                    Pref.putString("SIGIN ERROR", errorResponse.detail);
                                } else if (errorResponse.message != null) {
                                    Pref.putString("SIGIN ERROR", errorResponse.message);
                                }
                            } else if (errorResponse.message != null) {
                                Pref.putString(
                                        "SIGIN ERROR",
                                        StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_sync_error, "Fieldline App")
                                );
                            }

                            // Logging and the false status happen for every error, whichever
                            // branch above ran.
                            ZennonixTracker.logMessage(errorResponse.message);
                            getLoginStatus().setValue(false);
                        }

                        @Override
                        public void onSuccess(CurrentUserUseCase.CurrentUserResponse responseValue) {
                            User user = responseValue.getUser();
                            try {
                                if (user != null) {
                                    // The photo fetch is started first and not awaited, and its
                                    // callbacks ignore the result.
                                    fetchUserDetails(user);

                                    Pref.putBoolean("isUserLoggedin", true);
                                    Pref.putString("Login time", String.valueOf(new Date()));
                                    Pref.putString("USER_LOCALE", user.getLocale());

                                    PickListSingleton.updateLocale(user.getLanguage());
                                    Pref.putString("USER_LANGUAGE", user.getLanguage());

                                    // Identity fields are stored as AesUtils.encryptJSON output
                                    // turned into strings, while locale, language, formats and
                                    // profile data stay plain.
                                    Pref.putString("USER_ID", AesUtils.encryptJSON(String.valueOf(user.getId())).toString());
                                    Pref.putString("USER_NAME", AesUtils.encryptJSON(user.getFullName()).toString());
                                    Pref.putString("USER_EMAIL", AesUtils.encryptJSON(user.getEmail()).toString());
                                    Pref.putString("USER_PHONE", AesUtils.encryptJSON(user.getPhone()).toString());
                                    Pref.putString("USER_ZUID", AesUtils.encryptJSON(String.valueOf(user.getZuid())).toString());
                                    // TimeZone.getTimeZone maps an unrecognized id to GMT, so
                                    // "Asia/Kolkata" is stored unchanged but an unknown name is
                                    // stored as "GMT".
                                    Pref.putString("USER_TIMEZONE", TimeZone.getTimeZone(user.getTimeZone()).getID());

                                    NamedRef profile = user.getProfile();
                                    if (profile != null) {
                                        Pref.putString("USER_PROFILE", profile.getName());
                                    }

                                    Pref.putBoolean("push notifications", true);
                                    Pref.putString("User Date Format", user.getDateFormat());
                                    Pref.putString("User Time Format", user.getTimeFormat());

                                    // Resource id and name are saved only for a non-empty service
                                    // resource, so a user without one keeps whatever an earlier
                                    // login stored.
                                    if (user.getServiceResource() != null && !user.getServiceResource().isEmpty()) {
                                        Pref.putString("SERVICE_RESOURCE_ID", user.getServiceResource());
                                        Pref.putString("SERVICE_RESOURCE_NAME", user.getResourceName());
                                    }

                                    if (user.getProfile() != null) {
                                        Pref.putString("PROFILE_ID", String.valueOf(user.getProfile().getId()));
                                    }

                                    // Registration and the startup check come last, so loginStatus
                                    // is set only after every Pref write above succeeded; an
                                    // exception in those writes skips this and reports false
                                    // through the catch.
                                    markUserOnline(user);
                                } else {
                                    // A response without a user ends the flow as failed, with
                                    // nothing written to "SIGIN ERROR".
                                    getLoginStatus().setValue(false);
                                }
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getLoginStatus().setValue(false);
                            }
                        }
                    }
            );
        } catch (Exception e) {
            // Reached when getting the handler or starting the use case throws synchronously; no
            // error text is stored in Pref in this case.
            ZennonixTracker.logThrowable(e);
            getLoginStatus().setValue(false);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setErrorMessage(String errorMsg) {
        this.errorMessage = errorMsg;
    }
}
