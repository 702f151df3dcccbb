/*
 * Process-wide uncaught exception handler that passes each crash to registered AnrHandler
 * listeners, then either forwards it to the previous default handler or kills the process.
 * Constructing it installs it as the default at once, so the previous default must be read and
 * passed in beforehand.
 */
package anr.stats

import android.os.Process
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CopyOnWriteArrayList

class CrashHandler(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    private val listeners: MutableList<AnrHandler> = CopyOnWriteArrayList()
    private val mutex = Mutex()

    init {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    fun addListener(listener: AnrHandler) {
        listeners.add(listener)
    }

    fun removeListener(listener: AnrHandler) {
        listeners.remove(listener)
    }

    /**
     * The mutex makes an exception raised while listeners are still running return at once instead
     * of being reported again.
     */
    override fun uncaughtException(thread: Thread, error: Throwable) = runBlocking {
        // A crash is already being handled
        if (mutex.isLocked) {
            return@runBlocking
        }
        mutex.lock()
        try {
            listeners.forEach { handler ->
                handler.reportAnr(thread, error)
            }
            // With no previous handler, or one that is itself a CrashHandler, the process is
            // killed directly rather than chained.
            if (defaultHandler == null || defaultHandler is CrashHandler) {
                Process.killProcess(Process.myPid())
            } else {
                defaultHandler.uncaughtException(thread, error)
            }
        } finally {
            mutex.unlock()
        }
    }
}
