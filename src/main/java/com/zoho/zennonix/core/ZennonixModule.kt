/*
 * Defines the shared base for the SDK's feature modules: each subclass supplies its ModuleType,
 * optional lifecycle listeners and an onInit hook, while this class hands out collaborators and
 * observable update streams taken from ServiceLocator. A module's first initModule call starts the
 * shared services and registers lifecycle callbacks once per process, then every call runs the
 * subclass's onInit. The companion object keeps process-wide state that all modules share: the
 * init flag, registered modules and listeners, sync timing, and flags stored in
 * ServiceLocator.sharedPreferences. It also enqueues the background stats sync through
 * WorkManager.
 */
package com.zoho.zennonix.core

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import anr.stats.AnrHandler
import anr.stats.AnrReportSender
import anr.stats.CrashSessionStore
import zennonix.debug.DebugLogger
import devicesync.DeviceType
import devicesync.Orientation
import app.di.ServiceLocator
import app.engagement.EngagementSyncService
import app.feedback.data.FeedbackService
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import app.lifecycle.ActivityLifecycleListener
import app.lifecycle.FragmentLifecycleListener
import app.lifecycle.ProcessLifecycleListener
import org.json.JSONObject
import app.message.entity.PushCallback
import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.WorkManager
import recording.session.RecordingEventBus
import sync.SyncHandler
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

abstract class ZennonixModule {

    /**
     * Resolved from ServiceLocator on first access and then reused for the life of this module
     * instance; the other lazy collaborators below work the same way.
     */
    val analyticsManager: EngagementSyncService by lazy {
        ServiceLocator.featureFlags
    }

    val networkManager: AnrReportSender by lazy {
        ServiceLocator.configStore
    }

    val eventManager: CrashSessionStore by lazy {
        ServiceLocator.notificationHelper
    }

    val feedbackManager: FeedbackService by lazy {
        ServiceLocator.database
    }

    val crossPromoManager: PushCallback by lazy {
        ServiceLocator.metricsCollector
    }

    val remoteConfigManager: SyncHandler by lazy {
        ServiceLocator.jsonParser
    }

    abstract fun onInit()

    private var preferences: SharedPreferences? = null

    /**
     * Not cached: every read goes back to ServiceLocator.appContext, so it must be set, for
     * example through initializeIfNeeded, before any module reads it.
     */
    @get:JvmName("moduleContext") val context: Context
        get() = ServiceLocator.appContext

    /**
     * The first call opens the file named by moduleType.settingsFileName and keeps it, so later
     * calls return the same object without a new lookup.
     */
    fun getPreferences3(): SharedPreferences {
        if (preferences == null) {
            preferences = context.getModulePreferences(moduleType.settingsFileName)
        }
        return preferences!!
    }

    abstract val dataListener: ProcessLifecycleListener?
    abstract val settingsListener: FragmentLifecycleListener?
    abstract val analyticsListener: ActivityLifecycleListener?

    internal val analyticsDatabase: RecordingEventBus
        get() = ServiceLocator.repositoryCache

    /**
     * Each read fetches the stream from ServiceLocator.taskRunner again rather than holding a
     * reference, as do the three streams below.
     */
    val syncStatusLiveData: LiveData<JSONObject>
        get() = ServiceLocator.taskRunner.latestUpdates

    val syncStatusFlow: SharedFlow<JSONObject>
        get() = ServiceLocator.taskRunner.updatesFlow

    val uploadLiveData: LiveData<JSONObject>
        get() = ServiceLocator.taskRunner.cachedUpdates

    val errorLiveData: LiveData<JSONObject>
        get() = ServiceLocator.taskRunner.pendingUpdates

    /**
     * Null when the logger holds no activity reference or when get() on that reference returns
     * null.
     */
    val currentActivity: Activity?
        get() = ServiceLocator.logger.activityRef?.get()

    /**
     * isInitStarted lives in the companion, so the shared setup runs only for the first call from
     * any module in the process; later calls, from this module or any other, only run onInit.
     */
    fun initModule(activity: Activity? = null) {
        if (!isInitStarted.getAndSet(true)) {

            ServiceLocator.apply {
                sessionManager.start()
                clock.start()

                eventBus.removeListener(authProvider)

                logger.registerLifecycleCallbacks(activity)
                // Both connection values must be stored before the block below, which reads them
                // to pick the tracking state.
                connectionType = context.getConnectionType()
                connectionSubtype = context.getConnectionSubtype()

                val userStore = userStore
                // Derive the status from the connection values while it is still -2
                if (userStore.getTrackingState() == -2) {
                    userStore.setTrackingState(
                        if (connectionType == 1) {
                            if (connectionSubtype != 0) 4 else 1
                        } else -1
                    )
                }
            }
        }

        // Runs on every call, including repeat calls, so subclasses must tolerate being
        // initialised more than once.
        onInit()
    }

    fun isSessionActive(): Boolean = ServiceLocator.logger.isLaunched()

    fun registerCallback(callBack: AnrHandler) {
        ServiceLocator.eventBus.addListener(callBack)
    }

    fun scheduleStatsSync(): Unit = Companion.scheduleStatsSync()

    fun setDataSyncEnabled(enabled: Boolean) {
        isDataSyncEnabled = enabled
    }

    /**
     * Two modules are equal when they have the same moduleType, so the companion's modules set
     * holds at most one module per type.
     */
    override fun equals(other: Any?): Boolean {
        return other != null && other is ZennonixModule && other.moduleType == moduleType
    }

    override fun hashCode(): Int {
        return moduleType.hashCode()
    }

    fun unregisterCallback(callBack: AnrHandler) {
        ServiceLocator.eventBus.removeListener(callBack)
    }

    /**
     * Accepts any ModuleType, not only this module's own, and returns whatever taskRunner yields
     * for it, possibly null.
     */
    suspend fun fetchSettings(module: ModuleType): JSONObject? = ServiceLocator.taskRunner.dispatchUpdate(module)

    abstract val moduleType: ModuleType


    /**
     * moduleId is the value getModuleVersionFor reports for a registered type; several types share
     * -1.
     */
    enum class ModuleType(val moduleId: Int, val apiPath: String, val settingsFileName: String) {
        ANALYTICS(
            -1,
            "",
            "analytics_settings"
        ),
        CRASH_TRACKER(-1, "", "zennonix_crash_settings"),
        IN_APP_FEEDBACK(-1, "", "feedback_settings"),
        QUARTZ(-1, "", ""),
        IN_APP_UPDATE(3, "appupdate", "zennonixAppUpdateFileName"),
        IN_APP_RATING(
            1,
            "rateus",
            "inAppRatingsSettings"
        ),
        REMOTE_CONFIG(
            2,
            "remoteconfig",
            "rc_settings"
        ),
        CROSS_PROMOTION(
            7,
            "crosspromo",
            ""
        ),
        LOGGER(-1, "", ""),
        PUSH_NOTIFICATION(-1, "", "");
    }

    companion object {

        /**
         * Plain companion fields like this one are process-wide and shared by every module, and
         * they are not saved, so they reset when the process restarts.
         */
        var isRestricted = false

        var locale: Locale? = null

        val mutex = Mutex()

        const val SYNC_DELAY_MILLIS = 2000L

        val lock = Any()

        val dataListeners = CopyOnWriteArrayList<ProcessLifecycleListener>()

        val analyticsListeners = CopyOnWriteArrayList<ActivityLifecycleListener>()

        val settingsListeners = CopyOnWriteArrayList<FragmentLifecycleListener>()

        var userPlan = 0

        var retentionDays = 0

        /**
         * Stored in the shared preferences; assigning null leaves the saved value as it is, so
         * this setter cannot clear it.
         */
        var timezonePref: String?
            get() = ServiceLocator.sharedPreferences.getString(
                "timezone_pref", null
            )
            set(value) {
                if (value != null) {
                    ServiceLocator.sharedPreferences.edit()
                        .putString("timezone_pref", value).apply()
                }
            }

        var isPaused = false

        var lastSyncTime = 0L

        val modules = mutableSetOf<ZennonixModule>()

        var isDeveloperMode = false

        var isDataPurged = false

        val isInitStarted = AtomicBoolean(false)

        /** Throws when no module has been initialised yet, so nothing is recorded before init. */
        fun checkInitialized() {
            check(isInitStarted.get()) { "Zennonix is not initialised: call init first" }
        }

        var isTelemetryEnabled = true

        /**
         * Kept in shared preferences and read on every access; it defaults to true until a value
         * is written.
         */
        var isEngagementTrackingEnabled: Boolean
            get() = ServiceLocator.sharedPreferences.getBoolean(
                "engagement_tracking_status", true
            )
            set(value) {
                ServiceLocator.sharedPreferences.edit()
                    .putBoolean("engagement_tracking_status", value).apply()
            }

        var isErrorTrackingEnabled: Boolean
            get() = ServiceLocator.sharedPreferences.getBoolean(
                "error_tracking_status", true
            )
            set(value) {
                ServiceLocator.sharedPreferences.edit()
                    .putBoolean("error_tracking_status", value).apply()
            }

        /** Whether the SDK's database is kept encrypted, as stored under "is_enc". */
        fun isDbEncryptionEnabled(): Boolean =
            ServiceLocator.sharedPreferences.getBoolean("is_enc", false)

        var moduleVersion = 0

        /**
         * Can be changed only through setDataSyncEnabled on a module instance.
         */
        var isDataSyncEnabled = false
            private set

        val appId: String
            get() = ServiceLocator.appContext.getAppId()

        val appCode: Int
            get() = ServiceLocator.appContext.getAppCode()

        var connectionType: Int = -1

        var connectionSubtype: Int = -1

        val deviceInfo: Orientation
            get() = ServiceLocator.appContext.getDeviceOrientation()

        val deviceId: String
            get() = getDeviceId()

        val userAgent: String
            get() = getUserAgent()

        val networkInfo: DeviceType
            get() = ServiceLocator.appContext.getDeviceType()

        val packageName: String
            get() = ServiceLocator.appContext.getAppPackageName()

        val deviceName: String
            get() = ServiceLocator.appContext.getDeviceName()

        val appVersion: String
            get() = ServiceLocator.appContext.getAppVersion()

        val versionCode: Int
            get() = ServiceLocator.appContext.getVersionCode()

        val osVersion: String
            get() = ServiceLocator.appContext.getOsVersion()

        val isOnline: Boolean
            get() = isDeviceOnline()

        val isDebugBuild: Boolean
            get() = ServiceLocator.appContext.isDebuggable()

        var isRatingPromptShown = false

        var isDarkModeSupported = false

        /** The dialog theme of the SDK's own alerts (shake feedback, update alert); 0 keeps the activity's or the bundled one. */
        var themeId = 0

        var isDebugMode = false

        var optionFlag = false

        var sdkId = 0

        var isVersionArchived: Boolean
            get() = ServiceLocator.sharedPreferences.getBoolean("is_version_archived", false)
            set(value) {
                ServiceLocator.sharedPreferences.edit().putBoolean("is_version_archived", value).apply()
            }

        /**
         * Returns the type's moduleId only when a module of that type is registered, otherwise
         * null; for example, a registered REMOTE_CONFIG module gives 2.
         */
        fun getModuleVersionFor(module: ModuleType) =
            modules.find { it.moduleType == module }?.let { module.moduleId }

        fun initializeIfNeeded(context: Context) {
            ServiceLocator.apply {
                // Keeps the first context that was set, so later calls with a different context
                // change nothing.
                if (!isContextInitialized()) {
                    appContext = context
                }
            }
        }

        fun addDataListener(listener: ProcessLifecycleListener) {
            // Skips a listener that is already present by equals; the same check guards the two
            // methods below.
            if (!dataListeners.contains(listener)) {
                dataListeners.add(listener)
            }
        }

        fun addAnalyticsListener(listener: ActivityLifecycleListener) {
            if (!analyticsListeners.contains(listener)) {
                analyticsListeners.add(listener)
            }
        }

        fun addSettingsListener(listener: FragmentLifecycleListener) {
            if (!settingsListeners.contains(listener)) {
                settingsListeners.add(listener)
            }
        }

        /**
         * A lastSyncTime of 0 means no sync has been recorded, and then this always returns false.
         * Otherwise it needs at least SYNC_DELAY_MILLIS elapsed: a sync 1500 ms ago gives false,
         * and one 2500 ms ago gives true.
         */
        fun isSyncDue() = when {
            lastSyncTime == 0L -> false
            else -> (System.currentTimeMillis() - lastSyncTime) >= SYNC_DELAY_MILLIS
        }

        /**
         * Every call uses the same name "ZennonixStatsSync" with REPLACE, so repeated calls target
         * one named entry. The 5 minute value and the EXPONENTIAL, 60 minute value are fixed here.
         */
        fun scheduleStatsSync() {
            try {
                // The work waits until the battery is not low and a network is connected, on top
                // of the initial delay.
                val constraints = Constraints.Builder()
                    .setRequiresBatteryNotLow(true)
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

                val workRequest = OneTimeWorkRequest.Builder(StatsSyncWorker::class.java)
                    .setConstraints(constraints)
                    .setInitialDelay(5, TimeUnit.MINUTES)
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 60, TimeUnit.MINUTES)
                    .addTag("ZennonixStatsSync")
                    .build()

                // With REPLACE, a pending request under the same name is cancelled and this one
                // starts its delay again, so repeated calls push the sync back.
                WorkManager.getInstance(ServiceLocator.appContext)
                    .enqueueUniqueWork("ZennonixStatsSync", ExistingWorkPolicy.REPLACE, workRequest)

            } catch (exception: IllegalStateException) {
                // WorkManager.getInstance throws IllegalStateException when WorkManager is not
                // initialised; that case is only logged, and no sync is scheduled.
                DebugLogger.logWithThrowable("ZennonixModule", exception)
            }
        }
    }

}
