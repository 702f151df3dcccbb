// A plain stand-in for the analytics SDK's ANR reporter (the maker's SDK engine, which no registry
// serves and whose crash server can't be had): each report goes to the device log.
package anr

import android.content.Context
import android.util.Log
import anr.stats.AnrReportSender
import api.EventTracker
import app.core.ZennonixDbProvider
import db.Clock
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService
import org.json.JSONObject

class AnrConfig(
    private val context: Context,
    private val dbProvider: ZennonixDbProvider,
    private val eventTracker: EventTracker,
    private val deviceSync: DeviceSyncService,
    private val clock: Clock,
    private val preferences: DeviceSyncPreferences
) : AnrReportSender {

    override fun sendReport(base: JSONObject, totalCPU: Long) {
        Log.w("ANR", base.put("totalCPU", totalCPU).toString())
    }

    /** Nothing waits: every report went to the log when it was sent. */
    override suspend fun flushPending() {}
}
