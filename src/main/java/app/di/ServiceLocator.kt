package app.di

import android.content.Context
import android.content.SharedPreferences
import anr.AnrConfig
import anr.stats.AnrReportSender
import anr.stats.CrashSessionStore
import anr.stats.ExceptionManagerImpl
import anr.CrashHandler as AnrCrashHandler
import api.EventTracker
import api.EventTrackerImpl
import api.PreferenceStore
import api.PreferenceStoreImpl
import db.Clock
import db.ClockImpl
import app.connectivity.ReadinessCheck
import connectivity.ReadinessCheckImpl
import app.core.ZennonixDbProvider
import app.core.CrashHandler
import app.core.DbKeyProvider
import app.core.LifecycleListener
import app.core.SyncTaskRunner
import engagement.EngagementStore
import app.engagement.EngagementSyncService
import app.feature.flags.FeatureCheckerImpl
import app.feature.flags.Predicate
import app.feedback.data.FeedbackService
import feedback.FeedbackStore
import app.lifecycle.LifeCycleDispatcher
import message.MessageStore
import app.message.entity.PushCallback
import app.migration.ZennonixMigrationImpl
import app.migration.MicsDataSource
import zennonix.updates.UpdateSource
import updates.UpdateSourceImpl
import auth2.AnalyticsManager
import auth2.AuthRepository
import auth2.SyncManager
import auth2.TokenService
import com.zoho.zennonix.core.ZennonixDBWrapperImpl
import com.zoho.zennonix.core.DebugViewImpl
import com.zoho.zennonix.core.e_2
import com.zoho.zennonix.core.getModulePreferences
import devicesync.DeviceInfoProvider
import devicesync.DeviceSyncPreferences
import devicesync.DeviceSyncService
import recording.session.RecordingEventBus
import sync.SyncHandler
import sync.SyncHandlerImpl

// Holds the lazily created components shared across the SDK; appContext must be set before any of them is used.
object ServiceLocator{
    /**
     * Captured once, when this object is first touched, so eventBus wraps the handler that was the
     * default at that moment rather than any handler installed later.
     */
    private val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
    lateinit var appContext: Context
    /**
     * Lets callers check for appContext first; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    internal fun isContextInitialized() = ::appContext.isInitialized

    /**
     * Built eagerly since it needs no context; taskRunner is handed this same instance.
     */
    internal val repositoryCache: RecordingEventBus = RecordingEventBus()
    /**
     * Every lazy below is built on first read, and reading any that uses appContext before it is
     * set throws. Adding a dependency that leads back to a value still being built recurses until
     * StackOverflowError.
     */
    internal val settings: SyncTaskRunner by lazy { e_2(appContext, crashReporter, sharedPreferences) }
    val networkClient: ReadinessCheck by lazy { ReadinessCheckImpl(sharedPreferences, userStore, notificationHelper, featureFlags,
        jsonParser, taskRunner, metricsCollector) }
    /**
     * Read only by executorService, as is analyticsManager.
     */
    private val syncManager: SyncManager by lazy { SyncManager(appContext, identityProvider, preferenceStore, sharedPreferences) }
    private val analyticsManager: AnalyticsManager by lazy { AnalyticsManager(appContext, crashReporter, identityProvider, preferenceStore, sharedPreferences, settings) }
    internal val configStore: AnrReportSender by lazy { AnrConfig(appContext, crashReporter, eventTracker, sessionManager, clock, userStore) }
    internal val eventTracker: EventTracker by lazy { EventTrackerImpl(preferenceStore, executorService, sessionManager, clock, settings) }
    /**
     * Built before sharedPreferences-backed consumers need it only when first read; needs
     * dbKeyProvider, which reads sharedPreferences, so appContext must already be set.
     */
    internal val crashReporter: ZennonixDbProvider by lazy { ZennonixDBWrapperImpl(dbKeyProvider, appContext) }
    internal val sessionManager: DeviceSyncService by lazy { DeviceInfoProvider(appContext, preferenceStore, crashReporter, executorService, userStore,
        httpCache, sharedPreferences) }
    internal val userStore: DeviceSyncPreferences by lazy { DeviceSyncPreferences(appContext, sharedPreferences, crashReporter) }
    internal val featureFlags: EngagementSyncService by lazy { EngagementStore(appContext, crashReporter, eventTracker, sessionManager, clock, userStore,
        sharedPreferences) }
    val notificationHelper: CrashSessionStore by lazy { ExceptionManagerImpl(appContext, crashReporter, eventTracker, sessionManager, clock, userStore,
        sharedPreferences) }
    val database: FeedbackService by lazy { FeedbackStore(appContext, crashReporter, sessionManager, userStore,
        clock, eventTracker) }
    internal val logger: LifeCycleDispatcher by lazy { LifeCycleDispatcher(appContext, featureFlags, taskRunner, networkClient, scheduler) }
    internal val httpCache: MicsDataSource by lazy { ZennonixMigrationImpl(appContext) }
    internal val taskRunner: UpdateSource by lazy { UpdateSourceImpl(appContext, sharedPreferences,
        sessionManager, eventTracker, clock, repositoryCache) }
    internal val preferenceStore: PreferenceStore by lazy { PreferenceStoreImpl(appContext) }
    val metricsCollector: PushCallback by lazy { MessageStore(appContext, sharedPreferences, crashReporter, sessionManager, userStore, eventTracker) }
    internal val eventBus: AnrCrashHandler by lazy { AnrCrashHandler(defaultExceptionHandler) }
    internal val clock: Clock by lazy { ClockImpl(appContext, preferenceStore, crashReporter, executorService, sessionManager) }
    /**
     * Most components share this one preferences file; renaming it means earlier stored values are
     * no longer read.
     */
    internal val sharedPreferences: SharedPreferences by lazy { appContext.getModulePreferences("zennonix-core") }
    internal val authProvider: CrashHandler by lazy { CrashHandler(featureFlags, logger, scheduler) }
    internal val dbKeyProvider: DbKeyProvider by lazy { DbKeyProvider(sharedPreferences) }
    internal val scheduler: LifecycleListener by lazy { DebugViewImpl() }
    internal val identityProvider: Predicate by lazy { FeatureCheckerImpl() }
    internal val executorService: TokenService by lazy { AuthRepository(crashReporter, this.syncManager, this.analyticsManager) }
    internal val jsonParser: SyncHandler by lazy { SyncHandlerImpl(appContext, sharedPreferences, sessionManager, clock, userStore, eventTracker) }
}
