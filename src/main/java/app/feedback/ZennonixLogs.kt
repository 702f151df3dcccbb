/*
 * Collects in-memory log lines, an optional external log file and diagnostic entries grouped under
 * headings, and turns them into FeedbackItem lists for display. Logs and diagnostics each have
 * their own lock, taken by the writers and by the getters that build the lists. Both stores are
 * bounded: logs drop their first line past a fixed count, each heading drops its first entry, and
 * a new heading can evict an existing one.
 */
package app.feedback

import android.util.Log
import app.feedback.model.FeedbackItem
import zennonix.debug.DebugLogger
import com.zoho.zennonix.core.ZennonixModule
import java.io.File
import kotlin.io.forEachLine

internal object ZennonixLogs {

    /**
     * When set, this file replaces logLines as the source of the logs getter.
     */
    private var logFile: File? = null
    private val logLines: ArrayList<String> = arrayListOf()
    private val logLock = Any()

    private val diagnosticsLock = Any()
    private val diagnosticInfoMap: HashMap<String, ArrayList<String>> = hashMapOf()

    val hasLogs: Boolean
        get() = logLines.isNotEmpty() || logFile != null

    val hasDiagnostics: Boolean
        get() = diagnosticInfoMap.isNotEmpty()

    val logs: ArrayList<FeedbackItem>
        get() {
            val feedbackLogs: ArrayList<FeedbackItem> = arrayListOf()
            synchronized(logLock) {
                // forEachLine returns Unit, so the run block executes only when logFile is null;
                // with a file set, the in-memory lines are not shown. Lines are read as UTF-8.
                logFile?.forEachLine { line ->
                    feedbackLogs.add(FeedbackItem(line, isHeader = false))
                } ?: run {
                    logLines.forEach { line ->
                        feedbackLogs.add(FeedbackItem(line, isHeader = false))
                    }
                }
            }
            return feedbackLogs
        }

    val diagnostics: ArrayList<FeedbackItem>
        get() {
            val feedbackDiagnostics: ArrayList<FeedbackItem> = arrayListOf()
            synchronized(diagnosticsLock) {
                // Each heading becomes a header item followed by its entries, in the map's
                // iteration order.
                diagnosticInfoMap.entries.forEach { entry ->
                    feedbackDiagnostics.add(FeedbackItem(entry.key, isHeader = true))
                    entry.value.forEach { line ->
                        feedbackDiagnostics.add(FeedbackItem(line, isHeader = false))
                    }
                }
            }

            return feedbackDiagnostics
        }

    fun addDiagnosticInfo(heading: String, key: String, value: String) {
        synchronized(diagnosticsLock) {
            if (diagnosticInfoMap[heading] == null) {
                // When more than MAX_DIAGNOSTIC_HEADINGS headings exist, the first key in the
                // HashMap's iteration order is removed before the new heading is added.
                if (diagnosticInfoMap.size > MAX_DIAGNOSTIC_HEADINGS) {
                    diagnosticInfoMap.remove(
                        diagnosticInfoMap.keys.elementAt(0)
                    )
                }
                // Entries are stored as key and value joined by a newline; for example, key "type"
                // and value "wifi" give "type\nwifi".
                diagnosticInfoMap[heading] = arrayListOf("$key\n$value")
            } else {
                // When a heading already holds MAX_DIAGNOSTIC_ENTRIES entries, its first entry is
                // removed before the new one is appended.
                diagnosticInfoMap[heading]?.let { list ->
                    if (list.size == MAX_DIAGNOSTIC_ENTRIES) list.removeAt(0)
                    list.add("$key\n$value")
                }
            }
            DebugLogger.log("ZennonixFeedback - Diagnostics info has been added.")
        }
    }

    fun log(log: String, logType: Int) {
        // Every valid level first checks that the module is initialized, then adds the level
        // letter as a prefix; for example, Log.WARN with "boot" stores "W/boot". Any exception,
        // including the one thrown for an unknown level, is caught and only sent to the debug
        // logger.
        try {
            when (logType) {
                Log.VERBOSE -> {
                    ZennonixModule.checkInitialized()
                    addLogLine("V/$log")
                }

                Log.DEBUG -> {
                    ZennonixModule.checkInitialized()
                    addLogLine("D/$log")
                }

                Log.INFO -> {
                    ZennonixModule.checkInitialized()
                    addLogLine("I/$log")
                }

                Log.WARN -> {
                    ZennonixModule.checkInitialized()
                    addLogLine("W/$log")
                }

                Log.ERROR -> {
                    ZennonixModule.checkInitialized()
                    addLogLine("E/$log")
                }

                else -> {
                    throw RuntimeException("logType $logType is invalid")
                }
            }
        } catch (e: Exception) {
            DebugLogger.logWithThrowable("ZennonixFeedback:\n " + e.stackTraceToString())
        }
    }

    fun setLogFile(logFile: File) {
        // Accepts only an existing file shorter than 1,000,000 bytes; otherwise any previously set
        // file stays in place.
        if (logFile.exists() && logFile.length() < 1000000) {
            ZennonixLogs.logFile = logFile
            DebugLogger.log("ZennonixFeedback - Log file has been added.")
        } else {
            DebugLogger.log("ZennonixFeedback - Log limit has been exceeded.")
        }
    }

    fun clearAll() {
        logFile = null
        synchronized(logLock) {
            logLines.clear()
            DebugLogger.log("ZennonixFeedback - clears all accumulated logs in this session.")

        }
        synchronized(diagnosticsLock) {
            DebugLogger.log("ZennonixFeedback - clears all accumulated diagnostics in this session.")

            diagnosticInfoMap.clear()
        }
    }

    private fun addLogLine(logLine: String) {
        synchronized(logLock) {
            // With 500 lines already held, the first is removed before appending, so the 501st
            // call drops the oldest line and the list stays at 500.
            if (logLines.size == MAX_LOG_LINES) {
                DebugLogger.log("ZennonixFeedback - Log list size was $MAX_LOG_LINES. Removed 0 th index from the log list.")
                logLines.removeAt(0)

            }
            logLines.add(logLine)
            DebugLogger.log("ZennonixFeedback - Log has been added.")
        }
    }

    private const val MAX_LOG_LINES = 500
    private const val MAX_DIAGNOSTIC_HEADINGS = 20
    private const val MAX_DIAGNOSTIC_ENTRIES = 100
}
