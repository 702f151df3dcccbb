package app.appcheck;

import j.o0_2;

/**
 * Listener to be notified about token events
 */
public interface AppCheckTokenListener {
    /**
     * Called once for each token change, with the new token result.
     */
    void onTokenChanged(@o0_2 bm.a_2 tokenResult);
}
