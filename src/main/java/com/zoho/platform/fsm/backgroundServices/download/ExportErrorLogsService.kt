/*
 * Exports the error-log directory as a zip to a uri the caller chose, running as a foreground
 * service while it works. On an IO coroutine, onStartCommand zips ErrorLogWriter.logDirectory into
 * a fixed file in the app's files directory, copies it to the target uri and deletes the zip. It
 * then posts a success notification that opens the uri, or a failure notification on any
 * exception. The service stops itself after either outcome, and the running flag is set in
 * onCreate and cleared in onDestroy.
 */
package com.zoho.platform.fsm.backgroundServices.download

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import app.log.ErrorLogWriter
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.analytics3.ZennonixTracker
import app.notes.FileUtils
import app.notes.IntentUtils
import app.notes.NotificationServices
import java.io.File

@DelicateCoroutinesApi
class ExportErrorLogsService : LifecycleService() {

    companion object {
        const val errorLogsZipName = "FSM_ErrorLogs.zip"
        /**
         * Static flag that other code can read to tell whether an instance of this service is
         * alive. It is true from onCreate to onDestroy, not per export.
         */
        var running: Boolean = false
    }

    private val notificationManager = NotificationManagerCompat.from(FSM.applicationInstance)

    private fun buildNotification(@DrawableRes icon: Int, text: String) = NotificationCompat.Builder(
        FSM.applicationInstance,
        NotificationServices.createErrorLogExportChannel(application)
    ).setContentTitle(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_log_export))
        .setContentText(text)
        .setAutoCancel(true)
        .setPriority(1)
        .setSmallIcon(icon)
        .build()

    /**
     * Each result notification gets a fresh id, so the results of successive exports do not
     * replace one another; nothing is posted without POST_NOTIFICATIONS.
     */
    private fun showExportFailedNotification() {
        val notification = buildNotification(
            R.drawable.ic_baseline_warning_24dp,
            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_export_failed)
        )
        when (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS)) {
            PackageManager.PERMISSION_GRANTED -> {
                notificationManager.notify(
                    NotificationServices.generateNotificationId(),
                    notification
                )
            }
        }
    }

    private fun showExportSucceededNotification(uri: Uri) {
        val notification = buildNotification(
            R.drawable.ic_check_circle_24px,
            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_export_success)
        ).also { it.contentIntent = IntentUtils.getFilePendingIntent(uri) }
        when (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS)) {
            PackageManager.PERMISSION_GRANTED -> {
                notificationManager.notify(
                    NotificationServices.generateNotificationId(),
                    notification
                )
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        running = true
        val notification = NotificationCompat.Builder(this, NotificationServices.createErrorLogExportChannel(application))
            .setContentTitle(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_exporting_logs))
            .setSmallIcon(R.drawable.app_green_icon)
            .build()
        // The three-argument form needs API 29; below it, the service type argument is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NotificationServices.getTripUploadNotificationId(),
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            )
        } else {
            startForeground(NotificationServices.getTripUploadNotificationId(), notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // This is read outside the try, so a missing intent or missing extras throws here rather
        // than producing the failure notification.
        val pathUriString = intent?.extras!!.getString("pathUri")
        // The zip is staged under the fixed name errorLogsZipName in filesDir, and every export
        // uses that same path.
        val zipFile = File(FSM.applicationInstance.filesDir, errorLogsZipName)
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            try {
                // Parsing inside the try means a bad or missing pathUri ends in the failure
                // notification instead of a crash.
                val uri = Uri.parse(pathUriString)
                FileUtils.zipDirectory(ErrorLogWriter.logDirectory, zipFile)
                FileUtils.writeStreamToUri(
                    FSM.applicationInstance,
                    zipFile.inputStream(),
                    uri!!
                )
                // The staging zip is deleted only after the copy to the uri succeeds, and before
                // the success notification is posted.
                zipFile.delete()
                showExportSucceededNotification(uri)
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
                showExportFailedNotification()
            }
            // Reached on both outcomes, so each start command ends the service once its single
            // export finishes.
            stopSelf()
        }
        return START_NOT_STICKY
    }
}
