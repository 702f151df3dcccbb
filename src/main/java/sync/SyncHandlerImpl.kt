// A plain stand-in for the analytics SDK's log sync (the maker's SDK engine, which no registry
// serves and whose log server can't be had): it keeps only its enabled flag; a sync sends nothing.
package sync

import android.content.Context
import android.content.SharedPreferences
import api.EventTracker
import db.Clock
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService

class SyncHandlerImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val deviceSync: DeviceSyncService,
    private val clock: Clock,
    private val preferences: DeviceSyncPreferences,
    private val eventTracker: EventTracker
) : SyncHandler {

    override suspend fun sync() {}

    override suspend fun fetchData(key: String) {}

    override fun isEnabled(): Boolean = sharedPreferences.getBoolean("logSyncEnabled", false)

    override fun setEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean("logSyncEnabled", enabled).apply()
    }
}
