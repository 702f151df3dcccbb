package config

import app.notes.Pref

/**
 * The server's feature flags: the sync (SyncLocalData.loadFeatureFlags) stores each one as a
 * boolean preference under its own name. A flag never synced reads as off.
 */
object FeatureFlags {
    @JvmStatic
    fun isEnabled(name: String): Boolean = Pref.getBoolean(name, false)
}
