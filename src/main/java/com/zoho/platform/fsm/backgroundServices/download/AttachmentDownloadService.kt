/*
 * Runs attachment downloads as a foreground service. Each start command carries one attachment's
 * ids, file name and target uri, and the service either copies a locally cached copy or fetches
 * the file through the API and streams it to that uri. A per-download notification moves from
 * downloading to succeeded or failed under one id. activeDownloads counts downloads in flight, and
 * the service stops when it reaches zero. A failed attempt re-sends the same intent to this
 * service with a higher attempt count until the limit from Pref is reached.
 */
package com.zoho.platform.fsm.backgroundServices.download

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.lifecycle.LifecycleService
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.analytics3.ZennonixTracker
import app.remote.ApiClient
import app.remote.Remote
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.notes.FileUtils
import app.notes.IntentUtils
import app.notes.NotificationServices
import app.notes.Pref
import app.notes.ZgidProvider
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

@OptIn(DelicateCoroutinesApi::class)
class AttachmentDownloadService : LifecycleService() {

    private val notificationManager = NotificationManagerCompat.from(FSM.applicationInstance)
    /**
     * Touched from the IO coroutine, the Retrofit callback and retry, hence atomic. It is
     * incremented once per accepted start command and decremented once per attempt that finishes
     * or fails.
     */
    private val activeDownloads = AtomicInteger(0)

    /**
     * ongoing is true only for the in-progress state, so that notification cannot be swiped away,
     * while auto-cancel dismisses the finished ones when tapped.
     */
    private fun buildNotification(
        icon: Int,
        text: String,
        fileName: String?,
        ongoing: Boolean
    ) = NotificationCompat.Builder(this, NotificationServices.createDownloadAttachmentChannel(application))
        .setContentTitle(fileName)
        .setContentText(text)
        .setAutoCancel(true)
        .setOngoing(ongoing)
        .setPriority(1)
        .setSmallIcon(icon)
        .build()

    private fun showDownloadingNotification(notificationId: Int, fileName: String) {
        // A notification is posted only when POST_NOTIFICATIONS is granted; otherwise the when has
        // no matching branch, nothing is shown, and the download itself still runs.
        when (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS)) {
            PackageManager.PERMISSION_GRANTED -> {
                val notification = buildNotification(
                    R.drawable.downloading,
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_downloading),
                    fileName,
                    true
                )
                notificationManager.notify(notificationId, notification)
            }
        }
    }

    /**
     * fileName is nullable because onStartCommand reports invalid extras here, and the name may be
     * the missing one.
     */
    private fun showDownloadFailedNotification(notificationId: Int, fileName: String?) {
        when (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS)) {
            PackageManager.PERMISSION_GRANTED -> {
                val notification = buildNotification(
                    R.drawable.ic_baseline_warning_24dp,
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_download_failed),
                    fileName,
                    false
                )
                notificationManager.notify(notificationId, notification)
            }
        }
    }

    private fun showDownloadSucceededNotification(
        notificationId: Int,
        fileName: String,
        uri: Uri
    ) {
        when (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS)) {
            PackageManager.PERMISSION_GRANTED -> {
                // The content intent makes a tap on the notification act on the written uri
                // through IntentUtils.
                val notification = buildNotification(
                    R.drawable.ic_check_circle_24px,
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_attachment_download_success),
                    fileName,
                    false
                ).also { it.contentIntent = IntentUtils.getFilePendingIntent(uri) }
                notificationManager.notify(notificationId, notification)
            }
        }
    }

    /**
     * Holds everything one download needs after the network call returns: where to write, which
     * notification to update, and the intent and attempt count that retry re-sends.
     */
    class AttachmentDownloadCallback(
        private val pathUri: String,
        private val service: AttachmentDownloadService,
        private val notificationId: Int,
        private val fileName: String,
        private val attempts: Int,
        private val intent: Intent
    ) : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            try {
                // Retrofit gives a null body for a non-success response, so the !! throws and the
                // catch sends it to retry just like a write failure.
                FileUtils.writeStreamToUri(
                    service.application,
                    response.body()!!.byteStream(),
                    pathUri.toUri()
                )
                service.showDownloadSucceededNotification(
                    notificationId,
                    fileName,
                    pathUri.toUri()
                )
                // The decrement comes only after the write and the notification succeed; if either
                // throws, retry does the decrement instead, so each attempt is counted down once.
                service.activeDownloads.decrementAndGet()
                service.stopIfIdle()
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
                service.retry(attempts, notificationId, fileName, intent)
            }
        }

        /**
         * Network or conversion failure. The attempt is retried with no notification change, so
         * the downloading notification stays up.
         */
        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            service.retry(attempts, notificationId, fileName, intent)
        }
    }

    /**
     * The counter is decremented first because a re-sent intent increments it again in
     * onStartCommand. Attempts start at 1, so with a limit of 3, attempts 1 and 2 re-send the
     * intent carrying 2 and 3, and attempt 3 shows the failed notification.
     */
    private fun retry(attempts: Int, notificationId: Int, fileName: String, intent: Intent) {
        try {
            activeDownloads.decrementAndGet()
            if (attempts >= Pref.getMaxDownloadAttempts()) {
                showDownloadFailedNotification(notificationId, fileName)
                stopIfIdle()
            } else {
                // The same intent keeps its ids, name and uri; storing notificationId makes the
                // next attempt update this notification rather than generate a new id.
                intent.putExtra("attempts", attempts + 1)
                    .putExtra("notificationId", notificationId)
                // This goes back through onStartCommand. stopIfIdle is not called on this path, so
                // this download does not stop the service between its decrement and the new
                // attempt.
                ContextCompat.startForegroundService(FSM.applicationInstance, intent)
            }
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * stopSelf() without a start id stops the service whatever start commands are pending, so the
     * counter is the only guard.
     */
    private fun stopIfIdle() {
        if (activeDownloads.get() <= 0) {
            stopSelf()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // onCreate runs once per service instance, so this general downloader notification stays
        // as the foreground one. Each download posts its own notification under the id taken from
        // the intent or from generateNotificationId.
        val notification = NotificationCompat.Builder(this, NotificationServices.createDownloadChannel(application))
            .setContentTitle(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_downloader))
            .setSmallIcon(R.drawable.app_green_icon)
            .build()

        // The three-argument startForeground exists from API 29; FOREGROUND_SERVICE_TYPE_MANIFEST
        // uses the service types declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                NotificationServices.getDownloadAttachmentNotificationId(),
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            )
        } else {
            startForeground(
                NotificationServices.getDownloadAttachmentNotificationId(),
                notification
            )
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // With START_NOT_STICKY the system does not restart this service with a null intent, so
        // the !! relies on every caller supplying extras.
        val bundle = intent!!.extras!!
        val attachmentId = bundle.getString("attachmentId")
        val attachmentFileId = bundle.getString("attachmentFileId")
        val fileName = bundle.getString("fileName")
        val pathUri = bundle.getString("pathUri")
        val attempts = bundle.getInt("attempts", 1)
        // The default is evaluated on every call but used only on the first attempt; retries carry
        // the id put by retry.
        val notificationId = bundle.getInt(
            "notificationId",
            NotificationServices.generateNotificationId()
        )

        // Invalid extras fail at once without counting a download, so stopIfIdle stops the service
        // unless other downloads are active.
        if (
            attachmentFileId.isNullOrEmpty() ||
            attachmentId.isNullOrEmpty() ||
            fileName.isNullOrEmpty() ||
            pathUri.isNullOrEmpty()
        ) {
            showDownloadFailedNotification(notificationId, fileName)
            stopIfIdle()
            return START_NOT_STICKY
        }

        activeDownloads.incrementAndGet()
        showDownloadingNotification(notificationId, fileName)

        // GlobalScope is not tied to the service lifecycle, so this work goes on even if another
        // download calls stopSelf.
        GlobalScope.launch(Dispatchers.IO + FSM.exceptionHandler) {
            try {
                // Reuse an already downloaded copy of the attachment if present
                val file = File(FileUtils.attachmentsDir, "${attachmentId}_$fileName")
                if (file.exists()) {
                    FileUtils.writeStreamToUri(
                        application,
                        file.inputStream(),
                        pathUri.toUri()
                    )
                    showDownloadSucceededNotification(
                        notificationId,
                        fileName,
                        pathUri.toUri()
                    )
                    activeDownloads.decrementAndGet()
                    stopIfIdle()
                } else {
                    // A null token or a null Call throws through !!, and the catch below turns
                    // that into a retry.
                    val authToken = Remote.getAuthToken()
                    ApiClient.getBaseService().downloadStratusObject(
                        authToken!!,
                        ZgidProvider.getZgid(),
                        attachmentFileId
                    )!!.enqueue(
                        AttachmentDownloadCallback(
                            pathUri,
                            this@AttachmentDownloadService,
                            notificationId,
                            fileName,
                            attempts,
                            intent
                        )
                    )
                }
            } catch (e: Exception) {
                ZennonixTracker.logError(e)
                // This covers cache copy failures and request setup errors. The counter was
                // incremented before launch, so the decrement in retry balances it.
                retry(attempts, notificationId, fileName, intent)
            }
        }
        return START_NOT_STICKY
    }
}
