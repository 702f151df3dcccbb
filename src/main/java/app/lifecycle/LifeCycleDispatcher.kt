package app.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.connectivity.ReadinessCheck
import app.core.LifecycleListener
import app.engagement.EngagementSyncService
import zennonix.debug.DebugLogger
import zennonix.updates.UpdateSource
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.ZennonixUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LifeCycleDispatcher(
    private val context: Context,
    zennonixEngagementManager: EngagementSyncService,
    zennonixModuleUpdates: UpdateSource,
    private val syncManager: ReadinessCheck,
    private val debugView: LifecycleListener,
    /** Coroutine dispatcher used for background work (module updates, sync). */
    var workerDispatcher: CoroutineDispatcher = Dispatchers.Default,
    /** Coroutine dispatcher used for the delayed handling of paused activities. */
    var mainDispatcher: CoroutineDispatcher = Dispatchers.Main
) {
    /** True once [onLaunch] has been called and until the app is treated as stopped. */
    private var launched = false
    /** Held as a [WeakReference] to avoid leaking an Activity that is being destroyed. */
    var activityRef: WeakReference<Activity>? = null

    private val engagementManager=zennonixEngagementManager
    private val moduleUpdates=zennonixModuleUpdates
    private var engaged=false
    private var paused=true

    fun dispatchActivityEvent(event: ActivityLifecycleEvent, activity: Activity) {
        ZennonixModule.analyticsListeners.forEach { listener ->
            listener.onActivityEvent(event, activity)
        }
    }

    fun dispatchAppEvent(event: LifecycleEvent) {
        ZennonixModule.dataListeners.forEach { listener ->
            listener.onProcessEvent(event)
        }
    }

    fun dispatchFragmentEvent(event: FragmentLifecycleEvent, fragment: Fragment) {
        ZennonixModule.settingsListeners.forEach { listener ->
            listener.onFragmentEvent(event, fragment)
        }
    }

    /**
     * Registers an [Application.ActivityLifecycleCallbacks] instance that tracks the
     * global "launched" state of the application.
     *
     * If [launchedActivity] is non-null, [onLaunch] is called immediately to initialise state.
     */
    fun registerLifecycleCallbacks(launchedActivity: Activity? = null) {
        // An activity that resumed before registration gets no onActivityResumed, so it can be
        // passed in here. The context must be an Application, or the cast below throws.
        if (launchedActivity != null) onLaunch(launchedActivity)
        (context as Application).registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, p1: Bundle?) {
                // Only activities created after registration get fragment callbacks.
                registerFragmentCallbacks(activity)
            }

            override fun onActivityDestroyed(p0: Activity) {}
            override fun onActivityResumed(p0: Activity) {
                onLaunch(p0)
            }

            override fun onActivityStopped(p0: Activity) {}

            override fun onActivityPaused(activity: Activity) {
                paused = true
                CoroutineScope(mainDispatcher).launch {
                    // The delay lets a following activity resume first; onLaunch clears paused, so
                    // moving from one activity to another does not end the launched state.
                    delay(500L)
                    // Still paused after the delay: no other activity has resumed in between.
                    if (paused) {
                        // If onLaunch never ran its first-launch branch, ON_START is sent here
                        // first so listeners get a start before the stop below.
                        if (!engaged) {
                            dispatchAppEvent(LifecycleEvent.ON_START)
                            launched = true
                        }
                        // launched is cleared before the stop work, so ON_STOP is sent once per
                        // launch even if several pause delays expire.
                        if (isLaunched()) {
                            launched = false
                            dispatchAppEvent(LifecycleEvent.ON_STOP)
                            debugView.onStop()
                            engagementManager.uploadPending()
                            ZennonixModule.scheduleStatsSync()
                            // The next first resume in onLaunch sets lastSyncTime again.
                            ZennonixModule.lastSyncTime = 0L

                        }
                    }
                }
                // Sent right away on pause, not after the delay, so activity-level stop events are
                // not held back by the 500 ms check.
                dispatchActivityEvent(ActivityLifecycleEvent.ON_STOP, activity)
                // Cleared on pause; the next resume sets it again in onLaunch.
                activityRef = null
            }

            override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {}

            override fun onActivityStarted(p0: Activity) {
            }
        })
    }

    fun isLaunched()=launched
    /**
     * Called whenever an activity resumes. Holds the activity in [activityRef] and,
     * if the app was not launched yet, marks it as launched:
     * 1. Fetches module updates and waits for [syncManager] on [workerDispatcher].
     * 2. Updates [ZennonixModule.lastSyncTime], [ZennonixModule.moduleVersion] and [ZennonixModule.locale].
     * 3. Dispatches [LifecycleEvent.ON_START] to the registered listeners and notifies [debugView].
     *
     * Always dispatches [ActivityLifecycleEvent.ON_START] for the activity.
     */
    fun onLaunch(p0: Activity) {
        activityRef = WeakReference(p0)
        paused = false
        // Read before launched is set, so the setup below runs only on the first resume after
        // start or after a stop; later resumes only send the activity event.
        val wasLaunched = launched
        launched = true
        if (!wasLaunched) {
            // Not awaited: listeners below get ON_START before module updates and the readiness
            // check finish.
            CoroutineScope(workerDispatcher).launch {
                moduleUpdates.fetchAndDispatchUpdates(false)
                syncManager.isReady()
            }
            ZennonixModule.lastSyncTime = ZennonixUtils.currentTimeMillis()
            ZennonixModule.moduleVersion = ZennonixUtils.moduleVersionOf(p0)
            engaged = true
            ZennonixModule.locale = ZennonixUtils.localeOf(p0)
            dispatchAppEvent(LifecycleEvent.ON_START)
            debugView.onStart()
        }
        dispatchActivityEvent(
            ActivityLifecycleEvent.ON_START,
            p0
        )
    }
    /**
     * Registers a [FragmentManager.FragmentLifecycleCallbacks] listener on the given [activity]'s
     * support [FragmentManager] to capture Fragment visibility events (start and stop).
     * These events are dispatched via [dispatchFragmentEvent].
     *
     * @param activity The Activity in which to register the fragment lifecycle callbacks.
     */
    fun registerFragmentCallbacks(activity: Activity) {
        // For an activity that is not an AppCompatActivity the cast throws; the exception is
        // logged and that activity sends no fragment events.
        try {
            (activity as AppCompatActivity).supportFragmentManager.registerFragmentLifecycleCallbacks(object :
                FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStopped(fm, f)
                    dispatchFragmentEvent(FragmentLifecycleEvent.ON_STOP, f)
                }

                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    super.onFragmentStarted(fm, f)
                    dispatchFragmentEvent(FragmentLifecycleEvent.ON_START, f)
                }

            }, true)//true - also for nested child fragments
        } catch (e: Exception) {
            DebugLogger.logWithThrowable(
                "ZennonixLifeCycleDispatcher",e
            )
        }
    }
}
