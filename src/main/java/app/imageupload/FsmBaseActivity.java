/*
 * Serves as the shared base for screens that host dynamic forms: it answers the form library's
 * callbacks for lookups, image, signature and location fields, map picking, address checks and
 * offline state, and it reacts to account deactivation, connectivity changes and storage-limit
 * events. onCreate wires things up in a set order: the logout view model, the deactivation
 * receiver, observers on the global live data, the permission helper and the lookup handler. A
 * force logout runs from onResult to showForceLogoutDialog, then through checkPendingSync to
 * either a warning dialog or clearPreferencesAndOpenSync, which wipes preferences and files and
 * restarts at the sync page. Activity results pass through two launchers that are created with the
 * activity, and each one forwards to a single replaceable callback field.
 */
package app.imageupload;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.ZennonixTracker;
import app.bottomsheet.CallBottomSheetBinding;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.dialogs.TripConflictDialog;
import app.forms.FormViewModel;
import app.lookup3.CriteriaHelper;
import app.lookup3.LookupResultHandler;
import app.lookup3.SearchLookupFragment;
import app.notes.ApplicationUtil;
import app.notes.ConnectivitySnackbar;
import app.notes.FileUtils;
import app.notes.LocaleUtils;
import app.notes.LocationHelper;
import app.notes.LocationUtil;
import app.notes.PricingDialogs;
import app.notes.Pref;
import app.notes.ViewUtils;
import app.offline.sync.OfflineModeHelper;
import app.permissions.PermissionUtils;
import app.remote.Remote;
import app.util.AesUtils;
import applogger.ZennonixLogger;
import address.ui.LatLngPicker;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.ImageFieldNewCallback;
import com.example.dynamicfields.callbacks.LocationCallback;
import com.example.dynamicfields.callbacks.LookUpDetailCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.MultiLookupCallback;
import com.example.dynamicfields.callbacks.SignatureCallback;
import com.example.localization.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;
import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.backgroundServices.DeactivateUserReceiver;
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver;
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService;
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment;
import com.zoho.platform.fsm.home.BaseActivity;
import com.zoho.platform.fsm.login.SignInActivity;
import com.zoho.platform.fsm.syncPage.SyncPageActivity;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import androidx.core.os.LocaleListCompat;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ErrorCode;
import app.model.IamToken;
import app.model.IAMTokenCallback2;

/**
 * Base activity that hosts the dynamic form callbacks (lookups, image fields,
 * signatures, locations) and handles force logout and connectivity status.
 */
public abstract class FsmBaseActivity extends AppCompatActivity
        implements NetworkChangeReceiver.ConnectivityListener, DeactivateUserReceiver.DeactivationListener,
        ImageFieldNewCallback, SignatureCallback.SignatureCallbackHelper, LocationCallback,
        PermissionUtils.PermissionManagerProvider, LookupCallback, MultiLookupCallback, LookUpDetailCallback,
        FieldsForm.IsAddressAvailable, FieldsForm.RestorePendingSyncFilesCallback, FieldsForm.OfflineCallback {
    /**
     * Dismissed by onResult when a deactivation result does not force a logout; it may be null,
     * which onResult checks for.
     */
    public Snackbar snackbar;
    /**
     * Created by initViewModel in onCreate. Its logout result is observed by observeLogoutState,
     * and reloadViewModel calls logout() on it.
     */
    public LogoutViewModel viewModel;
    /**
     * Registered in onCreate and unregistered in onDestroy, so each activity instance owns one
     * registration.
     */
    public DeactivateUserReceiver deactivateUserReceiver;
    /**
     * Built in onCreate and handed out through getPermissionManager, so it is null before onCreate
     * runs.
     */
    public ActivityHelper permissionHelper;
    /**
     * Every lookup, multi-lookup and detail request below is delegated to this handler. It must be
     * registered with the fragment manager in onCreate before any of those calls arrive.
     */
    public final LookupResultHandler fieldsHelper = new LookupResultHandler();
    /**
     * Starts as a no-op so that a result arriving before registerPermissionCallback is called has
     * a callback to go to.
     */
    @NotNull
    public ActivityResultCallback<ActivityResult> permissionResultCallback = result -> {
    };
    /**
     * Registered while the activity is being constructed, because AndroidX only accepts
     * registerForActivityResult before the activity reaches STARTED. The lambda reads the field
     * when the result arrives, so it uses whichever callback was registered last.
     */
    public final ActivityResultLauncher<IntentSenderRequest> permissionLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> permissionResultCallback.onActivityResult(result));
    /**
     * No-op default for intentLauncher results, replaced by registerIntentCallback before each
     * launch.
     */
    @NotNull
    public ActivityResultCallback<ActivityResult> intentResultCallback = result -> {
    };
    /**
     * One launcher for all plain intent launches; results are routed through handleIntentResult to
     * intentResultCallback.
     */
    public ActivityResultLauncher<Intent> intentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleIntentResult);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The FLAG_SECURE window flag blocks screenshots and hides the window in the recent-apps
        // preview. onResume applies the same preference again each time the screen returns.
        if (Pref.getBoolean("Screenshot disable", false))
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        this.setTheme(com.zoho.pubsub.R.style.AppTheme);
        viewModel = this.initViewModel(this);
        // The callback passed here stores the token of a non-null IamToken under "authorization".
        // Its failure and started callbacks do nothing, so any earlier stored value stays in
        // place.
        k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
            @Override
            public void onTokenFetchComplete(IamToken iamToken) {
                if (iamToken != null) {
                    Pref.putString("authorization", iamToken.getToken());
                }
            }

            @Override
            public void onTokenFetchFailed(ErrorCode iamErrorCodes) {

            }

            @Override
            public void onTokenFetchStarted() {

            }
        });
        // If registration throws, the error is logged and observeLogoutState is skipped, but the
        // live-data observers and helpers below are still set up.
        try {
            deactivateUserReceiver = new DeactivateUserReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            // The receiver only gets broadcasts whose action is exactly "Action".
            intentFilter.addAction("Action");
            LocaleUtils.applySavedLocale();
            // From Android 13 a registration flag is passed; RECEIVER_NOT_EXPORTED keeps
            // broadcasts from other apps out. Older versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(deactivateUserReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
            }
            else {
                this.registerReceiver(deactivateUserReceiver, intentFilter);
            }
            observeLogoutState();
        }
        catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
        // Bound to this activity's lifecycle, so each new network status updates the snackbar only
        // while the screen is alive.
        FSM.requireGlobalViewModel().getNetworkStatus().observe(this, this::showSnackbarStatus);
        // handleLayoutUpdate consumes this event by posting null back after it shows the dialog.
        FSM.requireGlobalViewModel().getStorageExhaustedEvent().observe(this, this::handleLayoutUpdate);

        this.permissionHelper = new ActivityHelper(this);
        // Registers the lookup handler with this activity's fragment manager so it can show search
        // and detail fragments on this screen.
        this.fieldsHelper.register(this.getSupportFragmentManager(), this, this);

        // Records this instance as the current activity in the global view model.
        FSM.requireGlobalViewModel().setCurrentActivity(this);
    }

    /**
     * Only a result equal to "LOGOUT_SUCCESS", ignoring case, leads to the sign-in screen. Null or
     * any other message is ignored.
     */
    private void observeLogoutState() {
        viewModel.getLogoutResult().observe(this, message -> {
            if (message != null) {
                if (message.equalsIgnoreCase("LOGOUT_SUCCESS")) {
                    navigateToSignIn();
                }
            }
        });
    }

    /**
     * Screens whose layout has no mySnackbar view skip the update. Tapping the error snackbar
     * leads to navigateToHome.
     */
    private void showSnackbarStatus(String status) {
        try {
            if (findViewById(R.id.mySnackbar) != null) {
                ConnectivitySnackbar.updateSnackbar(status, findViewById(R.id.mySnackbar), this::onErrorSnackbarClick);
            }
        }
        catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    private void onErrorSnackbarClick(View view) {
        navigateToHome();
    }

    /**
     * Called by the deactivation receiver. A forced result opens the logout dialog with the server
     * message, and any other result only dismisses the snackbar.
     */
    @Override
    public void onResult(boolean forceLogout, String msg) {
        if (forceLogout) {
            ZennonixLogger.INSTANCE.info("showForceLogout", "Showing force logout from Intent");
            this.showForceLogoutDialog(msg);
        }
        else if (this.snackbar != null) {
            this.snackbar.dismiss();
        }
    }

    @Override
    public void onConnectivityChanged(boolean isConnected) {
    }

    /**
     * A null message means there is no event. After the dialog is shown, or fails to show, null is
     * posted back so the same event is not shown again; the null check stops that reset from
     * running a second time.
     */
    private void handleLayoutUpdate(String message) {
        if (message != null) {
            try {
                PricingDialogs.showStorageLimitDialog(this, getLayoutInflater(), message);
            }
            catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
            FSM.requireGlobalViewModel().getStorageExhaustedEvent().postValue(null);
        }
    }

    /**
     * Starts a logout whose "LOGOUT_SUCCESS" result makes observeLogoutState open the sign-in
     * screen.
     */
    private void reloadViewModel() {
        viewModel.logout();
    }

    /**
     * Resets local state after a forced logout and opens the sync page. Errors at any step are
     * logged, and the steps after the failing one are skipped.
     */
    private void clearPreferencesAndOpenSync() {
        try {
            LogoutViewModel.startBackgroundCleanup();
            SharedPreferences preferences = FSM.instance.getSharedPreferences("appPreference", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // Keep login and device keys, drop everything else
            Map<String, ?> allEntries = preferences.getAll();
            // Example: with keys "authorization", "USER_EMAIL" and "LOAD_PROFILE", only
            // "authorization" survives the loop. Removals are only recorded in the editor, so
            // changing the preferences while iterating the map from getAll() is fine.
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                String key = entry.getKey();
                if (!key.equals("USER_DC_LOCATION")
                    && !key.equals("authorization")
                    && !key.equals("Fcm_Token")
                    && !key.equals("Login time")
                    && !key.equals("isUserLoggedin")
                    && !key.equals("USER_FIREBASE_INSTANCE_ID")) {
                    editor.remove(key);
                }
            }
            // The put comes after the removals in the same editor, so "LOAD_PROFILE" ends up true
            // even though its old value was queued for removal.
            editor.putBoolean("LOAD_PROFILE", true);
            // apply() commits to memory at once and writes to disk in the background.
            editor.apply();

            // Empties the app's files folder, which includes saved record images and attachments.
            FileUtils.deleteFolderContents(FileUtils.filesDir);

            LogoutViewModel.stopLocationService();
            // An empty locale list drops the in-app language choice and returns to the system
            // locale.
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());

            Intent intent = new Intent(this, SyncPageActivity.class);
            // NEW_TASK with CLEAR_TASK clears the back stack, so Back cannot return to the screens
            // of the logged-out session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * isLogout is false only for the maintenance message, where the button just closes the dialog.
     * Every other message checks for pending sync before clearing data.
     */
    private void onForceLogoutButtonClick(boolean isLogout, AlertDialog dialog, View view1) {
        if (isLogout) {
            checkPendingSync();
        }
        dialog.dismiss();
    }

    /**
     * Accepts either a record object or a response whose "data" array holds the record first. For
     * example, {"data":[{"id":"1"}]} gives {"id":"1"}, while an empty array gives null and no
     * dialog. The error event is always reset to null afterwards, even when parsing fails.
     */
    private void handleRecordJson(String recordJson) {
        if (recordJson != null) {
            try {
                TripConflictDialog dialog = new TripConflictDialog(this);
                JSONObject json = new JSONObject(recordJson);
                JSONArray array = json.optJSONArray("data");
                if (array != null) {
                    json = array.optJSONObject(0);
                }
                if (json != null) {
                    dialog.handleTripError(json);
                }
            }
            catch (Exception exception) {
                ZennonixTracker.logThrowable(exception);
            }
            FSM.requireTripGlobalViewModel().getTripError().postValue(null);
        }
    }
    /**
     * Hides the offline bar and restores the real network status on the given activity.
     */
    private void onOfflineBarCloseClick(FragmentActivity activity, View view1) {
        this.updateOfflineBarState(activity);
    }

    private void onResumeSnackbarClick(View view) {
        navigateToHome();
    }

    /**
     * The current activity finishes before the sign-in screen starts; CLEAR_TOP removes any
     * sign-in instance already above it in the stack.
     */
    private void navigateToSignIn() {
        this.finish();
        Intent intent = new Intent(this.getApplicationContext(), SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
    }

    /**
     * The view model is scoped to the activity, so it survives configuration changes. Its context
     * is set only once, to the application context, so it never holds the activity itself.
     */
    public LogoutViewModel initViewModel(FsmBaseActivity activity) {
        viewModel = new ViewModelProvider(activity).get(LogoutViewModel.class);
        if (viewModel.getContext() == null) {
            viewModel.setContext(activity.getApplicationContext());
        }
        return viewModel;
    }

    /**
     * Forwards a record detail request to the lookup handler together with the search-page
     * settings.
     */
    public void openFieldDetail(JSONObject record, String module, JSONObject fieldJson, boolean isSearchPage, String searchField, boolean enableClear, FieldsForm fieldsForm) {
        this.fieldsHelper.showDetail(record, module, fieldJson, isSearchPage, searchField, enableClear, fieldsForm);
    }

    /**
     * This method and the three lookup and detail callbacks that follow only forward to
     * fieldsHelper, which decides how each screen is shown.
     */
    @Override
    public void openLookupSearchNew(JSONObject fieldJson, JSONObject recordData, Boolean isSearch, FieldsForm fieldsForm) {
        this.fieldsHelper.openLookupSearchNew(fieldJson, recordData, isSearch, fieldsForm);
    }

    @Override
    public void openDetailNew(JSONObject record, String module, JSONObject fieldJson, boolean enableClear, FieldsForm fieldsForm) {
        this.fieldsHelper.openDetailNew(record, module, fieldJson, enableClear, fieldsForm);
    }

    @Override
    public void openSearch(JSONObject fieldJson, JSONObject recordData, Boolean isSearch) {
        this.fieldsHelper.openSearch(fieldJson, recordData, isSearch);
    }

    @Override
    public void openDetail(JSONObject record, String module, JSONObject fieldJson, boolean enableClear) {
        this.fieldsHelper.openDetail(record, module, fieldJson, enableClear);
    }

    /**
     * Set on every pause, whatever the screenshot preference, so the recent-apps preview never
     * shows form content. onResume clears the flag again when the preference is off.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Applies the screenshot preference again, since onPause always sets the flag.
            if (Pref.getBoolean("Screenshot disable", false))
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            else
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            // Hides the banner first, then rebinds it to the latest network status, so a status
            // that changed while the screen was in the background is shown on return.
            if (findViewById(R.id.mySnackbar) != null) {
                findViewById(R.id.mySnackbar).setVisibility(View.GONE);
                ConnectivitySnackbar.updateSnackbar(FSM.requireGlobalViewModel().getNetworkStatus().getValue(), findViewById(R.id.mySnackbar), this::onResumeSnackbarClick);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * The result may arrive on a background thread, so both branches post to the main looper
     * before touching dialogs or starting activities. If the check itself throws, nothing follows
     * and the user stays on the dialog path already dismissed.
     */
    private void checkPendingSync() {
        try {
            LocalDataSourceImpl.INSTANCE.checkPendingSyncAsync(new ResultCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean value) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // True means unsynced data exists, so the user is warned first; false
                        // clears data at once.
                        if (value)
                            FsmBaseActivity.this.resetAfterSync();
                        else
                            FsmBaseActivity.this.clearPreferencesAndOpenSync();
                    });
                }

                @Override
                public void onError(ZennonixTracker error) {
                    // The pending state is unknown, so the user is warned as if data were pending.
                    new Handler(Looper.getMainLooper()).post(FsmBaseActivity.this::resetAfterSync);
                }

            });
        }
        catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }

    }

    /**
     * The warning dialog only clears data when it reports success; its error path does nothing, so
     * stored data is kept.
     */
    private void resetAfterSync() {
        OfflineModeHelper.showUnsyncedDataDialog(true, this, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                FsmBaseActivity.this.clearPreferencesAndOpenSync();
                return;
            }

            @Override
            public void onError(ZennonixTracker error) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(this.deactivateUserReceiver);
    }

    /**
     * With a connection the user lands on the sync page, and without one on BaseActivity. The
     * flags clear the whole task, and this activity finishes as well.
     */
    public void navigateToHome() {
        try {
            Intent intent;
            if (ApplicationUtil.isNetworkConnected()) {
                intent = new Intent(this, SyncPageActivity.class);
            }
            else {
                intent = new Intent(this, BaseActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            this.finish();
        }
        catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Picks a layout and text from the server message: deactivated or inactive user, removed
     * account, expired token or maintenance. Any other message leaves the view null, so no dialog
     * is shown. A null msg throws on the first comparison and is only logged.
     */
    public void showForceLogoutDialog(String msg) {
        try {
            ZennonixLogger.INSTANCE.info("showForceLogout", "Msg : " + msg);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
            View view = null;
            if (msg.equalsIgnoreCase("INACTIVE_USER") || msg.equalsIgnoreCase("USER_DEACTIVATED")) {
                view = getLayoutInflater().inflate(R.layout.user_deactivated_alert, null);
                TextView descMsg = view.findViewById(R.id.desc_msg);
                descMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_user_deactivated_msg, "Fieldly"));
            }
            else if (msg.equalsIgnoreCase("NO_FSM_ACCOUNT")) {
                view = getLayoutInflater().inflate(R.layout.user_deleted_alert, null);
                TextView descMsg = view.findViewById(R.id.desc_msg);
                descMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.login_info_message_user_removed, "Fieldly"));
            }
            else if (msg.equalsIgnoreCase("INVALID_TOKEN")) {
                view = getLayoutInflater().inflate(R.layout.session_expired_alert, null);
                TextView alertHead = view.findViewById(R.id.alert_head);
                TextView descMsg = view.findViewById(R.id.desc_msg);
                TextView signInAgainMsg = view.findViewById(R.id.action_msg);
                alertHead.setText(StringUtils.getStringValue(FSM.instance, R.string.sync_info_head_user_session_expired));
                descMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_user_session_expired));
                signInAgainMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.login_info_message_login_again));
            }
            else if (msg.equalsIgnoreCase("SERVICE_DOWN_UNDER_MAINTENANCE")) {
                view = getLayoutInflater().inflate(R.layout.session_expired_alert, null);
                TextView alertHead = view.findViewById(R.id.alert_head);
                TextView descMsg = view.findViewById(R.id.desc_msg);
                TextView signInAgainMsg = view.findViewById(R.id.action_msg);
                alertHead.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_alert_head));
                descMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_server_scheduled_maintain_error, "Fieldly"));
                signInAgainMsg.setVisibility(View.GONE);
            }

            // The parts shared by all four layouts: the signed-in email line, the logout button
            // and a dialog that cannot be cancelled.
            if (view != null) {
                TextView emailMsg = view.findViewById(R.id.email_msg);
                // The stored email is encrypted and is decrypted before it is shown.
                String email = AesUtils.decryptFromJson(Pref.getString("USER_EMAIL", ""));
                emailMsg.setText(StringUtils.getStringValue(FSM.instance, R.string.sync_info_message_login_as).concat(" ").concat(email));
                alertBuilder.setView(view);
                AppCompatButton logout = view.findViewById(R.id.logout);
                // Defaults cover the deactivated and removed cases: a visible button that logs
                // out. Expired token: the button is hidden and logout happens by timer.
                // Maintenance: the button is visible but only closes the dialog.
                boolean logoutButtonHide = false;
                boolean isLogout = true;
                if (msg.equalsIgnoreCase("INVALID_TOKEN")) {
                    logoutButtonHide = true;
                    isLogout = true;
                } else if (msg.equalsIgnoreCase("SERVICE_DOWN_UNDER_MAINTENANCE")) {
                    logoutButtonHide = false;
                    isLogout = false;
                }
                if (logoutButtonHide) {
                    logout.setVisibility(View.GONE);
                } else {
                    logout.setVisibility(View.VISIBLE);
                }
                AlertDialog dialog = alertBuilder.create();
                // A copy is needed because the lambda can only capture effectively final locals.
                final boolean finalIsLogout = isLogout;
                logout.setOnClickListener(view1 -> onForceLogoutButtonClick(finalIsLogout, dialog, view1));
                ViewUtils.clearWindowBackground(dialog);
                // Without this, Back or a tap outside would close the dialog and skip the logout.
                dialog.setCancelable(false);
                dialog.show();

                // Expired session: log out on its own after a short delay
                if (logoutButtonHide && isLogout) {
                    // After 8000 ms (8 s) the logout runs through reloadViewModel and ends on the
                    // sign-in screen. This path does not go through checkPendingSync.
                    new Handler().postDelayed(this::refreshOnMainThread, 8000);
                }
            }
        }
        catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posting "hide" as the network status sends that value through showSnackbarStatus to
     * ConnectivitySnackbar while the offline bar is shown. The close button later posts the real
     * status back.
     */
    public void showOfflineBar(FragmentActivity activity, String message) {
        if (activity.findViewById(R.id.offline_bottom_bar) != null) {
            FSM.requireGlobalViewModel().getNetworkStatus().postValue("hide");
            this.findViewById(R.id.offline_bottom_bar).setVisibility(View.VISIBLE);
            TextView textView = activity.findViewById(R.id.status_text);
            ImageButton imageButton = activity.findViewById(R.id.close);
            textView.setText(message);
            activity.findViewById(R.id.offline_bottom_bar).setVisibility(View.VISIBLE);
            imageButton.setOnClickListener(v -> this.onOfflineBarCloseClick(activity, v));
        }
    }

    /**
     * Does nothing if the activity has no offline bar. Otherwise it posts "net_connected" or
     * "net_disconnected" to match the current connection.
     */
    public void updateOfflineBarState(FragmentActivity activity) {
        if (activity.findViewById(R.id.offline_bottom_bar) != null) {
            activity.findViewById(R.id.offline_bottom_bar).setVisibility(View.GONE);
            FSM.requireGlobalViewModel().getNetworkStatus().postValue(ApplicationUtil.isNetworkConnected() ? "net_connected" : "net_disconnected");
        }
    }

    /**
     * Posts to the main looper so the logout and the navigation that follows run on the UI thread,
     * whatever thread the timer fires on.
     */
    private void refreshOnMainThread() {
        new Handler(Looper.getMainLooper()).post(this::reloadViewModel);
    }

    /**
     * Called by the form for a record; it hands the pattern and record data to
     * FileUtils.deleteRecordAttachments.
     */
    @Override
    public void restoreFiles(JSONObject pattern, JSONObject recordData) {
        FileUtils.deleteRecordAttachments(pattern, recordData);
    }

    /**
     * Users who are inactive or offline get the offline-not-supported message instead of an
     * upload.
     */
    public void startTripUpload(@Nullable Location location) {
        try {
            if (ApplicationUtil.isUserInactive() || !ApplicationUtil.isNetworkConnected()) {
                OfflineModeHelper.showOfflineNotSupported(this);
            }
            else {
                // Old observers are removed first, so repeated calls leave one observer and each
                // trip error opens a single dialog.
                FSM.requireTripGlobalViewModel().getTripError().removeObservers(this);
                FSM.requireTripGlobalViewModel().getTripError().observe(this, this::handleRecordJson);
                Intent intent = new Intent(FSM.instance, TripUploadService.class);
                // The preference holds JSON with a "tripId" field; if it is missing or empty, the
                // method returns without starting the service.
                String saveID = Pref.getString("TRIP_LOCATION_ID", "");
                if (saveID == null || saveID.isEmpty()) {
                    return;
                }
                intent.putExtra("recordId", new JSONObject(saveID).getString("tripId"));
                intent.putExtra("updateTrip", true);
                // Coordinates are optional. When present, they are rounded by
                // LocationUtil.roundToMicro and sent as strings.
                if (location != null) {
                    intent.putExtra("latitude", String.valueOf(LocationUtil.roundToMicro(location.getLatitude())));
                    intent.putExtra("longitude", String.valueOf(LocationUtil.roundToMicro(location.getLongitude())));
                }
                // startForegroundService is needed because the service is started from the app
                // context and must run in the foreground on newer Android versions.
                ContextCompat.startForegroundService(FSM.instance, intent);
            }
        }
        catch (JSONException exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Asks for location permission with request code 199. If it is denied, a toast is shown and
     * the callback gets null; if it is granted, LocationFallbackCallback passes the fetched
     * location on, or null when fetching fails.
     */
    @Override
    public void getCurrentLocation(@NotNull Function1<? super Location, Unit> callback) {
        try {
            PermissionUtils.attachPermissionCallback(
                    this,
                    ActivityHelper.PermissionType.LOCATION,
                    199,
                    isGranted -> {
                        if (!isGranted) {
                            Toast.makeText(this,
                                    StringUtils.getStringValue(FSM.instance, R.string.common_info_permission_denied),
                                    Toast.LENGTH_SHORT).show();
                            callback.invoke(null);
                            return;
                        }
                        new LocationHelper().fetchLocation(this,
                                new LocationFallbackCallback(this, callback));
                    }
            );
        }
        catch (Exception exception) {
            ZennonixTracker.logThrowable(exception);
        }
    }

    /**
     * Replaces intentResultCallback before launching, so the result reaches this callback. If
     * another launch registers before this result arrives, the result goes to the newer callback.
     */
    public Unit launchIntentForResult(Intent intent, Function1<? super ActivityResult, Unit> callback) {
        registerIntentCallback(callback::invoke).launch(intent);
        return Unit.INSTANCE;
    }

    @Override
    @NotNull
    public SignatureCallback getSignatureCallBack(@NotNull SignatureCallback.SignaturePadListener signaturePadListener) {
        // The signature pad opener launches its intent through launchLocationIntent, so its result
        // comes back through the shared intent launcher.
        return new SignaturePadOpener(this, signaturePadListener,
                (intent, callback) -> launchLocationIntent(intent, callback)
        ).getSignatureCallback();
    }

    /**
     * Same as launchIntentForResult, except that a failure to launch is logged instead of thrown
     * to the signature pad.
     */
    private Unit launchLocationIntent(Intent intent, Function1<? super ActivityResult, Unit> callback) {
        try {
            registerIntentCallback(callback::invoke).launch(intent);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void openPreview(@NotNull JSONObject imageJson) {
        try {
            // Parses a copy, so building the Attachment never touches the caller's JSON.
            JSONObject fileJson = new JSONObject(imageJson.toString());
            Attachment attachment = Attachment.Companion.fromJson(fileJson);
            String attachmentId = attachment.getFileName();
            if (!TextUtils.isEmpty(attachmentId)) {
                // Example: file name "a.jpg" points to <filesDir>/recordImages/a.jpg; the local
                // path is set only when that file exists, so the preview can open it without a
                // download.
                String filePath = this.getFilesDir().toString() + "/recordImages";
                File recordImage = new File(filePath, attachmentId);
                if (recordImage.exists()) {
                    attachment.setLocalPath(recordImage.getAbsolutePath());
                }
            }
            // The attachment picker shows the preview; the three flags and two nulls are its
            // display options.
            app.attachments3.AttachmentPicker.INSTANCE.show(
                    attachment,
                    this,
                    true,
                    true,
                    false,
                    null,
                    null
            );
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Resolves a file for the thumbnail in order: FileUtils.findFile by name and id, then
     * recordImages/<name>, then Attachments/Previews/<id>_Preview.jpg, then a download by id.
     * pathResolver gets null when every step fails or an exception is thrown.
     */
    @Override
    public void getThumbnail(@NotNull JSONObject fileDetails, @NotNull Function1<? super File, Unit> pathResolver) {
        try {
            String fileId = fileDetails.optString("id", "");
            // Both key spellings are tried, capitalized first; a missing key falls back to an
            // empty string.
            String fileIdKey = fileDetails.optString("File_Id", fileDetails.optString("file_Id", ""));
            String fileName = fileDetails.optString("File_Name", fileDetails.optString("file_Name", ""));
            File result = null;

            File found = FileUtils.findFile(fileName, fileIdKey);
            if (found != null) {
                result = found;
            }
            else if (!fileName.isEmpty()) {
                File recordImageFile = new File(this.getFilesDir().toString() + "/recordImages", fileName);
                if (recordImageFile.exists()) {
                    result = recordImageFile;
                }
            }

            // Example: {"id":"42"} with no name or local match checks
            // Attachments/Previews/42_Preview.jpg.
            if (result == null && !fileId.isEmpty()) {
                File preview = new File(
                        this.getFilesDir().toString() + "/Attachments/Previews",
                        fileId + "_Preview.jpg"
                );
                if (preview.exists()) {
                    result = preview;
                }
            }

            if (result != null && result.exists()) {
                pathResolver.invoke(result);
                return;
            }

            // Reached only when no local file exists; a missing download, or one whose file is
            // absent, also gives null.
            FormViewModel.downloadFile(fileDetails.optString("id"), new ResultCallback<File>() {
                @Override
                public void onSuccess(File downloadedFile) {
                    if (downloadedFile != null && downloadedFile.exists()) {
                        pathResolver.invoke(downloadedFile);
                    } else {
                        pathResolver.invoke(null);
                    }
                }

                @Override
                public void onError(ZennonixTracker error) {
                    pathResolver.invoke(null);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            pathResolver.invoke(null);
        }
    }

    @Override
    public void showImageFieldActions(@NotNull String dataType,
                                      @NotNull LinkedHashMap<String, String> picks,
                                      @NotNull String apiName,
                                      @NotNull String fieldLabel,
                                      int maxSize,
                                      int maxLimit,
                                      @NotNull FieldsForm fieldsForm,
                                      @NotNull ImageFieldNewCallback.ImageUploadCallbacks callbacks) {

        // Scoped to the activity, so repeated calls share one view model.
        ImageUploadViewModel imageViewModel = new ViewModelProvider(this).get(ImageUploadViewModel.class);

        // The picker starts its camera and file intents through launchIntentForResult, so its
        // results come back through the shared intent launcher.
        AttachmentPicker attachmentPicker = new AttachmentPicker(
                this,
                imageViewModel,
                (intent, callback) -> launchIntentForResult(intent, callback)
        );

        // The count and size limits come from the field's api name and the current record data;
        // they are passed with the field's own maxLimit and maxSize.
        int limit = CallBottomSheetBinding.Companion.getLimit(apiName, fieldsForm.getRecordData());
        float sizeLimit = CallBottomSheetBinding.Companion.getSizeLimit(apiName, fieldsForm.getRecordData());

        attachmentPicker.showChooser(
                picks,
                this.findViewById(android.R.id.content),
                maxLimit,
                maxSize,
                limit,
                sizeLimit,
                new FileUploadCallback() {
                    // Passes each upload event to the form's callbacks. Errors and limit breaches
                    // also show a toast here first.
                    @Override
                    public void onStarted() {
                        callbacks.onStarted();
                    }

                    @Override
                    public void onItemSaved(@NotNull String localId, @NotNull File file) {
                        callbacks.onItemSaved(localId, file);
                    }

                    // LimitReached and SizeLimitReached thrown by the form's callback pass
                    // straight back to the picker.
                    @Override
                    public void onItemUploaded(@NotNull String localId, @Nullable String fileName)
                            throws ImageFieldNewCallback.LimitReached, ImageFieldNewCallback.SizeLimitReached {
                        callbacks.onItemUploaded(localId, fileName);
                    }

                    @Override
                    public void onError(@NotNull String message, @Nullable String localId) {
                        showToast(message);
                        callbacks.onError(message, localId);
                    }

                    @Override
                    public void onLimitExceeded(int maxCount) {
                        showToast(
                                StringUtils.getStringValue(FSM.instance,
                                        R.string.image_upload_field_limit_reached,
                                        String.valueOf(maxCount))
                        );
                        callbacks.onLimitExceeded(maxCount);
                    }

                    @Override
                    public void onSizeLimitExceeded(int maxTotalMb) {
                        showToast(
                                StringUtils.getStringValue(FSM.instance,
                                        R.string.common_action_attachment_limit_exceed,
                                        String.valueOf(maxTotalMb))
                        );
                        callbacks.onSizeLimitExceeded(maxTotalMb);
                    }

                    // Nothing needs to happen when the picker finishes.
                    @Override
                    public void onFinished() {
                    }
                }
        );
    }

    /**
     * Reports whether the address record set on the field is still among the records that match
     * the field's criteria. A missing value, an empty id, a failed request or any exception gives
     * false.
     */
    @Override
    public void isAddressAvailable(JSONObject addressFieldJson, FieldsForm fieldsForm, FieldsForm.IsAddressAvailable.Callback resultCallback) {
        try {
            JSONObject recordData = fieldsForm.getRecordData();
            JSONObject ObjectValue = recordData.optJSONObject(addressFieldJson.optString("api_name"));

            if (ObjectValue == null || ObjectValue.optString("id").isEmpty()) {
                resultCallback.onResult(false);
                return;
            }

            String addressId = ObjectValue.optString("id");
            String addressResult = CriteriaHelper.buildCriteriaOrEmpty(addressFieldJson, fieldsForm.getRecordData()).getCriteria();

            // The COQL statement is wrapped in a JSON "select_query" field; the module comes from
            // the field definition and the where clause from the criteria built just above.
            String query = "{\"select_query\":\"select id from " +
                    SearchLookupFragment.resolveLookupModule(addressFieldJson) + " where " +
                    addressResult + "\"}";

            // Runs on this activity's lifecycle scope, so the request is cancelled if the activity
            // is destroyed.
            Remote.INSTANCE.executeCoqlQueryAsync(
                    query,
                    LifecycleOwnerKt.getLifecycleScope(this),
                    response -> {
                        try {
                            if (response == null) {
                                resultCallback.onResult(false);
                                return Unit.INSTANCE;
                            }

                            if (!response.isSuccessful() || response.body() == null) {
                                resultCallback.onResult(false);
                                return Unit.INSTANCE;
                            }

                            // The response body can be read only once, so its text is kept in a
                            // local variable.
                            String responseBody = response.body().string();
                            JSONObject json = new JSONObject(responseBody);
                            JSONArray dataArray = json.optJSONArray("data");

                            if (dataArray == null) {
                                resultCallback.onResult(false);
                                return Unit.INSTANCE;
                            }

                            boolean found = false;

                            // Example: addressId "7" with data [{"id":"3"},{"id":"7"}] stops at
                            // the second entry and reports true.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject obj = dataArray.optJSONObject(i);
                                if (obj != null && obj.optString("id").equals(addressId)) {
                                    found = true;
                                    break;
                                }
                            }

                            resultCallback.onResult(found);

                        } catch (Exception innerException) {
                            ZennonixTracker.logThrowable(innerException);
                            resultCallback.onResult(false);
                        }

                        return Unit.INSTANCE;
                    }
            );

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            resultCallback.onResult(false);
        }
    }

    @Override
    public void openMap(@NotNull Location currentLocation, @NotNull Function1<? super Location, Unit> callback) {
        try {
            // Exceptions from the caller's callback are logged inside the picker's listener, so
            // they do not escape into the dialog.
            LatLngPicker picker = LatLngPicker.Companion.newInstance(currentLocation, selectedLocation -> {
                try {
                    callback.invoke(selectedLocation);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                return null;
            });
            // The tag names this dialog in the fragment manager.
            picker.show(getSupportFragmentManager(), "PickLatLngDialog");
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Swaps in the callback that permissionLauncher will call and returns that same launcher; only
     * one permission callback is active at a time.
     */
    public ActivityResultLauncher<IntentSenderRequest> registerPermissionCallback(@NotNull ActivityResultCallback<ActivityResult> callback) {
        permissionResultCallback = callback;
        return permissionLauncher;
    }

    @NotNull
    public ActivityResultLauncher<Intent> registerIntentCallback(@NotNull ActivityResultCallback<ActivityResult> callback) {
        // Each call replaces the previous callback, so only the latest caller receives the next
        // intent result.
        intentResultCallback = callback;
        return intentLauncher;
    }

    /**
     * Reads the field when the result arrives, not when the launcher was created.
     */
    private void handleIntentResult(ActivityResult result) {
        intentResultCallback.onActivityResult(result);
    }

    @Override
    public ActivityHelper getPermissionManager() {
        return permissionHelper;
    }

    @Override
    public void openMultiLookupSearchNew(@NotNull JSONObject fieldJson,
                                         @NotNull JSONObject recordData,
                                         @NotNull String module,
                                         boolean isSearch,
                                         @NotNull FieldsForm fieldsForm) {
        this.fieldsHelper.openMultiLookupSearchNew(fieldJson, recordData, module, isSearch, fieldsForm);
    }

    /**
     * An inactive user counts as offline even when the network is connected; startTripUpload uses
     * the same test.
     */
    @Override
    public boolean isOffline() {
        return ApplicationUtil.isUserInactive() || !ApplicationUtil.isNetworkConnected();
    }

    /** Shows a message in the screen's my_snackbar view, styled as the connectivity banner. */
    public static void showMessage(FragmentActivity activity, String message) {
        View layout = activity.findViewById(R.id.mySnackbar);
        // The screens' message live data holds null while there is no message.
        if (layout == null || message == null) return;
        // Uses the disconnected colour and a red info icon with white text for the message.
        ConnectivitySnackbar.INSTANCE.bindSnackbar(layout, ConnectivitySnackbar.COLOR_DISCONNECTED,
                R.drawable.info_red, message, android.graphics.Color.WHITE, null, null, null);
    }

    /** Hides the message that showMessage put in the screen's my_snackbar view. */
    public static void dismissMessage(FragmentActivity activity) {
        View layout = activity.findViewById(R.id.mySnackbar);
        if (layout != null) layout.setVisibility(View.GONE);
    }
}
