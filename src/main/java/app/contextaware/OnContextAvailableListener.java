package app.contextaware;

import android.content.Context;

import de0.l_2;

/**
 * A callback to run as soon as the Context is available.
 */
public interface OnContextAvailableListener {
    /**
     * Called with the context once it becomes available to the provider.
     */
    void onContextAvailable(@l_2 Context context);
}
