/*
 * Loads optional feature modules by reflection from fixed class names and registers each one, with
 * its listeners, in ZennonixModule. It then initializes every registered module, either at once
 * or, on a main-thread coroutine after a sync step, when the stored data center no longer matches
 * the resolved one. flush runs on an IO coroutine. It starts one async job per registered module
 * of certain types, plus a user-store job, and waits for all of them. The init methods must run
 * before flush, because flush only reaches modules that are already in ZennonixModule.modules.
 */
package app.tracking

import android.app.Activity
import android.app.Application
import app.di.ServiceLocator
import zennonix.debug.DebugLogger
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.ZennonixModule.ModuleType
import com.zoho.zennonix.core.DataCenterUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object Zennonix {

    @JvmStatic
    var dataCenter: String? = null
    @JvmStatic
    var isInitialized = false


    /**
     * Returns at once; the jobs run in a new IO scope, so callers cannot tell when the work has
     * finished. If two registered modules share a type, that type's job is started twice.
     */
    fun flush() {
        CoroutineScope(Dispatchers.IO).launch {
            val list = mutableListOf<Deferred<*>>()
            ZennonixModule.modules.forEach { module ->
                if (module.moduleType == ModuleType.ANALYTICS) {
                    list.add(async { ServiceLocator.featureFlags.clearEngagements() })
                }
                if (module.moduleType == ModuleType.LOGGER) {
                    list.add(async { ServiceLocator.jsonParser.sync() })
                }
                if (module.moduleType == ModuleType.CRASH_TRACKER) {
                    list.add(async {
                        with(ServiceLocator.notificationHelper) {
                            flushPending()
                            clearPending()
                        }
                    })
                }
            }
            // Added whatever modules are registered, so a flush with no modules still syncs the
            // user store.
            list.add(async {
                ServiceLocator.userStore.syncPending()
            })
            // Awaits the jobs in the order they were added; all of them are already running
            // concurrently.
            list.forEach { it.await() }
        }
    }

    /**
     * Passes the activity down so each module's initModule receives it, while initWithApplication
     * passes null.
     */
    fun initWithActivity(activity: Activity) {
        startModules(activity.application, activity)

    }

    fun initWithApplication(application: Application) {
        startModules(application)
    }

    private fun startModules(application: Application, activity: Activity? = null) {

        // Set before anything else, because the data-center check below reads appContext.
        ServiceLocator.appContext = application
        // Iterates in enum declaration order, which fixes the order in which modules are appended
        // and later initialized. Any type not listed loads nothing.
        ModuleType.values().forEach {
            when (it) {
                ModuleType.ANALYTICS -> loadModule("com.zoho.zennonix.analytics.AnalyticsModuleImpl")
                ModuleType.CRASH_TRACKER -> loadModule("com.zoho.zennonix.crash.ZennonixCrashTracker")
                ModuleType.QUARTZ -> loadModule("com.zoho.zennonix.feedback.screenRecord.QuartzModuleImpl")
                ModuleType.IN_APP_FEEDBACK -> loadModule("com.zoho.zennonix.feedback.ZennonixFeedbackModuleImpl")
                ModuleType.IN_APP_UPDATE -> loadModule("com.zoho.zennonix.appupdates.AppUpdateModuleImpl")
                ModuleType.IN_APP_RATING -> loadModule("com.zoho.zennonix.rateus.ZennonixInAppRatings")
                ModuleType.REMOTE_CONFIG -> loadModule("com.zoho.zennonix.remoteconfig.RemoteConfigModuleImpl")
                ModuleType.CROSS_PROMOTION -> loadModule("com.zoho.zennonix.crosspromotion.ZennonixCrossPromotion")
                ModuleType.LOGGER -> loadModule("com.zoho.zennonix.logger.ZennonixLoggerModuleImpl")
                ModuleType.PUSH_NOTIFICATION -> loadModule("com.zoho.zennonix.pns.ZennonixPushNotification")
                else -> Unit
            }
        }

        // When initialized is false, modules are initialized synchronously without any data-center
        // check.
        if (isInitialized) {
            val serviceLocator = ServiceLocator
            val currentBase = serviceLocator.sharedPreferences.getString("base_dc", null)
            // For example, a stored "base_dc" equal to the resolved value takes the else branch
            // and initializes at once. A missing or different value defers initModule until after
            // runFourthSync, so startModules returns before any module is initialized.
            if (currentBase == null || currentBase != DataCenterUtils.resolve(serviceLocator.appContext)) {
                CoroutineScope(Dispatchers.Main).launch {
                    ServiceLocator.settings.runFourthSync()
                    ZennonixModule.modules.forEach {
                        it.initModule(activity)
                    }

                    // Only this deferred path sets isDeveloperMode, and it does so after every
                    // module has been initialized.
                    ZennonixModule.isDeveloperMode = DataCenterUtils.isDeveloperBuild()
                    ServiceLocator.taskRunner.fetchAndDispatchUpdates(false)
                }
            } else {
                ZennonixModule.modules.forEach {
                    it.initModule(activity)
                }
            }
        } else {
            ZennonixModule.modules.forEach {
                it.initModule(activity)
            }
        }

    }

    /**
     * Reads the static INSTANCE field that a Kotlin object exposes. Any failure, such as an absent
     * class or an instance that is not an ZennonixModule, is logged and nothing is registered.
     */
    private fun loadModule(className: String, withInstance: Boolean = true) {
        try {
            val clazz = Class.forName(className)
            // Only a Kotlin object exposes a static INSTANCE field, so reading it with a null
            // receiver returns the singleton.
            val instanceField = clazz.getDeclaredField("INSTANCE")
            val instance = instanceField.get(null) as ZennonixModule
            // Each non-null listener is registered before the module itself joins the list.
            instance.dataListener?.let { ZennonixModule.addDataListener(it) }
            instance.analyticsListener?.let { ZennonixModule.addAnalyticsListener(it) }
            instance.settingsListener?.let { ZennonixModule.addSettingsListener(it) }
            ZennonixModule.modules.add(instance)
        } catch (e: Exception) {
            DebugLogger.logWithThrowable("Zennonix", e)
        }
    }
}
