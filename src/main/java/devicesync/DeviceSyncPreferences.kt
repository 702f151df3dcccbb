package devicesync

import android.content.Context
import android.content.SharedPreferences
import app.core.ZennonixDbProvider
import app.di.ServiceLocator

/**
 * The device's tracking choice as kept in the SDK's shared preferences file. The stored code is a
 * TrackingLevel code, or -2 while nothing has been chosen; a change is marked dirty until it is
 * sent with the device's next sync.
 */
class DeviceSyncPreferences(
    private val context: Context,
    private val preferences: SharedPreferences,
    private val dbProvider: ZennonixDbProvider
) {

    fun getTrackingState(): Int = preferences.getInt("deviceTrackingStatus", -2)

    fun setTrackingState(code: Int) {
        preferences.edit()
            .putInt("deviceTrackingStatus", code)
            .putBoolean("isTrackingStatusDirty", true)
            .apply()
    }

    /** True once the server has archived this app version, after which nothing more is synced. */
    fun isBlocked(): Boolean = preferences.getBoolean("is_version_archived", false)

    /** Sends a tracking choice that changed since the last sync with the device's sync. */
    suspend fun syncPending() {
        if (preferences.getBoolean("isTrackingStatusDirty", false)) ServiceLocator.sessionManager.syncDeviceWithRetry(0)
    }
}
