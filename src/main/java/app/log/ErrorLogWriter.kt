package app.log

import android.util.Log
import app.analytics3.ZennonixTracker
import app.notes.DateUtils
import app.notes.Pref
import app.util.TaggedThrowable
import applogger.ZennonixLogger
import com.zoho.apptics.crash.AppticsNonFatals
import com.zoho.platform.fsm.application.FSM
import java.io.File
import java.util.Date
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ErrorLogWriter {

    private const val ERROR_LOGS_DIRECTORY = "ErrorLogs"

    val logDirectory =
        java.io.File(
            FSM.applicationContext.filesDir,
            ERROR_LOGS_DIRECTORY
        )

    private val pendingEntries = ConcurrentLinkedQueue<TaggedThrowable>()

    private var writeScheduled = false

    private val scope = CoroutineScope(
        Dispatchers.IO + CoroutineExceptionHandler { _, exception ->
            ZennonixTracker.logException(Exception("ErrorLogWriter coroutine error ", exception))
        }
    )

    init {
        // This runs on first access to the object. The cleanup itself runs asynchronously on the
        // IO dispatcher.
        createLogFile()
    }

    /**
     * Removes the oldest files of the folder so that at most
     * the given number of files is kept.
     */
    fun cleanUpOldFilesByCount(folder: File, maxFiles: Int) {
        try {
            if (folder.exists()) {
                val files = folder.listFiles()
                if (files != null && files.size > maxFiles) {
                    // Sorting newest first means drop(maxFiles) deletes the oldest files. For
                    // example, 12 files with maxFiles 10 lose the 2 oldest.
                    files.sortByDescending { it.lastModified() }
                    files.drop(maxFiles).forEach { it.delete() }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowableWithMessage(e, "ErrorLogWriter:cleanUpOldFilesByCount() ")
        }
    }

    /**
     * Removes the files of the folder that were last modified
     * more than the given number of days ago.
     */
    fun cleanUpOldFilesByDays(folder: File, maxAgeDays: Int) {
        val files = folder.listFiles()!!
        for (file in files.asList()) {
            // toDays truncates, so a file 2.9 days old counts as 2 days. With maxAgeDays 2, it
            // survives until 3 full days have passed.
            if (TimeUnit.MILLISECONDS.toDays(Date().time - file.lastModified()) > maxAgeDays) {
                file.delete()
            }
        }
    }

    /**
     * This method creates the directory for the daily exception
     * error logs, or, when it already exists, cleans up the older
     * files beyond the configured number of log files.
     */
    private fun createLogFile() {
        scope.launch {
            try {
                val directory = logDirectory
                if (directory.exists()) {
                    //Keeping only the newest log files
                    cleanUpOldFilesByCount(
                        directory,
                        Pref.getMaxErrorLogFiles()
                    )
                } else {
                    directory.mkdirs()
                }

            } catch (e: Exception) {
                ZennonixTracker.logThrowableWithMessage(e, "ErrorLogWriter initialize() error ")
            }
        }
    }

    /**
     * This Method Enqueue the Exception for each
     * exception
     */

    fun enqueueError(additionalInformation: String?, throwable: Throwable?) {

        ZennonixLogger.error(
            tag = additionalInformation?.ifBlank { "Exception" }.toString(),
            msg = "Exception - " + additionalInformation + " " + throwable?.message + " stackTrace: " + Log.getStackTraceString(
                throwable
            ),
            e = throwable
        )

        pendingEntries.add(TaggedThrowable(additionalInformation, throwable))
        // Only one draining coroutine runs at a time. Later calls just queue their entry for the
        // loop already running.
        synchronized(this) {
            if (writeScheduled) return
            writeScheduled = true
        }

        scope.launch {
            // The loop polls until the queue is empty, so entries added while it writes are picked
            // up by the same coroutine.
            while (true) {
                val entry = synchronized(this@ErrorLogWriter) {
                    pendingEntries.poll() ?: run { writeScheduled = false; null }
                } ?: break
                writeLogEntry(logDirectory, entry.throwable, entry.tag)
            }
        }
    }

    /**
     * This Method writes the logs for exception
     * messaged for individual files for each day.
     */

    private fun writeLogEntry(directory: File, throwable: Throwable?, additionalInformation: String?) {
        try {
            // Entries without a throwable are logged to ZennonixLogger but never written to a file.
            if (throwable == null) return
            val timeZoneDate = DateUtils.formatDateInUserZone("yyyy-MM-dd", Date())
            if (directory.exists().not()) directory.mkdirs()
            // There is one file per day in the user's time zone, so all entries from that day are
            // appended to the same file.
            val crashFile = java.io.File(directory, timeZoneDate + ".txt")
            if ((crashFile.exists().not())) crashFile.createNewFile()
            crashFile.appendText(
                additionalInformation + " " + DateUtils.formatDateInUserZone(
                    "yyyy-MM-dd HH:mm:ss.SSS",
                    Date()
                ) + "  " + Log.getStackTraceString(
                    throwable
                )
            )
        } catch (e: Exception) {
            AppticsNonFatals.a(e)
        }
    }
}
