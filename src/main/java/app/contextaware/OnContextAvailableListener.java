package app.contextaware;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

/**
 * A callback to run as soon as the Context is available.
 */
public interface OnContextAvailableListener {
    /**
     * Called with the context once it becomes available to the provider.
     */
    void onContextAvailable(@NotNull Context context);
}
