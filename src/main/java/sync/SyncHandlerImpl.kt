// A plain stand-in for the analytics SDK's log sync (the maker's SDK engine, which no registry
// serves): it keeps the log entries written to it, and a sync sends them to the log server (the
// setting analytics.url, a server on this machine), keeping those it could not send; without that
// setting the entries are dropped.
package sync

import android.content.Context
import android.content.SharedPreferences
import api.EventTracker
import db.Clock
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentLinkedQueue

class SyncHandlerImpl(
    private val context: Context,
    private val sharedPreferences: SharedPreferences,
    private val deviceSync: DeviceSyncService,
    private val clock: Clock,
    private val preferences: DeviceSyncPreferences,
    private val eventTracker: EventTracker
) : SyncHandler {

    /** The log entries (JSON text) not sent yet. */
    private val pending = ConcurrentLinkedQueue<String>()

    override suspend fun sync() {
        val server = System.getProperty("analytics.url") ?: return pending.clear()
        val entries = generateSequence { pending.poll() }.toList()
        if (entries.isEmpty()) return
        try {
            withContext(Dispatchers.IO) {
                val connection = URL("$server/logs").openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(JSONArray(entries.map { JSONObject(it) }).toString().toByteArray()) }
                    if (connection.responseCode >= 300) throw IOException("log server answered ${connection.responseCode}")
                } finally {
                    connection.disconnect()
                }
            }
        } catch (e: Exception) {
            // Not sent (the server failed, or the sync was cancelled with a sibling upload): kept for the next one
            pending.addAll(entries)
            if (e !is IOException) throw e
        }
    }

    override suspend fun fetchData(key: String) {
        pending.add(key)
    }

    override fun isEnabled(): Boolean = sharedPreferences.getBoolean("logSyncEnabled", false)

    override fun setEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean("logSyncEnabled", enabled).apply()
    }
}
