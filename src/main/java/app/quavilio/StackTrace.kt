/*
 * Builds JSON crash reports from three sources: an ANR exit record, a raw issue name with a trace,
 * or a Throwable. createThrowableJson flattens the throwable with stackTraceToString and passes
 * the result to createCrashJson. createAnrJson first pulls the trace text out of the exit record
 * with readAnrTrace, and returns null when no trace is available. Both builders fill the same
 * device and context fields, set a single occurrence count and copy the happened-at time into
 * listofhappenedtime. parseThreads and extractThreadName split trace lines into per-thread
 * ANRTrace entries.
 */
package app.quavilio

import android.app.ApplicationExitInfo
import android.os.Build
import androidx.annotation.RequiresApi
import anr.stats.CrashType
import zennonix.debug.DebugLogger
import com.zoho.apptics.core.b_2
import com.zoho.apptics.core.f_2
import com.zoho.apptics.crash.AppticsCrashTracker
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import org.json.JSONObject

internal object StackTrace {
    /**
     * Causes beyond this many levels are left out of the string, with the top throwable counted as
     * level 1.
     */
    const val MAX_CAUSE_DEPTH = 10
    /**
     * Byte cap for a flattened trace, checked on each write by BoundedByteArrayStream.
     */
    const val MAX_TRACE_SIZE = 100000

    @RequiresApi(Build.VERSION_CODES.R)
    internal fun createAnrJson(
        applicationExitInfo: ApplicationExitInfo,
        happenedAt: Long,
        issueName: String?,
        customProperties: JSONObject? = null
    ): JSONObject? {
        // Only a null trace aborts the report. An empty string still passes, so a trace lacking
        // the end marker yields a report with an empty message.
        val message = readAnrTrace(applicationExitInfo) ?: return null
        val anrJson = JSONObject()
        // org.json removes the key when the value is null, so a null issueName leaves issuename
        // out of the report.
        anrJson.put("issuename", issueName)
        anrJson.put("happenedat", happenedAt)
        // Explicit properties win; otherwise Z0() is used, and an empty object if that is also
        // null, so the key is always present.
        anrJson.put(
            "customproperties", customProperties ?: AppticsCrashTracker.Z0()
            ?: JSONObject()
        )
        anrJson.put("screenname", AppticsCrashTracker.Y0())
        // Unlike createCrashJson, the session start here is fixed at 0 instead of being read from
        // b_2.h_4.
        anrJson.put("sessionstarttime", 0L)
        anrJson.put("ram", b_2.h_4.H())
        anrJson.put("rom", b_2.h_4.z())
        anrJson.put("edge", b_2.h_4.o())
        anrJson.put("batterystatus", b_2.h_4.h())
        anrJson.put("orientation", b_2.h_4.x().g())
        anrJson.put("serviceprovider", b_2.h_4.A())
        anrJson.put("networkstatus", b_2.h_4.w())
        anrJson.put("message", message)
        anrJson.put("happenedcount", 1)
        anrJson.put("errortype", "native")
        anrJson.put("listofhappenedtime", happenedAt)
        return anrJson
    }

    internal fun createCrashJson(
        issueName: String,
        stackTrace: String,
        platformType: CrashType = CrashType.NATIVE_CRASH,
        customProperties: JSONObject? = null
    ): JSONObject {
        // Unlike createAnrJson, the time is not passed in; it is read once from f_2.q() and used
        // for both time fields.
        val now: Long = f_2.q()
        // This when has no else branch, so it must cover every CrashType; for example, JS_CRASH
        // becomes errortype reactnative.
        val platform = when (platformType) {
            CrashType.NATIVE_CRASH -> "native"
            CrashType.JS_CRASH -> "reactnative"
            CrashType.FLUTTER_CRASH -> "flutter"
        }
        val json = JSONObject()
        json.put("networkstatus", b_2.h_4.w())
        json.put("serviceprovider", b_2.h_4.A())
        json.put("orientation", b_2.h_4.x().g())
        json.put("batterystatus", b_2.h_4.h())
        json.put("edge", b_2.h_4.o())
        json.put("ram", b_2.h_4.H())
        json.put("rom", b_2.h_4.z())
        json.put("sessionstarttime", b_2.h_4.B())
        json.put(
            "customproperties",
            customProperties ?: AppticsCrashTracker.Z0() ?: JSONObject()
        )
        json.put("issuename", issueName)
        json.put("screenname", AppticsCrashTracker.Y0())
        json.put("happenedat", now)
        json.put("message", stackTrace)
        json.put("happenedcount", 1)
        json.put("listofhappenedtime", now)
        json.put("errortype", platform)
        return json
    }

    internal fun createThrowableJson(
        throwable: Throwable,
        customProperties: JSONObject? = null
    ): JSONObject {
        // A null message becomes an empty issue name, and the platform here is always native.
        return createCrashJson(throwable.message.orEmpty(), stackTraceToString(throwable),  CrashType.NATIVE_CRASH, customProperties)
    }

    // Keeps the main thread's section; a trace without the end marker yields an empty string.
    @RequiresApi(Build.VERSION_CODES.R)
    fun readAnrTrace(applicationExitInfo: ApplicationExitInfo): String? {
        // An IOException and a null stream both mean no trace and give null rather than an empty
        // string; only the exception is logged.
        val inputStream = try {
            applicationExitInfo.traceInputStream
        } catch (ioException: IOException) {
            DebugLogger.logWithThrowable(
                "ZennonixCrash Tracker - An error occurred while retrieving the ANR stack trace.",
                ioException)
            return null
        } ?: return null
        val reader = BufferedReader(InputStreamReader(inputStream, StandardCharsets.UTF_8))
        val output = StringBuilder()
        var traceStarted = false
        var traceEnded = false
        var trace = ""
        while (true) {
            val line = reader.readLine() ?: break
            // Capture starts at the first line naming the main thread and stays on until the end
            // marker, so any thread sections that follow main are kept too.
            if (line.contains("\"main\" ")) traceStarted = true
            if (line.contains("----- end")) traceEnded = true
            // The end-marker line itself is not appended. For example, a main header, two frames
            // and then the marker give three lines, each ending in a newline.
            if (traceEnded) {
                trace = output.toString()
                break
            }
            // Lines before the main thread header are dropped.
            if (traceStarted) output.append(line + "\n")
        }
        reader.close()
        return trace
    }

    /**
     * Returns the first quoted span with its quotes included; the lazy .*? stops at the second
     * quote. For example, a line starting "main" prio=5 gives "main", and a line with no quotes
     * gives null.
     */
    fun extractThreadName(line: String): String? {
        val regex = Regex("\"(.*?)\"")
        val matchResult = regex.find(line)
        return matchResult?.value
    }

    /**
     * Each non-empty line that holds a quoted name becomes one entry with the whole line as its
     * trace. Other lines are skipped, so the list can be shorter than the input.
     */
    internal fun parseThreads(threadLines: List<String>): ArrayList<ANRTrace> {
        val data = ArrayList<ANRTrace>()
        for (line in threadLines) {
            if (line.isNotEmpty()) {
                val threadName = extractThreadName(line)
                if (threadName != null) {
                    data.add(ANRTrace(threadName, line))
                }
            }
        }
        return data
    }

    fun stackTraceToString(e: Throwable): String {
        val writer = BoundedByteArrayStream()
        var depth = 1
        var t: Throwable? = e
        // Walks the cause chain until it reaches null or the depth limit. For example, a chain of
        // 12 throwables prints levels 1 to 10 and omits the last two, and a chain that loops back
        // on itself is also cut off at 10.
        while (t != null && depth <= MAX_CAUSE_DEPTH) {
            // Levels after the first start a new line with Caused by. Anonymous and local classes
            // have no canonical name, so they print an empty name.
            val exceptionName = (if (depth > 1) "\nCaused by: " else "") + (t.javaClass.canonicalName ?: "")
            // A null message is written as the text null.
            writer.write((exceptionName + ": " + t.message).toByteArray())
            t.stackTrace.forEach { element ->
                val line = "\n\tat " + element.className + "." + element.methodName + "(" + element.fileName + ":" + element.lineNumber + ")"
                // Each frame is a separate write, so near the cap a frame that does not fit is
                // dropped while shorter later frames can still appear.
                writer.write(line.toByteArray())
            }
            t = t.cause
            depth++
        }
        // Both conversions default to UTF-8, and chunks are dropped whole, so no multi-byte
        // character is split.
        return String(writer.toByteArray())
    }


}
