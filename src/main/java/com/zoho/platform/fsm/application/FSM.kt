/*
 * Sets up process-wide state when the app launches and exposes it through companion accessors that
 * the rest of the app calls statically. onCreate first stores the application in every companion
 * field. It then configures sign-in, runs the analytics, app lock, locale and desk SDK setup,
 * creates three notification channels, schedules file cleanup, builds the two global view models
 * and attaches connectivity listeners. The companion's lateinit fields throw if read before
 * onCreate assigns them. scheduleFileCleanup and setFileCleanupPeriod share the
 * FILES_CLEAN_UP_PERIOD preference to decide whether cleanup is rescheduled. Connectivity
 * broadcasts, default-network callbacks and each process start all end in the receiver's refresh,
 * and a reported connection starts offline sync.
 */
package com.zoho.platform.fsm.application

import app.notes.SingleLiveEvent
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import analytics.ZennonixInitializer
import app.tracking.TrackingLevel
import app.tracking.ZennonixSettings
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.example.localization.utils.StringUtils
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.accounts.zohoaccounts.v_2
import com.zoho.desk.asap.api.ZohoDeskPortalSDK
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver
import com.zoho.platform.fsm.backgroundServices.sync.FileCleanupWorker
import app.notes.LocaleUtils
import app.notes.Pref
import common.ScopeUtil
import com.google.android.play.core.splitcompat.SplitCompat
import applogger.ZennonixLogger
import kotlinx.coroutines.Dispatchers
import inlinevt.InlineVT
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.offline.sync.OfflineModeHelper
import applock.NoOpAppLockListener
import applock.AppLockTheme
import app.analytics3.ZennonixTracker
import app.trip.session.TripGlobalViewModel
import app.model.i1_2
import app.model.q_2
import app.model.z_2

public class FSM : Application(), DefaultLifecycleObserver {
    public companion object {
        /**
         * Assigned first in onCreate; reading it earlier throws, and every FSM-typed accessor
         * below casts it with as FSM.
         */
        @get:JvmName("instanceValue")
        public lateinit var instance: Application

        /**
         * Only onCreate assigns it, after scheduleFileCleanup, so code that may run before then
         * should check isGlobalViewModelInitialized.
         */
        @JvmStatic
        @get:JvmName("globalViewModelValue")
        public lateinit var globalViewModel: GlobalViewModel
            private set

        // The app's files reach this same application under the names below as well; onCreate
        // sets them with instance.
        @get:JvmName("appContextValue")
        public lateinit var appContext: Context

        @get:JvmName("contextValue")
        public lateinit var context: Context

        @get:JvmName("applicationValue")
        public lateinit var application: Application

        @get:JvmName("applicationInstanceValue")
        public val applicationInstance: FSM get() = instance as FSM

        public fun getApplicationInstance(): FSM = instance as FSM

        public fun getInstance(): FSM = instance as FSM

        public fun getAppInstance(): FSM = instance as FSM

        @JvmStatic
        public fun getFSMInstance(): FSM = instance as FSM

        public fun getAppContext(): Context = appContext

        public val applicationContext: Context get() = appContext

        @JvmStatic
        public fun getContext(): Context = context

        public fun getApplication(): Application = application

        @JvmStatic
        public fun getGlobalViewModel(): GlobalViewModel = globalViewModel

        @JvmStatic
        public fun requireGlobalViewModel(): GlobalViewModel = globalViewModel

        @JvmStatic
        public fun getTripGlobalViewModel(): TripGlobalViewModel = tripGlobalViewModel

        @JvmStatic
        public fun requireTripGlobalViewModel(): TripGlobalViewModel = tripGlobalViewModel

        // Swallows uncaught coroutine exceptions
        public val exceptionHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

        /**
         * Built right after globalViewModel in onCreate; getTripGlobalViewModel and
         * resetViewModels throw until then.
         */
        @JvmStatic
        @get:JvmName("tripGlobalViewModelValue")
        public lateinit var tripGlobalViewModel: TripGlobalViewModel
            private set

        /**
         * Empty until onCreate copies packageName into it.
         */
        public var appPackageName: String = ""
            private set

        @JvmStatic
        public fun isTripViewModelInitialized(): Boolean {
            // The property reference's isInitialized answers without reading the field, so this
            // never throws.
            return ::tripGlobalViewModel.isInitialized
        }

        @JvmStatic
        public fun isGlobalViewModelInitialized(): Boolean {
            return ::globalViewModel.isInitialized
        }

        public fun cancelFileCleanup() {
            FileCleanupWorker.cancelWork()
        }

        /**
         * Both view models must already exist; either reset throws
         * UninitializedPropertyAccessException if called before onCreate builds them.
         */
        public fun resetViewModels() {
            globalViewModel.resetState()
            tripGlobalViewModel.reset()
        }

        public fun getLocalizedStringOrEmpty(id: Int): String {
            return StringUtils.getStringValue(instance, id)
        }

        public fun getLocalizedString(id: Int): String {
            return StringUtils.getStringValue(instance, id)
        }

        /**
         * The spread operator passes the parameters on as separate format arguments, not as one
         * array.
         */
        public fun getFormattedString(id: Int, vararg params: Any): String {
            return StringUtils.getStringValue(instance, id, *params)
        }

        @JvmStatic
        public fun String.toToast() {
            // MainScope runs on the main dispatcher, so the toast is shown on the main thread
            // whichever thread calls this; a new scope is made on each call.
            MainScope().launch {
                Toast.makeText(instance, this@toToast, Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        public fun showToast(message: String) = message.toToast()

        public fun isEuDataCenter(): Boolean {
            val context = instance
            val accountManager = k_2.a.a(context)
            val dataCenter = accountManager.D()
            // The safe call makes a null result from D() count as not EU; only an exact lower-case
            // "eu" from y() returns true.
            return dataCenter?.y() == "eu"
        }

        /**
         * Reschedules only when the requested period differs from the saved one. Example: nothing
         * saved and period 604,800,000 (7 days) gives lastPeriodInMillis 0, so ONE_WEEK is written
         * and schedulePeriodic(604800000) runs; on the next launch ONE_WEEK maps to the same
         * 604,800,000 and nothing is scheduled.
         */
        public fun setFileCleanupPeriod(period: Long) {
            try {
                val lastPeriod = Pref.getString("FILES_CLEAN_UP_PERIOD", "")
                // 1 marks a period kept forever, 0 a period that was never saved
                val lastPeriodInMillis: Long =
                    if (lastPeriod.equals("TWO_DAYS")) {
                        TimeUnit.DAYS.toMillis(2)
                    } else if (lastPeriod.equals("ONE_WEEK")) {
                        TimeUnit.DAYS.toMillis(7)
                    } else if (lastPeriod.equals("ONE_MONTH")) {
                        // MONTHS has an estimated duration of one twelfth of 365.2425 days, which
                        // is 2,629,746,000 ms.
                        ChronoUnit.MONTHS.duration.multipliedBy(1).toMillis()
                    } else if (lastPeriod.equals("FOREVER")) {
                        // Mapping FOREVER to 1 makes any real period differ from it, so a new
                        // schedule follows.
                        1L
                    } else {
                        0L
                    }

                if (lastPeriodInMillis != period) {
                    // ONE_WEEK is written whatever period was passed; a preference already holding
                    // a known value is left unchanged.
                    if (lastPeriodInMillis == 0L) {
                        Pref.putString("FILES_CLEAN_UP_PERIOD", "ONE_WEEK")
                    }
                    FileCleanupWorker.schedulePeriodic(period)
                }
            } catch (e: Exception) {
                // Exceptions from the preference read or the scheduling are logged here and never
                // reach the caller.
                ZennonixTracker.ERROR_LOGGER.log(e)
            }
        }
    }

    /**
     * Stays null until registerNetworkCallbacks creates it; every use goes through a safe call, so
     * onStart and onTerminate do nothing before then.
     */
    private var networkChangeReceiver: NetworkChangeReceiver? = null

    /** The user's list preferences per module (custom view, fields, sort, filter), as the lists last saved them. */
    private val userPreferences: MutableMap<String, Any?> = HashMap()

    fun getUserPreferences(): MutableMap<String, Any?> = userPreferences

    /** The sync events of notes and job sheets (the global view model's notesState). */
    val noteEvents: SingleLiveEvent<MediaTypeChecker.NoteEvent?> get() = globalViewModel.notesState

    override fun onCreate() {
        super<Application>.onCreate()
        // The companion fields are filled before any other step, so code reached later in onCreate
        // that reads them finds them set.
        instance = this
        appContext = this
        context = this
        application = this
        appPackageName = packageName
        // Runs outside the try below, so an exception here escapes onCreate instead of being
        // logged.
        configureAccounts()
        try {
            ZennonixInitializer.setEnabled(true)
            ZennonixInitializer.init(this)
            // The one second delay keeps logger, feedback and tracking setup off the start path.
            // It runs on whatever dispatcher Dispatchers.IO returns.
            CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
                delay(1000)
                ZennonixLogger.enable()
                com.zoho.zennonix.feedback.ZennonixFeedback.enableShakeFeedback()
                ZennonixSettings.setTrackingState(TrackingLevel.USAGE_AND_CRASH_TRACKING_WITH_PII)
            }
            // Inside this try, a failing step skips every later step in the block; an app lock
            // failure, for example, leaves the saved locale and the desk SDK unset, while the
            // steps after the catch still run.
            com.zoho.applock.AppLock.initializeWithTheme(
                this,
                NoOpAppLockListener(this),
                AppLockTheme(),
                R.mipmap.ic_launcher_round
            )
            LocaleUtils.applySavedLocale()
            ZohoDeskPortalSDK.Logger.enableLogs()
            ZohoDeskPortalSDK.getInstance(applicationContext).initDesk(
                "00000000000".toLong(),
                "YOUR_DESK_APP_ID",
                ZohoDeskPortalSDK.DataCenter.IN,
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.log(e)
        }

        // Registers for process-wide lifecycle events, which drive onStart below.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        InlineVT.configure(this)
        createLowPriorityChannel()
        createLocationChannel()
        createTripChannel()
        scheduleFileCleanup()

        globalViewModel = GlobalViewModel(this)
        tripGlobalViewModel = TripGlobalViewModel(this)
        registerNetworkCallbacks()
    }

    fun registerNetworkCallbacks() {
        try {
            // The CONNECTIVITY_ACTION broadcast and the default-network callback both feed this
            // one receiver, so a single network change can reach refresh through both paths.
            networkChangeReceiver = NetworkChangeReceiver(ConnectivityListener())
            val intentFilter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            }
            registerReceiver(networkChangeReceiver, intentFilter)
            (getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager).registerDefaultNetworkCallback(
                object : ConnectivityManager.NetworkCallback() {
                    override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                        networkChangeReceiver?.refresh(this@FSM)
                    }

                    override fun onLost(network: Network) {
                        networkChangeReceiver?.refresh(this@FSM)
                    }
                },
                Handler(Looper.getMainLooper())
            )
        } catch (e: Exception) {
            // If registerReceiver throws, the network callback is not registered either.
            ZennonixTracker.ERROR_LOGGER.log(e)
        }
    }

    public var lifecycleState: Lifecycle.Event = Lifecycle.Event.ON_STOP

    fun configureAccounts() {
        val scope = ScopeUtil.getScope()
        k_2.a.a(applicationContext).f0(scope, "FSM", true)

        // This one map is shared by every entry built below.
        val loginParams = hashMapOf("hide_fs" to "true", "hide_signup" to "false")

        // Each flag compares a literal with "live", so isLive is true and the other two are false;
        // the when therefore takes its first branch and pairs two entries with z_2.LIVE.
        val isLive = "live".equals("live", ignoreCase = true)
        val isPreLive = "prelive".equals("live", ignoreCase = true)
        val isCsez = "csez".equals("live", ignoreCase = true)

        val (data, environment) = when {
            isLive || isPreLive -> listOf(
                i1_2(
                    v_2.e.h(),
                    "https://accounts.example/signup.do?",
                    loginParams
                ),
                i1_2(
                    v_2.e.e(),
                    "https://accounts.example/signup.do?",
                    loginParams
                )
            ) to z_2.LIVE

            isCsez -> listOf(
                i1_2(
                    v_2(
                        "https://accounts.staging.example",
                        R.string.common_sso_dc_display_name_global,
                        q_2.COM
                    ),
                    "https://accounts.staging.example/signup.do?",
                    loginParams
                )
            ) to z_2.LOCAL

            else -> listOf(
                i1_2(
                    v_2(
                        "https://accounts.dev.example",
                        R.string.common_sso_dc_display_name_global,
                        q_2.COM
                    ),
                    "https://accounts.dev.example/signup.do?",
                    loginParams
                )
            ) to z_2.LOCAL
        }

        k_2.a.a(this).Z0(data, environment)
    }

    fun createLocationChannel() {
        val channel = NotificationChannel(
            "004",
            "Location Tracking",
            NotificationManager.IMPORTANCE_HIGH
        )
        val notificationManager = getSystemService(NotificationManager::class.java)
        // A safe call skips channel creation when getSystemService returns null; ids 003, 004 and
        // 005 are created by these three functions, all with IMPORTANCE_HIGH.
        notificationManager?.createNotificationChannel(channel)
    }

    fun createLowPriorityChannel() {
        val channel = NotificationChannel(
            "003",
            "Low Priority Notification",
            NotificationManager.IMPORTANCE_HIGH
        )
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

    fun createTripChannel() {
        val channel = NotificationChannel(
            "005",
            "Trip Location Tracking",
            NotificationManager.IMPORTANCE_HIGH
        )
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager?.createNotificationChannel(channel)
    }

    override fun attachBaseContext(base: Context) {
        // The base context has to be attached before SplitCompat.install runs.
        super.attachBaseContext(base)
        SplitCompat.install(this)
    }

    private class ConnectivityListener : NetworkChangeReceiver.ConnectivityListener {
        override fun onConnectivityChanged(isConnected: Boolean) {
            if (isConnected) {
                // Only a connected state acts; a reported disconnection changes nothing.
                OfflineModeHelper.startOfflineSyncServiceIfNeeded()
            }
        }
    }

    /**
     * Apart from onStart, these lifecycle overrides do nothing beyond the interface defaults.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Runs each time the process returns to the foreground, so connectivity is re-checked then
        // as well as on network events.
        networkChangeReceiver?.refresh(this@FSM)
        // The app is open: the offline data's freshness counts from now.
        Pref.updateLastOpenTimestamp()
    }

    public override fun onTerminate() {
        super.onTerminate()
        // The receiver is passed to unregisterReceiver only when the field is non-null.
        networkChangeReceiver?.let(this@FSM::unregisterReceiver)
    }

    fun scheduleFileCleanup() {
        val lastPeriod = Pref.getString("FILES_CLEAN_UP_PERIOD", "")
        // FOREVER cancels cleanup instead of scheduling it; any other value becomes a period in
        // milliseconds, and an empty or unknown value falls back to 7 days.
        if (!lastPeriod.equals("FOREVER")) {
            setFileCleanupPeriod(
                if (lastPeriod.equals("TWO_DAYS")) {
                    TimeUnit.DAYS.toMillis(2)
                } else if (lastPeriod.equals("ONE_WEEK")) {
                    TimeUnit.DAYS.toMillis(7)
                } else if (lastPeriod.equals("ONE_MONTH")) {
                    ChronoUnit.MONTHS.duration.multipliedBy(1).toMillis()
                } else {
                    TimeUnit.DAYS.toMillis(7)
                },
            )
        } else {
            cancelFileCleanup()
        }
    }
}
