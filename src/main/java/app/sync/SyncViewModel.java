/*
 * Runs the sign-in and first-sync flow behind an Android sync screen and reports each step through
 * LiveData. startSync picks a profile load, a profile check or syncOrgInfo from Pref flags.
 * syncOrgInfo stores organization settings, then loadEdition checks the license and calls syncAll,
 * which starts about twenty loaders in parallel. Each loader writes its results to Pref, moves its
 * own state to SYNC_COMPLETED or SYNC_ERROR, adds 5 to progress and calls updateSyncResult, which
 * posts loading once every tracked state is settled. The same instance also handles logout,
 * edition changes and the organization list, and init must supply the context before anything
 * posts to a Handler.
 */
package app.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.localization.utils.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.sync.SyncLocalData;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.usecase.ActionUseCase;
import com.zoho.platform.fsm.usecase.CurrentUserUseCase;
import com.zoho.platform.fsm.usecase.CustomViewUseCase;
import com.zoho.platform.fsm.usecase.FetchVariableUseCase;
import com.zoho.platform.fsm.usecase.HolidayListUseCase;
import com.zoho.platform.fsm.usecase.LoadLayoutsUseCase;
import com.zoho.platform.fsm.usecase.LoadProductsUseCase;
import com.zoho.platform.fsm.usecase.ModuleDataUseCase;
import com.zoho.platform.fsm.usecase.ModulesMetaUseCase;
import com.zoho.platform.fsm.usecase.ProfilePhotoUseCase;
import com.zoho.platform.fsm.usecase.DeactivateUserUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import request.FlagRequest;
import request.PayloadRequest;

import app.offline.sync.OfflineModeHelper;

import app.notes.AppConstants;
import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.DeploymentConfig;
import app.notes.LocaleUtils;
import app.notes.NamedRef;
import app.notes.Pref;
import app.notes.ZgidProvider;
import app.notes.User;

import androidx.annotation.MainThread;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.work.WorkManager;
import androidx.work.OneTimeWorkRequest;


import app.datastore.LocalDataSourceImpl;

import app.remote.ApiClient;

import app.imageupload.LogoutViewModel;

import app.strings.ModulesSingleton;
import app.strings.PickListSingleton;

import app.analytics3.ZennonixTracker;
import app.tracking.UserStore;

import app.callback.ResultCallback;

import app.model.ErrorCode;
import app.model.IAMTokenCallback2;
import app.model.IamToken;

import app.util.AesUtils;

import androidx.annotation.Nullable;

/**
 * Holds one MutableLiveData per sync task, plus sign-in, logout, license and edition signals, all
 * observed by the UI. A task state goes from SYNC_INPROGRESS to SYNC_COMPLETED or SYNC_ERROR. The
 * is...Synced helpers turn it into TRUE, FALSE or null, where null means unset or still running.
 * Most callbacks use setValue, which LiveData accepts only on the main thread. That is why the
 * code posts later work through a main-looper Handler. incrementProgress and updateSyncResult use
 * postValue, which may be called from any thread.
 */
public class SyncViewModel extends ViewModel {
    /**
     * The five state strings the observers compare against. The loaders below write the same text
     * as inline literals such as "SYNC_COMPLETED" rather than these constants. A change to any
     * value here therefore has to be made at every matching literal as well, or observers and
     * updateSyncResult will stop matching.
     */
    public static final String syncCompletedState = "SYNC_COMPLETED";
    public static final String syncErrorState = "SYNC_ERROR";
    public static final String syncInProgressState = "SYNC_INPROGRESS";
    public static final String logoutSuccessState = "LOGOUT_SUCCESS";
    public static final String logoutFailedState = "LOGOUT_FAILED";

    /**
     * Per-task state holders. Each getter creates its field when it is null, and the constructor
     * calls every getter. Because the fields are public, a caller could still replace or null one
     * later, and the next getter call would then create a fresh, unobserved instance.
     */
    public MutableLiveData<String> requestsSyncState;
    public MutableLiveData<String> estimatesSyncState;
    public MutableLiveData<String> timeOffSyncState;
    /**
     * Cumulative progress value. It starts unset, incrementProgress reads unset as 0, and every
     * finished task adds 5 to it.
     */
    public MutableLiveData<Integer> progress;
    public MutableLiveData<String> logoutState;
    public MutableLiveData<String> errorMessage;
    /**
     * A nullable Boolean. init and the failure branch of logout act only when it is exactly FALSE,
     * so both null and TRUE skip those paths.
     */
    public Boolean showError;
    public MutableLiveData<Boolean> signInState;
    /**
     * Holds the same text that checkStartupStatus and loadUserProfile write to Pref under "SIGIN
     * ERROR". It is kept on the instance so the screen can read it without going to Pref.
     */
    public String signInError;
    public MutableLiveData<Boolean> profileLoadState;
    public MutableLiveData<Boolean> orgCheckState;
    public MutableLiveData<String> statusMessage;
    /**
     * Error codes collected by addErrorCode, with no duplicates. Unlike the LiveData fields, the
     * constructor does not create this list. getErrorCodes creates it on first use, so always read
     * it through that getter.
     */
    public ArrayList<String> errorCodes;
    /**
     * Set by checkLicense. The value is TRUE when the stored USER_PROFILE is Administrator and
     * FALSE for anyone else. Either value means sync was not started.
     */
    public MutableLiveData<Boolean> licenseExpired;
    public MutableLiveData<Boolean> licensePaused;
    public MutableLiveData<String> infoMessage;
    public MutableLiveData<Boolean> editionUpdated;
    /**
     * Set to TRUE by syncOrgInfo when the server reports a different zgid from the stored one. By
     * then clearCachedData has already run, and that sync run stops at that point.
     */
    public MutableLiveData<Boolean> orgChangedState;
    /**
     * Holds "success", "Error", or the server's message text from upgradeEdition.
     */
    public MutableLiveData<String> editionChangeStatus;
    /**
     * The application context given to init. getContext returns it, and several methods use
     * getContext().getMainLooper() and UseCaseHandler.getInstance(getContext()). Those calls need
     * init to have run first, because the context is null until then.
     */
    public Context context;
    public String tripMessage;
    /**
     * Tracks the organization step in syncOrgInfo. updateSyncResult does not include it, so an
     * error here affects loading only through the explicit setValue(false) calls in syncOrgInfo
     * and loadEdition.
     */
    public MutableLiveData<String> orgVersionSyncState;
    public MutableLiveData<String> variablesSyncState;
    /**
     * TRUE means every tracked task completed. FALSE means at least one failed, or the
     * organization or edition step gave up early.
     */
    public MutableLiveData<Boolean> loading;
    public MutableLiveData<String> roundoffSyncState;
    public MutableLiveData<String> mobileConfigSyncState;
    public MutableLiveData<String> userSyncState;
    public MutableLiveData<String> modulesMetaSyncState;
    public MutableLiveData<String> webTabSyncState;
    public MutableLiveData<String> ralriLorSyncState;
    public MutableLiveData<String> woSettingsSyncState;
    public MutableLiveData<String> locationConfigSyncState;
    public MutableLiveData<String> profileSyncState;
    public MutableLiveData<String> formatVariableSyncState;
    public MutableLiveData<String> currenciesSyncState;
    public MutableLiveData<String> woGarroTorSyncState;
    public MutableLiveData<String> saGarroTorSyncState;
    public MutableLiveData<String> contactsSyncState;
    public MutableLiveData<String> accountsSyncState;
    public MutableLiveData<String> assetsSyncState;
    public MutableLiveData<String> productsSyncState;
    /**
     * Observed by the sync page: the only-field-agent notice and the logout conflict check (a trip
     * text in tripMessage). Nothing here sets them.
     */
    public MutableLiveData<Boolean> onlyFieldAgentAccess = new MutableLiveData<>();
    public MutableLiveData<Boolean> logoutConflict = new MutableLiveData<>();

    /**
     * The sync page (Kotlin) observes the LiveData fields themselves, so they are created here and
     * not only on their getters' first call.
     */
    public SyncViewModel() {
        // errorMessage() has no get prefix but is the same kind of lazy getter. errorCodes is not
        // created here.
        errorMessage(); getRequestsSyncState(); getEstimatesSyncState(); getTimeOffSyncState(); getProgress();
        getLogoutState(); getSignInState(); getProfileLoadState(); getOrgCheckState(); getStatusMessage();
        getLicenseExpired(); getLicensePaused(); getInfoMessage(); getEditionUpdated(); getOrgChangedState();
        getEditionChangeStatus(); getOrgVersionSyncState(); getVariablesSyncState(); getLoading();
        getRoundoffSyncState(); getMobileConfigSyncState(); getUserSyncState(); getModulesMetaSyncState();
        getWebTabSyncState(); getRalriLorSyncState(); getWoSettingsSyncState(); getLocationConfigSyncState();
        getProfileSyncState(); getFormatVariableSyncState(); getCurrenciesSyncState(); getWoGarroTorSyncState();
        getSaGarroTorSyncState(); getContactsSyncState(); getAccountsSyncState(); getAssetsSyncState();
        getProductsSyncState();
    }

    /**
     * Wraps the user in a one-element list and hands it to ProfilePhotoUseCase. Both callbacks are
     * empty, so the caller continues at once and the outcome is never seen here.
     */
    private void pushUser(User user) {
        ArrayList<User> users = new ArrayList<>();
        users.add(user);
        UseCaseHandler.getInstance(getContext()).execute(
                new ProfilePhotoUseCase(),
                new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build(),
                new ProfilePhotoUseCase.ProfilePhotoRequest(users),
                new UseCase.UseCaseCallback<ProfilePhotoUseCase.ProfilePhotoResponse>() {
                    @Override
                    public void onError(final ZennonixTracker errorResponse) {
                    }

                    @Override
                    public void onSuccess(final ProfilePhotoUseCase.ProfilePhotoResponse responseValue) {
                    }

                }
        );
    }

    /**
     * Gets a token, fetches subscription details, and passes the response's "data" object to
     * checkLicense. syncAll is scheduled only when checkLicense returns TRUE. A token failure or a
     * parse failure shows the generic sync error and sets loading to false.
     */
    private void loadEdition() {
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logThrowableWithMessage(new Throwable(error.message), "loadEdition");
                errorMessage().setValue(getSyncErrorText());
                getLoading().setValue(false);
            }

            @Override
            public void onSuccess(String accessTokenValue) {
                // Every call in this class sends the token as "Bearer " plus the token, together
                // with the current zgid from ZgidProvider, in the same order as here.
                Call<JsonObject> editionCall = ApiClient.getBaseService().getSubscriptionDetails("Bearer " + accessTokenValue, ZgidProvider.getZgid());
                UseCaseHandler.getInstance(getContext()).execute(
                        new ModuleDataUseCase(),
                        new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build(),
                        new ModuleDataUseCase.ModuleDataRequest(editionCall),
                        new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                            @Override
                            public void onError(ZennonixTracker errorResponse) {
                                // Error code 101 shows the no-network message and returns. Unlike
                                // the other failures, it leaves loading unchanged.
                                if (errorResponse.errorCode == 101) {
                                    errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
                                    return;
                                }
                                ZennonixTracker.logThrowableWithMessage(new Throwable(errorResponse.message), "loadEdition");
                                errorMessage().setValue(getSyncErrorText());
                                getLoading().setValue(false);
                            }

                            @Override
                            public void onSuccess(ModuleDataUseCase.ModuleDataResponse responseValue) {
                                try {
                                    JsonObject data = responseValue.getContact().getAsJsonObject("data");
                                    // checkLicense stores EDITION_DETAILS and may set
                                    // licensePaused or licenseExpired before returning FALSE. In
                                    // that case nothing else happens here, and the license
                                    // LiveData is the screen's only signal.
                                    if (checkLicense(data)) {
                                        // syncAll's loaders call setValue. Posting to the main
                                        // looper runs them on the thread LiveData requires, after
                                        // this callback has returned.
                                        new Handler(Looper.getMainLooper()).post(() -> syncAll());
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowableWithMessage(e, "loadOrgVersion");
                                    errorMessage().setValue(getSyncErrorText());
                                    getLoading().setValue(false);
                                }
                            }
                        });
            }
        });
    }

    /**
     * The first network step of a normal sync. It marks orgVersionSyncState as in progress, then
     * either fetches the organization record or takes the sandbox shortcut at the end. On success
     * it stores org settings in Pref, may clear caches and restart the flow, and finally posts
     * loadEdition. Every failure path sets the org state to SYNC_ERROR, adds 5 to progress and
     * sets loading to false.
     */
    private void syncOrgInfo() {
        getOrgVersionSyncState().setValue("SYNC_INPROGRESS");
        String environmentType = DeploymentConfig.getEnvironmentType();
        // Environments named sandbox or localsandbox, in any letter case, skip the network call
        // entirely. They use the fixed ORG_VERSION below and go straight to syncAll.
        if (!environmentType.equalsIgnoreCase("sandbox") && !environmentType.equalsIgnoreCase("localsandbox")) {
            fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onError(ZennonixTracker error) {
                    getOrgVersionSyncState().setValue("SYNC_ERROR");
                    ZennonixTracker.logThrowableWithMessage(new Throwable(error.message), "loadOrgVersion");
                    errorMessage().setValue(getSyncErrorText());
                    incrementProgress();
                    addErrorCode("120002");
                    getLoading().setValue(false);
                }

                @Override
                public void onSuccess(String token) {
                    // ModuleDataUseCase runs this prepared Retrofit call. The org JSON arrives
                    // through response.getContact().
                    Call<JsonObject> orgCall = ApiClient.getBaseService().getOrg("Bearer " + token, ZgidProvider.getZgid());
                    UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(getContext());
                    FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").setFlag(Boolean.FALSE).build();
                    useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(orgCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getOrgVersionSyncState().setValue("SYNC_ERROR");
                            // When detail is present, the values NO_CRM_ACCOUNT, NO_FSM_ACCOUNT,
                            // SERVICE_DOWN_UNDER_MAINTENANCE, INVALID_TOKEN, INACTIVE_USER and
                            // USER_DEACTIVATED are shown raw, and any other detail shows the
                            // generic text. For example, a detail of "TIMEOUT" ends in the generic
                            // message. When detail is null, code 101 gives the no-network text.
                            // Any other null-detail error logs and adds error code 120002, which
                            // no detail branch adds.
                            String errorType = errorResponse.detail;
                            if (errorType != null) {
                                if (!errorType.equalsIgnoreCase("NO_CRM_ACCOUNT")
                                        && !errorResponse.detail.equalsIgnoreCase("NO_FSM_ACCOUNT")) {
                                    if (errorResponse.detail.equalsIgnoreCase("SERVICE_DOWN_UNDER_MAINTENANCE")) {
                                        errorMessage().setValue(errorResponse.detail);
                                    } else if (errorResponse.detail.equalsIgnoreCase("INVALID_TOKEN")) {
                                        errorMessage().setValue(errorResponse.detail);
                                    } else if (!errorResponse.detail.equalsIgnoreCase("INACTIVE_USER")
                                            && !errorResponse.detail.equalsIgnoreCase("USER_DEACTIVATED")) {
                                        errorMessage().setValue(getSyncErrorText());
                                    } else {
                                        errorMessage().setValue(errorResponse.detail);
                                    }
                                } else {
                                    errorMessage().setValue(errorResponse.detail);
                                }
                            } else if (errorResponse.errorCode == 101) {
                                errorMessage().setValue(StringUtils.getStringValue(FSM.instance,
                                        R.string.sync_info_message_no_network_error));
                            } else {
                                ZennonixTracker.logThrowableWithMessage(new Throwable(errorResponse.message), "loadOrgVersion");
                                addErrorCode("120002");
                                errorMessage().setValue(getSyncErrorText());
                            }
                            incrementProgress();
                            getLoading().setValue(false);
                        }

                        @Override
                        public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                            try {
                                // Takes the first element of the "data" array as the organization.
                                // An empty array or a non-object element throws, and the catch
                                // below turns that into SYNC_ERROR.
                                JsonObject org = (JsonObject) response.getContact().getAsJsonArray("data").get(0);
                                JsonElement appVersion = org.get("app_version");
                                JsonElement metaVersion = org.get("version");
                                // ORG_ID is written before the org-change check, so it holds the
                                // new organization's id even on the path that returns early.
                                Pref.putString("ORG_ID", org.get("id").getAsString());
                                // An empty saved ZGID means no organization has been stored yet.
                                // The change check below then does not apply, and the metadata
                                // version is stored without clearing anything.
                                String savedZgid = Pref.getString("ZGID", "");
                                JsonElement zgid = org.get("zgid");
                                // A different organization than the stored one: clear cached data and report the change
                                if (savedZgid != null && !savedZgid.isEmpty() && zgid != null && !zgid.isJsonNull()
                                        && !savedZgid.equalsIgnoreCase(zgid.getAsString())) {
                                    clearCachedData();
                                    getOrgChangedState().setValue(Boolean.TRUE);
                                    return;
                                }
                                // Applies only when a zgid was already stored. Metadata is cleared
                                // only when the server version is higher. For example, saved 3.0
                                // and server 3.5 clears the metadata and stores 3.5, while server
                                // 3.0 clears nothing. Because the default is -1.0, the first
                                // version seen after a zgid exists always clears once.
                                if (savedZgid != null && !savedZgid.isEmpty()) {
                                    float savedMetaVersion = Pref.getFloat("META_VERSION", -1.0F);
                                    if (metaVersion != null && !metaVersion.isJsonNull()) {
                                        float newMetaVersion = metaVersion.getAsFloat();
                                        if (savedMetaVersion < newMetaVersion) {
                                            ApplicationUtil.clearMetaData();
                                        }
                                        Pref.putFloat("META_VERSION", newMetaVersion);
                                    }
                                } else if (metaVersion != null && !metaVersion.isJsonNull()) {
                                    // On a first run the version is recorded without clearing,
                                    // since there is no older cached metadata to compare against.
                                    Pref.putFloat("META_VERSION", metaVersion.getAsFloat());
                                }
                                // ORG_VERSION and the authorization token are stored only when
                                // app_version is present. If it is absent, both keep their
                                // previous values.
                                if (appVersion != null && !appVersion.isJsonNull()) {
                                    Pref.putInt("ORG_VERSION", appVersion.getAsInt());
                                    Pref.putString("authorization", token);
                                }
                                JsonElement dateFormat = org.get("date_format");
                                if (dateFormat != null && !dateFormat.isJsonNull()) {
                                    Pref.putString("Date format", dateFormat.getAsString());
                                }
                                JsonElement timeFormat = org.get("time_format");
                                if (timeFormat != null && !timeFormat.isJsonNull()) {
                                    Pref.putString("DateTime format", timeFormat.getAsString());
                                }
                                JsonElement timeZone = org.get("time_zone");
                                if (timeZone != null && !timeZone.isJsonNull()) {
                                    Pref.putString("Org Zone time", timeZone.getAsString());
                                }
                                JsonElement companyName = org.get("company_name");
                                if (companyName != null && !companyName.isJsonNull()) {
                                    Pref.putString("COMPANY_NAME", companyName.getAsString());
                                }
                                // ZGID is written only after the change check above, so the next
                                // run compares against this organization.
                                if (zgid != null && !zgid.isJsonNull()) {
                                    Pref.putString("ZGID", zgid.getAsString());
                                    ZennonixTracker.addStoredUser();
                                }
                                if (org.has("distance_unit") && !org.get("distance_unit").isJsonNull()) {
                                    Pref.putString("Distance unit", org.get("distance_unit").getAsString());
                                }
                                if (org.has("super_admin") && !org.get("super_admin").isJsonNull()) {
                                    Pref.putString("ADMIN_DETAILS", org.get("super_admin").toString());
                                }
                                if (org.has("cache") && !org.get("cache").isJsonNull()) {
                                    Pref.putString("Cached_Date", org.get("cache").toString());
                                }
                                // If the org no longer reports downgraded permissions, a
                                // previously stored list is removed so that stale restrictions are
                                // not kept.
                                if (org.has("$downgraded_permissions") && !org.get("$downgraded_permissions").isJsonNull()) {
                                    Pref.putString("downgraded_permissions", org.get("$downgraded_permissions").getAsJsonArray().toString());
                                } else if (!Pref.getString("downgraded_permissions", "").isEmpty()) {
                                    Pref.remove("downgraded_permissions");
                                }
                                // A cache version that differs from the stored one clears caches,
                                // stores the new time and posts startSync, then returns without
                                // finishing this step. clearCachedData sets LOAD_PROFILE, so the
                                // restarted startSync runs reloadProfile instead of syncing again.
                                if (org.has("$cache_version")) {
                                    JsonObject cacheVersion = org.getAsJsonObject("$cache_version");
                                    if (!cacheVersion.get("profile").isJsonNull()) {
                                        String profileCacheTime = cacheVersion.get("profile").getAsString();
                                        JsonElement subscriptionCacheTime = cacheVersion.get("subscription");
                                        AppConstants.CacheType subscriptionKey = AppConstants.CacheType.SUBSCRIPTION_CACHE_TIME;
                                        String savedSubscriptionCacheTime = Pref.getString(subscriptionKey.toString(), "");
                                        AppConstants.CacheType profileKey = AppConstants.CacheType.CACHE_TIME;
                                        // If no time is stored yet, the saved value reads as the
                                        // default "". Any non-empty server time then counts as a
                                        // change. For example, saved "" against server "T1"
                                        // clears, stores "T1" and restarts.
                                        if (!profileCacheTime.equalsIgnoreCase(Pref.getString(profileKey.toString(), ""))) {
                                            clearCachedData();
                                            Pref.putString(profileKey.toString(), profileCacheTime);
                                            new Handler(getContext().getMainLooper()).post(SyncViewModel.this::startSync);
                                            return;
                                        }
                                        // Checked only after the profile time matches, with the
                                        // same clear, store, restart and return sequence. If the
                                        // subscription entry is null, the check is skipped.
                                        if (subscriptionCacheTime != null && !subscriptionCacheTime.getAsString().equalsIgnoreCase(savedSubscriptionCacheTime)) {
                                            clearCachedData();
                                            Pref.putString(subscriptionKey.toString(), subscriptionCacheTime.getAsString());
                                            new Handler(getContext().getMainLooper()).post(SyncViewModel.this::startSync);
                                            return;
                                        }
                                    }
                                }
                                // The success path marks the org step done and adds 5 to progress.
                                // It then posts loadEdition, which continues to the license check
                                // and syncAll.
                                getOrgVersionSyncState().setValue("SYNC_COMPLETED");
                                incrementProgress();
                                new Handler(getContext().getMainLooper()).post(() -> loadEdition());
                            } catch (Exception e) {
                                getOrgVersionSyncState().setValue("SYNC_ERROR");
                                ZennonixTracker.logThrowableWithMessage(e, "loadOrgVersion");
                                errorMessage().setValue(getSyncErrorText());
                                incrementProgress();
                                addErrorCode("120002");
                                getLoading().setValue(false);
                            }
                        }
                    });
                }
            });
            // The return keeps the non-sandbox path from falling through into the sandbox shortcut
            // below.
            return;
        }
        // Sandbox path. The fixed ORG_VERSION is stored and syncAll starts its loaders before the
        // org state is marked complete. The updateSyncResult call posts nothing unless every
        // tracked state is already settled.
        Pref.putInt("ORG_VERSION", 999);
        syncAll();
        getOrgVersionSyncState().setValue("SYNC_COMPLETED");
        incrementProgress();
        updateSyncResult();
    }

    /**
     * Decides the final sign-in result after a user has been validated. The request asks for the
     * "startup_status" variable. A request error or any parse failure counts as a pass: SIGIN
     * ERROR is cleared and signInState becomes TRUE. Only a response that parses but lacks the
     * needed steps gives STARTUP_ERROR.
     */
    private void checkStartupStatus() {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseExecutor.execute(new FetchVariableUseCase(), flags, new FetchVariableUseCase.FetchVariableRequest("startup_status"),
                new UseCase.UseCaseCallback<FetchVariableUseCase.FetchVariableResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                Pref.remove("SIGIN ERROR");
                getSignInState().setValue(Boolean.TRUE);
            }

            @Override
            public void onSuccess(FetchVariableUseCase.FetchVariableResponse responseValue) {
                try {
                    JsonObject result = responseValue.getVariable();
                    // A response with no "data" key, or a first entry with no "value", falls
                    // through to the STARTUP_ERROR branch below rather than counting as a pass.
                    if (result.has("data")) {
                        JsonArray data = result.getAsJsonArray("data");
                        JsonObject startupStatus = (JsonObject) data.get(0);
                        if (startupStatus.has("value")) {
                            String value = startupStatus.get("value").getAsString();
                            JSONArray guideProcess = new JSONObject(value).getJSONArray("guideProcess");
                            ArrayList<String> steps = new ArrayList<>();
                            for (int i = 0; i < guideProcess.length(); i++) {
                                steps.add(guideProcess.getString(i));
                            }
                            // The check needs "books" plus either "salestax" or "existingOrg". For
                            // example, ["books","salestax"] passes, ["books"] fails, and
                            // ["salestax","existingOrg"] fails because "books" is absent.
                            if (steps.contains("books") && (steps.contains("salestax") || steps.contains("existingOrg"))) {
                                getSignInState().setValue(Boolean.TRUE);
                                Pref.remove("SIGIN ERROR");
                                return;
                            }
                        }
                    }
                    // The STARTUP_ERROR value is persisted. init then declines to auto-start sync
                    // while that value is stored.
                    Pref.putString("SIGIN ERROR", "STARTUP_ERROR");
                    setSignInError("STARTUP_ERROR");
                    getSignInState().setValue(Boolean.FALSE);
                } catch (Exception e) {
                    Pref.remove("SIGIN ERROR");
                    getSignInState().setValue(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * Calls ActionUseCase with the user's id, then runs checkStartupStatus whether that call
     * succeeds or fails. A null user does nothing, so signInState is not updated.
     */
    private void validateUser(final User user) {
        if (user != null) {
            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
            PayloadRequest flags = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
            // The user id is passed as its decimal string form through String.valueOf.
            useCaseExecutor.execute(new ActionUseCase(), flags, new ActionUseCase.ActionRequest(String.valueOf(user.getId()), false), new UseCase.UseCaseCallback<ActionUseCase.ActionResponse>() {
                @Override
                public void onError(ZennonixTracker errorResponse) {
                    checkStartupStatus();
                }

                @Override
                public void onSuccess(ActionUseCase.ActionResponse responseValue) {
                    checkStartupStatus();
                }
            });
        }
    }

    /**
     * Starts sign-out through the account library's listener. The listener's onLogoutSuccess
     * clears local session state and publishes LOGOUT_SUCCESS. Its a() override publishes
     * LOGOUT_FAILED and may re-validate the stored user. An exception thrown while setting up only
     * publishes LOGOUT_FAILED and logs.
     */
    private void logout() {
        try {
            com.zoho.accounts.zohoaccounts.k_2.b_2 logoutListener = new com.zoho.accounts.zohoaccounts.k_2.b_2() {
                @Override
                public void a() {
                    getLogoutState().setValue("LOGOUT_FAILED");
                    // Re-validation happens only when showError is exactly FALSE and the decrypted
                    // USER_ID is non-empty. The id is parsed as a Long to build the User that
                    // validateUser sends.
                    if (getShowError() != null && !getShowError()) {
                        String userId = AesUtils.decrypt(Pref.getString("USER_ID", ""));
                        String userName = AesUtils.decrypt(Pref.getString("USER_NAME", ""));
                        if (userId != null && !userId.isEmpty() && userName != null) {
                            User user = new User();
                            user.setId(Long.valueOf(userId));
                            validateUser(user);
                        }
                    }
                }

                @Override
                public void onLogoutSuccess() {
                    // The logged-in flag and stored user are cleared before LOGOUT_SUCCESS is set,
                    // so an observer that reacts to the success state sees a session that has
                    // already been cleared.
                    Pref.putBoolean("isUserLoggedin", false);
                    UserStore.INSTANCE.clearUser();
                    com.zoho.applock.d_2.t(FSM.instance);
                    com.zoho.applock.d_2.b();
                    LogoutViewModel.clearSession();
                    getLogoutState().setValue("LOGOUT_SUCCESS");
                }
            };
            // Exceptions thrown here go to the catch below. That catch sets LOGOUT_FAILED without
            // the re-validation done in a().
            com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).x0(logoutListener);
        } catch (Exception e) {
            getLogoutState().setValue("LOGOUT_FAILED");
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Clears the cached preferences and local records (DataFormatter.clearCachedPreferences, which
     * logs its own failures) and metadata, then sets LOAD_PROFILE, which steers the next startSync
     * to reloadProfile.
     */
    public void clearCachedData() {
        // If clearCachedPreferences throws, the steps after it do not run, and LOAD_PROFILE is not
        // set. The next startSync then does not choose reloadProfile.
        try {
            DataFormatter.clearCachedPreferences();
            Pref.putBoolean("LOAD_PROFILE", true);
            ApplicationUtil.clearMetaData();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Same mapping as every is...Synced helper: SYNC_COMPLETED gives TRUE, SYNC_ERROR gives FALSE,
     * and unset or SYNC_INPROGRESS gives null. updateSyncResult treats null as still running.
     * loadFinanceOrgSettings never sets SYNC_ERROR, so this helper never returns FALSE.
     */
    public final Boolean isLocationConfigSynced() {
        if (getLocationConfigSyncState().getValue() != null && getLocationConfigSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getLocationConfigSyncState().getValue() != null && getLocationConfigSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Fetches the current user online and refreshes the stored identity, locale, timezone, profile
     * and formats. On every path it sets userSyncState, adds 5 to progress and calls
     * updateSyncResult exactly once.
     */
    public void loadCurrentUser() {
        getUserSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(getContext());
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").setFlag(Boolean.FALSE).build();
        useCaseExecutor.execute(new CurrentUserUseCase(), flags, new CurrentUserUseCase.CurrentUserRequest(), new UseCase.UseCaseCallback<CurrentUserUseCase.CurrentUserResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getUserSyncState().setValue("SYNC_ERROR");
                errorMessage().setValue(getSyncErrorText());
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(CurrentUserUseCase.CurrentUserResponse responseValue) {
                User user = responseValue.getUser();
                try {
                    if (user != null) {
                        pushUser(user);
                        // Identity fields are stored as the toString of AesUtils.encryptJSON
                        // output. logout reads them back with AesUtils.decrypt, so the two must
                        // stay paired.
                        Pref.putString("USER_ID", AesUtils.encryptJSON(String.valueOf(user.getId())).toString());
                        Pref.putString("USER_NAME", AesUtils.encryptJSON(user.getFullName()).toString());
                        Pref.putString("USER_EMAIL", AesUtils.encryptJSON(user.getEmail()).toString());
                        Pref.putString("USER_PHONE", AesUtils.encryptJSON(user.getPhone()).toString());
                        Pref.putString("USER_ZUID", AesUtils.encryptJSON(String.valueOf(user.getZuid())).toString());
                        Pref.putString("USER_LOCALE", user.getLocale());
                        PickListSingleton.setLanguage(user.getLanguage());
                        Pref.putString("USER_LANGUAGE", user.getLanguage());
                        LocaleUtils.applySavedLocale();
                        // TimeZone.getTimeZone falls back to GMT for an unknown id. For example,
                        // "Asia/Kolkata" is stored as is, while a bad value is stored as "GMT".
                        Pref.putString("USER_TIMEZONE", TimeZone.getTimeZone(user.getTimeZone()).getID());
                        NamedRef profile = user.getProfile();
                        if (profile != null) {
                            Pref.putString("USER_PROFILE", profile.getName());
                        }
                        Pref.putBoolean("push notifications", true);
                        Pref.putString("User Date Format", user.getDateFormat());
                        Pref.putString("User Time Format", user.getTimeFormat());
                        if (user.getProfile() != null) {
                            Pref.putString("PROFILE_ID", String.valueOf(user.getProfile().getId()));
                        }
                        // An empty or absent service resource removes SERVICE_RESOURCE_ID here.
                        // loadUserProfile and loadProfile leave the old value in place in that
                        // case.
                        if (user.getServiceResource() != null && !user.getServiceResource().isEmpty()) {
                            Pref.putString("SERVICE_RESOURCE_ID", user.getServiceResource());
                            Pref.putString("SERVICE_RESOURCE_NAME", user.getResourceName());
                        } else {
                            Pref.remove("SERVICE_RESOURCE_ID");
                        }
                        getUserSyncState().setValue("SYNC_COMPLETED");
                    } else {
                        errorMessage().setValue(getSyncErrorText());
                        getUserSyncState().setValue("SYNC_ERROR");
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    errorMessage().setValue(getSyncErrorText());
                    getUserSyncState().setValue("SYNC_ERROR");
                }
                // Runs after both the success and the failure branches, so each finished user load
                // adds 5 to progress exactly once.
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    /**
     * Starts every loader at once; none waits for another. Completion is tracked only through the
     * per-task states that updateSyncResult reads. loadProducts and loadHolidays set no state and
     * never affect the result. loadAssetGarroTor is started from loadWoSettings, not from
     * here.
     */
    public final void syncAll() {
        loadCurrentUser();
        loadWebTabs();
        loadModulesMeta();
        loadProfile();
        loadProducts();
        loadVariables();
        loadFormatVariable();
        loadRoundoffSetting();
        loadCurrencies();
        loadFinanceOrgSettings();
        loadWoSettings();
        loadMobileConfig();
        loadWoGarroTor();
        loadSaGarroTor();
        loadContactGarroTor();
        loadAccountGarroTor();
        loadProductGarroTor();
        loadRequestGarroTor();
        loadEstimateGarroTor();
        loadTimeOffGarroTor();
        loadRalriLorViews();
        loadHolidays();
    }

    public final Boolean isAccountsSynced() {
        if (getAccountsSyncState().getValue() != null && getAccountsSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getAccountsSyncState().getValue() != null && getAccountsSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * The same logout call without the re-validation fallback. a() only sets LOGOUT_FAILED, and a
     * setup exception is only logged, leaving logoutState unchanged.
     */
    @MainThread
    public void forceLogout() {
        com.zoho.accounts.zohoaccounts.k_2.b_2 logoutListener = new com.zoho.accounts.zohoaccounts.k_2.b_2() {
            @Override
            public void a() {
                getLogoutState().setValue("LOGOUT_FAILED");
            }

            @Override
            public void onLogoutSuccess() {
                Pref.putBoolean("isUserLoggedin", false);
                UserStore.INSTANCE.clearUser();
                com.zoho.applock.d_2.t(FSM.instance);
                com.zoho.applock.d_2.b();
                // clearSession runs inside its own try. If it throws, LOGOUT_SUCCESS is not
                // published, even though the logged-in flag and user store have already been
                // cleared.
                try {
                    LogoutViewModel.clearSession();
                    getLogoutState().setValue("LOGOUT_SUCCESS");
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
        };
        try {
            com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).x0(logoutListener);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * When a device instance id is stored, unregisterDevice runs first, and both of its outcomes
     * then call logout. Otherwise logout runs directly.
     */
    public void signOut() {
        String instanceId = Pref.getString("USER_FIREBASE_INSTANCE_ID", "");
        if (instanceId != null && !instanceId.isEmpty()) {
            unregisterDevice();
            return;
        }
        logout();
    }

    public final Boolean isContactsSynced() {
        if (getContactsSyncState().getValue() != null && getContactsSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getContactsSyncState().getValue() != null && getContactsSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Stores the context that later Handler and UseCaseHandler calls need, then decides whether to
     * start sync. The decision needs IS_SCOPE_CHECK_NOT_NEED, showError exactly FALSE, and a saved
     * sign-in error other than STARTUP_ERROR. Without a network connection it shows the no-network
     * message instead.
     */
    public void init(Context applicationContext) {
        context = applicationContext;
        if (Pref.getBoolean("IS_SCOPE_CHECK_NOT_NEED", false)) {
            String savedSignInError = Pref.getString("SIGIN ERROR", "");
            // An empty saved error, or any other value such as "INVALID_TOKEN", still allows the
            // start. Only STARTUP_ERROR blocks it, in any letter case.
            if (getShowError() != null && !getShowError() && savedSignInError != null && !savedSignInError.equalsIgnoreCase("STARTUP_ERROR")) {
                if (ApplicationUtil.isNetworkConnected()) {
                    Runnable runnable = this::startSync;
                    new Handler(Looper.getMainLooper()).post(runnable);
                    return;
                }
                errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
            }
        }
    }

    /**
     * Besides returning FALSE, the error branch records code 120037. updateSyncResult calls this
     * on every task completion, so the code is added on the first call that sees SYNC_ERROR, and
     * addErrorCode ignores later repeats.
     */
    public final Boolean isCurrenciesSynced() {
        if (getCurrenciesSyncState().getValue() != null && getCurrenciesSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getCurrenciesSyncState().getValue() != null && getCurrenciesSyncState().getValue().equals("SYNC_ERROR")) {
            addErrorCode("120037");
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * A linear duplicate check that keeps the order in which codes were first added. For example,
     * adding "120017", then "120007", then "120017" leaves ["120017", "120007"].
     */
    public final void addErrorCode(String code) {
        ArrayList<String> codes = getErrorCodes();
        if (!codes.contains(code)) {
            codes.add(code);
        }
    }

    /**
     * Both comparisons ignore letter case. For example, "free" or "FREE" returns true whatever the
     * original edition is, and a null name returns false. An empty originalEdition matches only an
     * empty name.
     */
    public final boolean isFreeOrOriginalEdition(String name, String originalEdition) {
        return name != null && (name.equalsIgnoreCase(originalEdition) || name.equalsIgnoreCase("Free"));
    }

    public void setErrorCodes(ArrayList<String> errorCodes) {
        this.errorCodes = errorCodes;
    }

    public Context getContext() {
        return context;
    }

    public final Boolean isEstimatesSynced() {
        if (getEstimatesSyncState().getValue() != null && getEstimatesSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getEstimatesSyncState().getValue() != null && getEstimatesSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    public void setSignInError(String errorMsg) {
        signInError = errorMsg;
    }

    public MutableLiveData<String> getAssetsSyncState() {
        if (assetsSyncState == null) {
            assetsSyncState = new MutableLiveData<>();
        }
        return assetsSyncState;
    }

    public final Boolean isRoundoffSynced() {
        if (getRoundoffSyncState().getValue() != null && getRoundoffSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getRoundoffSyncState().getValue() != null && getRoundoffSyncState().getValue().equals("SYNC_ERROR")) {
            addErrorCode("120017");
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Null is read as 0, and 5 is added. For example, 15 becomes 20. postValue lets this be called
     * from any thread, but the new value reaches getValue only after the main thread applies it.
     */
    public final void incrementProgress() {
        Integer initial = 0;
        Integer current = getProgress().getValue() != null ? getProgress().getValue() : initial;
        getProgress().postValue(current.intValue() + 5);
    }

    /**
     * Adapts the account library's token callback to a ResultCallback. Completion passes
     * getToken() to onSuccess, failure wraps the error code's description in a ZennonixTracker for
     * onError, and the started notification is ignored.
     */
    public final void fetchAccessToken(final ResultCallback<String> callback) {
        com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
            @Override
            public void onTokenFetchComplete(IamToken iamToken) {
                callback.onSuccess(iamToken.getToken());
            }

            @Override
            public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
                callback.onError(new ZennonixTracker(iamErrorCodes.getDescription()));
            }

            @Override
            public void onTokenFetchStarted() {
            }
        });
    }

    public final Boolean isFormatVariableSynced() {
        if (getFormatVariableSyncState().getValue() != null && getFormatVariableSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getFormatVariableSyncState().getValue() != null && getFormatVariableSyncState().getValue().equals("SYNC_ERROR")) {
            addErrorCode("120044");
            return Boolean.FALSE;
        }
        return null;
    }

    public void setShowError(Boolean showError) {
        this.showError = showError;
    }

    public MutableLiveData<String> getLocationConfigSyncState() {
        if (locationConfigSyncState == null) {
            locationConfigSyncState = new MutableLiveData<>();
        }
        return locationConfigSyncState;
    }

    public final Boolean isModulesMetaSynced() {
        if (getModulesMetaSyncState().getValue() != null && getModulesMetaSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getModulesMetaSyncState().getValue() != null && getModulesMetaSyncState().getValue().equals("SYNC_ERROR")) {
            addErrorCode("120040");
            return Boolean.FALSE;
        }
        return null;
    }

    public void setTripMessage(String tripMsg) {
        tripMessage = tripMsg;
    }

    public MutableLiveData<String> getAccountsSyncState() {
        if (accountsSyncState == null) {
            accountsSyncState = new MutableLiveData<>();
        }
        return accountsSyncState;
    }

    public final Boolean isProductsSynced() {
        if (getProductsSyncState().getValue() != null && getProductsSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getProductsSyncState().getValue() != null && getProductsSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Enqueues a one-time SyncLocalData worker tagged "Sync" only when
     * ApplicationUtil.isSyncRunning reports false. Any exception is logged, and the sync screen is
     * not affected.
     */
    public final void scheduleLocalSync() {
        try {
            if (!ApplicationUtil.isSyncRunning()) {
                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(SyncLocalData.class).addTag("Sync").build();
                WorkManager.getInstance(FSM.instance).enqueue(workRequest);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<String> getContactsSyncState() {
        if (contactsSyncState == null) {
            contactsSyncState = new MutableLiveData<>();
        }
        return contactsSyncState;
    }

    public final Boolean isMobileConfigSynced() {
        if (getMobileConfigSyncState().getValue() != null && getMobileConfigSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getMobileConfigSyncState().getValue() != null && getMobileConfigSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Sends the deactivation request and then logs out whatever the result, so an error here never
     * blocks sign-out.
     */
    public final void unregisterDevice() {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest flags = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseExecutor.execute(new DeactivateUserUseCase(), flags, new DeactivateUserUseCase.DeactivateUserRequestValues(), new UseCase.UseCaseCallback<DeactivateUserUseCase.DeactivateUserResponseValues>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                logout();
            }

            @Override
            public void onSuccess(DeactivateUserUseCase.DeactivateUserResponseValues responseValue) {
                logout();
            }
        });
    }

    public ArrayList<String> getErrorCodes() {
        if (errorCodes == null) {
            errorCodes = new ArrayList<>();
        }
        return errorCodes;
    }

    public final Boolean isProfileSynced() {
        if (getProfileSyncState().getValue() != null && getProfileSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getProfileSyncState().getValue() != null && getProfileSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Reads original_edition from the EDITION_DETAILS that checkLicense saved. An absent or
     * unreadable value leaves it "". A null body is sent as an empty JSON object. On a "success"
     * status, editionUpdated gets isFreeOrOriginalEdition(name, original) and loadEdition runs
     * again, which re-checks the license and may restart syncAll.
     */
    public void changeEdition(String name, JSONObject body) {
        String originalEdition = "";
        String editionDetails = Pref.getString("EDITION_DETAILS", "");
        if (editionDetails != null && !editionDetails.isEmpty()) {
            try {
                originalEdition = new JSONObject(editionDetails).getString("original_edition");
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        // A null body becomes {} so the request always carries a JSON object.
        JSONObject requestJson = body == null ? new JSONObject() : body;
        // originalEdition is reassigned inside the try above, so it is not effectively final. The
        // anonymous callbacks below can capture only this final copy.
        final String editionToCompare = originalEdition;
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logThrowableWithMessage(new Throwable(error.message), "loadEdition");
                getEditionChangeStatus().setValue("Error");
            }

            @Override
            public void onSuccess(String token) {
                RequestBody requestBody = RequestBody.create(requestJson.toString(),
                        MediaType.parse("application/json; charset=utf-8"));
                Call<JsonObject> editionCall = ApiClient.getBaseService().updateSubscription("Bearer " + token, ZgidProvider.getZgid(), name, requestBody);
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(getContext());
                FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("ACTION").setDisplayText("ONLINE_ONLY").build();
                useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(editionCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        ZennonixTracker.logThrowableWithMessage(new Throwable(errorResponse.message), "loadEdition");
                        getEditionChangeStatus().setValue("Error");
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        try {
                            JsonObject result = response.getContact();
                            // Any response without a "success" status, compared without regard to
                            // case, gives "Error". Unlike upgradeEdition, a server message is not
                            // passed through.
                            if (result.has("status") && result.get("status").getAsString().equalsIgnoreCase("success")) {
                                getEditionChangeStatus().setValue("success");
                                getEditionUpdated().setValue(isFreeOrOriginalEdition(name, editionToCompare));
                                new Handler(getContext().getMainLooper()).post(() -> loadEdition());
                                return;
                            }
                            getEditionChangeStatus().setValue("Error");
                        } catch (Exception e) {
                            ZennonixTracker.logThrowableWithMessage(e, "loadEdition");
                            getEditionChangeStatus().setValue("Error");
                        }
                    }
                });
            }
        });
    }

    public String getSignInError() {
        return signInError;
    }

    public final Boolean isRequestsSynced() {
        if (getRequestsSyncState().getValue() != null && getRequestsSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getRequestsSyncState().getValue() != null && getRequestsSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Sends the upgrade with the payload, or {} when it is null. A "success" status sets
     * editionUpdated to TRUE and reloads the edition. Any other status shows the server's
     * "message" when present, and otherwise "Error".
     */
    public void upgradeEdition(String editionName, JSONObject payload) {
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logThrowableWithMessage(new Throwable(error.message), "loadEdition");
                getEditionChangeStatus().setValue("Error");
            }

            @Override
            public void onSuccess(String token) {
                JSONObject object = payload;
                RequestBody body = RequestBody.create((object == null ? new JSONObject() : object).toString(),
                        MediaType.parse("application/json; charset=utf-8"));
                Call<JsonObject> editionCall = ApiClient.getBaseService().updateSubscription("Bearer " + token, ZgidProvider.getZgid(), editionName, body);
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(getContext());
                FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("ACTION").setDisplayText("ONLINE_ONLY").build();
                useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(editionCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        ZennonixTracker.logThrowableWithMessage(new Throwable(errorResponse.message), "loadEdition");
                        getEditionChangeStatus().setValue("Error");
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        try {
                            JsonObject result = response.getContact();
                            // A response without "status" and a failed status without "message"
                            // both end as "Error". Only the message branch gives observers
                            // free-form text.
                            if (result.has("status")) {
                                if (result.get("status").getAsString().equalsIgnoreCase("success")) {
                                    getEditionChangeStatus().setValue("success");
                                    getEditionUpdated().setValue(Boolean.TRUE);
                                    new Handler(getContext().getMainLooper()).post(() -> loadEdition());
                                    return;
                                }
                                if (result.has("message")) {
                                    getEditionChangeStatus().setValue(result.get("message").getAsString());
                                    return;
                                }
                                getEditionChangeStatus().setValue("Error");
                                return;
                            }
                            getEditionChangeStatus().setValue("Error");
                        } catch (Exception e) {
                            ZennonixTracker.logThrowableWithMessage(e, "loadOrgVersion");
                            getEditionChangeStatus().setValue("Error");
                        }
                    }
                });
            }
        });
    }

    public MutableLiveData<String> getEstimatesSyncState() {
        if (estimatesSyncState == null) {
            estimatesSyncState = new MutableLiveData<>();
        }
        return estimatesSyncState;
    }

    public final Boolean isRalriLorSynced() {
        if (getRalriLorSyncState().getValue() != null && getRalriLorSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getRalriLorSyncState().getValue() != null && getRalriLorSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    public MutableLiveData<String> getRoundoffSyncState() {
        if (roundoffSyncState == null) {
            roundoffSyncState = new MutableLiveData<>();
        }
        return roundoffSyncState;
    }

    public final Boolean isSaGarroTorSynced() {
        if (getSaGarroTorSyncState().getValue() != null && getSaGarroTorSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getSaGarroTorSyncState().getValue() != null && getSaGarroTorSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    public MutableLiveData<String> getFormatVariableSyncState() {
        if (formatVariableSyncState == null) {
            formatVariableSyncState = new MutableLiveData<>();
        }
        return formatVariableSyncState;
    }

    public final Boolean isTimeOffSynced() {
        if (getTimeOffSyncState().getValue() != null && getTimeOffSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getTimeOffSyncState().getValue() != null && getTimeOffSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    public MutableLiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new MutableLiveData<>();
        }
        return loading;
    }

    public final Boolean isUserSynced() {
        if (getUserSyncState().getValue() != null && getUserSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getUserSyncState().getValue() != null && getUserSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    public MutableLiveData<String> getLogoutState() {
        if (logoutState == null) {
            logoutState = new MutableLiveData<>();
        }
        return logoutState;
    }

    public final Boolean isWebTabSynced() {
        if (getWebTabSyncState().getValue() != null && getWebTabSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getWebTabSyncState().getValue() != null && getWebTabSyncState().getValue().equals("SYNC_ERROR")) {
            addErrorCode("120032");
            return Boolean.FALSE;
        }
        return null;
    }

    public MutableLiveData<String> getStatusMessage() {
        if (statusMessage == null) {
            statusMessage = new MutableLiveData<>();
        }
        return statusMessage;
    }

    public final Boolean isWoSettingsSynced() {
        if (getWoSettingsSyncState().getValue() != null && getWoSettingsSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getWoSettingsSyncState().getValue() != null && getWoSettingsSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    public MutableLiveData<String> getModulesMetaSyncState() {
        if (modulesMetaSyncState == null) {
            modulesMetaSyncState = new MutableLiveData<>();
        }
        return modulesMetaSyncState;
    }

    public final Boolean isWoGarroTorSynced() {
        if (getWoGarroTorSyncState().getValue() != null && getWoGarroTorSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getWoGarroTorSyncState().getValue() != null && getWoGarroTorSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    public MutableLiveData<String> getCurrenciesSyncState() {
        if (currenciesSyncState == null) {
            currenciesSyncState = new MutableLiveData<>();
        }
        return currenciesSyncState;
    }

    /**
     * Runs the same call as checkProfile, with validateAfterLoad set to FALSE, so signInState
     * becomes TRUE right after a successful load. startSync chooses between the two names based on
     * Pref flags.
     */
    public final void reloadProfile() {
        loadUserProfile(Boolean.FALSE);
    }

    public final MutableLiveData<String> getOrgVersionSyncState() {
        if (orgVersionSyncState == null) {
            orgVersionSyncState = new MutableLiveData<>();
        }
        return orgVersionSyncState;
    }

    /**
     * Used by startSync when logged in and PROFILE_CHECKED is not set. loadUserProfile then sets
     * PROFILE_CHECKED, so the next startSync goes to syncOrgInfo.
     */
    public final void checkProfile() {
        loadUserProfile(Boolean.FALSE);
    }

    /**
     * Fetches the organization list in the background and stores it in Pref together with the
     * chosen zgid. No LiveData is touched, so failures are only logged and the sync screen is not
     * affected.
     */
    public void loadOrganizations() {
        try {
            fetchAccessToken(new ResultCallback<String>() {
                // Runs Retrofit's blocking execute on a new single-thread executor. An IOException
                // is turned into a null response. The callback then runs on that worker thread,
                // which is fine because saveOrganizations writes only to Pref.
                private void fetchOrganizations(String token, ResultCallback<Response<JsonObject>> callback) {
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.submit(() -> {
                        Response<JsonObject> response;
                        try {
                            response = ApiClient.getBaseService().getOrganizations(token).execute();
                        } catch (IOException e) {
                            ZennonixTracker.logThrowable(e);
                            response = null;
                        }
                        callback.onSuccess(response);
                    });
                    // shutdown still lets the task already submitted finish, and then lets the
                    // executor's thread end. No further tasks are accepted.
                    executor.shutdown();
                }

                // Stores the whole list as ORGANIZATIONS, then chooses a default id. For example,
                // with [{id a, default false}, {id b, default true}] the choice is b, and with no
                // default set it is a. A stored CURRENT_ZGID always wins and is copied into ZGID.
                // A missing "default" key throws, which the caller logs after ORGANIZATIONS is
                // already saved.
                private void saveOrganizations(Response<JsonObject> response) throws IOException, JSONException {
                    JSONArray organizations = new JSONObject(response.body().toString()).getJSONArray("organizations");
                    Pref.putString("ORGANIZATIONS", organizations.toString());
                    String defaultZgid = "";
                    // The first organization is used unless another one is marked as default
                    for (int i = 0; i < organizations.length(); i++) {
                        JSONObject organization = organizations.getJSONObject(i);
                        if (i == 0) {
                            defaultZgid = organization.getString("id");
                        }
                        if (organization.getBoolean("default")) {
                            defaultZgid = organization.getString("id");
                            break;
                        }
                    }
                    // For an empty list with no CURRENT_ZGID stored, both keys end up as "".
                    String currentZgid = Pref.getString("CURRENT_ZGID", "");
                    if (currentZgid != null && !currentZgid.isEmpty()) {
                        Pref.putString("ZGID", currentZgid);
                        return;
                    }
                    Pref.putString("CURRENT_ZGID", defaultZgid);
                    Pref.putString("ZGID", defaultZgid);
                }

                @Override
                public void onError(ZennonixTracker error) {
                    ZennonixTracker.logThrowableWithMessage(new Throwable(error.message), "getOrganizationInfo");
                }

                @Override
                public void onSuccess(String authToken) {
                    fetchOrganizations("Bearer " + authToken, new ResultCallback<Response<JsonObject>>() {
                        @Override
                        public void onError(ZennonixTracker error) {
                            throw new UnsupportedOperationException("Not implemented yet");
                        }

                        @Override
                        public void onSuccess(@Nullable Response<JsonObject> response) {
                            // A network failure, a non-2xx status or an empty body is logged, and
                            // nothing is saved.
                            if (response == null || !response.isSuccessful() || response.body() == null) {
                                ZennonixTracker.logThrowableWithMessage(new Throwable("No organizations response"), "getOrganizationInfo");
                                return;
                            }
                            try {
                                saveOrganizations(response);
                            } catch (JSONException | IOException e) {
                                ZennonixTracker.logThrowable(e);
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Loads the Assets layout through LoadLayoutsUseCase. NO_PERMISSION, PERMISSION_DENIED and
     * INACTIVE_MODULE errors, in any letter case, count as completed, so the user can still finish
     * sync without that module. On success, a non-empty layout or a no-permission flag completes.
     * Anything else sets SYNC_ERROR with the generic message. Each path adds 5 to progress and
     * calls updateSyncResult once.
     */
    public final void loadAssetGarroTor() {
        getAssetsSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Assets", "Asset related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                // A null detail, for example from a network failure, always counts as an error
                // here.
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getAssetsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getAssetsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                // A response with an empty layout array and no permission flag counts as an error,
                // even though the call itself succeeded.
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getAssetsSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getAssetsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getAssetsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<String> getProductsSyncState() {
        if (productsSyncState == null) {
            productsSyncState = new MutableLiveData<>();
        }
        return productsSyncState;
    }

    /**
     * Fetches finance organization settings to decide how locations and warehouses are loaded.
     * Every path, including token failure, request error and parse failure, ends in
     * SYNC_COMPLETED. This task therefore never keeps loading from becoming TRUE.
     * loadFinanceLocations and loadWarehouses are started but not awaited.
     */
    public final void loadFinanceOrgSettings() {
        getLocationConfigSyncState().setValue("SYNC_INPROGRESS");
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                // A token failure still marks the task complete, so finance settings are optional
                // for finishing sync.
                getLocationConfigSyncState().setValue("SYNC_COMPLETED");
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(String token) {
                Call<JsonObject> settingsCall = ApiClient.getBaseService().getBooksOrg("Bearer " + token, ZgidProvider.getZgid(), null);
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(settingsCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getLocationConfigSyncState().setValue("SYNC_COMPLETED");
                        incrementProgress();
                        updateSyncResult();
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        try {
                            JsonObject result = response.getContact();
                            if (result != null) {
                                // The status code is compared as the string "200". Any other
                                // status leaves IS_INVOICE_ORG, INVENTORY_ENABLED and the
                                // warehouse keys untouched and still completes.
                                JsonElement statusCode = result.get("status_code");
                                if (statusCode != null && !statusCode.isJsonNull() && statusCode.getAsString().equals("200")) {
                                    JsonElement orgDetails = result.getAsJsonArray("response").get(0).getAsJsonObject();
                                    JSONObject object = new JSONObject(orgDetails.toString());
                                    boolean locationsEnabled = object.optBoolean("is_locations_enabled", false);
                                    boolean inventoryEnabled = object.optBoolean("is_inventory_enabled", false);
                                    Pref.putBoolean("IS_INVOICE_ORG", object.optBoolean("is_invoice_org", false));
                                    // With inventory and locations both on, loadFinanceLocations
                                    // rebuilds both keys. With inventory only, loadWarehouses
                                    // rebuilds WAREHOUSE_LIST. With inventory off, both keys are
                                    // removed. The key that the chosen loader does not write is
                                    // removed first, so stale data from the other setup does not
                                    // remain.
                                    if (inventoryEnabled && locationsEnabled) {
                                        Pref.remove("WAREHOUSE_LIST");
                                        loadFinanceLocations();
                                    } else if (inventoryEnabled) {
                                        Pref.remove("FINANCE_LOCATIONS_WAREHOUSE");
                                        loadWarehouses();
                                    } else {
                                        Pref.remove("FINANCE_LOCATIONS_WAREHOUSE");
                                        Pref.remove("WAREHOUSE_LIST");
                                    }
                                    Pref.putBoolean("INVENTORY_ENABLED", inventoryEnabled);
                                }
                            }
                            // The state is marked complete at once, while the location or
                            // warehouse requests started above may still be running.
                            getLocationConfigSyncState().setValue("SYNC_COMPLETED");
                            incrementProgress();
                            updateSyncResult();
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getLocationConfigSyncState().setValue("SYNC_COMPLETED");
                            incrementProgress();
                            updateSyncResult();
                        }
                    }
                });
            }
        });
    }

    public MutableLiveData<String> getMobileConfigSyncState() {
        if (mobileConfigSyncState == null) {
            mobileConfigSyncState = new MutableLiveData<>();
        }
        return mobileConfigSyncState;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Accounts.
     */
    public final void loadAccountGarroTor() {
        getAccountsSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Accounts", "Company related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getAccountsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getAccountsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getAccountsSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getAccountsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getAccountsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<String> getProfileSyncState() {
        if (profileSyncState == null) {
            profileSyncState = new MutableLiveData<>();
        }
        return profileSyncState;
    }

    /**
     * Fetches work-order settings using the keys from SyncLocalData.getServiceConfigKeys, with
     * fetchDetails enabled. Every outcome ends in SYNC_COMPLETED. Errors and unusable responses
     * fall back to AUTOCOMPLETE_WO false, PROMPT_BEFORE_COMPLETING_WO true and
     * CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT false.
     */
    public final void loadWoSettings() {
        getWoSettingsSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest flags = new PayloadRequest.Builder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        ActionUseCase orgSettingsUseCase = new ActionUseCase();
        // The TRUE flag and setFetchDetails are passed to ActionUseCase as given. The response
        // then comes back either as a "data" array or as a single "details" object, and both
        // shapes are handled below.
        ActionUseCase.ActionRequest settingsRequest = new ActionUseCase.ActionRequest(SyncLocalData.getServiceConfigKeys(),
                Boolean.TRUE);
        settingsRequest.setFetchDetails(true);
        useCaseExecutor.execute(orgSettingsUseCase, flags, settingsRequest, new UseCase.UseCaseCallback<ActionUseCase.ActionResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                // A failed request still completes the task with the fallback settings, so
                // work-order settings never block sync.
                Pref.putBoolean("AUTOCOMPLETE_WO", false);
                Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
                Pref.putBoolean("CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT", false);
                getWoSettingsSyncState().setValue("SYNC_COMPLETED");
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(ActionUseCase.ActionResponse responseValue) {
                try {
                    JSONObject object = responseValue.getSettings();
                    // Each entry stores its isEnabled value under its own Name. An entry without
                    // Name or isEnabled throws, which skips the remaining entries and applies the
                    // fallback values in the catch.
                    if (object.has("data") && object.getJSONArray("data").length() > 0) {
                        JSONArray settings = object.getJSONArray("data");
                        for (int i = 0; i < settings.length(); i++) {
                            JSONObject setting = settings.getJSONObject(i);
                            boolean enabled = setting.getBoolean("isEnabled");
                            String name = setting.getString("Name");
                            Pref.putBoolean(name, enabled);
                            // Enabled starts loadAssetGarroTor; disabled marks assets complete
                            // at once. If no Assets entry arrives, assetsSyncState stays unset and
                            // updateSyncResult reports nothing.
                            if (name.equalsIgnoreCase("Assets")) {
                                if (enabled) {
                                    loadAssetGarroTor();
                                } else {
                                    getAssetsSyncState().setValue("SYNC_COMPLETED");
                                }
                            }
                        }
                    } else if (object.has("details")) {
                        // A single-setting response stores that setting, then adjusts the related
                        // flags through the switch below.
                        JSONObject setting = object.getJSONObject("details");
                        boolean enabled = setting.getBoolean("isEnabled");
                        String name = setting.getString("Name");
                        Pref.putBoolean(name, enabled);
                        // String switch matching is case-sensitive, unlike the equalsIgnoreCase
                        // used for Assets above. For example, "PROMPT_BEFORE_COMPLETING_WO" forces
                        // AUTOCOMPLETE_WO to false whatever its own value.
                        // "CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT" also forces the prompt
                        // on, and "AUTOCOMPLETE_WO" forces the prompt on.
                        switch (name) {
                            case "PROMPT_BEFORE_COMPLETING_WO":
                                Pref.putBoolean("AUTOCOMPLETE_WO", false);
                                break;
                            case "CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT":
                                Pref.putBoolean("AUTOCOMPLETE_WO", false);
                                Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
                                break;
                            case "AUTOCOMPLETE_WO":
                                Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // A response with neither "data" nor "details", or with an empty data
                        // array, applies the same fallback as an error.
                        Pref.putBoolean("AUTOCOMPLETE_WO", false);
                        Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
                        Pref.putBoolean("CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT", false);
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    Pref.putBoolean("AUTOCOMPLETE_WO", false);
                    Pref.putBoolean("PROMPT_BEFORE_COMPLETING_WO", true);
                    Pref.putBoolean("CUSTOMER_SIGNATURE_MANDATORY_IN_SERVICE_REPORT", false);
                }
                // Reached from every non-error path, including the catch, so the state always ends
                // SYNC_COMPLETED and progress moves by 5 exactly once.
                getWoSettingsSyncState().setValue("SYNC_COMPLETED");
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<Integer> getProgress() {
        if (progress == null) {
            progress = new MutableLiveData<>();
        }
        return progress;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Contacts.
     */
    public final void loadContactGarroTor() {
        getContactsSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Contacts", "Contact related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getContactsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getContactsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getContactsSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getContactsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getContactsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<String> getRequestsSyncState() {
        if (requestsSyncState == null) {
            requestsSyncState = new MutableLiveData<>();
        }
        return requestsSyncState;
    }

    /**
     * Fetches the organization's currencies. The cache key "currencies" and OFFLINE_FIRST are
     * passed to ModuleDataUseCase. On success, the "data" object is stored as ORG_CURRENCIES and
     * the token as authorization.
     */
    public final void loadCurrencies() {
        getCurrenciesSyncState().setValue("SYNC_INPROGRESS");
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getCurrenciesSyncState().setValue("SYNC_ERROR");
                ZennonixTracker.logThrowableWithMessage(new Throwable(error.message), "loadCurrencies");
                errorMessage().setValue(getSyncErrorText());
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(String token) {
                Call<JsonObject> currenciesCall = ApiClient.getBaseService().getCurrencies("Bearer " + token, ZgidProvider.getZgid());
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(getContext());
                FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("OFFLINE_FIRST").build();
                ModuleDataUseCase moduleDataUseCase = new ModuleDataUseCase();
                ModuleDataUseCase.ModuleDataRequest currenciesRequest = new ModuleDataUseCase.ModuleDataRequest(currenciesCall);
                currenciesRequest.setCacheKey("currencies");
                useCaseExecutor.execute(moduleDataUseCase, flags, currenciesRequest, new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getCurrenciesSyncState().setValue("SYNC_ERROR");
                        if (errorResponse.errorCode == 101) {
                            errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
                        } else {
                            ZennonixTracker.logThrowableWithMessage(new Throwable(errorResponse.message), "loadCurrencies");
                            errorMessage().setValue(getSyncErrorText());
                        }
                        incrementProgress();
                        updateSyncResult();
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        try {
                            // A response without a "data" object throws here, and the catch turns
                            // the result into SYNC_ERROR. The token is stored only after
                            // ORG_CURRENCIES has been written.
                            Pref.putString("ORG_CURRENCIES", response.getContact().getAsJsonObject("data").toString());
                            Pref.putString("authorization", token);
                            getCurrenciesSyncState().setValue("SYNC_COMPLETED");
                        } catch (Exception e) {
                            getCurrenciesSyncState().setValue("SYNC_ERROR");
                            ZennonixTracker.logThrowableWithMessage(e, "loadCurrencies");
                            errorMessage().setValue(getSyncErrorText());
                        }
                        incrementProgress();
                        updateSyncResult();
                    }
                });
            }
        });
    }

    public MutableLiveData<Boolean> getProfileLoadState() {
        if (profileLoadState == null) {
            profileLoadState = new MutableLiveData<>();
        }
        return profileLoadState;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Estimates.
     */
    public final void loadEstimateGarroTor() {
        getEstimatesSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Estimates", "Estimate related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getEstimatesSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getEstimatesSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getEstimatesSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getEstimatesSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getEstimatesSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<String> getRalriLorSyncState() {
        if (ralriLorSyncState == null) {
            ralriLorSyncState = new MutableLiveData<>();
        }
        return ralriLorSyncState;
    }

    /**
     * Builds the location-to-warehouse map from the finance locations call. The "response" field
     * holds JSON as a string, so it is parsed a second time. The result is saved only when message
     * is "success" and "locations" is present. Failures are only logged, and no LiveData changes.
     */
    public void loadFinanceLocations() {
        try {
            // The token comes from ApplicationUtil.fetchAccessToken, not from this class's
            // fetchAccessToken.
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onError(ZennonixTracker error) {
                    ZennonixTracker.logThrowable(new Exception(error.message));
                }

                @Override
                public void onSuccess(final String token) {
                    Call<JsonObject> locationsCall = ApiClient.getBaseService().getBooksLocations("Bearer " + token, ZgidProvider.getZgid());
                    UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                    FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                    useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(locationsCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            ZennonixTracker.logThrowable(new Exception(errorResponse.message));
                        }

                        @Override
                        public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                            JsonObject result = response.getContact();
                            if (result != null) {
                                try {
                                    JsonElement functionResponse = result.get("response");
                                    if (functionResponse != null && !functionResponse.isJsonNull()) {
                                        // A "response" value that is not a JSON string, or a
                                        // missing "message" key, throws and is logged, leaving the
                                        // previous Pref values as they were.
                                        JSONObject object = new JSONObject(functionResponse.getAsString());
                                        if (object.getString("message").equalsIgnoreCase("success")
                                                && object.has("locations")) {
                                            JSONArray locations = object.getJSONArray("locations");
                                            Pref.putString("FINANCE_LOCATIONS_WAREHOUSE",
                                                    buildLocationWarehouses(locations).toString());
                                        }
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<String> getSaGarroTorSyncState() {
        if (saGarroTorSyncState == null) {
            saGarroTorSyncState = new MutableLiveData<>();
        }
        return saGarroTorSyncState;
    }

    /**
     * Reads the two variables os_configs_cg and os_configs_cg_cm. The first one with a value is
     * stored under the single key os_configs_cg. If neither has a value, the result is SYNC_ERROR
     * and the first entry's "error" is logged. A response with fewer than two entries throws and
     * goes to the catch.
     */
    public final void loadFormatVariable() {
        getFormatVariableSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseExecutor.execute(new FetchVariableUseCase(), flags,
                new FetchVariableUseCase.FetchVariableRequest("os_configs_cg,os_configs_cg_cm"),
                new UseCase.UseCaseCallback<FetchVariableUseCase.FetchVariableResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getFormatVariableSyncState().setValue("SYNC_ERROR");
                if (errorResponse.errorCode == 101) {
                    errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
                } else {
                    ZennonixTracker.logThrowableWithMessage(new Exception(errorResponse.message), "loadFormatVariable-" + errorResponse.message);
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(FetchVariableUseCase.FetchVariableResponse responseValue) {
                try {
                    // Entries are taken by position, index 0 and index 1, not by api_name. The
                    // response order therefore decides which variable is preferred.
                    JsonArray data = responseValue.getVariable().getAsJsonArray("data");
                    JsonObject config = (JsonObject) data.get(0);
                    JsonObject customConfig = (JsonObject) data.get(1);
                    if (!config.has("value") && !customConfig.has("value")) {
                        String error = String.valueOf(config.get("error"));
                        ZennonixTracker.logThrowableWithMessage(new Throwable(error), "loadFormatVariable");
                        getFormatVariableSyncState().setValue("SYNC_ERROR");
                        errorMessage().setValue(getSyncErrorText());
                    } else {
                        JsonElement value;
                        // For example, if entry 0 has no value and entry 1 has "X", then
                        // os_configs_cg is stored as "X".
                        if (config.has("value")) {
                            value = config.get("value");
                        } else if (customConfig.has("value")) {
                            value = customConfig.get("value");
                        } else {
                            value = null;
                        }
                        if (value != null) {
                            Pref.putString("os_configs_cg", value.getAsString());
                        }
                        getFormatVariableSyncState().setValue("SYNC_COMPLETED");
                    }
                    incrementProgress();
                    updateSyncResult();
                } catch (Exception e) {
                    ZennonixTracker.logThrowableWithMessage(e, "loadFormatVariable");
                    getFormatVariableSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                    incrementProgress();
                    updateSyncResult();
                }
            }
        });
    }

    public final MutableLiveData<String> getVariablesSyncState() {
        if (variablesSyncState == null) {
            variablesSyncState = new MutableLiveData<>();
        }
        return variablesSyncState;
    }

    /**
     * Sets no state and ignores both outcomes. Holidays never affect progress or the sync result.
     */
    public final void loadHolidays() {
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new HolidayListUseCase(), flags, new HolidayListUseCase.HolidayListRequest(), new UseCase.UseCaseCallback<HolidayListUseCase.HolidayListResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
            }

            @Override
            public void onSuccess(HolidayListUseCase.HolidayListResponse responseValue) {
            }
        });
    }

    public Boolean getShowError() {
        return showError;
    }

    /**
     * An empty module list still completes. Saving, then the module names' and the picklist's
     * reloads, run on a new thread. scheduleLocalSync is called at once and does not wait for that thread.
     */
    public final void loadModulesMeta() {
        getModulesMetaSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new ModulesMetaUseCase(), flags, new ModulesMetaUseCase.ModulesMetaRequest(), new UseCase.UseCaseCallback<ModulesMetaUseCase.ModulesMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getModulesMetaSyncState().setValue("SYNC_ERROR");
                if (errorResponse.errorCode == 101) {
                    errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
                } else {
                    ZennonixTracker.logThrowableWithMessage(new Throwable("loadOrgVersion-" + errorResponse.message), "loadOrgVersion-" + errorResponse.message);
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(ModulesMetaUseCase.ModulesMetaResponse responseValue) {
                // A null or empty module list skips the saving thread and scheduleLocalSync but
                // still completes the task.
                if (responseValue.getSyncData() != null && responseValue.getSyncData().length() > 0) {
                    JSONArray modules = responseValue.getSyncData();
                    // The three calls run in this order on a new thread. The LiveData state below
                    // is set before that thread finishes, so SYNC_COMPLETED does not mean the
                    // stored modules have been refreshed.
                    new Thread(() -> {
                        LocalDataSourceImpl.INSTANCE.replaceTaxExemptions(modules);
                        // The module names are read again from the stored modules, so home shows their labels
                        ModulesSingleton.refresh();
                        PickListSingleton.reload();
                    }).start();
                    // Enqueued right after the thread starts, so the local sync worker can begin
                    // before the modules above are saved.
                    scheduleLocalSync();
                }
                getModulesMetaSyncState().setValue("SYNC_COMPLETED");
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<Boolean> getLicensePaused() {
        if (licensePaused == null) {
            licensePaused = new MutableLiveData<>();
        }
        return licensePaused;
    }

    public MutableLiveData<Boolean> getEditionUpdated() {
        if (editionUpdated == null) {
            editionUpdated = new MutableLiveData<>();
        }
        return editionUpdated;
    }

    /**
     * Fetches the listed organization settings in one comma-separated request and stores each
     * returned setting under its Name as JSON text. A missing or empty "data" array, a request
     * error or a parse failure all give SYNC_ERROR. None of these set errorMessage, so a failure
     * shows only through loading.
     */
    public final void loadMobileConfig() {
        getMobileConfigSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest flags = new PayloadRequest.Builder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        ActionUseCase orgSettingsUseCase = new ActionUseCase();
        // The setting names are joined into one string, for example
        // "MOBILE_OFFLINE_CONFIG,Map_View,...". ActionUseCase receives a single value, not a list.
        String settingNames = String.join(",",
                Arrays.asList("MOBILE_OFFLINE_CONFIG", "Map_View", "Time_Off", "Location_Logs",
                "Attendance_Logs", "Trips", "Time_Sheets", "User_Locations", "Service_Tasks_Line_Items",
                "Service_Line_Items", "Part_Line_Items", "Inventory", "Service_Report", "Territories", "Skills",
                "Job_Sheets", "Service_Task", "Work_Types", "Price_Books", "Notes", "Multi_Day_Appointments",
                "SERVICE_REPORT_ATTACHMENT_LIMIT", "TERMS_AND_CONDITIONS", "SERVICE_REPORT_GARTELOR_LIMIT",
                "SERVICE_APPOINTMENT_OVERLAP_BOOKING", "SERVICE_APPOINTMENT_OVERLAP_TIME_OFF",
                "SERVICE_APPOINTMENT_OVERLAP_CREW", "SERVICE_APPOINTMENT_OUT_OF_SHIFT_SCHEDULING",
                "SERVICE_APPOINTMENT_OVERLAP_CHANGES", "SA_USER_LIMIT", "SHIFTS", "Retainer_Invoices",
                "MULTI_OPTION_ESTIMATE"));
        useCaseExecutor.execute(orgSettingsUseCase, flags, new ActionUseCase.ActionRequest(settingNames, Boolean.FALSE),
                new UseCase.UseCaseCallback<ActionUseCase.ActionResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getMobileConfigSyncState().setValue("SYNC_ERROR");
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(ActionUseCase.ActionResponse responseValue) {
                try {
                    JSONObject object = responseValue.getSettings();
                    // An empty array is treated as an error, although the request succeeded.
                    if (object != null && object.has("data")) {
                        JSONArray settings = object.getJSONArray("data");
                        if (settings.length() > 0) {
                            for (int i = 0; i < settings.length(); i++) {
                                JSONObject setting = settings.getJSONObject(i);
                                String name = setting.getString("Name");
                                // Restart offline sync when the offline configuration version changes
                                if (name.equalsIgnoreCase("MOBILE_OFFLINE_CONFIG") && Pref.isLoggedIn()) {
                                    // Runs only while logged in. storedVersion is read before this
                                    // setting is saved. For example, stored 3 and new 4 with no
                                    // offline sync running starts the service, while equal
                                    // versions or a running service leave it alone.
                                    int storedVersion = OfflineModeHelper.getStoredConfigVersion();
                                    int newVersion = OfflineModeHelper.getConfigVersion(setting);
                                    Pref.putString(name, setting.toString());
                                    boolean syncInProgress = OfflineModeHelper.isOfflineSyncServiceRunning();
                                    if (storedVersion != newVersion && !syncInProgress) {
                                        OfflineModeHelper.startOfflineSyncServiceIfNeeded();
                                    }
                                }
                                Pref.putString(name, setting.toString());
                            }
                            // Set only after every entry has been stored. An exception partway
                            // through leaves the earlier entries saved and reports SYNC_ERROR from
                            // the catch.
                            getMobileConfigSyncState().setValue("SYNC_COMPLETED");
                        } else {
                            getMobileConfigSyncState().setValue("SYNC_ERROR");
                        }
                    } else {
                        getMobileConfigSyncState().setValue("SYNC_ERROR");
                    }
                    incrementProgress();
                    updateSyncResult();
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getMobileConfigSyncState().setValue("SYNC_ERROR");
                    incrementProgress();
                    updateSyncResult();
                }
            }
        });
    }

    public MutableLiveData<Boolean> getLicenseExpired() {
        if (licenseExpired == null) {
            licenseExpired = new MutableLiveData<>();
        }
        return licenseExpired;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Products.
     */
    public final void loadProductGarroTor() {
        getProductsSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Products", "Product related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getProductsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getProductsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getProductsSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getProductsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getProductsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<String> getInfoMessage() {
        if (infoMessage == null) {
            infoMessage = new MutableLiveData<>();
        }
        return infoMessage;
    }

    /**
     * Fetches product records with OFFLINE_ONLY flags through LoadProductsUseCase. It sets no
     * state and is not counted by updateSyncResult, so its outcome never changes loading or
     * progress.
     */
    public final void loadProducts() {
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logThrowableWithMessage(new Exception(error.message), "loadproducts");
            }

            @Override
            public void onSuccess(final String token) {
                Call<JsonObject> productsCall = ApiClient.getBaseService().listModuleRecords(Product.moduleName, "Bearer " + token, Boolean.TRUE, ZgidProvider.getZgid());
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
                FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("OFFLINE_ONLY").build();
                useCaseExecutor.execute(new LoadProductsUseCase(), flags, new LoadProductsUseCase.LoadProductsRequest(productsCall), new UseCase.UseCaseCallback<LoadProductsUseCase.LoadProductsResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                    }

                    @Override
                    public void onSuccess(LoadProductsUseCase.LoadProductsResponse response) {
                        // The token is stored as authorization only when the response carries a
                        // non-null product list.
                        if (response.getProducts() != null) {
                            Pref.putString("authorization", token);
                        }
                    }
                });
            }
        });
    }

    /**
     * Formats the sync-error string resource with a fixed application name argument. Most failure
     * paths show this text.
     */
    public String getSyncErrorText() {
        return StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_sync_error, "Fieldwork Pro");
    }

    /**
     * Fetches the profile's settings and stores pricing visibility and permissions. Every path
     * sets profileSyncState, adds 5 to progress and calls updateSyncResult once. The response must
     * contain a "profiles" array, and only its first element is read.
     */
    public final void loadProfilePermissions(String profileId, String token) {
        Call<JsonObject> profileCall = ApiClient.getBaseService().getProfileSettings(profileId, "Bearer " + token, ZgidProvider.getZgid());
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build();
        useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(profileCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getProfileSyncState().setValue("SYNC_ERROR");
                errorMessage().setValue(getSyncErrorText());
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                try {
                    if (response != null && response.getContact() != null) {
                        JsonObject result = response.getContact();
                        if (result != null && !result.isJsonNull() && result.has("profiles")) {
                            // An empty "profiles" array throws here, and the catch turns the
                            // result into SYNC_ERROR.
                            JsonObject profile = result.getAsJsonArray("profiles").get(0).getAsJsonObject();
                            Boolean defaultShowPrice = Boolean.FALSE;
                            // showPrice is stored as the text "true" or "false" and defaults to
                            // "false" when show_pricing is absent.
                            Pref.putString("showPrice",
                                    String.valueOf(profile.has("show_pricing") ? Boolean.valueOf(profile.get("show_pricing").getAsBoolean())
                                    : defaultShowPrice));
                            if (profile.has("tab_permissions")) {
                                Pref.putString("TAB_PERMISSIONS", String.valueOf(profile.get("tab_permissions").getAsJsonArray()));
                            }
                            if (profile.has("other_permissions")) {
                                Pref.putString("PROFILE_OTHER_PERMISSIONS", String.valueOf(profile.get("other_permissions").getAsJsonArray()));
                            }
                            getProfileSyncState().setValue("SYNC_COMPLETED");
                        } else {
                            getProfileSyncState().setValue("SYNC_ERROR");
                            ZennonixTracker.logThrowableWithMessage(new Throwable("loadWoGarroTor-" + result), "loadWoGarroTor");
                            errorMessage().setValue(getSyncErrorText());
                        }
                    } else {
                        getProfileSyncState().setValue("SYNC_ERROR");
                        ZennonixTracker.logThrowableWithMessage(new Throwable("loadWoGarroTor-"), "loadWoGarroTor");
                        errorMessage().setValue(getSyncErrorText());
                    }
                    incrementProgress();
                    updateSyncResult();
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getProfileSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                    incrementProgress();
                    updateSyncResult();
                }
            }
        });
    }

    public MutableLiveData<String> errorMessage() {
        if (errorMessage == null) {
            errorMessage = new MutableLiveData<>();
        }
        return errorMessage;
    }

    /**
     * Gets the profile's permissions, using the stored PROFILE_ID when there is one. Otherwise it
     * first fetches the current user to learn the profile id. Progress and the final state are
     * reported by loadProfilePermissions on success, or directly here on failure.
     */
    public final void loadProfile() {
        getProfileSyncState().setValue("SYNC_INPROGRESS");
        // Read before the token request, so a PROFILE_ID written during the wait, for example by
        // loadCurrentUser, is not used by this run.
        String profileId = Pref.getString("PROFILE_ID", "");
        fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getProfileSyncState().setValue("SYNC_ERROR");
                ZennonixTracker.logThrowableWithMessage(new Throwable("loadWoGarroTor-" + error.message), "loadWoGarroTor-" + error.message);
                errorMessage().setValue(getSyncErrorText());
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(String token) {
                // With a stored id the current-user request is skipped, so SERVICE_RESOURCE_ID and
                // PROFILE_ID are not refreshed on this path.
                if (profileId != null && !profileId.isEmpty()) {
                    loadProfilePermissions(profileId, token);
                    return;
                }
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(getContext());
                FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").setFlag(Boolean.FALSE).build();
                useCaseExecutor.execute(new CurrentUserUseCase(), flags, new CurrentUserUseCase.CurrentUserRequest(), new UseCase.UseCaseCallback<CurrentUserUseCase.CurrentUserResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getProfileSyncState().setValue("SYNC_ERROR");
                        ZennonixTracker.logThrowableWithMessage(new Throwable("loadWoGarroTor-"), "loadWoGarroTor");
                        errorMessage().setValue(getSyncErrorText());
                        incrementProgress();
                        updateSyncResult();
                    }

                    @Override
                    public void onSuccess(CurrentUserUseCase.CurrentUserResponse responseValue) {
                        User user = responseValue.getUser();
                        try {
                            if (user != null) {
                                if (user.getServiceResource() != null && !user.getServiceResource().isEmpty()) {
                                    Pref.putString("SERVICE_RESOURCE_ID", user.getServiceResource());
                                    Pref.putString("SERVICE_RESOURCE_NAME", user.getResourceName());
                                }
                                if (user.getProfile() != null) {
                                    Pref.putString("PROFILE_ID", String.valueOf(user.getProfile().getId()));
                                }
                                // Control passes to loadProfilePermissions, which reports the
                                // state and progress. This branch returns without calling
                                // incrementProgress itself, so progress is counted once.
                                loadProfilePermissions(String.valueOf(user.getProfile().getId()), token);
                                return;
                            }
                            getProfileSyncState().setValue("SYNC_ERROR");
                            ZennonixTracker.logThrowableWithMessage(new Throwable("loadWoGarroTor-"), "loadWoGarroTor");
                            errorMessage().setValue(getSyncErrorText());
                            incrementProgress();
                            updateSyncResult();
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                            getProfileSyncState().setValue("SYNC_ERROR");
                            errorMessage().setValue(getSyncErrorText());
                            incrementProgress();
                            updateSyncResult();
                        }
                    }
                });
            }
        });
    }

    public MutableLiveData<String> getTimeOffSyncState() {
        if (timeOffSyncState == null) {
            timeOffSyncState = new MutableLiveData<>();
        }
        return timeOffSyncState;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Requests.
     */
    public final void loadRequestGarroTor() {
        getRequestsSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Requests", "Request related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getRequestsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getRequestsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getRequestsSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getRequestsSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getRequestsSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<String> getEditionChangeStatus() {
        if (editionChangeStatus == null) {
            editionChangeStatus = new MutableLiveData<>();
        }
        return editionChangeStatus;
    }

    /**
     * Fetches the roundoff_transaction setting with fetchDetails enabled and stores its isEnabled
     * value under the Name the server returns. A response without a "details" object, Name or
     * isEnabled gives SYNC_ERROR. Every path adds 5 to progress once.
     */
    public final void loadRoundoffSetting() {
        getRoundoffSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest flags = new PayloadRequest.Builder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        ActionUseCase orgSettingsUseCase = new ActionUseCase();
        ActionUseCase.ActionRequest settingsRequest = new ActionUseCase.ActionRequest("roundoff_transaction",
                Boolean.TRUE);
        settingsRequest.setFetchDetails(true);
        useCaseExecutor.execute(orgSettingsUseCase, flags, settingsRequest, new UseCase.UseCaseCallback<ActionUseCase.ActionResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getRoundoffSyncState().setValue("SYNC_ERROR");
                errorMessage().setValue(getSyncErrorText());
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(ActionUseCase.ActionResponse responseValue) {
                try {
                    // getSettings() returning null or lacking "details" throws here and is handled
                    // by the catch.
                    JSONObject setting = responseValue.getSettings().getJSONObject("details");
                    boolean enabled = setting.getBoolean("isEnabled");
                    Pref.putBoolean(setting.getString("Name"), enabled);
                    getRoundoffSyncState().setValue("SYNC_COMPLETED");
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getRoundoffSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public String getTripMessage() {
        return tripMessage;
    }

    /**
     * Loads custom views for Service_Appointments through CustomViewUseCase. Only a NO_PERMISSION
     * detail counts as completed on error, which is narrower than the layout loaders.
     * PERMISSION_DENIED and INACTIVE_MODULE are errors here.
     */
    public final void loadRalriLorViews() {
        getRalriLorSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new CustomViewUseCase(), flags, new CustomViewUseCase.CustomViewRequest("Service_Appointments"), new UseCase.UseCaseCallback<CustomViewUseCase.CustomViewResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                // Non-permission errors go on to the usual split: code 101 shows the no-network
                // text, and anything else is logged with the generic message.
                if (errorType != null && errorType.equalsIgnoreCase("NO_PERMISSION")) {
                    getRalriLorSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getRalriLorSyncState().setValue("SYNC_ERROR");
                    if (errorResponse.errorCode == 101) {
                        errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
                    } else {
                        ZennonixTracker.logThrowableWithMessage(new Throwable("loadOrgVersion-" + errorResponse.message), "loadOrgVersion-" + errorResponse.message);
                        errorMessage().setValue(getSyncErrorText());
                    }
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(CustomViewUseCase.CustomViewResponse responseValue) {
                // An empty or null list of views with no permission flag counts as an error.
                if (responseValue.getCustomViews() != null && !responseValue.getCustomViews().isEmpty()) {
                    getRalriLorSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getRalriLorSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getRalriLorSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<Boolean> getOrgCheckState() {
        if (orgCheckState == null) {
            orgCheckState = new MutableLiveData<>();
        }
        return orgCheckState;
    }

    /**
     * Fetches five variables in one request and stores each one's value under its own Pref key.
     * Processing stops at the first entry with no value. An empty data array, a request error or a
     * parse failure gives SYNC_ERROR. Every path adds 5 to progress once.
     */
    public final void loadVariables() {
        getVariablesSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
        useCaseExecutor.execute(new FetchVariableUseCase(), flags,
                new FetchVariableUseCase.FetchVariableRequest("os_formula_cg,zbooks_org_details,os_tansaction_event_mapping_cg,os_m_custom_view_cg,os_custom_views_cg"),
                new UseCase.UseCaseCallback<FetchVariableUseCase.FetchVariableResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                getVariablesSyncState().setValue("SYNC_ERROR");
                if (errorResponse.errorCode == 101) {
                    errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
                } else {
                    ZennonixTracker.logThrowableWithMessage(new Exception(errorResponse.message), "All variable sync error");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(FetchVariableUseCase.FetchVariableResponse responseValue) {
                try {
                    JsonArray data = responseValue.getVariable().getAsJsonArray("data");
                    // An empty array is an error, so a response with no variables never completes
                    // this task.
                    if (!data.isEmpty()) {
                        boolean hasError = false;
                        for (int i = 0; i < data.size(); i++) {
                            // hasError skips the remaining entries but lets the loop run to the
                            // end. For example, with [value, error, value] the state goes
                            // COMPLETED, then ERROR, the third entry is not stored, and the final
                            // state is SYNC_ERROR.
                            if (!hasError) {
                                JsonObject variable = (JsonObject) data.get(i);
                                String apiName = variable.get("api_name").getAsString();
                                if (variable.has("value")) {
                                    if (apiName.equalsIgnoreCase("os_formula_cg")) {
                                        Pref.putString("TAX FORMULA", variable.get("value").getAsString());
                                    } else if (apiName.equalsIgnoreCase("zbooks_org_details")) {
                                        JsonElement value = variable.get("value");
                                        // zbooks_org_details holds JSON text. Its sync_type is
                                        // stored as CONTACT_TYPE, and optString gives "" when that
                                        // key is absent.
                                        JSONObject object = new JSONObject(value.getAsString());
                                        Pref.putString("zbooks_org_details", value.getAsString());
                                        Pref.putString("CONTACT_TYPE", object.optString("sync_type"));
                                    } else if (apiName.equalsIgnoreCase("os_tansaction_event_mapping_cg")) {
                                        Pref.putString("os_tansaction_event_mapping_cg", variable.get("value").getAsString());
                                    } else if (apiName.equalsIgnoreCase("os_m_custom_view_cg")) {
                                        Pref.putString("os_m_custom_view_cg", variable.get("value").getAsString());
                                    } else if (apiName.equalsIgnoreCase("os_custom_views_cg")) {
                                        Pref.putString("os_custom_views_cg", variable.get("value").getAsString());
                                    }
                                    // Set after each successful entry, so the last write decides
                                    // the state. A later failure overrides earlier completions.
                                    getVariablesSyncState().setValue("SYNC_COMPLETED");
                                } else {
                                    String error = String.valueOf(variable.get("error"));
                                    getVariablesSyncState().setValue("SYNC_ERROR");
                                    ZennonixTracker.logThrowableWithMessage(new Throwable(apiName + "  " + error), apiName);
                                    errorMessage().setValue(getSyncErrorText());
                                    hasError = true;
                                }
                            }
                        }
                    } else {
                        getVariablesSyncState().setValue("SYNC_ERROR");
                        ZennonixTracker.logThrowable(new Exception("All variable sync error"));
                        errorMessage().setValue(getSyncErrorText());
                    }
                    incrementProgress();
                    updateSyncResult();
                } catch (Exception e) {
                    getVariablesSyncState().setValue("SYNC_ERROR");
                    ZennonixTracker.logThrowableWithMessage(e, "All variable sync error");
                    errorMessage().setValue(getSyncErrorText());
                    incrementProgress();
                    updateSyncResult();
                }
            }
        });
    }

    public MutableLiveData<String> getUserSyncState() {
        if (userSyncState == null) {
            userSyncState = new MutableLiveData<>();
        }
        return userSyncState;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Service_Appointments.
     */
    public final void loadSaGarroTor() {
        getSaGarroTorSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Service_Appointments", "Sa related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getSaGarroTorSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getSaGarroTorSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getSaGarroTorSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getSaGarroTorSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getSaGarroTorSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<Boolean> getSignInState() {
        if (signInState == null) {
            signInState = new MutableLiveData<>();
        }
        return signInState;
    }

    public MutableLiveData<String> getWebTabSyncState() {
        if (webTabSyncState == null) {
            webTabSyncState = new MutableLiveData<>();
        }
        return webTabSyncState;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Time_Off.
     */
    public final void loadTimeOffGarroTor() {
        getTimeOffSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Time_Off", "Time Off related lists"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getTimeOffSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getTimeOffSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getTimeOffSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getTimeOffSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getTimeOffSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    public MutableLiveData<String> getWoSettingsSyncState() {
        if (woSettingsSyncState == null) {
            woSettingsSyncState = new MutableLiveData<>();
        }
        return woSettingsSyncState;
    }

    /**
     * Loads the current user during sign-in, stores the identity and session flags, and publishes
     * signInState. When validateAfterLoad is TRUE, validateUser and then checkStartupStatus decide
     * the result. Otherwise a loaded user gives TRUE at once. A null user or any exception gives
     * FALSE.
     */
    public void loadUserProfile(Boolean validateAfterLoad) {
        try {
            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(getContext());
            FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").setFlag(Boolean.FALSE).build();
            useCaseExecutor.execute(new CurrentUserUseCase(), flags, new CurrentUserUseCase.CurrentUserRequest(), new UseCase.UseCaseCallback<CurrentUserUseCase.CurrentUserResponse>() {
                private void validateLoadedUser(User user) {
                    validateUser(user);
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    String errorType = errorResponse.detail;
                    // These six details are saved as the sign-in error as-is, compared without
                    // regard to letter case. For example, "invalid_token" is saved in that form.
                    // Any other detail, or a null one, saves the generic sync error text.
                    if (errorType != null && (errorType.equalsIgnoreCase("NO_CRM_ACCOUNT")
                            || errorResponse.detail.equalsIgnoreCase("NO_FSM_ACCOUNT")
                            || errorResponse.detail.equalsIgnoreCase("SERVICE_DOWN_UNDER_MAINTENANCE")
                            || errorResponse.detail.equalsIgnoreCase("INVALID_TOKEN")
                            || errorResponse.detail.equalsIgnoreCase("INACTIVE_USER")
                            || errorResponse.detail.equalsIgnoreCase("USER_DEACTIVATED"))) {
                        Pref.putString("SIGIN ERROR", errorResponse.detail);
                        setSignInError(errorResponse.detail);
                    } else {
                        Pref.putString("SIGIN ERROR", getSyncErrorText());
                        setSignInError(getSyncErrorText());
                    }
                    getSignInState().setValue(Boolean.FALSE);
                }

                @Override
                public void onSuccess(CurrentUserUseCase.CurrentUserResponse responseValue) {
                    User user = responseValue.getUser();
                    try {
                        if (user != null) {
                            pushUser(user);
                            // Login time is stored as Date.toString text. isUserLoggedin is set
                            // before the user fields below, so a later exception still leaves the
                            // user marked as logged in.
                            Pref.putBoolean("isUserLoggedin", true);
                            Pref.putString("Login time", String.valueOf(new Date()));
                            // Removing LOAD_PROFILE keeps the next startSync from calling
                            // reloadProfile again, and it proceeds to the profile check or org
                            // sync instead.
                            Pref.remove("LOAD_PROFILE");
                            Pref.putString("USER_ID", AesUtils.encryptJSON(String.valueOf(user.getId())).toString());
                            Pref.putString("USER_NAME", AesUtils.encryptJSON(user.getFullName()).toString());
                            Pref.putString("USER_EMAIL", AesUtils.encryptJSON(user.getEmail()).toString());
                            Pref.putString("USER_PHONE", AesUtils.encryptJSON(user.getPhone()).toString());
                            Pref.putString("USER_ZUID", AesUtils.encryptJSON(String.valueOf(user.getZuid())).toString());
                            Pref.putString("USER_LOCALE", user.getLocale());
                            PickListSingleton.setLanguage(user.getLanguage());
                            Pref.putString("USER_LANGUAGE", user.getLanguage());
                            LocaleUtils.applySavedLocale();
                            Pref.putString("USER_TIMEZONE", TimeZone.getTimeZone(user.getTimeZone()).getID());
                            NamedRef profile = user.getProfile();
                            if (profile != null) {
                                // The saved name is compared case-insensitively, and any
                                // difference clears metadata. For example, saved "Administrator"
                                // and new "Technician" clears it. On a first run the saved value
                                // reads as "", so that first load also clears.
                                String profileName = profile.getName();
                                String savedProfileName = Pref.getString("USER_PROFILE", "");
                                // A changed profile invalidates the cached metadata
                                if (savedProfileName != null && !savedProfileName.equalsIgnoreCase(profileName)) {
                                    ApplicationUtil.clearMetaData();
                                }
                                Pref.putString("USER_PROFILE", profileName);
                            }
                            Pref.putBoolean("push notifications", true);
                            if (user.getProfile() != null) {
                                Pref.putString("PROFILE_ID", String.valueOf(user.getProfile().getId()));
                            }
                            if (user.getServiceResource() != null && !user.getServiceResource().isEmpty()) {
                                Pref.putString("SERVICE_RESOURCE_ID", user.getServiceResource());
                                Pref.putString("SERVICE_RESOURCE_NAME", user.getResourceName());
                            }
                            Pref.putString("User Date Format", user.getDateFormat());
                            Pref.putString("User Time Format", user.getTimeFormat());
                            // PROFILE_CHECKED makes the next startSync choose syncOrgInfo, which
                            // then removes the flag.
                            Pref.putBoolean("PROFILE_CHECKED", true);
                            // With validation, the check is posted to the main looper and
                            // signInState is set later by checkStartupStatus. It is not set here.
                            if (validateAfterLoad) {
                                new Handler(getContext().getMainLooper()).post(() -> validateLoadedUser(user));
                                return;
                            }
                            getSignInState().setValue(Boolean.TRUE);
                            return;
                        }
                        getSignInState().setValue(Boolean.FALSE);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getSignInState().setValue(Boolean.FALSE);
                    }
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getSignInState().setValue(Boolean.FALSE);
        }
    }

    public MutableLiveData<String> getWoGarroTorSyncState() {
        if (woGarroTorSyncState == null) {
            woGarroTorSyncState = new MutableLiveData<>();
        }
        return woGarroTorSyncState;
    }

    /**
     * Fetches warehouse fields through a named server function and saves WAREHOUSE_LIST as an
     * object keyed by warehouse_id. The result is saved only when message is "success" and
     * "warehouses" is present. Failures are only logged.
     */
    public void loadWarehouses() {
        try {
            ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
                @Override
                public void onError(ZennonixTracker error) {
                    ZennonixTracker.logThrowable(new Exception(error.message));
                }

                @Override
                public void onSuccess(final String token) {
                    Call<JsonObject> warehousesCall = ApiClient.getBaseService()
                            .getInvoiceEditFields("Bearer " + token, ZgidProvider.getZgid(), "pforgauth___zbooks.get_invoice_edit_fields");
                    UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                    FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
                    useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(warehousesCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            ZennonixTracker.logThrowable(new Exception(errorResponse.message));
                        }

                        @Override
                        public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                            JsonObject result = response.getContact();
                            if (result != null) {
                                try {
                                    JsonElement functionResponse = result.get("response");
                                    if (functionResponse != null && !functionResponse.isJsonNull()) {
                                        JSONObject object = new JSONObject(functionResponse.getAsString());
                                        if (object.getString("message").equalsIgnoreCase("success")
                                                && object.has("warehouses")) {
                                            JSONArray warehouses = object.getJSONArray("warehouses");
                                            JSONObject warehouseList = new JSONObject();
                                            // Entries that share a warehouse_id overwrite one
                                            // another, because JSONObject.put replaces the value,
                                            // so the last one in the array wins.
                                            for (int i = 0; i < warehouses.length(); i++) {
                                                JSONObject warehouse = warehouses.getJSONObject(i);
                                                JSONObject entry = new JSONObject();
                                                String warehouseId = warehouse.getString("warehouse_id");
                                                entry.put("warehouse_id", warehouseId);
                                                entry.put("warehouse_name", warehouse.getString("warehouse_name"));
                                                warehouseList.put(warehouseId, entry);
                                            }
                                            Pref.putString("WAREHOUSE_LIST", warehouseList.toString());
                                        }
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public MutableLiveData<Boolean> getOrgChangedState() {
        if (orgChangedState == null) {
            orgChangedState = new MutableLiveData<>();
        }
        return orgChangedState;
    }

    /**
     * Fetches the web tabs and stores them sorted by sequence_number. The token comes from
     * ApplicationUtil.fetchAccessToken. A token failure or request error gives SYNC_ERROR. Any
     * successful response completes, even if it cannot be parsed.
     */
    public final void loadWebTabs() {
        getWebTabSyncState().setValue("SYNC_INPROGRESS");
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onError(ZennonixTracker error) {
                getWebTabSyncState().setValue("SYNC_ERROR");
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(String token) {
                Call<JsonObject> webTabsCall = ApiClient.getBaseService().getWebTabs("Bearer " + token, ZgidProvider.getZgid());
                UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);
                FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setDisplayText("ONLINE_ONLY").build();
                useCaseExecutor.execute(new ModuleDataUseCase(), flags, new ModuleDataUseCase.ModuleDataRequest(webTabsCall), new UseCase.UseCaseCallback<ModuleDataUseCase.ModuleDataResponse>() {
                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getWebTabSyncState().setValue("SYNC_ERROR");
                        if (errorResponse.errorCode == 101) {
                            errorMessage().setValue(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_no_network_error));
                        } else {
                            ZennonixTracker.logThrowableWithMessage(new Throwable("loadWebTab-" + errorResponse.message), "loadWebTab-" + errorResponse.message);
                            errorMessage().setValue(getSyncErrorText());
                        }
                        incrementProgress();
                        updateSyncResult();
                    }

                    @Override
                    public void onSuccess(ModuleDataUseCase.ModuleDataResponse response) {
                        try {
                            if (response.getContact() != null) {
                                // A missing "modules" key throws inside the try, is logged, and
                                // still reaches SYNC_COMPLETED below.
                                JsonArray modules = response.getContact().get("modules").getAsJsonArray();
                                if (modules != null && !modules.isEmpty()) {
                                    Pref.putString("WEB_TABS",
                                            ApplicationUtil.sortJsonArray(new JSONArray(modules.toString()), "sequence_number").toString());
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        // An empty or unparseable module list leaves the previously stored
                        // WEB_TABS in place but still marks the task complete.
                        getWebTabSyncState().setValue("SYNC_COMPLETED");
                        incrementProgress();
                        updateSyncResult();
                    }
                });
            }
        });
    }

    /**
     * Returns a map from top-level location id to its general details and warehouse list, built by
     * addLocation. It also writes WAREHOUSE_LIST as a flat map of every location and warehouse by
     * id. A null array writes "{}" and returns an empty object.
     */
    public final JSONObject buildLocationWarehouses(JSONArray finLocations) {
        JSONObject locationsWarehouses = new JSONObject();
        JSONObject allWareHouses = new JSONObject();
        if (finLocations != null) {
            try {
                for (int i = 0; i < finLocations.length(); i++) {
                    addLocation(finLocations.getJSONObject(i), locationsWarehouses, allWareHouses);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
        // WAREHOUSE_LIST is written even if the loop stopped early. It then holds whatever was
        // gathered before the exception.
        try {
            Pref.putString("WAREHOUSE_LIST", allWareHouses.toString());
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return locationsWarehouses;
    }

    public final Boolean isVariablesSynced() {
        if (getVariablesSyncState().getValue() != null && getVariablesSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getVariablesSyncState().getValue() != null && getVariablesSyncState().getValue().equals("SYNC_ERROR")) {
            addErrorCode("120007");
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Same completion rules as loadAssetGarroTor, applied to Work_Orders.
     */
    public final void loadWoGarroTor() {
        getWoGarroTorSyncState().setValue("SYNC_INPROGRESS");
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(context);
        FlagRequest flags = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(Boolean.FALSE).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
        useCaseExecutor.execute(new LoadLayoutsUseCase(), flags, new LoadLayoutsUseCase.ModuleMetaRequest("Work_Orders", "Wo related lists_New"), new UseCase.UseCaseCallback<LoadLayoutsUseCase.ModuleMetaResponse>() {
            @Override
            public void onError(ZennonixTracker errorResponse) {
                String errorType = errorResponse.detail;
                if (errorType != null && (errorType.equalsIgnoreCase("NO_PERMISSION")
                        || errorResponse.detail.equalsIgnoreCase("PERMISSION_DENIED")
                        || errorResponse.detail.equalsIgnoreCase("INACTIVE_MODULE"))) {
                    getWoGarroTorSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getWoGarroTorSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }

            @Override
            public void onSuccess(LoadLayoutsUseCase.ModuleMetaResponse responseValue) {
                if (responseValue.getGarroTor() != null && responseValue.getGarroTor().length() > 0) {
                    getWoGarroTorSyncState().setValue("SYNC_COMPLETED");
                } else if (responseValue.getNoPermission() != null && responseValue.getNoPermission()) {
                    getWoGarroTorSyncState().setValue("SYNC_COMPLETED");
                } else {
                    getWoGarroTorSyncState().setValue("SYNC_ERROR");
                    errorMessage().setValue(getSyncErrorText());
                }
                incrementProgress();
                updateSyncResult();
            }
        });
    }

    /**
     * Adds one location and, recursively, its child_locations. For example, location L1 yields
     * {"L1": {"general": {...}, "ware_houses": [L1's general]}}, and a line_item_only child W1
     * with parent L1 is appended to L1's ware_houses. allWareHouses gets both L1 and W1.
     * location_id, location_name, type and parent_location_id are all required, and a missing one
     * skips this node and its children.
     */
    public final void addLocation(JSONObject locations, JSONObject locationsWarehouses, @NonNull JSONObject allWareHouses) {
        if (locations != null) {
            try {
                String locationId = locations.getString("location_id");
                String locationName = locations.getString("location_name");
                String type = locations.getString("type");
                String parentLocationId = locations.getString("parent_location_id");
                // A line_item_only entry needs its parent to be added already. Children are
                // recursed only after their parent, so the nested case works. A line_item_only
                // entry whose parent has not been seen throws and is skipped.
                if (type.equalsIgnoreCase("line_item_only")) {
                    // Warehouse-only locations are listed under their parent location
                    JSONObject parent = locationsWarehouses.getJSONObject(parentLocationId);
                    JSONArray wareHouses = parent.getJSONArray("ware_houses");
                    JSONObject wareHouse = new JSONObject();
                    wareHouse.put("location_id", locationId);
                    wareHouse.put("location_name", locationName);
                    wareHouses.put(wareHouse);
                    parent.put("ware_houses", wareHouses);
                    locationsWarehouses.put(parentLocationId, parent);
                    // The flat map receives a copy made by re-parsing, so the object kept here is
                    // separate from the one in the parent's ware_houses.
                    allWareHouses.put(locationId, new JSONObject(wareHouse.toString()));
                } else {
                    // The location's own general details also go first in its ware_houses, so the
                    // location itself can be chosen alongside its line_item_only children.
                    JSONObject general = new JSONObject().put("location_id", locationId).put("location_name", locationName)
                            .put("is_primary_location", locations.optBoolean("is_primary_location"));
                    JSONObject location = new JSONObject();
                    location.put("general", new JSONObject(general.toString()));
                    location.put("ware_houses", new JSONArray().put(general));
                    locationsWarehouses.put(locationId, location);
                    allWareHouses.put(locationId, new JSONObject(general.toString()));
                }
                JSONArray childLocations = locations.optJSONArray("child_locations");
                if (childLocations != null) {
                    for (int i = 0; i < childLocations.length(); i++) {
                        addLocation(childLocations.getJSONObject(i), locationsWarehouses, allWareHouses);
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * The entry point that picks the next step from Pref flags. Each step is posted to the main
     * looper rather than called directly. loadOrganizations is posted every time after the chosen
     * step.
     */
    public void startSync() {
        // LOAD_PROFILE is set by clearCachedData and removed by loadUserProfile. It decides
        // whether reloadProfile runs instead of the other two branches.
        boolean loadProfile = Pref.getBoolean("LOAD_PROFILE", false);
        Handler handler = new Handler(getContext().getMainLooper());
        if (loadProfile) {
            handler.post(this::reloadProfile);
        } else {
            Runnable runnable;
            // For example, a logged-in user without PROFILE_CHECKED gets checkProfile. The next
            // call then finds the flag set, runs syncOrgInfo and clears it, so the call after that
            // checks the profile again.
            if (Pref.isLoggedIn() && !Pref.getBoolean("PROFILE_CHECKED", false)) {
                runnable = this::checkProfile;
            } else {
                runnable = this::syncOrgInfo;
                Pref.remove("PROFILE_CHECKED");
            }
            handler.post(runnable);
        }
        handler.post(this::loadOrganizations);
    }

    /**
     * Saves the edition JSON, then decides whether sync may start. A paused license is checked
     * first, then an expired trial. Admins get TRUE on the matching LiveData and others get FALSE,
     * and both return FALSE. An absent or non-boolean trial_expired throws and also returns FALSE,
     * so sync does not start.
     */
    public final Boolean checkLicense(JsonObject orgValue) {
        try {
            // trial_expired is required, while the other three flags default to false when absent.
            boolean trialExpired = orgValue.get("trial_expired").getAsBoolean();
            boolean isTrial = orgValue.has("is_trial") && orgValue.get("is_trial").getAsBoolean();
            boolean isPaidTrial = orgValue.has("is_paid_trial") && orgValue.get("is_paid_trial").getAsBoolean();
            boolean isLicensePaused = orgValue.has("license_paused") ? orgValue.get("license_paused").getAsBoolean() : false;
            Pref.putString("EDITION_DETAILS", orgValue.toString());
            String userProfile = Pref.getString("USER_PROFILE", "");
            boolean isAdmin = userProfile != null && userProfile.equalsIgnoreCase("Administrator");
            // A paused license stops sync even when the trial has not expired.
            if (isLicensePaused) {
                if (isAdmin) {
                    getLicensePaused().setValue(Boolean.TRUE);
                } else {
                    getLicensePaused().setValue(Boolean.FALSE);
                }
                return Boolean.FALSE;
            }
            // An expired trial blocks only when the org is a trial or paid trial. For example,
            // trial_expired true with both trial flags absent returns TRUE and sync continues.
            if (trialExpired && (isTrial || isPaidTrial)) {
                if (isAdmin) {
                    getLicenseExpired().setValue(Boolean.TRUE);
                } else {
                    getLicenseExpired().setValue(Boolean.FALSE);
                }
                return Boolean.FALSE;
            }
            return Boolean.TRUE;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return Boolean.FALSE;
        }
    }

    public final Boolean isAssetsSynced() {
        if (getAssetsSyncState().getValue() != null && getAssetsSyncState().getValue().equals("SYNC_COMPLETED")) {
            return Boolean.TRUE;
        }
        if (getAssetsSyncState().getValue() != null && getAssetsSyncState().getValue().equals("SYNC_ERROR")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Recomputes the overall result on every task completion. The helpers for variables, roundoff,
     * currencies, modules meta, web tabs and format variables also add their error codes the first
     * time they see SYNC_ERROR. Codes are therefore collected before all tasks finish.
     * orgVersionSyncState is not part of this check.
     */
    public final void updateSyncResult() {
        // All 21 states are read before any decision is made, so each helper's side effect on
        // errorCodes runs on every call.
        Boolean userSynced = isUserSynced();
        Boolean variablesSynced = isVariablesSynced();
        Boolean roundoffSynced = isRoundoffSynced();
        Boolean currenciesSynced = isCurrenciesSynced();
        Boolean modulesMetaSynced = isModulesMetaSynced();
        Boolean webTabSynced = isWebTabSynced();
        Boolean formatVariableSynced = isFormatVariableSynced();
        Boolean locationConfigSynced = isLocationConfigSynced();
        Boolean woGarroTorSynced = isWoGarroTorSynced();
        Boolean saGarroTorSynced = isSaGarroTorSynced();
        Boolean contactsSynced = isContactsSynced();
        Boolean accountsSynced = isAccountsSynced();
        Boolean assetsSynced = isAssetsSynced();
        Boolean productsSynced = isProductsSynced();
        Boolean requestsSynced = isRequestsSynced();
        Boolean estimatesSynced = isEstimatesSynced();
        Boolean timeOffSynced = isTimeOffSynced();
        Boolean profileSynced = isProfileSynced();
        Boolean ralriLorSynced = isRalriLorSynced();
        Boolean woSettingsSynced = isWoSettingsSynced();
        Boolean mobileConfigSynced = isMobileConfigSynced();
        // Only report a result once every sync task has finished
        if (!new ArrayList<>(Arrays.asList(webTabSynced, timeOffSynced, estimatesSynced, requestsSynced, productsSynced,
                assetsSynced, accountsSynced, contactsSynced, mobileConfigSynced, userSynced, woSettingsSynced,
                ralriLorSynced, profileSynced, saGarroTorSynced, woGarroTorSynced, locationConfigSynced,
                formatVariableSynced, currenciesSynced, modulesMetaSynced, variablesSynced, roundoffSynced)).contains(null)) {
            // This is reached only when no state is null, so unboxing these Booleans cannot throw.
            // assetsSyncState is set only through loadWoSettings, either directly or via
            // loadAssetGarroTor. Until that happens, no result is reported at all.
            if (webTabSynced && ralriLorSynced && timeOffSynced && estimatesSynced && profileSynced && requestsSynced
                    && productsSynced && assetsSynced && accountsSynced && contactsSynced && mobileConfigSynced && woSettingsSynced
                    && userSynced && currenciesSynced && saGarroTorSynced && woGarroTorSynced && locationConfigSynced
                    && formatVariableSynced && modulesMetaSynced && variablesSynced && roundoffSynced) {
                // Exactly one of the two posts can happen per call, because no value is null here.
                // For example, twenty TRUE values and one FALSE posts only FALSE.
                getLoading().postValue(Boolean.TRUE);
            }
            if (!webTabSynced || !ralriLorSynced || !timeOffSynced || !estimatesSynced || !profileSynced
                    || !requestsSynced || !productsSynced || !assetsSynced || !accountsSynced || !contactsSynced
                    || !mobileConfigSynced || !woSettingsSynced || !userSynced || !saGarroTorSynced || !woGarroTorSynced
                    || !locationConfigSynced || !formatVariableSynced || !currenciesSynced || !modulesMetaSynced
                    || !variablesSynced || !roundoffSynced) {
                getLoading().postValue(Boolean.FALSE);
            }
        }
    }

}
