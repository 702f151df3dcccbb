/*
 * Records trip location events in a file in the app's files directory and returns them as a JSON
 * array that ends with the current location. createLogFileIfNotExists makes the file and writes
 * the first entry. writeLog then queues events, and a single IO coroutine at a time appends them
 * in arrival order. Events that arrive while the file is missing are discarded. readLog streams
 * the file back and separates the concatenated objects.
 */
package locationlog

import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.locationService.LocationService
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics3.ZennonixTracker

object TripLocationLogWriter {
    private val logFile = File(FSM.instance.filesDir, logName)
    private val pending = ConcurrentLinkedQueue<String>()
    /**
     * Guarded by this object's monitor; it marks that a drain coroutine is active.
     */
    private var writing = false

    const val logName = "TripLocationLog"

    @DelicateCoroutinesApi
    fun createLogFileIfNotExists(initialContent: String) {
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            val isNewFileCreated = withContext(Dispatchers.IO) {
                logFile.createNewFile()
            }
            // An already existing file needs a separator before the next entry
            writeLog(
                (if (isNewFileCreated || logFile.length() == 0L) "" else ",") + initialContent
            )
        }
    }

    fun deleteLogFile() {
        logFile.delete()
    }

    fun readLog(): String {
        // With no file the result is [] and the current location is not added.
        return if (logFile.exists()) {
            val jsonEvents = StringBuilder()
            try {
                jsonEvents.append("[")
                val fIn = FileInputStream(logFile)
                // Lines are joined with no separator, so the stored objects must already be on
                // lines that join into valid JSON.
                BufferedReader(InputStreamReader(fIn, "UTF-8")).apply {
                    var strLine = readLine()
                    while (strLine != null) {
                        // Only a "}{" pair that falls inside one line gets a comma inserted.
                        jsonEvents.append(strLine.replace("}{", "},{"))
                        strLine = readLine()
                    }
                    jsonEvents.append(",")
                    close()
                }
            } catch (e: Exception) {
                // A read failure is only reported, and the result still gets the current location
                // and the closing bracket.
                ZennonixTracker.logException(e)
            }
            jsonEvents.append(LocationService.currentLocationJson()).append("]").toString()
        } else "[]"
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
                val event = synchronized(this@TripLocationLogWriter) {
                    // Clearing the flag in the same locked step that finds the queue empty means
                    // the next writeLog call launches a fresh drain.
                    pending.poll().also { if (it == null) writing = false }
                } ?: break
                writeLogToFile(event)
            }
        }
    }

    private fun writeLogToFile(locationEvent: String) {
        try {
            // Events written before createLogFileIfNotExists has made the file are lost here.
            if (logFile.exists()) {
                logFile.appendText(locationEvent)
            }
        } catch (e: Exception) {
            ZennonixTracker.logErrorWithMessage(e, "TripLocationLogWriter.writeLogToFile() ")
        }
    }
}
