package app.model;

import android.util.Log;

/** The sign-in layer's network log: BaseRequest writes each request and response line here. */
public final class AccountsViewModel {
    private static final String TAG = "AccountsViewModel";

    private AccountsViewModel() {
    }

    public static void e(String message) {
        Log.d(TAG, message);
    }
}
