/*
 * Defines the app's notification channels and notification ids, and runs the offline data sync,
 * reporting its progress and outcome as notifications. Fixed ids are handed out when the class
 * initializes, by decrementing a shared counter, so each is a distinct negative number set by
 * declaration order. The sync's own id comes from a persisted counter that is read once per
 * process. Each create*Channel method registers its channel with the system and returns the id to
 * build notifications with. startSync and startBulkSync go through launchSync, which allows one
 * running job. It posts in-progress, then success or failure, all under the same id, so each
 * replaces the last.
 */
package app.notes

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.LayerDrawable
import android.widget.ImageButton
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import app.remote.GarteLorRemote
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ui.spinner.BadgeDrawable
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

class NotificationServices {
    companion object {
        /**
         * This is read once when the companion initializes, so FSM.applicationInstance must be set
         * before any member here is first used.
         */
        private val APPLICATION: Application = FSM.applicationInstance

        // Fixed notification ids are counted down from zero
        private var NOTIFICATION_ID_COUNTER: Int = 0
        /**
         * Declaration order sets the values: this is -1, the next is -2, and so on down to -16 for
         * UNSYNC_FILES_NOTIFICATION_ID. Inserting or moving a --NOTIFICATION_ID_COUNTER line
         * renumbers every id after it.
         */
        private val UPLOAD_ATTACHMENT_PROGRESS_ID: Int = --NOTIFICATION_ID_COUNTER
        private val UPLOAD_ATTACHMENT_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER
        private val UPLOAD_ATTACHMENT_CHANNEL_ID: String =
            FSM.appPackageName + ".uploadAttachmentService"
        const val UPLOAD_ATTACHMENT_SERVICE_CLASS = "UploadAttachmentService"
        const val UPLOAD_ATTACHMENT_CHANNEL_NAME = "Upload attachment service"

        private val DOWNLOAD_ATTACHMENT_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER
        private val DOWNLOAD_ATTACHMENT_CHANNEL_ID: String =
            FSM.appPackageName + ".downloadAttachmentService"
        const val DOWNLOAD_ATTACHMENT_SERVICE_CLASS = "DownloadAttachmentService"
        const val DOWNLOAD_ATTACHMENT_CHANNEL_NAME = "Download attachment service"

        private val DOWNLOAD_REPORT_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER
        private val DOWNLOAD_REPORT_CHANNEL_ID: String =
            FSM.appPackageName + ".downloadReportService"
        const val DOWNLOAD_REPORT_SERVICE_CLASS = "DownloadReportService"
        const val DOWNLOAD_REPORT_CHANNEL_NAME = "Download report service"

        private val DOWNLOAD_MODULE_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER
        private val DOWNLOAD_MODULE_CHANNEL_ID: String =
            FSM.appPackageName + ".downloadModuleService"
        const val DOWNLOAD_MODULE_SERVICE_CLASS = "DownloadModuleService"
        const val DOWNLOAD_MODULE_CHANNEL_NAME = "Download module service"

        /**
         * This constant is the channel's visible name. DOWNLOAD_CHANNEL_ID_VALUE is the id
         * actually registered, as createDownloadChannel shows.
         */
        const val DOWNLOAD_CHANNEL_ID = "Download"
        private val DOWNLOAD_CHANNEL_ID_VALUE: String =
            FSM.appPackageName + ".download"
        const val DOWNLOAD_CHANNEL_NAME = "Download"

        private val DOWNLOAD_PROGRESS_ID: Int = --NOTIFICATION_ID_COUNTER
        private val DOWNLOAD_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER

        private val CHECKOUT_UPLOAD_CHANNEL_ID: String =
            FSM.appPackageName + ".checkoutUploadService"
        const val CHECKOUT_UPLOAD_SERVICE_CLASS = "CheckoutUploadService"
        const val CHECKOUT_UPLOAD_CHANNEL_NAME = "Checkout Upload Service"
        private val CHECKOUT_UPLOAD_PROGRESS_ID: Int = --NOTIFICATION_ID_COUNTER
        private val CHECKOUT_UPLOAD_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER

        private val TRIP_UPLOAD_CHANNEL_ID: String =
            FSM.appPackageName + ".tripUploadService"
        const val TRIP_UPLOAD_SERVICE_CLASS = "TripUploadService"
        const val TRIP_UPLOAD_CHANNEL_NAME = "TRIP Upload Service"
        private val TRIP_UPLOAD_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER

        /** Ids of the location service's progress and mock-location notifications. */
        @JvmField
        val locationProgressId: Int = --NOTIFICATION_ID_COUNTER
        @JvmField
        val locationSpoofNotificationId: Int = --NOTIFICATION_ID_COUNTER

        /** The offline sync service's foreground notification. */
        private val offlineSyncProgressId: Int = --NOTIFICATION_ID_COUNTER

        /**
         * This returns offlineSyncProgressId. It differs from NEXT_NOTIFICATION_ID, the id the
         * sync notifications in this class post under.
         */
        fun getProgressNotificationId(): Int = offlineSyncProgressId

        /** The channel the attachment download service posts in (createDownloadAttachmentChannel). */
        fun getChannelId(app: Application): String = createDownloadAttachmentChannel(app)

        /** The offline sync's progress and result post in the channel of the other sync notifications. */
        fun createProgressChannel(app: Application): String = createCheckoutUploadChannel(app)

        /**
         * Progress and result share one channel, so both have the same low importance.
         */
        fun createResultChannel(app: Application): String = createCheckoutUploadChannel(app)

        private val ERROR_LOG_EXPORT_CHANNEL_ID: String =
            FSM.appPackageName + ".ErrorLogExportService"
        const val ERROR_LOG_EXPORT_SERVICE_CLASS = "ErrorLogExportService"
        const val ERROR_LOG_EXPORT_CHANNEL_NAME = "ErrorLogExportService"
        private val ERROR_LOG_EXPORT_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER

        private val UNSYNC_FILES_EXPORT_CHANNEL_ID: String =
            FSM.appPackageName + ".UnsyncFilesExportService"
        const val UNSYNC_FILES_EXPORT_SERVICE_CLASS = "UnsyncFilesExportService"
        const val UNSYNC_FILES_EXPORT_CHANNEL_NAME = "UnsyncFilesExportService"
        private val UNSYNC_FILES_PROGRESS_ID: Int = --NOTIFICATION_ID_COUNTER
        private val UNSYNC_FILES_NOTIFICATION_ID: Int = --NOTIFICATION_ID_COUNTER

        private val LOCATION_CHANNEL_ID: String =
            FSM.appPackageName + ".LocationService"
        const val LOCATION_SERVICE_CLASS = "LocationService"
        const val LOCATION_CHANNEL_NAME = "LocationService"

        // Id shared by the offline sync status notifications
        private val NEXT_NOTIFICATION_ID: Int = generateNotificationId()

        fun getDownloadAttachmentNotificationId(): Int {
            return DOWNLOAD_ATTACHMENT_NOTIFICATION_ID
        }

        fun getUploadAttachmentNotificationId(): Int {
            return UPLOAD_ATTACHMENT_NOTIFICATION_ID
        }

        fun getUploadAttachmentProgressId(): Int {
            return UPLOAD_ATTACHMENT_PROGRESS_ID
        }

        fun getDownloadNotificationId(): Int {
            return DOWNLOAD_NOTIFICATION_ID
        }

        fun getDownloadProgressId(): Int {
            return DOWNLOAD_PROGRESS_ID
        }

        fun getErrorLogExportNotificationId(): Int {
            return ERROR_LOG_EXPORT_NOTIFICATION_ID
        }

        fun getTripUploadNotificationId(): Int {
            return TRIP_UPLOAD_NOTIFICATION_ID
        }

        fun getUnsyncFilesProgressId(): Int {
            return UNSYNC_FILES_PROGRESS_ID
        }

        fun getUnsyncFilesNotificationId(): Int {
            return UNSYNC_FILES_NOTIFICATION_ID
        }

        fun getDownloadModuleNotificationId(): Int {
            return DOWNLOAD_MODULE_NOTIFICATION_ID
        }

        fun getDownloadReportNotificationId(): Int {
            return DOWNLOAD_REPORT_NOTIFICATION_ID
        }

        /**
         * The value is drawn from generateNotificationId once, when the companion initializes, and
         * does not change after that. Each new process therefore stores and uses a new id, one
         * higher than the last, and every sync notification in that process reuses it.
         */
        fun getNextNotificationId(): Int {
            return NEXT_NOTIFICATION_ID
        }

        /** The running offline data sync (the download of the stored appointments' data), if any. */
        private var syncJob: Job? = null

        /** Fetches what changed on the server since the last successful sync into the offline store. */
        fun startSync() = launchSync(Pref.getLastSuccessfulSync())

        /** Fetches all offline data again, whatever the last sync time. */
        fun startBulkSync() = launchSync(0L)

        /**
         * If the job is cancelled while running and this surfaces as a CancellationException,
         * launchSync removes the sync notification. Clearing syncJob lets the next launchSync
         * start at once.
         */
        fun stopSync() {
            syncJob?.cancel()
            syncJob = null
        }

        /** One sync at a time; it shows its progress, then its success or failure, as notifications. */
        @Synchronized
        private fun launchSync(since: Long) {
            // A second call while a sync is running is ignored, not queued. @Synchronized keeps
            // two callers from both passing this check and launching two jobs.
            if (syncJob?.isActive == true) return
            // Taken before the fetch, so the stored time marks when this sync began, not when it
            // finished.
            val startedAt = System.currentTimeMillis()
            syncJob = GlobalScope.launch(Dispatchers.IO) {
                showSyncInProgressNotification()
                try {
                    // since is passed as the timestamp. The stored time moves forward only when
                    // this call returns without throwing.
                    GarteLorRemote.fetchJobSheetsBySaIDs(LocalDataSourceImpl.getRalriLorIds(), timestamp = since)
                    Pref.setLastSuccessfulSync(startedAt)
                    showSyncSuccessNotification()
                } catch (e: CancellationException) {
                    // Removes the in-progress notification instead of showing failure; rethrowing
                    // keeps the job marked as cancelled. This catch must stay before the Exception
                    // one, since CancellationException is itself an Exception.
                    NotificationManagerCompat.from(APPLICATION).cancel(getNextNotificationId())
                    throw e
                } catch (e: Exception) {
                    // Any other failure is logged and reported. The last-sync time is left
                    // unchanged, so the next startSync asks again from the same point.
                    ZennonixTracker.logError(e)
                    showSyncFailedNotification()
                }
            }
        }

        fun getCheckoutUploadNotificationId(): Int {
            return CHECKOUT_UPLOAD_NOTIFICATION_ID
        }

        fun getCheckoutUploadProgressId(): Int {
            return CHECKOUT_UPLOAD_PROGRESS_ID
        }

        @JvmStatic
        fun setBadgeCount(notificationIcon: ImageButton, count: String, context: Context) {
            try {
                // Throws ClassCastException, caught below, if the button's drawable is not a
                // LayerDrawable. The layer with id ic_notification_count is reused when it already
                // holds a BadgeDrawable; otherwise a new BadgeDrawable replaces it.
                val icon = notificationIcon.drawable as LayerDrawable
                val reuse = icon.findDrawableByLayerId(R.id.ic_notification_count)
                val badge = if (reuse is BadgeDrawable) reuse else BadgeDrawable(context)
                badge.setCount(count)
                // mutate gives this drawable its own state before the layer is swapped, so other
                // views that share the same drawable resource keep their own badge.
                icon.mutate()
                icon.setDrawableByLayerId(R.id.ic_notification_count, badge)
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * Posts under the same id as the progress notification, so it replaces it, and is removed
         * when tapped. When POST_NOTIFICATIONS is not granted, nothing is posted and nothing else
         * reports the failure.
         */
        fun showSyncFailedNotification() {
            val builder = NotificationCompat.Builder(APPLICATION, createCheckoutUploadChannel(APPLICATION))
                .setSmallIcon(R.drawable.app_green_icon)
                .setContentTitle(
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.settings_offline_info_message_sync_failed
                    )
                )
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
            if (ContextCompat.checkSelfPermission(
                    APPLICATION,
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                NotificationManagerCompat.from(APPLICATION).notify(getNextNotificationId(), builder.build())
            }
        }

        /**
         * Not auto-cancelled, so it stays until the success or failure notification replaces it
         * under the same id, or until launchSync cancels it.
         */
        fun showSyncInProgressNotification() {
            val builder = NotificationCompat.Builder(APPLICATION, createCheckoutUploadChannel(APPLICATION))
                .setSmallIcon(R.drawable.app_green_icon)
                .setContentTitle(
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.offline_info_data_sync_progress
                    )
                )
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(false)
            if (ContextCompat.checkSelfPermission(
                    APPLICATION,
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                NotificationManagerCompat.from(APPLICATION).notify(getNextNotificationId(), builder.build())
            }
        }

        /**
         * Uses the same id, channel and permission check as the other two sync notifications.
         */
        fun showSyncSuccessNotification() {
            val builder = NotificationCompat.Builder(APPLICATION, createCheckoutUploadChannel(APPLICATION))
                .setSmallIcon(R.drawable.app_green_icon)
                .setContentTitle(
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.settings_offline_info_message_sync_success
                    )
                )
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setAutoCancel(true)
            if (ContextCompat.checkSelfPermission(
                    APPLICATION,
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                NotificationManagerCompat.from(APPLICATION).notify(getNextNotificationId(), builder.build())
            }
        }

        /**
         * Registering a channel whose id already exists does not change its importance, only its
         * name and description, so these helpers can be called before every notification. It
         * returns channelId so callers can pass the result straight to NotificationCompat.Builder.
         */
        private fun createHighImportanceChannel(
            application: Application,
            channelId: String,
            name: String,
            description: String
        ): String {
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_HIGH)
            channel.description = description
            val systemService = application.getSystemService(NotificationManager::class.java)
            systemService?.createNotificationChannel(channel)
            return channelId
        }

        /**
         * Does the same as createHighImportanceChannel but with IMPORTANCE_LOW, which shows
         * notifications without sound.
         */
        private fun createLowImportanceChannel(
            application: Application,
            channelId: String,
            name: String,
            description: String
        ): String {
            val channel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
            channel.description = description
            val systemService = application.getSystemService(NotificationManager::class.java)
            systemService?.createNotificationChannel(channel)
            return channelId
        }

        /**
         * The service-class constant becomes the channel's visible name, and the channel-name
         * constant becomes its description. Every other create*Channel method except
         * createDownloadChannel passes its constants in the same order.
         */
        fun createDownloadAttachmentChannel(app: Application): String {
            return createLowImportanceChannel(
                app,
                DOWNLOAD_ATTACHMENT_CHANNEL_ID,
                DOWNLOAD_ATTACHMENT_SERVICE_CLASS,
                DOWNLOAD_ATTACHMENT_CHANNEL_NAME
            )
        }

        /**
         * High importance, unlike the download attachment channel, so upload notifications can
         * make sound and appear as heads-up notifications.
         */
        fun createUploadAttachmentChannel(app: Application): String {
            return createHighImportanceChannel(
                app,
                UPLOAD_ATTACHMENT_CHANNEL_ID,
                UPLOAD_ATTACHMENT_SERVICE_CLASS,
                UPLOAD_ATTACHMENT_CHANNEL_NAME
            )
        }

        fun createCheckoutUploadChannel(app: Application): String {
            return createLowImportanceChannel(
                app,
                CHECKOUT_UPLOAD_CHANNEL_ID,
                CHECKOUT_UPLOAD_SERVICE_CLASS,
                CHECKOUT_UPLOAD_CHANNEL_NAME
            )
        }

        fun createDownloadChannel(app: Application): String {
            return createHighImportanceChannel(
                app,
                DOWNLOAD_CHANNEL_ID_VALUE,
                DOWNLOAD_CHANNEL_ID,
                DOWNLOAD_CHANNEL_NAME
            )
        }

        fun createDownloadModuleChannel(app: Application): String {
            return createLowImportanceChannel(
                app,
                DOWNLOAD_MODULE_CHANNEL_ID,
                DOWNLOAD_MODULE_SERVICE_CLASS,
                DOWNLOAD_MODULE_CHANNEL_NAME
            )
        }

        fun createErrorLogExportChannel(app: Application): String {
            return createHighImportanceChannel(
                app,
                ERROR_LOG_EXPORT_CHANNEL_ID,
                ERROR_LOG_EXPORT_SERVICE_CLASS,
                ERROR_LOG_EXPORT_CHANNEL_NAME
            )
        }

        fun createUnsyncFilesExportChannel(app: Application): String {
            return createHighImportanceChannel(
                app,
                UNSYNC_FILES_EXPORT_CHANNEL_ID,
                UNSYNC_FILES_EXPORT_SERVICE_CLASS,
                UNSYNC_FILES_EXPORT_CHANNEL_NAME
            )
        }

        fun createLocationChannel(app: Application): String {
            return createHighImportanceChannel(
                app,
                LOCATION_CHANNEL_ID,
                LOCATION_SERVICE_CLASS,
                LOCATION_CHANNEL_NAME
            )
        }

        fun createDownloadReportChannel(app: Application): String {
            return createLowImportanceChannel(
                app,
                DOWNLOAD_REPORT_CHANNEL_ID,
                DOWNLOAD_REPORT_SERVICE_CLASS,
                DOWNLOAD_REPORT_CHANNEL_NAME
            )
        }

        fun createTripUploadChannel(app: Application): String {
            return createHighImportanceChannel(
                app,
                TRIP_UPLOAD_CHANNEL_ID,
                TRIP_UPLOAD_SERVICE_CLASS,
                TRIP_UPLOAD_CHANNEL_NAME
            )
        }

        // Increments the stored id, starting again at 1000 once Int.MAX_VALUE is reached
        @Synchronized
        fun generateNotificationId(): Int {
            // Reading, incrementing and storing all happen under the companion's lock, the same
            // lock launchSync holds, so two calls here never race. With a stored 41, this returns
            // and commits 42.
            var id = Pref.getNotificationId() + 1
            if (id >= Int.MAX_VALUE) {
                id = 1000
            }
            Pref.commitNotificationId(id)
            return id
        }
    }
}
