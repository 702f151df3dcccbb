package app.notes

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.example.localization.utils.StringUtils
import com.google.gson.JsonObject
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver
import com.zoho.platform.fsm.locationService.LocationService
import com.zoho.platform.fsm.scheduler.OfflineDataFetchWork
import app.analytics3.ZennonixTracker
import app.callback.ResultCallback
import app.model.ErrorCode
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.util.AesUtils
import app.offline.OfflineSupportChecker
import app.offline.sync.OfflineModeHelper
import app.remote.ApiCallAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Response
import org.json.JSONArray
import org.json.JSONObject
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import java.util.Calendar
import java.util.concurrent.TimeUnit

object ApplicationUtil {

    @JvmStatic
    fun refreshServerUrls() {
        // Each key is written only when its lookup returns non-null, so a null keeps the
        // previously stored value. An exception skips the remaining keys, which also keep their
        // old values.
        try {
            val portalBaseUrl = k_2.a(FSM.applicationInstance).g1(
                "portal.vendor.example"
            )
            if (portalBaseUrl != null) Pref.putString(
                "Base_url",
                portalBaseUrl
            )
            val contactsUrl = k_2.a(FSM.applicationInstance)
                .g1("profile.vendor.example")
            if (contactsUrl != null) Pref.putString(
                "Contacts_url",
                contactsUrl
            )
            val storeUrl = k_2.a(FSM.applicationInstance)
                .g1("store.vendor.example/html/store/index.html#subscription?serviceId=<SERVICE_ID>&customId=")
            if (storeUrl != null) Pref.putString(
                "store_url",
                storeUrl
            )
            val previewEngineUrl = k_2.a(FSM.applicationInstance)
                .g1("preview.vendor.example")
            if (previewEngineUrl != null) Pref.putString(
                "Preview_engine_url",
                previewEngineUrl
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * The same name is used to enqueue and to cancel. Renaming it would leave work enqueued under
     * the old name uncancellable from here.
     */
    private const val OFFLINE_FETCH_WORK_NAME = "offlineDataFetch"

    @JvmStatic
    fun cancelOfflineDataFetch(applicationContext: Context) {
        WorkManager.getInstance(applicationContext)
            .cancelUniqueWork(OFFLINE_FETCH_WORK_NAME)
        // The stored work id is cleared together with the cancel, so it never points at cancelled
        // work.
        Pref.clearFetchWorkId()
    }

    @JvmStatic
    val isNetworkConnected: Boolean
        get() = NetworkChangeReceiver.isConnected(FSM.applicationInstance)

    @JvmStatic
    fun fetchAccessToken(callback: ResultCallback<in String>) {

        k_2.a(FSM.applicationInstance)
            .S(object : IAMTokenCallback2() {
                override fun onTokenFetchComplete(iamToken: IamToken) {
                    callback.onSuccess(iamToken.getAccessToken().orEmpty())
                }

                override fun onTokenFetchFailed(iamErrorCodes: ErrorCode) {
                    callback.onError(ZennonixTracker(iamErrorCodes.getErrorCode()))
                }

                // On cancel, the callback gets neither onSuccess nor onError.
                override fun onTokenFetchStarted() {}
            })
    }

    /**
     * Returns true when a service appointment mapping lists both the given event
     * and "log_location" among its after-events.
     */
    @JvmStatic
    fun isTransactionEventMapped(event: String): Boolean {
        val configJson =
            Pref.getString("os_tansaction_event_mapping_cg", "")
        // A missing or empty mapping means false, without parsing.
        if (configJson.isNullOrEmpty()) return false

        try {
            val mappingArray =
                JSONObject(configJson).getJSONArray("Service_Appointments")

            for (i in 0 until mappingArray.length()) {
                val entry = mappingArray.getJSONObject(i)

                // Entries without after_event are skipped. Parse errors are logged and the method
                // returns false.
                if (!entry.has("after_event")) continue

                val afterEvents = entry.getJSONArray("after_event")
                // Matching hits are counted, not distinct names. An entry qualifies only with
                // exactly two hits. When event is "log_location", one element adds both hits.
                val matches = ArrayList<Boolean>()

                for (j in 0 until afterEvents.length()) {
                    if (afterEvents.getString(j) == event) {
                        matches.add(true)
                    }
                    if (afterEvents.getString(j) == "log_location") {
                        matches.add(true)
                    }
                }
                if(matches.size==2) return true
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }

        return false
    }

    @get:JvmStatic
    val dataNotSyncedMessage: Spanned?
        get() = Html.fromHtml(
            StringUtils.getStringValue(
                FSM.applicationInstance, R.string.offline_info_data_not_synced_or_unavailable
            )
        )

    private val isRootedAlertPrompted:Boolean
        get() = Pref.getBoolean("IS_ROOTED_DEVICE_ALERT_PROMPTED",false)

    /** Sign-in may go on on a rooted device once the user has seen the rooted-device alert. */
    @JvmStatic
    fun isRootedDeviceAllowed(): Boolean = isRootedAlertPrompted

    /** True when the build is signed with test keys or an su binary is on the system paths. */
    @JvmStatic
    fun isDeviceRooted(context: Context): Boolean {
        if (android.os.Build.TAGS?.contains("test-keys") == true) return true
        return listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")
            .any { java.io.File(it).exists() }
    }

    /** A sign-in opens the app: the offline data counts as fresh from now. */
    @JvmStatic
    fun onUserSignedIn() {
        Pref.updateLastOpenTimestamp()
    }

    /**
     * The licence stored by the last sync (EDITION_DETAILS) is an expired trial. Without stored
     * details, or when they can't be read, it counts as expired.
     */
    @JvmStatic
    fun isTrialExpired(): Boolean {
        return try {
            val edition = JSONObject(Pref.getString("EDITION_DETAILS", "") ?: "")
            edition.getBoolean("trial_expired") &&
                (edition.optBoolean("is_trial") || edition.optBoolean("is_paid_trial"))
        } catch (e: Exception) {
            true
        }
    }

    @JvmStatic
    fun doNothing() {
    }

    @JvmStatic
    fun getSupportEmail(): String {
        val dcLocation: String = Pref.getString("USER_DC_LOCATION", "")!!
        if (dcLocation.isNotEmpty()) {
            if (!dcLocation.equals("us", ignoreCase = true)) {
                if (dcLocation.equals("eu", ignoreCase = true)) return "support@eu.vendor.example"
                return "support@vendor." + dcLocation
            }
        }
        return "support@vendor.example"
    }

    /** The signed-in user's full name, which the user sync stores encrypted under USER_NAME. */
    @JvmStatic
    fun getDisplayName(): String = AesUtils.decryptFromJson(Pref.getString("USER_NAME", "")) ?: ""

    /** The app's name, as the sync page's messages show it. */
    @JvmStatic
    fun getAppName(): String = StringUtils.getStringValue(FSM.applicationInstance, R.string.app_name)

    @JvmStatic
    fun getPreferenceValue(key: String?): String {
        var value =
            Pref.getString(key!!, "")
        // An empty value triggers one refresh of the stored server URLs and one reread, with no
        // further retry.
        if (value.isNullOrEmpty()) {
            refreshServerUrls()
            value=Pref.getString(key, "")
        }
        return value.toString()
    }

    @JvmStatic
    fun isOfflineSupported(context: Context?): Boolean {
        return OfflineSupportChecker(context).isSupported()
    }

    // True when offline fallback is enabled and the network is reported as unavailable.
    @JvmStatic
    val isUserInactive: Boolean
        get() {
            return if (Pref.isOfflineMode())
                // This throws when the network state holds no value. shouldUseOfflineMode catches
                // that and falls back to isNetworkConnected.
                !FSM.globalViewModel.online.value!!
            else false
        }

    /** Whether records may be edited now: not while offline mode has the user inactive. */
    @JvmStatic
    fun isEditAllowed(): Boolean = !isUserInactive

    // The names the Java detail screens ask the same two questions by.
    @JvmStatic
    fun isActionAllowed(): Boolean = isEditAllowed()

    @JvmStatic
    fun canShowActions(): Boolean = isEditAllowed()

    @JvmStatic
    fun isFeatureEnabled(): Boolean = isEditAllowed()

    @JvmStatic
    fun canModifyRecords(): Boolean = isEditAllowed()

    @JvmStatic
    fun isReadOnly(): Boolean = isUserInactive

    @JvmStatic
    fun isTrashMode(): Boolean = isUserInactive

    @JvmStatic
    fun isKeyboardOpen(view: View?): Boolean = isKeyboardVisible(view)

    /** Drops the field and module metadata read so far, so the next reads take the newly synced metadata. */
    @JvmStatic
    fun clearMetaData() {
        FieldsSingleton.reset()
        ModulesSingleton.reset()
    }

    /** A local data sync (the work tagged "Sync") is queued or running. */
    @JvmStatic
    fun isSyncRunning(): Boolean =
        WorkManager.getInstance(FSM.applicationInstance).getWorkInfosByTag("Sync").get().any { !it.state.isFinished }

    /** The records of the array ordered by the numeric field key (DataFormatter.sortRecordsByField). */
    @JvmStatic
    fun sortJsonArray(array: JSONArray, key: String): JSONArray = DataFormatter.sortRecordsByField(array, key)

    /** What the sign-in failure message names: the support address of the user's data centre. */
    @JvmStatic
    fun getFailureMessageArgument(): String = getSupportEmail()

    // The keyboard counts as visible when it covers more than 15% of the root view.
    @JvmStatic
    fun isKeyboardVisible(view: View?): Boolean {
        // A null view throws inside the try and yields false.
        try {
            val r = Rect()
            view?.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = view!!.rootView.height
            val keypadHeight = screenHeight - r.bottom!!
            // Example: root height 2000 and visible bottom 1400 give 600 > 300, so the keyboard
            // counts as visible.
            return keypadHeight > screenHeight * 0.15
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
            return false
        }
    }

    /**
     * Determines if offline mode should be used.
     *
     * Uses [isUserInactive]; if that state cannot be read, falls back to the
     * inverse of [isNetworkConnected].
     *
     * @return `true` if offline mode should be activated, `false` otherwise.
     */
    @JvmStatic
    fun shouldUseOfflineMode(): Boolean {
        try {
            // With offline fallback disabled, this returns false whatever the connectivity. The
            // fallback applies only when reading the state throws.
            return isUserInactive
        } catch (e: Exception) {
            return !isNetworkConnected
        }
    }

    @JvmStatic
    fun rescheduleOfflineFetch(applicationContext: Context) {
        ZennonixTracker.ERROR_LOGGER.logMessage("Offline scheduler cancelled & reschedule")
        // Cancelling first clears the stored work id. scheduleOfflineFetch then either stores the
        // new id or cancels again when the data is stale.
        cancelOfflineDataFetch(applicationContext)
        scheduleOfflineFetch(applicationContext)
    }

    @JvmStatic
    fun showRootedDeviceAlert(context: Context) {

        val alertBuilder = AlertDialog.Builder(context)
        alertBuilder.setMessage(
            StringUtils.getStringValue(
                FSM.applicationInstance, R.string.sync_info_message_rooted_device_alert
            )
        )
        // The prompted flag is set only by the OK button. Closing the dialog any other way leaves
        // it unset.
        alertBuilder.setPositiveButton(
            Html.fromHtml("<font color='#3F51B5'>"
                        + StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_ok)
                        + "</font>"
            )
        ) { dialog, _ ->
            setRootedAlertPrompted()
            dialog.dismiss()
        }
        alertBuilder.show()
    }


    class ServiceStatusCallback(private val continuation: CancellableContinuation<Boolean>) :
        ResultCallback<Response<*>?> {
        /**
         * Every path resumes the continuation exactly once and with a success value. Only status
         * 200 counts as reachable, and a null response or any exception gives false.
         */
        override fun onSuccess(response: Response<*>?) {
            try {
                val statusCode: Int = response!!.code()
                if (statusCode == 200) {
                    continuation.resumeWith(Result.success(true))
                } else {
                    continuation.resumeWith(Result.success(false))
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
                continuation.resumeWith(Result.success(false))
            }
        }

        override fun onError(e: ZennonixTracker) {
            ZennonixTracker.ERROR_LOGGER.logException(Exception(e.detail))
            continuation.resumeWith(Result.success(false))
        }
    }

    /**
     * Suspends until the callback fires. Call failures come back as false rather than as an
     * exception.
     */
    suspend fun isServiceReachable(call: Call<JsonObject>?): Boolean {
        return suspendCancellableCoroutine { continuation ->
            ApiCallAdapter.getInstance().enqueue(call,
                ApplicationUtil.ServiceStatusCallback(continuation)
            )
        }
    }

    internal fun stopCheckInService() {
        // Any exception here is logged and swallowed, so callers never see a failure. The same
        // holds for the two methods below.
        try {
            val intent = Intent(
                FSM.applicationInstance, LocationService::class.java
            ).setAction("CHECKIN_STOP")
            androidx.core.content.ContextCompat.startForegroundService(FSM.applicationInstance, intent)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    internal fun stopTripService() {
        try {
            val intent = Intent(
                FSM.applicationInstance,
                LocationService::class.java
            ).setAction("TRIP_STOP")
            androidx.core.content.ContextCompat.startForegroundService(FSM.applicationInstance, intent)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    fun startLocationServiceAction(action: String) {
        try {
            val intent = Intent(
                FSM.applicationInstance, LocationService::class.java
            ).setAction(action)
            androidx.core.content.ContextCompat.startForegroundService(FSM.applicationInstance, intent)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    val tripName: String
        get() {
            // An empty stored value or a missing "tripName" key makes parsing throw, and the
            // result is "".
            try {
                val tripJson = Pref.getString("TRIP_LOCATION_ID", "")
                if (tripJson != null) {
                    val tripData = JSONObject(tripJson)
                    return tripData.getString("tripName")
                }
            } catch (e: Exception) {
            }
            return ""
        }


    /**
     * Checks if the offline data is still considered "fresh".
     * If the time since the last data open (lastOpenTimeStamp) exceeds the expiry threshold, the data is stale.
     *
     * @return true if the last open time is within the expiry period, false otherwise.
     */
    fun isOfflineDataFresh(): Boolean {
        // Retrieve the timestamp of the last opening from preferences
        val lastOpenTimeStamp: Long = Pref.getLastOpenTimestamp()

        // Calculate the difference between the current time and the last open time
        val timeSinceLastOpen: Long = System.currentTimeMillis() - lastOpenTimeStamp

        // Return true if the time elapsed since last open is less than or equal to the expiry time (3 days)
        return timeSinceLastOpen <= 259200000
    }

    /**
     * True only when all four hold: authorization is not "limit_error" (case-insensitive),
     * isUserLoggedin is true, USER_ID is non-empty, and IS_SCOPE_CHECK_NOT_NEED is true. Missing
     * preferences default to invalid.
     */
    fun isUserSessionValid(): Boolean {
        return !("limit_error".equals(
            Pref.getString(
                "authorization",
                ""
            ), ignoreCase = true
        ) || !Pref.getBoolean("isUserLoggedin", false) || TextUtils.isEmpty(
            Pref.getString("USER_ID", "")
        ) || !Pref.getBoolean("IS_SCOPE_CHECK_NOT_NEED", false))
    }

    /**
     * Schedules a one-time background fetch of offline data at the configured scheduler hour,
     * replacing any existing work with the same name.
     *
     * If the offline data is no longer fresh, the scheduled fetch is cancelled instead.
     */
    fun scheduleOfflineFetch(applicationContext: Context) {
        // Stale data cancels any pending fetch instead of scheduling one. Nothing runs until this
        // is called again with fresh data.
        if (isOfflineDataFresh()) {
            // Get current time
            val currentTime: Calendar = Calendar.getInstance()

            // Calculate the next scheduler time (if it's already past the scheduler time, schedule it for the next day)
            val schedulerTime: Calendar = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, OfflineModeHelper.getSchedulerHour())
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                // Example: scheduler hour 2 at 14:30 gives tomorrow 02:00 and a delay of 11.5 h =
                // 41,400,000 ms. A time exactly equal to now is not "before", so the delay is
                // about zero.
                if (before(currentTime)) {
                    // Schedule for the next day at the specified scheduler time
                    add(Calendar.HOUR_OF_DAY, 24)
                }
            }

            // Calculate the delay (time difference between current time and scheduled scheduler time)
            val initialDelay: Long = schedulerTime.timeInMillis - currentTime.timeInMillis

            // Define constraints to ensure the task runs only when the device is connected to the network
            val constraints: Constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            // Create a one-time work request with the constraints and delay
            ZennonixTracker.ERROR_LOGGER.logMessage("Offline scheduler scheduled")
            // With linear backoff, retries wait 10 s, 20 s, 30 s and so on. 10 s is WorkManager's
            // minimum backoff delay.
            val workRequest: OneTimeWorkRequest =
                OneTimeWorkRequestBuilder<OfflineDataFetchWork>().setConstraints(constraints)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .setBackoffCriteria(
                        BackoffPolicy.LINEAR,
                        10000L,
                        TimeUnit.MILLISECONDS
                    ) // Backoff delay in milli seconds
                    .build()


            // Enqueue the work and replace any existing work with the same name
            WorkManager.getInstance(applicationContext).enqueueUniqueWork(
                OFFLINE_FETCH_WORK_NAME,
                ExistingWorkPolicy.REPLACE,  // Cancel existing work and replace it with the new one
                workRequest
            )
            // The stored id is the id of the request just enqueued, replacing the id of any work
            // that REPLACE cancelled.
            val fetchWorkId: String = workRequest.id.toString()
            Pref.setFetchWorkId(fetchWorkId)
        } else {
            ZennonixTracker.ERROR_LOGGER.logMessage("Offline scheduler cancelled User not active")
            cancelOfflineDataFetch(applicationContext)
        }
    }

    // --- Rooting Preference ---
    fun setRootedAlertPrompted() {
        Pref.putBoolean("IS_ROOTED_DEVICE_ALERT_PROMPTED", true)
    }
}
