package com.zoho.applock;

import gs.b_2;

/** What AppLock was set up with: the listener, the icon shown on the lock screen and the wrong-PIN limit. */
public final class LockSettings {
    public static b_2 lockCallbackInterface;

    private static int lockIcon = -1;
    private static int attemptLimit = 5;
    private static boolean skipLock = false;

    private LockSettings() {
    }

    static void init(b_2 listener, int iconRes) {
        lockCallbackInterface = listener;
        lockIcon = iconRes;
    }

    /** The lock screen's icon, or -1 for none. */
    public static int getLockStatus() {
        return lockIcon;
    }

    public static int getAttemptLimit() {
        return attemptLimit;
    }

    /** True when the lock screen may show in screenshots and the recents list. */
    public static boolean isSkipLock() {
        return skipLock;
    }
}
