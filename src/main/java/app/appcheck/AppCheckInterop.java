package app.appcheck;

import com.google.android.gms.tasks.Task;

import androidx.annotation.NonNull;

/**
 * Access to App Check tokens and token change listeners.
 */
public interface AppCheckInterop {
    /**
     * Requests a token.
     */
    @NonNull
    Task<bm.a_2> getToken(boolean forceRefresh);

    /**
     * Registers a listener for token changes.
     */
    void addTokenListener(@NonNull AppCheckTokenListener listener);

    /**
     * Unregisters a listener for token changes.
     */
    void removeTokenListener(@NonNull AppCheckTokenListener listener);

    /**
     * Requests a limited-use token.
     */
    @NonNull
    Task<bm.a_2> getLimitedUseToken();
}
