package app.appcheck;

import com.google.android.gms.tasks.Task;

import j.o0_2;

/**
 * Access to App Check tokens and token change listeners.
 */
public interface AppCheckInterop {
    /**
     * Requests a token.
     */
    @o0_2
    Task<bm.a_2> getToken(boolean forceRefresh);

    /**
     * Registers a listener for token changes.
     */
    void addTokenListener(@o0_2 AppCheckTokenListener listener);

    /**
     * Unregisters a listener for token changes.
     */
    void removeTokenListener(@o0_2 AppCheckTokenListener listener);

    /**
     * Requests a limited-use token.
     */
    @o0_2
    Task<bm.a_2> getLimitedUseToken();
}
