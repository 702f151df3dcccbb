/*
 * Runs a foreground service that downloads a stored object, identified by its attachment id, and
 * writes it to a content URI supplied in the start intent. Each start command is checked, counted
 * in an atomic in-flight counter, shown with a progress notification and then requested from an IO
 * coroutine, whose callback writes the file and posts a success or failure notification under the
 * same id. Retries, capped by the preference limit, happen only when the request cannot be built,
 * by re-sending the start intent with a higher attempt count; an error in the callbacks ends that
 * download at once. The service stops itself when the counter reaches zero.
 */
package com.zoho.platform.fsm.backgroundServices.download

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleService
import app.notes.FileUtils
import app.notes.IntentUtils
import app.notes.NotificationServices
import app.notes.Pref
import app.notes.ZgidProvider
import app.analytics3.ZennonixTracker
import app.remote.ApiClient
import app.remote.Remote
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.ResponseBody

@StabilityInferred(parameters = 0)
class ReportDownloadService : LifecycleService() {

    // Tracks how many downloads are in flight so Foreground service stops cleanly once everything is done.
    private val activeDownloads = AtomicInteger(0)
    /**
     * Posts the per-download notifications; they are keyed by the notificationId carried in the
     * intent, so each download updates its own entry.
     */
    private val notificationManager = NotificationManagerCompat.from(FSM.applicationInstance)

    private fun buildNotification(icon: Int, text: String, title: String?, ongoing: Boolean): Notification {
        // The per-file notifications use the general download channel, not the report channel that
        // holds the foreground notification.
        return NotificationCompat.Builder(this, NotificationServices.createDownloadChannel(application))
            .setContentTitle(title)
            .setContentText(text)
            .setAutoCancel(true)
            .setOngoing(ongoing)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setSmallIcon(icon)
            .build()
    }

    private fun showProgressNotification(notificationId: Int, fileName: String?) {
        val notification = buildNotification(
            R.drawable.downloading,
            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_downloading),
            fileName, ongoing = true
        )
        // Posted only when POST_NOTIFICATIONS is granted; the download runs either way.
        if (ContextCompat.checkSelfPermission(
                FSM.applicationInstance,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(notificationId, notification)
        }
    }

private fun showFailureNotification(notificationId: Int, fileName: String?) {
    // Reusing the download's notificationId replaces its progress entry with this failure.
    val notification = buildNotification(
        R.drawable.ic_baseline_warning_24dp,
        StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_download_failed),
        fileName, ongoing = false
    )
    if (ContextCompat.checkSelfPermission(
            FSM.applicationInstance,
            Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
    ) {
        notificationManager.notify(notificationId, notification)
    }
}

    private fun showSuccessNotification(notificationId: Int, fileName: String?, uri: Uri) {
        // The module display name for Service_Reports is passed as the format argument of the
        // success string, and the !! assumes the lookup returns a string. Tapping the result opens
        // the written file.
        val notification = buildNotification(
            R.drawable.ic_check_circle_24px,
            StringUtils.getStringValue(applicationContext,
                R.string.common_info_record_download_success,
                ModulesSingleton.getModuleName("Service_Reports",true)
                )!!,
            fileName,
            ongoing = false
        ).apply {
            contentIntent = IntentUtils.getFilePendingIntent(uri)
        }
        if (ContextCompat.checkSelfPermission(
                FSM.applicationInstance,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(notificationId, notification)
        }
    }

    private fun stopIfIdle() {
        // Only stopSelf is called here, and the foreground notification from onCreate goes away
        // when the service is destroyed. While any other download is counted, the service keeps
        // running.
        if (activeDownloads.get() <= 0) stopSelf()
    }

    /**
     * Lifecycle hook being called when the service is created.
     * Needed to be started as a foreground service to make the operation to be show to the user as an ongoing task.
     * */
    override fun onCreate() {
        super.onCreate()
        // Uses the report channel and its own notification id, so this foreground notification
        // stays separate from the per-file ones.
        val notification = NotificationCompat.Builder(this, NotificationServices.createDownloadReportChannel(application))
            .setContentTitle(StringUtils.getStringValue(FSM.applicationInstance,R.string.common_text_downloader))
            .setSmallIcon(R.drawable.app_green_icon)
            .build()
        // From Android Q the manifest-declared foreground service types are applied through
        // FOREGROUND_SERVICE_TYPE_MANIFEST.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            startForeground(
                NotificationServices.getDownloadReportNotificationId(),
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            startForeground(NotificationServices.getDownloadReportNotificationId(), notification)
        }
    }
    /**
     * Central hook being called whenever any component want's this service to be started.
     * */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Needs a non-null intent that carries extras, or the !! throws; START_NOT_STICKY keeps
        // the system from recreating the service with a null intent.
        val extras = intent!!.extras!!
        val attachmentId = extras.getString("attachmentId")
        val fileName = extras.getString("fileName")
        val pathUri = extras.getString("pathUri")
        // attempts is 1 on a first request and is raised only by the retry branch below; the
        // notification id is generated once and then carried in the intent.
        var attempts = extras.getInt("attempts", 1)
        var notificationId =
            extras.getInt("notificationId", NotificationServices.generateNotificationId())

        // The request is rejected before it is counted, so stopIfIdle here stops the service only
        // if no other download is active.
        if (attachmentId.isNullOrEmpty() || fileName.isNullOrEmpty() || pathUri.isNullOrEmpty()) {
            showFailureNotification(notificationId, fileName)
            stopIfIdle()
            return START_NOT_STICKY
        }

        // The download is counted before the coroutine starts, so another download finishing
        // meanwhile cannot stop the service while this one is pending.
        activeDownloads.incrementAndGet()
        showProgressNotification(notificationId, fileName)

        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            try {
                // A null token fails the cast and throws, which lands in the outer catch and takes
                // the retry path.
                val auth = Remote.getAuthToken() as String
                val call = ApiClient.getBaseService().downloadStratusObject(
                    auth,
                    ZgidProvider.getZgid() ,
                    attachmentId
                )
                // enqueue returns at once, and the callbacks finish the download.
                call?.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>,
                    ) {
                        try {
                            // A response without a body makes the !! throw, and the catch turns
                            // that into a failure notification; this callback never retries.
                            val inputStream = response.body()!!.byteStream()
                            val uri = pathUri.toUri()
                            FileUtils.writeStreamToUri(application, inputStream, uri)
                            showSuccessNotification(notificationId, fileName, uri)
                            // The decrement comes before stopIfIdle so that the stop check counts
                            // this download as done.
                            activeDownloads.decrementAndGet()
                            stopIfIdle()
                        } catch (e: Exception) {
                            ZennonixTracker.logException(e)
                            showFailureNotification(notificationId,fileName)
                            activeDownloads.decrementAndGet()
                            stopIfIdle()
                        }
                    }

                    override fun onFailure(
                        call: Call<ResponseBody>,
                        t: Throwable
                    ) {
                        // A network failure ends the download straight away with the failure
                        // notification, with no retry.
                        showFailureNotification(notificationId,fileName)
                        activeDownloads.decrementAndGet()
                        stopIfIdle()
                    }
                })
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
                // The decrement comes before the decision because a retry re-enters
                // onStartCommand, which increments again.
                activeDownloads.decrementAndGet()
                /* retry if possible using Pref.getMaxDownloadAttempts() as max count */
                if (attempts >= Pref.getMaxDownloadAttempts()) {
                    showFailureNotification(notificationId, fileName)
                    stopIfIdle()
                } else {
                    // The same intent is reused, so the attachment id, file name and URI carry
                    // over, and the notification id keeps one entry for all tries.
                    intent.putExtra("attempts", attempts + 1)
                    intent.putExtra("notificationId", notificationId)
                    // The intent arrives as a new onStartCommand on this running service;
                    // stopIfIdle is skipped here so the service is not stopped in between.
                    ContextCompat.startForegroundService(FSM.applicationInstance, intent)
                }
            }
        }
        return START_NOT_STICKY
    }

}
