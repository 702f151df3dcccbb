/*
 * Zips content from the app's files directory through FileUtils.zipLocationLogs, copies the zip to
 * a caller-chosen Uri from a foreground service, and reports the outcome as a notification.
 * onCreate sets the shared running flag and posts the foreground notification. onStartCommand
 * reads the "pathUri" extra and launches an IO coroutine that builds the zip, copies it, deletes
 * it, posts a success, no-files or failure notification and then calls stopSelf. onDestroy clears
 * running, and every result notification is posted only when POST_NOTIFICATIONS is granted.
 */
package com.zoho.platform.fsm.backgroundServices.download

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LifecycleService
import app.analytics3.ZennonixTracker
import app.notes.FileUtils
import app.notes.IntentUtils
import app.notes.NotificationServices
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as e
import java.io.File
import java.io.FileInputStream
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class ExportUnsyncFilesService : LifecycleService() {

    /**
     * Built once per service instance from the application context and shared by all three result
     * notifications.
     */
    private val notificationManager = NotificationManagerCompat.from(FSM.applicationInstance)

    companion object {
        // The temporary zip is created under filesDir at this fixed name before it is copied to
        // the target Uri.
        const val ZIP_FILE_NAME = "FSM_Unsync_Files.zip"
        // Process-wide flag that is true from onCreate until onDestroy, so other code can tell
        // whether an export service instance is alive.
        var running = false
    }

    /**
     * The title is always the files-export string, and auto-cancel dismisses the notification on
     * tap; only the icon and text change per outcome. The channel is requested again on every
     * build.
     */
    private fun buildNotification(iconResId: Int, contentText: String): Notification {
        val channelId =
            NotificationServices.createUnsyncFilesExportChannel(application)

        val notificationBuilder = NotificationCompat.Builder(FSM.applicationInstance, channelId)
            .setContentTitle(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_files_export))
            .setContentText(contentText)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_HIGH)
            .setSmallIcon(iconResId)
        return notificationBuilder.build()
    }

    private fun showFailedNotification() {
        val text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_export_failed)
        val notification = buildNotification(R.drawable.ic_baseline_warning_24dp, text)
        if (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(
                NotificationServices.generateNotificationId(),
                notification
            )
        }
    }

    private fun showSuccessNotification(path: Uri) {
        val text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_export_success)
        val notification = buildNotification(R.drawable.ic_check_circle_24px, text)
        // The tap action is the pending intent that IntentUtils builds for the exported Uri.
        notification.contentIntent = IntentUtils.getFilePendingIntent(path)
        if (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(
                NotificationServices.generateNotificationId(),
                notification
            )
        }
    }

    /**
     * Posted when the zip step reports no entries, so an empty export shows as a warning instead
     * of a failure.
     */
    fun showNoFilesNotification() {
        val text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_no_files_export)
        val notification = buildNotification(R.drawable.ic_baseline_warning_24dp, text)
        if (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            notificationManager.notify(
                NotificationServices.generateNotificationId(),
                notification
            )
        }
    }

    override fun onCreate() {
        super.onCreate()
        running = true
        val channelId =
            NotificationServices.createUnsyncFilesExportChannel(application)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_exporting_files
                )
            )
            .setSmallIcon(R.drawable.app_green_icon)
        // The three-argument startForeground exists only from API 29 (Q);
        // FOREGROUND_SERVICE_TYPE_MANIFEST applies the types declared for this service in the
        // manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NotificationServices.locationProgressId,
                notificationBuilder.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            )
        } else {
            startForeground(
                NotificationServices.locationProgressId,
                notificationBuilder.build()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        running = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val pathUri = intent?.extras!!.getString("pathUri")
        val file = File(FSM.applicationInstance.filesDir, ZIP_FILE_NAME)
        // The zip and the copy run on Dispatchers.IO; exceptions that escape the try go to
        // FSM.exceptionHandler.
        GlobalScope.e(Dispatchers.IO + FSM.exceptionHandler) {
            try {
                // Parsed inside the try, so an exception from it is handled like any other export
                // failure.
                val path = Uri.parse(pathUri)
                FileUtils.zipLocationLogs(FSM.applicationInstance.filesDir, file)
                FileUtils.writeStreamToUri(
                    FSM.applicationInstance,
                    FileInputStream(file),
                    path
                )
                // Reached only after the copy succeeded; when an exception is thrown, the
                // temporary zip is not deleted here.
                file.delete()
                showSuccessNotification(path)
            } catch (e: Exception) {
                // A message containing "No entries" means nothing to export; a null message or any
                // other text is logged and reported as a failure.
                if (e.message?.contains("No entries") == true) {
                    showNoFilesNotification()
                } else {
                    ZennonixTracker.logException(e)
                    showFailedNotification()
                }
            }
            // Runs after success and after every caught exception, so each command ends the
            // service when its coroutine finishes.
            stopSelf()
        }
        // If the process is killed mid-export, the system does not restart the service to redo the
        // command.
        return START_NOT_STICKY
    }
}
