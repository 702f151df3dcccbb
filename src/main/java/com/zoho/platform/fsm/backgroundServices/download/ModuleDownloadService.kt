/*
 * Runs a foreground service that asks the server for a module record template in pdf form and
 * writes it to a content URI supplied in the start intent, one download per start command. Each
 * start reads its parameters from the intent extras, bumps an atomic in-flight counter, posts a
 * progress notification and sends the request from an IO coroutine. The response callback either
 * writes the file and replaces the progress notification with a success one, or hands off to
 * retryOrFail, which re-sends the same intent with a higher attempt count until the preference
 * limit is reached. Each path that ends a download calls stopIfIdle, so the service stops only
 * when no counted download is left.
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
import androidx.core.content.ContextCompat

@StabilityInferred(parameters = 0)
class ModuleDownloadService : LifecycleService() {
    /**
     * Incremented once per accepted start command and decremented once per finished attempt;
     * stopIfIdle reads it to decide whether the service may end. It is atomic because the
     * coroutine and the network callbacks update it from threads other than the one running
     * onStartCommand.
     */
    private val activeDownloads = AtomicInteger(0)
    private val notificationManager = NotificationManagerCompat.from(FSM.applicationInstance)

    /**
     * Shared by the progress, failure and success notifications: the file name is the title and
     * the status string is the body. ongoing keeps the progress entry from being swiped away, and
     * auto-cancel dismisses the finished entries when tapped.
     */
    private fun buildNotification(icon: Int, text: String, title: String?, ongoing: Boolean): Notification {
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
        // The notification is posted only when POST_NOTIFICATIONS is granted; without it the
        // download still runs, just with no visible progress.
        if (ContextCompat.checkSelfPermission(
                FSM.applicationInstance,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(notificationId, notification)
        }
    }

    private fun showFailureNotification(notificationId: Int, fileName: String?) {
        val notification = buildNotification(
            R.drawable.ic_baseline_warning_24dp,
            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_download_failed),
            fileName, ongoing = false
        )
        // Same permission gate as the progress notification; because the download's notificationId
        // is reused, this failure replaces its progress entry.
        if (ContextCompat.checkSelfPermission(
                FSM.applicationInstance,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            notificationManager.notify(notificationId, notification)
        }
    }

    // Restarts the service with the next attempt count, or shows the failure once the limit is reached.
    private fun retryOrFail(
        attempts: Int,
        notificationId: Int,
        fileName: String?,
        intent: Intent
    ) {
        try {
            // The decrement comes first because this attempt is over either way, and a retry goes
            // back through onStartCommand, which increments again, so the counter stays at one per
            // live download.
            activeDownloads.decrementAndGet()
            // attempts starts at 1, so with a limit of 3 the tries are 1, 2 and 3; the third
            // failure takes this branch and shows the failure notification.
            if (attempts >= Pref.getMaxDownloadAttempts()) {
                showFailureNotification(notificationId, fileName)
                stopIfIdle()
                return
            }
            // The same intent is reused, so every other extra carries over; keeping notificationId
            // makes each retry update the one notification instead of posting a new one.
            intent.putExtra("attempts", attempts + 1)
            intent.putExtra("notificationId", notificationId)

            // The intent comes back to this running service as a fresh onStartCommand; stopIfIdle
            // is skipped on this branch, so the service stays up even while the counter briefly
            // reads zero.
            ContextCompat.startForegroundService(FSM.applicationInstance, intent)
        } catch (e: Exception) {
            // If restarting throws, the download ends without a failure notification, and the
            // service stops if no other download is counted.
            ZennonixTracker.logException(e)
            stopIfIdle()
        }
    }

    private fun stopIfIdle() {
        // Each start command runs its own request, so other downloads may still be in flight; only
        // at zero is the foreground notification removed and the service stopped.
        if (activeDownloads.get() <= 0) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // A service started with startForegroundService must call startForeground promptly, so
        // that is done once here with a generic downloader notification on its own channel,
        // separate from the per-file notifications.
        val notification = NotificationCompat.Builder(this, NotificationServices.createDownloadModuleChannel(application))
            .setContentTitle(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_downloader))
            .setSmallIcon(R.drawable.app_green_icon)
            .build()
        // From Android Q the three-argument form is used, and FOREGROUND_SERVICE_TYPE_MANIFEST
        // applies whatever types the manifest declares for this service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NotificationServices.getDownloadModuleNotificationId(),
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            )
        } else {
            startForeground(NotificationServices.getDownloadModuleNotificationId(), notification)
        }
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Needs a non-null intent that carries extras, or the !! throws. START_NOT_STICKY means
        // the system does not recreate the service with a null intent after killing it.
        val extras = intent!!.extras!!
        val woId = extras.getString("WO_ID")
        val module = extras.getString("module")
        val fileName = extras.getString("fileName")
        val pathUri = extras.getString("pathUri")
        val templateId = extras.getString("template_id", "")
        // attempts is 1 on a first request, and retryOrFail writes the next value into the intent;
        // a notification id is generated only when none is present, so retries keep the first one.
        var attempts = extras.getInt("attempts", 1)
        var notificationId = extras.getInt("notificationId", NotificationServices.generateNotificationId())

        // A rejected request fails before the counter is incremented, so stopIfIdle here ends the
        // service only if no other download is active.
        if (module.isNullOrEmpty() || woId.isNullOrEmpty() || fileName.isNullOrEmpty() || pathUri.isNullOrEmpty()) {
            showFailureNotification(notificationId, fileName)
            stopIfIdle()
            return START_NOT_STICKY
        }

        activeDownloads.incrementAndGet()
        showProgressNotification(notificationId, fileName)

        // Exceptions thrown while getting the token or building the call are caught below and go
        // through the retry path.
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            try {
                val auth = Remote.getAuthToken()
                val call = ApiClient.getBaseService().downloadRecordTemplate(
                    module, woId, "download", auth,  ZgidProvider.getZgid(), templateId, "pdf"
                )
                // enqueue runs the request asynchronously and returns at once, so the coroutine
                // ends here and the callbacks finish the download.
                call?.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        try {
                            // Only a successful response with a body is written; any other
                            // response counts as a failed attempt.
                            if (response.isSuccessful && response.body() != null) {
                                val inputStream = response.body()!!.byteStream()
                                val uri = pathUri.toUri()
                                // If writing to the URI throws, the catch below treats it as a
                                // failed attempt and no success notification is shown.
                                FileUtils.writeStreamToUri(application, inputStream, uri)
                                showSuccessNotification(notificationId, fileName, uri, module)
                                // The decrement comes before stopIfIdle so that the stop check
                                // already counts this download as finished.
                                activeDownloads.decrementAndGet()
                                stopIfIdle()
                            } else {
                                retryOrFail(attempts, notificationId, fileName, intent)
                            }
                        } catch (e: Exception) {
                            ZennonixTracker.logException(e)
                            retryOrFail(attempts, notificationId, fileName, intent)
                        }
                    }

                    override fun onFailure(
                        call: Call<ResponseBody>,
                        t: Throwable
                    ) {
                        ZennonixTracker.logThrowable(t)
                        retryOrFail(attempts, notificationId, fileName, intent)
                    }
                })
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
                retryOrFail(attempts, notificationId, fileName, intent)
            }
        }
        return START_NOT_STICKY
    }


    private fun showSuccessNotification(
        notificationId: Int,
        fileName: String?,
        uri: Uri,
        module: String,
    ) {
        // The success text is a format string filled with the module's display name. The pending
        // intent set below opens the written file when tapped, and the shared notificationId
        // replaces the progress entry.
        val notification = buildNotification(
            R.drawable.ic_check_circle_24px,
            String.format(
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_record_download_success
                ),
                ModulesSingleton.getModuleName(module, true)
            ),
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

    companion object {
        const val SERVICE_ID = 7206
    }
}
