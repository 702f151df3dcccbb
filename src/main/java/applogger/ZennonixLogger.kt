/*
 * Sends log entries to a LogSink held in store, serialized as JSON strings and written on an IO
 * coroutine. The level methods first call store.ensureInitialized and return early with a debug
 * note when store.isUploading() is false. Otherwise they build a LogEntry through
 * createEntryWithCaller, which appends the throwable's stack trace and takes the caller's file,
 * method and line from a fresh Exception's stack. logWithLevel instead receives the caller details
 * as arguments and maps an integer priority to a LogLevel. createEntry limits tag and message
 * lengths and stamps each entry with the sink's timestamp.
 */
package applogger

import android.annotation.SuppressLint
import android.util.Log
import com.zoho.zennonix.logger.ZennonixLoggerModuleImpl
import zennonix.debug.DebugLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@SuppressLint("LogNotTimber")
object ZennonixLogger {

    /**
     * Every logging, flush and toggle call reads this property at the moment it runs, including
     * inside launched coroutines, so assigning another sink redirects later writes.
     */
    var store: LogSink = ZennonixLoggerModuleImpl.INSTANCE
    /**
     * Holds a dispatcher, not a scope: each write builds a new CoroutineScope on it and launches
     * one coroutine, so this class imposes no order between writes from separate calls.
     */
    var scope = Dispatchers.IO


    /**
     * Only decides whether createEntryWithCaller looks up the caller; it does not stop entries
     * from being logged.
     */
    var isEnabled: Boolean
        get() {
            return enabled
        }
        set(value) {
            enabled = value
        }

    /**
     * Only forwards to the sink; the local enabled flag is left unchanged.
     */
    @JvmStatic
    fun disable() {
        store.setLoggable(false)
    }

    @JvmStatic
    fun enable() {
        store.setLoggable(true)
    }

    /**
     * Reports the same sink check that gates every logging method here.
     */
    @JvmStatic
    fun isRemoteEnabled() = store.isUploading()


    /**
     * Starts true, so caller lookup runs unless isEnabled is set to false.
     */
    private var enabled: Boolean = true

    @JvmOverloads
    fun verbose(tag: String, msg: String, e: Throwable? = null) {
        // Runs on every call, even when the entry is then dropped by the check below.
        store.ensureInitialized()
        if(!store.isUploading()) {
            DebugLogger.log("ZennonixRemoteLogger - Remote Logger was disabled.")
            return
        }
        // The timestamp is taken on the calling thread before launching, so it records when the
        // call was made rather than when the write runs.
        createEntryWithCaller(
            level = LogLevel.VERBOSE,
            tag = tag,
            msg = msg,
            e = e,
            time = System.currentTimeMillis()
        ).let { entry ->
            CoroutineScope(scope).launch {
                // JSON serialization also happens on the dispatcher, off the calling thread.
                store.writeLog(entry.toJson().toString())
            }
        }
    }

    @JvmOverloads
    fun info(tag: String, msg: String, e: Throwable? = null) {
        store.ensureInitialized()
        if(!store.isUploading()) {
            DebugLogger.log("ZennonixRemoteLogger - Remote Logger was disabled.")
            return
        }
        createEntryWithCaller(
            level = LogLevel.INFO,
            tag = tag,
            msg = msg,
            e = e,
            time = System.currentTimeMillis()
        ).let { entry ->
            CoroutineScope(scope).launch {
                store.writeLog(entry.toJson().toString())
            }
        }
    }

    @JvmOverloads
    /** An info entry with a title as its tag. */
    fun logInfo(title: String, msg: String) = info(title, msg)

    fun debug(tag: String, msg: String, e: Throwable? = null) {
        store.ensureInitialized()
        if(!store.isUploading()) {
            DebugLogger.log("ZennonixRemoteLogger - Remote Logger was disabled.")
            return
        }
        createEntryWithCaller(
            level = LogLevel.DEBUG,
            tag = tag,
            msg = msg,
            e = e,
            time = System.currentTimeMillis()
        ).let { entry ->
            CoroutineScope(scope).launch {
                store.writeLog(entry.toJson().toString())
            }
        }
    }

    @JvmOverloads
    fun warning(tag: String, msg: String, e: Throwable? = null) {
        store.ensureInitialized()
        if(!store.isUploading()) {
            DebugLogger.log("ZennonixRemoteLogger - Remote Logger was disabled.")
            return
        }
        createEntryWithCaller(
            level = LogLevel.WARNING,
            tag = tag,
            msg = msg,
            e = e,
            time = System.currentTimeMillis()
        ).let { entry ->
            CoroutineScope(scope).launch {
                store.writeLog(entry.toJson().toString())
            }
        }
    }

    /**
     * With an empty message, the stored message becomes a newline followed by the stack trace of
     * th.
     */
    @JvmOverloads
    fun warning(tag: String, th: Throwable) {
        store.ensureInitialized()
        if(!store.isUploading()) {
            DebugLogger.log("ZennonixRemoteLogger - Remote Logger was disabled.")
            return
        }
        createEntryWithCaller(
            level = LogLevel.WARNING,
            tag = tag,
            msg = "",
            e = th,
            time = System.currentTimeMillis()
        ).let { entry ->
            CoroutineScope(scope).launch {
                store.writeLog(entry.toJson().toString())
            }
        }
    }

    @JvmOverloads
    fun error(tag: String, msg: String, e: Throwable? = null) {
        store.ensureInitialized()
        if(!store.isUploading()) {
            DebugLogger.log("ZennonixRemoteLogger - Remote Logger was disabled.")
            return
        }
        createEntryWithCaller(
            level = LogLevel.ERROR,
            tag = tag,
            msg = msg,
            e = e,
            time = System.currentTimeMillis()
        ).let { entry ->
            CoroutineScope(scope).launch {
                store.writeLog(entry.toJson().toString())
            }
        }
    }

    /**
     * Suspends until store.flush returns; it does not wait for writes already launched by the
     * level methods, since those run in their own scopes.
     */
    suspend fun flush() {
        withContext(Dispatchers.IO){
            store.flush()
        }
    }

    @JvmOverloads
    fun log(
        priority: Int,
        message: String?,
        fileName: String?,
        functionName: String?,
        lineNumber: String?
    ) {
        // Entries logged this way always carry an empty tag.
        logWithLevel(priority, "", message, fileName, functionName, lineNumber)
    }

    @JvmOverloads
    fun logWithLevel(
        priority: Int,
        logTag: String,
        message: String?,
        fileName: String?,
        functionName: String?,
        lineNumber: String?
    ) {
        // Unlike the level methods, no ensureInitialized call precedes this check.
        if(!store.isUploading()) {
            DebugLogger.log("ZennonixRemoteLogger - Remote Logger was disabled.")
            return
        }
        // If several levels share the priority, the last one in declaration order wins; a priority
        // matching none falls back to DEBUG.
        LogLevel.values().lastOrNull { it.priority == priority }.let { level->
            createEntry(
                level = level ?: LogLevel.DEBUG,
                tag = logTag,
                msg = message ?: "",
                time = System.currentTimeMillis(),
                fileName = fileName ?: "",
                functionName = functionName ?: "",
                lineNumber = lineNumber ?: ""

            ).let { entry ->
                CoroutineScope(scope).launch {
                    store.writeLog(entry.toJson().toString())
                }
            }
        }
    }

    internal fun createEntry(
        level: LogLevel,
        tag: String,
        msg: String,
        fileName: String?,
        functionName: String?,
        lineNumber: String?,
        time: Long

    ): LogEntry {

        var message: String
        message = msg

        // A 10001-character tag throws here, and because entries are built before launching, the
        // exception reaches the logging method's caller; 10000 characters pass.
        if (tag.length > 10000) {
            Log.w("Zennonix Logger", "Tag length cannot be greater than 10000")
            throw IllegalArgumentException(
                "Tag length cannot be greater than 10000"
            )
        }

        // Keeps the first 100000 characters, so a 100005-character message loses its last 5; the
        // stack trace appended by createEntryWithCaller counts toward this limit.
        if (msg.length > 100000) {
            DebugLogger.log("ZennonixRemoteLogger - Log message exceeds 100000 characters and has been truncated.")
            message = msg.substring(0, 100000)
        }

        val entry = LogEntry(
            logLevel = level,
            logTag = tag,
            logMessage = message,
            timeStamp = time
        )
        entry.fileName = fileName ?: ""
        entry.functionName = functionName ?: ""
        entry.lineNumber = lineNumber ?: ""
        // Read from the sink when the entry is created, not when it is written.
        entry.sessionStartTime = store.getTimestamp()
        return entry
    }

    /**
     * Function to create an entry with info about caller of logger log function
     */
    internal fun createEntryWithCaller(
        level: LogLevel,
        tag: String,
        msg: String,
        e: Throwable?,
        time: Long
    ): LogEntry {
        // Stays null when no throwable was passed, leaving the message unchanged.
        val stackTrace: String? = e?.run {
            Log.getStackTraceString(this)
        }
        // The Exception is created here so its stack trace starts inside this method; with enabled
        // false, the entry gets "-" for file and method and "0" for line.
        val element = if (enabled) findCallerElement(exception = Exception()) else null

        return createEntry(
            level, tag, if (stackTrace != null) "$msg\n$stackTrace" else msg, element?.fileName ?: "-",
            element?.methodName ?: "-", element?.lineNumber?.toString() ?: "0", time
        )
    }

    /**
     * Function to find the caller of logger function by ignoring functions in logger package
     */
    fun findCallerElement(exception: Exception): StackTraceElement? {
        // Scans from index 3 upward and returns the first frame whose class name starts with
        // neither the logger package prefix nor timber.log, or null when none qualifies.
        var index: StackTraceElement?
        for (i in 3..exception.stackTrace.size) {
            index = if (!exception.stackTrace[i].className.startsWith("com.zoho.zennonix.logger") &&
                !exception.stackTrace[i].className.startsWith("timber.log")
            ) exception.stackTrace[i] else null
            if (index != null) {
                return index
            }
        }
        return null
    }

}
