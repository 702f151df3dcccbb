/*
 * Reads and writes tracking settings, including the enabled flag and the TrackingLevel config, and
 * reads sync-blocked, first-run, migration and version state.
 */
package app.settings;

import app.tracking.TrackingLevel;

import androidx.annotation.NonNull;

public interface SettingsStore {
    boolean isTrackingEnabled();

    void setTrackingEnabled(boolean enabled);

    boolean isSyncBlocked();

    boolean isFirstRun();

    int getVersion();

    @NonNull
    TrackingLevel getConfig();

    boolean isMigrated();

    void setConfig(@NonNull TrackingLevel config);
}
