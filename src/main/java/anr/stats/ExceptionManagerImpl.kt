// A plain stand-in for the analytics SDK's crash store (the maker's SDK engine, which no registry
// serves and whose crash server can't be had): reports go to the device log with the metadata
// merged so far; the enabled flag is kept in the SDK's preferences.
package anr.stats

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import api.EventTracker
import app.core.ZennonixDbProvider
import db.Clock
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService
import org.json.JSONObject

class ExceptionManagerImpl(
    private val context: Context,
    private val dbProvider: ZennonixDbProvider,
    private val eventTracker: EventTracker,
    private val deviceSync: DeviceSyncService,
    private val clock: Clock,
    private val preferences: DeviceSyncPreferences,
    private val sharedPreferences: SharedPreferences
) : CrashSessionStore {
    private val metadata = JSONObject()
    private var sessionId: String? = null

    override fun mergeMetadata(metadata: JSONObject) {
        metadata.keys().forEach { this.metadata.put(it, metadata.get(it)) }
    }

    override suspend fun sendReport(report: JSONObject, firstOption: Boolean, secondOption: Boolean, thirdOption: Boolean) {
        if (!isEnabled()) return
        Log.e("Crash", JSONObject(report.toString()).put("metadata", metadata).put("sessionId", sessionId).toString())
    }

    override fun setEnabled(enabled: Boolean) {
        sharedPreferences.edit().putBoolean("crashTrackingEnabled", enabled).apply()
    }

    override fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    override suspend fun clearPending() {}

    override suspend fun flushPending() {}

    override fun getSessionId(): String? = sessionId

    /** Nothing is held back: each report went to the log when it was sent. */
    override suspend fun hasPendingReports(): Boolean = false

    override fun isEnabled(): Boolean = sharedPreferences.getBoolean("crashTrackingEnabled", true)

    /** The stats table that a list of row ids belongs to. */
    enum class ExceptionType { CRASH, NONFATAL }

    /** Crashes that could not reach the server keep the time of this attempt. */
    suspend fun handleCrashSyncFailure(rowIds: ArrayList<Int>) =
        UpdatePreviousTimestampCoroutine(ExceptionType.CRASH, rowIds, System.currentTimeMillis())(dbProvider.getDatabase()!!)

    /** Non-fatals that could not reach the server keep the time of this attempt. */
    suspend fun handleNonFatalSyncFailure(rowIds: ArrayList<Int>) =
        UpdatePreviousTimestampCoroutine(ExceptionType.NONFATAL, rowIds, System.currentTimeMillis())(dbProvider.getDatabase()!!)
}
