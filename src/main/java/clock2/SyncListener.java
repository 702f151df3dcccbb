package clock2;

import org.jetbrains.annotations.Nullable;

/**
 * Callbacks for list synchronization
 */
public interface SyncListener {

    /**
     * Notifies listeners that sync has started.
     */
    void onStarted();

    /**
     * Called as synchronization advances; the value is a percentage.
     */
    void onProgress(int percent);

    void onItemAdded(@Nullable TimeOfDay expectedTime);
}
