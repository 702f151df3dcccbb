// A plain stand-in for the analytics SDK's engagement store (the maker's SDK engine, which no
// registry serves and whose analytics server can't be had): recorded items wait in memory and an
// upload writes them to the device log.
package engagement

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import api.EventTracker
import app.core.ZennonixDbProvider
import app.engagement.AnalyticsEvent
import app.engagement.EngagementSyncService
import db.Clock
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService
import org.json.JSONObject

class EngagementStore(
    private val context: Context,
    private val dbProvider: ZennonixDbProvider,
    private val eventTracker: EventTracker,
    private val deviceSync: DeviceSyncService,
    private val clock: Clock,
    private val preferences: DeviceSyncPreferences,
    private val sharedPreferences: SharedPreferences
) : EngagementSyncService {
    private val pending = mutableListOf<AnalyticsEvent>()

    /** The server's answer to an upload is taken as it is. */
    override fun applyEngagement(response: JSONObject): JSONObject = response

    /** Records one item for the next upload. */
    override fun setCallback(callback: AnalyticsEvent) {
        synchronized(pending) { pending.add(callback) }
    }

    override suspend fun uploadPending() {
        val items = synchronized(pending) { pending.toList().also { pending.clear() } }
        items.forEach { Log.i("Engagement", it.type().toString() + " " + it.toJson()) }
    }

    override suspend fun syncEngagements(force: Boolean) = uploadPending()

    override suspend fun clearEngagements() {
        synchronized(pending) { pending.clear() }
    }

    override suspend fun hasPendingEngagements(): Boolean = synchronized(pending) { pending.isNotEmpty() }
}
