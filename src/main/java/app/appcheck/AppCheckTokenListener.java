package app.appcheck;

import androidx.annotation.NonNull;

/**
 * Listener to be notified about token events
 */
public interface AppCheckTokenListener {
    /**
     * Called once for each token change, with the new token result.
     */
    void onTokenChanged(@NonNull bm.a_2 tokenResult);
}
