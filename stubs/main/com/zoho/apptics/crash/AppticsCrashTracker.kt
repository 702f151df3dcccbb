// A plain stand-in for the crash-reporting SDK's crash tracker, which no registry serves: it holds
// the application context it is given and writes each crash report to the device log instead of
// sending it to the crash server (whose server can't be had).
package com.zoho.apptics.crash

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object AppticsCrashTracker {

    private const val TAG = "Crash"

    /** The application context; set when the app starts crash tracking. */
    lateinit var context: Context

    private var customProperties: JSONObject? = null
    private var screenName: String? = null

    /** The custom properties added to each report, or null when none were set. */
    fun Z0(): JSONObject? = customProperties

    /** The screen showing when the report was made, or null when unknown. */
    fun Y0(): String? = screenName

    /** The tracker that a report is sent for. */
    fun U0(): AppticsCrashTracker = this

    /** The report sender. */
    fun a1(): ReportSender = ReportSender

    /** Called after a report went out: nothing is kept back to flush here. */
    fun i1() {}

    object ReportSender {
        /** Writes the report to the device log, marked as a crash or a non-fatal issue. */
        fun sendReport(crashJson: JSONObject, isCrash: Boolean, crashTracker: AppticsCrashTracker, foregroundState: Boolean) {
            val kind = if (isCrash) "crash" else "non-fatal"
            Log.e(TAG, "$kind (foreground: $foregroundState) $crashJson")
        }
    }
}
