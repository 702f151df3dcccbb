/*
 * Keeps the app lock's values in the private "PasscodeSettings" preferences file behind static
 * typed getters and setters, plus two device helpers. setAppContext must run first, since prefs()
 * dereferences the static context. Setters use apply(): the value reads back at once, while the
 * disk write happens in the background.
 */
package com.zoho.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** The app lock's settings, in the "PasscodeSettings" preferences (PIN, PASSCODE_STATUS, ATTEMPTS …). */
public final class PasscodePrefs {
    private static Context appContext;

    private PasscodePrefs() {
    }

    public static void setAppContext(Context context) {
        // The application context is kept when there is one, so the static field does not hold on
        // to an activity.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    static SharedPreferences prefs() {
        return appContext.getSharedPreferences("PasscodeSettings", Context.MODE_PRIVATE);
    }

    /** 1 when the passcode lock (lockType 1) is on, else 0. */
    public static int getLockState(int lockType) {
        // Any lockType other than 1 answers 0 without reading storage; for 1, an unset status also
        // counts as off.
        return lockType == 1 ? getIntPrefOrDefault("PASSCODE_STATUS", 0) : 0;
    }

    public static int getIntPrefOrDefault(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putIntPref(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBooleanPref(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getStringPref(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putStringPref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putLongPref(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static int dpToPx(DisplayMetrics displayMetrics, int dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.0, so 15; 3 dp at 1.5 gives
        // 4.5, so 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /** True while the app is pinned (lock task mode), where the lock screen must not be left with Back. */
    public static boolean isInLockTaskMode(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as not pinned; any state besides LOCK_TASK_MODE_NONE
        // counts as pinned.
        return manager != null && manager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }
}
