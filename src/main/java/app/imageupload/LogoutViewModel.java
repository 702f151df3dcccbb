package app.imageupload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ViewModel;

import com.zoho.accounts.zohoaccounts.k_2;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.billing.invoice.InvoiceDetailViewModel;
import com.zoho.platform.fsm.locationService.LocationService;

import app.notes.Pref;

import app.notes.FieldUtil2;

import app.notes.FileUtils;

import app.datastore.LocalDataSourceImpl;

import app.analytics3.ZennonixTracker;

import applogger.ZennonixLogger;

import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;

import whatsapp.FsmImSdkManager;

import androidx.core.app.NotificationManagerCompat;

import androidx.core.os.LocaleListCompat;

/**
 * ViewModel responsible for logout-related operations within the app.
 *
 * <p>Only performs logout actions —
 * UI should observe {@link #getLogoutResult()} to react to success/failure.</p>
 */
public class LogoutViewModel extends ViewModel {

    public static final String LOGOUT_SUCCESS_EVENT = "LOGOUT_SUCCESS";
    public static final String LOGOUT_FAILED_EVENT  = "LOGOUT_FAILED";

    public Context context;
    public androidx.lifecycle.MutableLiveData<String> logoutResult;


    public LogoutViewModel() {
    }


    /**
     * Entry-point called by the UI.
     * Triggers the full logout sequence.
     */
    public void logout() {
        performLogout();
    }


    /**
     * Returns the context associated with this ViewModel.
     * This value may initially be {@code null} until explicitly set
     * via {@link #setContext(Context)} after construction.
     */
    public Context getContext() {
        return context;
    }


    /**
     * Returns LiveData that emits logout outcome events, created lazily.
     *
     * <p>UI should observe this LiveData:
     * <pre>
     *     viewModel.getLogoutResult().observe(this, status -> {
     *         if (status.equals(LOGOUT_SUCCESS_EVENT)) { ... }
     *     });
     * </pre>
     * </p>
     */
    public androidx.lifecycle.MutableLiveData<String> getLogoutResult() {
        // Created on first call, so the callbacks and observers share one instance; go through
        // this getter, since the field stays null until then.
        if (logoutResult == null) {
            logoutResult = new androidx.lifecycle.MutableLiveData<>();
        }
        return logoutResult;
    }


    /**
     * Executes the logout flow and emits outcome events to {@link #getLogoutResult()}.
     *
     * <p>Flow summary:</p>
     * <ol>
     *   <li>If a user is signed in → request account logout</li>
     *   <li>If no user is signed in → immediate success callback</li>
     *   <li>On success:
     *       <ul>
     *           <li>Set pref {@code isUserLoggedin=false}</li>
     *           <li>{@link app.analytics3.ZennonixTracker#removeUser()}</li>
     *           <li>Reset the app lock state</li>
     *           <li>Call {@link #resetApp()} → remove all files, clear cache, reset singletons</li>
     *           <li>Emit {@link #LOGOUT_SUCCESS_EVENT}</li>
     *       </ul>
     *   </li>
     *   <li>On failure:
     *       <ul>
     *           <li>Log the failure</li>
     *           <li>Emit {@link #LOGOUT_FAILED_EVENT}</li>
     *       </ul>
     *   </li>
     * </ol>
     */
    public final void performLogout() {
        try {

            // Log start of logout
            ZennonixLogger.INSTANCE.info("logout", "LogOut Starting");

            // Callback for logout completion
            k_2.b_2 callback = new k_2.b_2() {

                @Override
                public void onLogoutSuccess() {
                    // The local reset and the success event run only after the account side
                    // reports success, or when no user is signed in.
                    Pref.putBoolean("isUserLoggedin", false);
                    ZennonixTracker.removeUser();
                    com.zoho.applock.d_2.t(FSM.instance);
                    com.zoho.applock.d_2.b();
                    // The success event follows resetApp(), but the local data store is cleared on
                    // a separate thread, so that clear may still be running when observers react.
                    LogoutViewModel.resetApp();
                    getLogoutResult().setValue(LOGOUT_SUCCESS_EVENT);
                }

                @Override
                public void a() {
                    ZennonixLogger.INSTANCE.info("Logout", "LogOut Failed");
                    getLogoutResult().setValue(LOGOUT_FAILED_EVENT);
                }
            };

            // Account logout
            k_2.a_2 provider = k_2.a;

            // setContext() must be called before logout(), because the context stays null until
            // then.
            k_2 zacc = provider.a(getContext());

            // With no signed-in user, the success path runs directly, so local cleanup still
            // happens without an account request.
            if (zacc.D() != null) {
                zacc.x0(callback);
            } else {
                callback.onLogoutSuccess();
            }

        } catch (Exception e) {
            // Exceptions thrown while setting up the request are only logged, and no event reaches
            // getLogoutResult() in that case.
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Resets cached singletons, clears stored preferences and stops background work.
     */
    public static void clearSession() {
        // One try covers every step, so an exception in any step skips all later ones, including
        // the preference clears and stopping the location service.
        try {
            FieldsSingleton.clear();
            ModulesSingleton.clear();
            FieldUtil2.helper.clear();
            InvoiceDetailViewModel.Companion.clearOrgDetails();
            FSM.Companion.resetViewModels();
            FsmImSdkManager.Companion.logout();

            SharedPreferences.Editor e =
                    FSM.instance.getSharedPreferences("appPreference", Context.MODE_PRIVATE).edit();
            e.clear();
            // apply() empties the in-memory preferences at once and writes to disk asynchronously.
            e.apply();

            SharedPreferences.Editor e2 =
                    FSM.instance.getSharedPreferences("Push Notification prefernce", Context.MODE_PRIVATE).edit();
            e2.clear();
            e2.apply();

            SharedPreferences.Editor e3 =
                    FSM.instance.getSharedPreferences("Scope preference", Context.MODE_PRIVATE).edit();
            e3.clear();
            e3.apply();


            startBackgroundCleanup();
            stopLocationService();
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());

        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public static void resetApp() {
        try{
            NotificationManagerCompat.from(FSM.instance).cancelAll();
            clearSession();
            // clearSession() catches its own exceptions, so the files folder is still emptied when
            // a step inside it fails.
            FileUtils.deleteFolderContents(FileUtils.filesDir);
        }catch (Exception e ){
            ZennonixTracker.logThrowable(e);
        }

    }

    // Clears the local data store off the calling thread
    public static void startBackgroundCleanup() {
        // The thread is not joined, so callers return before clearAll() finishes, and an exception
        // thrown inside it is not caught by any caller's try block.
        new Thread(() -> LocalDataSourceImpl.INSTANCE.clearAll()).start();
    }

    public static void stopLocationService() {
        try {
            Intent stopServiceIntent =
                    new Intent(FSM.instance, LocationService.class);
            // Stopping a service that is not running returns false rather than throwing.
            FSM.instance.stopService(stopServiceIntent);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Manually sets the context for this ViewModel.
     */
    public void setContext(Context context) {
        this.context = context;
    }

}
