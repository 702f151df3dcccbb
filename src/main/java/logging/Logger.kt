/*
 * Writes to the Android device log through LogEntry objects, each bound to one tag: the logger's
 * own calls use a root entry under the bare tag, and entry() and its aliases make entries tagged
 * "tag.method".
 */
package logging

import android.util.Log

/**
 * A logger bound to one tag. entry() and the names callers use for it give a LogEntry for one
 * method or step; its lines go to the device log under "tag.method".
 */
class Logger(private val tag: String) {

    /**
     * Serves the logger-level calls, so they print under [tag] alone.
     */
    private val root = LogEntry(tag)

    /**
     * A new entry per call: tag "Sync" and method "load" give "Sync.load".
     */
    fun entry(method: String) = LogEntry("$tag.$method")
    fun forMethod(method: String) = entry(method)
    fun method(method: String) = entry(method)
    fun withMethod(method: String) = entry(method)
    fun withTag(name: String) = entry(name)
    fun begin(method: String) = entry(method)
    fun start(method: String) = entry(method)
    fun child(name: String) = entry(name)
    /**
     * Logs "trace" at debug level before returning the entry.
     */
    fun trace(method: String) = entry(method).also { it.log("trace") }

    fun info(message: String) = root.info(message)
    fun log(message: String) = root.log(message)
    fun warn(message: String) = root.warn(message)

    /**
     * Java callers get an error(message) overload that passes a null throwable.
     */
    @JvmOverloads
    fun error(message: String, throwable: Throwable? = null) = root.error(message, throwable)
    fun logException(message: String, throwable: Throwable?) = root.logException(message, throwable)
    fun logException(throwable: Throwable?) = root.logException(throwable)
    fun recordException(throwable: Throwable?) = root.logException(throwable)

    class LogEntry(private val tag: String) {
        fun info(message: String) { Log.i(tag, message) }
        fun log(message: String) { Log.d(tag, message) }
        fun message(message: String) = log(message)
        fun warn(message: String) { Log.w(tag, message) }

        @JvmOverloads
        fun error(message: String, throwable: Throwable? = null) { Log.e(tag, message, throwable) }
        fun logError(message: String, throwable: Throwable?) = error(message, throwable)
        fun logException(message: String, throwable: Throwable?) = error(message, throwable)
        // With no throwable, or one without a message, the text is "exception".
        fun logException(throwable: Throwable?) = error(throwable?.message ?: "exception", throwable)
        fun recordException(throwable: Throwable?) = logException(throwable)
        fun error(throwable: Throwable?) = logException(throwable)
        // Logs "begin" and returns this entry, so end() can follow on it.
        fun begin() = also { log("begin") }
        fun end() = log("end")
    }
}
