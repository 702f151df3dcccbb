package com.zoho.applock;

import android.app.Application;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import gs.b_2;

/** The app lock: set up once with the app's listener, theme and icon; locks the app with a PIN (or biometric) whenever it returns to the foreground. */
public final class AppLock {
    private static AppLock instance;

    private AppLock() {
    }

    public static synchronized AppLock initializeWithTheme(Application application, b_2 listener, c_2 theme, int iconRes) {
        PasscodePrefs.setAppContext(application);
        LockSettings.init(listener, iconRes);
        AppLockTheme.getInstance().setTheme(theme);
        if (instance == null) {
            instance = new AppLock();
            application.registerActivityLifecycleCallbacks(LockLifecycleCallbacks.get());
        }
        return instance;
    }

    /** Opens the PIN screen from settings: to set a PIN while the lock is off, or to confirm the PIN and turn the lock off. */
    public void openPasscodeSettings(Fragment fragment) {
        Intent intent = new Intent(fragment.requireContext(), PasscodeLockActivity.class);
        intent.putExtra("INTENT_STARTED_FROM", PasscodePrefs.getLockState(1) == 1 ? 102 : 101);
        fragment.startActivity(intent);
    }

    /** The same PIN screen, opened from a settings activity. */
    public void openPasscodeSettings(Activity activity) {
        Intent intent = new Intent(activity, PasscodeLockActivity.class);
        intent.putExtra("INTENT_STARTED_FROM", PasscodePrefs.getLockState(1) == 1 ? 102 : 101);
        activity.startActivity(intent);
    }
}
