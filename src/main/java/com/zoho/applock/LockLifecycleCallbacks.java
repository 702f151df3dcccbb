package com.zoho.applock;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows the lock screen (PasscodeLockActivity, started from 149) when the app comes back to the
 * foreground while a PIN is set; the app is locked again each time its last activity stops,
 * except when it stops only to be recreated for a configuration change.
 */
public final class LockLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final LockLifecycleCallbacks INSTANCE = new LockLifecycleCallbacks();

    private int startedActivities = 0;
    private boolean locked = true;

    public static LockLifecycleCallbacks get() {
        return INSTANCE;
    }

    /** A PIN was just set: the app is open. */
    public static void markUnlocked() {
        INSTANCE.locked = false;
    }

    /** The right PIN (or biometric) was given: the app is open. */
    public static void unlockAndSkip() {
        INSTANCE.locked = false;
    }

    /** The lock screen was left half-way: lock at the next start. */
    public static void requireLock() {
        INSTANCE.locked = true;
    }

    public static void clearLockPending() {
        INSTANCE.locked = false;
    }

    public boolean isLocked() {
        return locked && PasscodePrefs.getLockState(1) == 1;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0 && isLocked() && !(activity instanceof PasscodeLockActivity)) {
            Intent intent = new Intent(activity, PasscodeLockActivity.class);
            intent.putExtra("INTENT_STARTED_FROM", 149);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedActivities == 0 && !activity.isChangingConfigurations()) {
            locked = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
