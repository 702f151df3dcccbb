package com.zoho.applock;

import android.content.Context;

/** Resets the app lock when the user signs out. */
public final class d_2 {
    private d_2() {
    }

    /** Forgets the PIN and every app lock setting. */
    public static void t(Context context) {
        PasscodePrefs.setAppContext(context);
        PasscodePrefs.prefs().edit().clear().apply();
    }

    /** Opens the app: nothing stays locked from the signed-out user. */
    public static void b() {
        LockLifecycleCallbacks.clearLockPending();
    }
}
