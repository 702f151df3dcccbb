/*
 * Appends rejected trip location events to a file in the app's files directory, separating them
 * with commas. writeLog queues events, and only one IO coroutine at a time drains them. No
 * separate setup is needed because each write creates the file when it is missing. There is no
 * reader here.
 */
package locationlog

import com.zoho.platform.fsm.application.FSM
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.analytics3.ZennonixTracker

object TripRejectedLocationLogWriter {
    const val logName = "TripRejectedLocationLog"
    private val logFile = File(FSM.instance.filesDir, logName)
    private val pending = ConcurrentLinkedQueue<String>()
    /**
     * Protected by this object's lock; true while a drain coroutine is running.
     */
    private var writing = false

    @DelicateCoroutinesApi
    fun deleteLogFile() {
        // Deletion happens later on an IO coroutine, so a queued write that runs afterwards
        // creates a new file.
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            logFile.delete()
        }
    }

    fun writeLog(locationEvent: String?) {
        if (locationEvent.isNullOrEmpty()) return

        synchronized(this) {
            pending.add(locationEvent)
            if (writing) return
            writing = true
        }
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            while (true) {
                val event = synchronized(this@TripRejectedLocationLogWriter) {
                    // Clearing the flag when the queue is empty lets the next event start a new
                    // drain.
                    pending.poll().also { if (it == null) writing = false }
                } ?: break
                writeLogToFile(event)
            }
        }
    }

    private fun writeLogToFile(locationEvent: String) {
        try {
            if (!logFile.exists()) {
                logFile.createNewFile()
            }
            // The comma goes before every event except the first in the file, so A then B is
            // stored as A,B.
            logFile.appendText(if (logFile.length() > 0) ",$locationEvent" else locationEvent)
        } catch (fileNotFoundException: Exception) {
            ZennonixTracker.logErrorWithMessage(fileNotFoundException, "TripRejectedLocationLogWriter.writeLogToFile")
        }
    }
}
