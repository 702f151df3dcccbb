/*
 * Downloads a PDF for a record and writes it to a caller-chosen Uri from a foreground service,
 * giving each request its own notification. onStartCommand checks the extras, increments
 * activeDownloads, posts an ongoing progress notification and then, on an IO coroutine, fetches
 * the auth token and enqueues a Retrofit call chosen by module. Every terminal branch of that call
 * replaces the progress notification under the same id with a success or failure one, decrements
 * activeDownloads and calls stopServiceIfIdle, so the service stops only after the last concurrent
 * download ends. If the token fetch throws, the same intent is resent with a higher attempts count
 * until Pref.getMaxDownloadAttempts() is reached.
 */
package com.zoho.platform.fsm.backgroundServices.download

import android.Manifest
import android.app.Notification
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Build
import android.util.Base64
import androidx.lifecycle.LifecycleService
import app.analytics3.ZennonixTracker
import app.notes.IntentUtils
import app.notes.NotificationServices
import app.notes.Pref
import app.notes.ResourceCloser
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import app.strings.ModulesSingleton
import com.example.localization.utils.StringUtils
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as e
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicInteger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

class InvoiceDownloadService : LifecycleService() {

    /**
     * showSuccessNotification reads this field for the module name in its text. It is shared by
     * concurrent downloads and is set from the finished request's module just before that
     * notification is built.
     */
    var module: String = ""

    private val notificationManager = NotificationManagerCompat.from(FSM.applicationInstance)
    /**
     * Counts commands that have been accepted but not yet finished. It is incremented once per
     * valid command and decremented once on each terminal path, including before a retry resends
     * the intent, which increments it again.
     */
    private val activeDownloads = AtomicInteger(0)

    /**
     * Ongoing is true only for progress, so the progress notification can't be swiped away until
     * it is replaced under the same id by a non-ongoing result.
     */
    private fun buildNotification(iconResId: Int, contentText: String?, contentTitle: String?, ongoing: Boolean): Notification {
        val channelId = NotificationServices.createDownloadChannel(application)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setAutoCancel(true)
            .setOngoing(ongoing)
            .setPriority(Notification.PRIORITY_HIGH)
            .setSmallIcon(iconResId)
        return notificationBuilder.build()
    }

    private fun showProgressNotification(id: Int, fileName: String?) {
        val text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_downloading)
        val notification = buildNotification(R.drawable.downloading, text, fileName, true)
        if (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
            notificationManager.notify(id, notification)
        }
    }

    private fun showFailedNotification(id: Int, fileName: String?) {
        val text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_download_failed)
        val notification = buildNotification(R.drawable.ic_baseline_warning_24dp, text, fileName, false)
        if (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
            notificationManager.notify(id, notification)
        }
    }

    /**
     * Uses applicationContext and the module field for the localized text, and sets the tap action
     * to the pending intent IntentUtils builds for the written Uri.
     */
    private fun showSuccessNotification(id: Int, fileName: String?, path: Uri) {
        val text = StringUtils.getStringValue(applicationContext, R.string.common_info_record_download_success, ModulesSingleton.getModuleName(module, true))
        val notification = buildNotification(R.drawable.ic_check_circle_24px, text, fileName, false)
        notification.contentIntent = IntentUtils.getFilePendingIntent(path)
        if (ContextCompat.checkSelfPermission(FSM.applicationInstance, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED){
            notificationManager.notify(id, notification)
        }
    }

    /**
     * Suppose two downloads are running: the first finishes and the count drops to 1, so the
     * service keeps running; the second finishes, the count reaches 0 and stopSelf runs.
     */
    private fun stopServiceIfIdle() {
        if (activeDownloads.get() <= 0) {
            stopSelf()
        }
    }

    /**
     * The foreground notification uses its own channel and id from NotificationServices rather
     * than the per-download id.
     */
    override fun onCreate() {
        super.onCreate()
        val channelId = app.notes.NotificationServices.createDownloadReportChannel(application)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setContentTitle(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_downloader))
            .setSmallIcon(R.drawable.app_green_icon)
        // The three-argument form exists only from API 29 and applies the service types declared
        // in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(app.notes.NotificationServices.getDownloadReportNotificationId(), notificationBuilder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST)
        } else {
            startForeground(app.notes.NotificationServices.getDownloadReportNotificationId(), notificationBuilder.build())
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        val attachmentId = intent?.extras!!.getString("attachmentId")
        val fileName = intent.extras!!.getString("fileName")
        val pathUri = intent.extras!!.getString("pathUri")
        val requestModule = intent.getStringExtra("module") ?: ""
        // Defaults to 1 on a first start; the retry path sets it explicitly.
        val attempts = intent.getIntExtra("attempts", 1)
        // A retried intent carries its original id, so its notifications keep replacing the same
        // entry; a first start generates a new id.
        val notificationId =
            intent.getIntExtra("notificationId", NotificationServices.generateNotificationId())

        // A download needs the attachment id, the file name and the target uri
        if (attachmentId.isNullOrEmpty() || fileName.isNullOrEmpty() || pathUri.isNullOrEmpty()) {
            // Rejected before the counter is incremented, so this return leaves activeDownloads
            // unchanged and does not call stopSelf.
            showFailedNotification(notificationId, fileName)
            return START_NOT_STICKY
        }

        activeDownloads.incrementAndGet()
        showProgressNotification(notificationId, fileName)

        // The call is only enqueued here, so this coroutine ends before the response arrives.
        GlobalScope.e(Dispatchers.IO + FSM.exceptionHandler) {
            try {
                // A throw here, including a failed cast to String, skips the inner try and reaches
                // the retry branch below; everything after this line is handled by the inner
                // catch.
                val authToken = Remote.getAuthToken() as String
                try {
                    // "Invoices" and "Retainer_Invoices" use getBooksInvoiceDetail with different
                    // type strings. Any other module, including the empty default, uses
                    // downloadModuleFile with the module as given.
                    val downloadCall: Call<JsonObject>? = if (requestModule == "Invoices")
                        ApiClient.getBaseService().getBooksInvoiceDetail(
                            authToken,
                            ZgidProvider.getZgid(),
                            "pforgauth___zbooks.get_invoice",
                            attachmentId,
                            "pdf"
                        )
                    else if (requestModule == "Retainer_Invoices")
                        ApiClient.getBaseService().getBooksInvoiceDetail(
                            authToken,
                            ZgidProvider.getZgid(),
                            "retainer_invoice",
                            attachmentId,
                            "pdf"
                        )
                    else
                        ApiClient.getBaseService().downloadModuleFile(
                            authToken,
                            ZgidProvider.getZgid(),
                            requestModule,
                            attachmentId,
                            "pdf"
                        )

                    // On Android, Retrofit delivers onResponse and onFailure on the main thread,
                    // so the decode and the file write below run there.
                    downloadCall!!.enqueue(object : Callback<JsonObject> {

                        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                            try {
                                // The body must hold the whole file as a base64 string under
                                // "response"; a missing key or a non-string value throws and
                                // reaches the catch as a failure.
                                if (response.body() != null) {
                                    val result = response.body()!!.get("response").getAsString()
                                    val uri = Uri.parse(pathUri)
                                    // Flag 0 is Base64.DEFAULT; the whole file is decoded into
                                    // memory before it is written.
                                    val extractor = Base64.decode(result, 0)
                                    val parcelFileDescriptor = FSM.applicationInstance.contentResolver.openFileDescriptor(uri, "w")
                                    val fileDescriptor = parcelFileDescriptor!!.fileDescriptor
                                    val outputStream = FileOutputStream(fileDescriptor)
                                    try {
                                        outputStream.write(extractor)
                                    } finally {
                                        // Closes the stream and the descriptor even when the write
                                        // throws; the exception still reaches the catch below.
                                        ResourceCloser.closeAll(outputStream, parcelFileDescriptor)
                                    }
                                    module = requestModule
                                    showSuccessNotification(notificationId, fileName, uri)
                                    activeDownloads.decrementAndGet()
                                    stopServiceIfIdle()
                                } else {
                                    // Retrofit leaves the body null for non-2xx responses, so
                                    // error statuses are reported as failures here.
                                    showFailedNotification(notificationId, fileName)
                                    activeDownloads.decrementAndGet()
                                    stopServiceIfIdle()
                                }
                            } catch (e: Exception) {
                                ZennonixTracker.logException(e)
                                showFailedNotification(notificationId, fileName)
                                activeDownloads.decrementAndGet()
                                stopServiceIfIdle()
                            }
                        }

                        // Network and conversion failures end the download without a retry, unlike
                        // a token failure.
                        override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                            showFailedNotification(notificationId, fileName)
                            activeDownloads.decrementAndGet()
                            stopServiceIfIdle()
                        }
                    })
                } catch (e: Exception) {
                    ZennonixTracker.logException(e)
                    showFailedNotification(notificationId, fileName)
                    activeDownloads.decrementAndGet()
                    stopServiceIfIdle()
                }
            } catch (e: Exception) {
                ZennonixTracker.logException(e)
                activeDownloads.decrementAndGet()
                // For example, with a maximum of 3, failures on attempts 1 and 2 resend the intent
                // with 2 and 3; when attempt 3 fails, 3 >= 3 shows the failure. A retry skips
                // stopServiceIfIdle because the resent intent starts a new command.
                if (attempts >= Pref.getMaxDownloadAttempts()) {
                    showFailedNotification(notificationId, fileName)
                    stopServiceIfIdle()
                } else {
                    intent.putExtra("attempts", attempts + 1).putExtra("notificationId", notificationId)
                    // The intent comes back to onStartCommand, which checks the extras again,
                    // increments the counter and reposts progress under the same id.
                    ContextCompat.startForegroundService(FSM.applicationInstance, intent)
                }
            }
        }
        return START_NOT_STICKY
    }
}
