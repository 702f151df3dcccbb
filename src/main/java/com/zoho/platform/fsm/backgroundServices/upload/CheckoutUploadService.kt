/*
 * Runs a user's check-out as a foreground service. It uploads the recorded location log, sends a
 * check-out request with the log's id and its first and last coordinates, then clears the stored
 * check-in state. onCreate posts the foreground notification, and onStartCommand launches
 * tryCheckout in a coroutine and maps the outcome to the shared check-in state and a result
 * notification. When a failure is not recognised as final, the service starts itself again, and
 * startCount caps these attempts because it survives restarts of the same instance.
 */
package com.zoho.platform.fsm.backgroundServices.upload

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import app.analytics3.ZennonixTracker
import applogger.ZennonixLogger
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.application.GlobalViewModel
import com.zoho.platform.fsm.home.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import locationlog.CheckInLocationLogWriter
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.remote.Remote
import tracking.FlowLogger
import app.notes.ApplicationUtil
import app.notes.LocationUtil
import app.notes.NotificationServices
import app.notes.Pref
import java.io.FileNotFoundException
import java.util.UUID

class CheckoutUploadService : LifecycleService() {

    /**
     * Built from the application instance rather than this, because field initialisers run before
     * the service's own context is attached.
     */
    val notificationManager =
        NotificationManagerCompat.from(FSM.getApplicationInstance())
    /**
     * Counts onStartCommand calls on this instance. Self-restarts reach the same running instance,
     * so the count grows by one per attempt and is compared with Pref.getMaxDownloadAttempts().
     */
    private var startCount = 0

    companion object {

        /**
         * True from onCreate until onDestroy, and only the service itself can change it.
         */
        var isRunning = false
            private set

        /**
         * Uploads the log first so its generated id can be referenced in the check-out body, e.g.
         * {"data":[{"Location_log":["<uuid>"],"Checkin_Lat":…,"Checkin_Lng":…,"Checkout_Lat":…,"Checkout_Lng":…}]}.
         * Local state is cleared only after a success or a CheckoutException. Any other failure
         * leaves the log and preferences in place, so a retry reads the same log again.
         */
        @Throws(CheckoutException::class, FileNotFoundException::class, JSONException::class)
        suspend fun tryCheckout() {
            FlowLogger.logCheckInInfo("checkout_api_begin")
            val file = CheckInLocationLogWriter.readLog()

            var checkinLatLng: Pair<Double, Double>? = null
            var checkoutLatLng: Pair<Double, Double>? = null
            val fileId: String

            // With no log, no Location_log and no coordinates are added, so the body becomes
            // {"data":[{}]}.
            if (file != null) {
                val parsed = parseLocations(file)
                checkinLatLng = parsed.first
                checkoutLatLng = parsed.second

                // A new random id names the uploaded file and is sent as file_id, so every attempt
                // uploads a fresh copy.
                fileId = UUID.randomUUID().toString()

                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "file",
                        "$fileId.txt",
                        file.toRequestBody("text/plain".toMediaTypeOrNull())
                    )
                    .addFormDataPart("file_id", fileId)
                    .build()

                // This call sits outside the try below, so a failed upload propagates to the
                // caller without the checkout_api_failed log and without resetting local state.
                Remote.uploadFile(requestBody)
                FlowLogger.logCheckInInfoDetail("checkout_log_uploaded", "hasFile=true")
            } else {
                FlowLogger.logCheckInInfoDetail("checkout_log_uploaded", "hasFile=false")
                fileId = ""
            }

            val dataObj = JSONObject()

            if (fileId.isNotEmpty()) {
                val locEntry = JSONArray().apply {
                    put(fileId)
                }
                dataObj.put("Location_log", locEntry)
            }

            // Check-in uses the log's first point and check-out its last, each passed through
            // roundToMicro. A one-point log gives both the same values.
            if (checkinLatLng != null) {
                dataObj.put(
                    "Checkin_Lat",
                    LocationUtil.roundToMicro(checkinLatLng.first)
                )
                dataObj.put(
                    "Checkin_Lng",
                    LocationUtil.roundToMicro(checkinLatLng.second)
                )
            }

            if (checkoutLatLng != null) {
                dataObj.put(
                    "Checkout_Lat",
                    LocationUtil.roundToMicro(checkoutLatLng.first)
                )
                dataObj.put(
                    "Checkout_Lng",
                    LocationUtil.roundToMicro(checkoutLatLng.second)
                )
            }

            val payload = JSONObject().apply {
                put("data", JSONArray().apply {
                    put(dataObj)
                })
            }

            val requestBody =
                payload.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            try {
                Remote.checkOut(requestBody)

                FlowLogger.logCheckInInfo("checkout_api_success")

            } catch (e: CheckoutException) {
                FlowLogger.logCheckInInfo("checkout_api_already_out")
                resetCheckoutState()
                throw e

            } catch (e: Exception) {
                FlowLogger.logCheckInFailureCause("checkout_api_failed", cause = e)
                throw e
            }
            resetCheckoutState()
        }

        /**
         * Deletes the location log, clears the check-in preferences and stops the check-in
         * service, in that order.
         */
        fun resetCheckoutState() {

            CheckInLocationLogWriter.deleteLogFile()

            Pref.apply {
                removeKey("CHECK_IN_STATUS")
                putBoolean("IS_LOCATION_TRACKING_IN_PROGRESS", false)
                putBoolean("IS_USER_CHECKED_IN", false)
            }

            ApplicationUtil.stopCheckInService()
            FlowLogger.logCheckInInfo("checkout_finished")
        }

        /**
         * Returns the first and last parsed points. An empty list gives (null, null), and a
         * parsing exception is logged and also gives (null, null), so a bad log never blocks the
         * check-out.
         */
        fun parseLocations(file: String): Pair<Pair<Double, Double>?, Pair<Double, Double>?> {
            return try {
                val points = LocationUtil.parseGeoPoints(file)
                val first = points.firstOrNull()?.let { it.latitude to it.longitude }
                val last = points.lastOrNull()?.let { it.latitude to it.longitude }
                first to last
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
                Pair(null, null)
            }
        }

        /**
         * Its message becomes the text of the result notification.
         */
        class CheckoutException(var displayMessage: String) : Exception(displayMessage)
    }

    /**
     * startForeground runs here so the notification is posted as soon as the service exists, as a
     * start through startForegroundService requires. From Q on, the type argument takes the types
     * declared in the manifest.
     */
    override fun onCreate() {
        super.onCreate()
        isRunning = true

        val notificationServiceCompat = NotificationServices.Companion
        val notificationChannel =
            notificationServiceCompat.createCheckoutUploadChannel(application)

        val notification =
            NotificationCompat.Builder(this, notificationChannel)
                .setContentTitle(
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_info_checking_out
                    )
                )
                .setSmallIcon(R.drawable.app_green_icon)
                .build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(
                notificationServiceCompat.getDownloadProgressId(),
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            )
        } else {
            startForeground(notificationServiceCompat.getDownloadProgressId(), notification)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Incremented before launching, so the first attempt counts as 1. With a maximum of 3,
        // attempts 1 and 2 fail and restart, and attempt 3 fails and ends with the failure
        // notification.
        startCount++
        GlobalScope.launch(Dispatchers.Main + FSM.exceptionHandler) {
            try {
                FSM.getGlobalViewModel().checkInState.value =
                    GlobalViewModel.CheckInState.Uploading
                tryCheckout()
                FSM.getGlobalViewModel().checkInState.value =
                    GlobalViewModel.CheckInState.CheckedIn
                showCheckoutNotification(true)
                stopSelf()
            } catch (e: CheckoutException) {
                ZennonixLogger.info("CheckOut", "User already checked out")
                FSM.getGlobalViewModel().checkInState.value =
                    GlobalViewModel.CheckInState.CheckedIn
                showCheckoutNotification(false, e.displayMessage)
                stopSelf()
            } catch (e: Exception) {
                ZennonixLogger.error("CheckOut", "Checkout Failed : ${e}")
                ZennonixTracker.ERROR_LOGGER.logException(e)
                // These three exception messages are final outcomes with no retry. LOGOUT ends
                // silently, changing no state and posting no notification.
                if (e.message == "NO_PERMISSION") {
                    FSM.getGlobalViewModel().checkInState.value =
                        GlobalViewModel.CheckInState.Idle
                    showCheckoutNotification(
                        false,
                        StringUtils.getStringValue(
                            FSM.getApplicationInstance(),
                            R.string.common_info_no_permission_contact_admin
                        )
                    )
                    stopSelf()
                    return@launch
                } else if (e.message == "LOGOUT") {
                    stopSelf()
                    return@launch
                } else if (e.message == "CHECKOUT_FAILED") {
                    FSM.getGlobalViewModel().checkInState.value =
                        GlobalViewModel.CheckInState.Idle
                    showCheckoutNotification(false)
                    stopSelf()
                    return@launch
                }
                // Restart the service to retry until the attempt limit is reached
                if (startCount < Pref.getMaxDownloadAttempts()) {
                    // The service is still running, so this delivers another onStartCommand to
                    // this same instance instead of creating a new one, which preserves
                    // startCount.
                    ContextCompat.startForegroundService(
                        FSM.getApplicationInstance(),
                        Intent(FSM.getApplicationInstance(), CheckoutUploadService::class.java)
                    )
                } else {
                    showCheckoutNotification(false)
                    FSM.getGlobalViewModel().checkInState.value =
                        GlobalViewModel.CheckInState.Idle
                    stopSelf()
                }
            }
        }
        // If the process is killed, the system does not recreate the service, so an interrupted
        // check-out is not resumed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    /**
     * A null message falls back to the localized success or failure text, chosen by success.
     */
    private fun showCheckoutNotification(success: Boolean, message: String? = null) {
        val intent = Intent(FSM.getApplicationInstance(), BaseActivity::class.java)
        intent.putExtra("Activity", 101)
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. FLAG_IMMUTABLE is added from S on, where a mutability flag is required.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            FSM.getApplicationInstance(),
            234, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        )

        val resolvedMessage = message ?: run {
            if (success) FSM.getLocalizedString(R.string.dashboard_info_checkout_successful)
            else FSM.getLocalizedString(R.string.dashboard_info_failed_to_checkout)
        }

        val notificationServiceCompat = NotificationServices.Companion
        val notificationChannel = notificationServiceCompat.createDownloadChannel(application)
        val notification =
            NotificationCompat.Builder(this, notificationChannel)
                .setContentTitle(
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.common_action_home_check_out
                    )
                )
                .setContentText(resolvedMessage)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.app_green_icon)
                .setContentIntent(pendingIntent)
                .build()

        // Without the POST_NOTIFICATIONS grant, the result notification is skipped with no
        // fallback.
        if (ContextCompat.checkSelfPermission(
                FSM.getApplicationInstance(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The notification always uses getDownloadNotificationId, so each new result replaces
            // the previous one shown under that id.
            notificationManager.notify(notificationServiceCompat.getDownloadNotificationId(), notification)
        }
    }

}
