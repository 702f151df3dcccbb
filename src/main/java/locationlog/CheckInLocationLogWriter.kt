/*
 * Keeps an append-only file of check-in location events in the app's files directory and reads it
 * back as a JSON array. writeLog queues each event, and only one background IO coroutine at a time
 * appends the queue to the file in arrival order. Events are appended only while the file exists,
 * so createLogFileIfNotExists must run first or events are dropped.
 */
package locationlog

import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.locationService.LocationService
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.analytics3.ZennonixTracker

object CheckInLocationLogWriter {
    private val logFile = File(FSM.instance.filesDir, logName)
    private val pending = ConcurrentLinkedQueue<String>()
    /**
     * Read and written only under this object's monitor; true while a drain coroutine runs, so
     * later callers only enqueue.
     */
    private var writing = false

    const val logName = "CheckInLocationLog"

    fun createLogFileIfNotExists(initialContent: String) {
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            val isNewFileCreated = logFile.createNewFile()
            // An existing file with content needs a separator before the next entry
            writeLog(
                (if (!isNewFileCreated && logFile.length() > 0) "," else "")
                        + initialContent
            )
        }
    }

    fun deleteLogFile() {
        logFile.delete()
    }

    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun readLog(): String? {
        // Adjacent objects get a comma and the current location is added last, e.g. {"a":1}{"b":2}
        // becomes [{"a":1},{"b":2},current].
        return if (logFile.exists()) {
            "[" + logFile.readText().replace("}{", "},{") + "," + LocationService.currentLocationJson() + "]"
        } else null
    }

    fun writeLog(locationEvent: String?) {
        if (locationEvent.isNullOrEmpty()) return
        synchronized(this) {
            pending.add(locationEvent)
            // Returning here leaves this event to the coroutine that is already draining the
            // queue.
            if (writing) return
            writing = true
        }
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            while (true) {
                val event = synchronized(this@CheckInLocationLogWriter) {
                    // The flag is cleared under the same lock as the enqueue check, so an event
                    // added after the queue empties starts a new coroutine instead of being
                    // stranded.
                    pending.poll().also { if (it == null) writing = false }
                } ?: break
                writeLogToFile(event)
            }
        }
    }

    private fun writeLogToFile(locationEvent: String) {
        try {
            if (logFile.exists()) {
                logFile.appendText(locationEvent)
            }
        } catch (e: Exception) {
            ZennonixTracker.logErrorWithMessage(e, "CheckInLocationLogWriter.writeLogToFile() ")
        }
    }
}
