package com.zoho.accounts.externalportal;

/** The portal sign-in SDK's log: the device log under the SDK's tag. */
final class Log {
    private static final String TAG = "IAMClientSDK";

    private Log() {
    }

    static void debug(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    static void error(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }

    /** Logs that an error was reported, with the place that reported it. */
    static void e() {
        android.util.Log.e(TAG, "error reported", new Throwable());
    }
}
