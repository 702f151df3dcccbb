package app.feedback

import android.app.Activity
import app.lifecycle.ActivityLifecycleEvent
import app.lifecycle.ActivityLifecycleListener

/**
 * Lifecycle observer for shake-to-feedback feature.
 * Observes activity lifecycle events to register/unregister shake detector.
 *
 */
class ShakeFeedbackObserver(
    private val shakeFeedbackManager: ShakeFeedbackManager
) :
    ActivityLifecycleListener {
    /**
     * Every activity start registers, and every stop unregisters, the one shared shake detector.
     * All other events are ignored.
     */
    override fun onActivityEvent(event: ActivityLifecycleEvent, activity: Activity) {
        when (event) {
            ActivityLifecycleEvent.ON_START -> shakeFeedbackManager.registerShakeListener()
            ActivityLifecycleEvent.ON_STOP -> shakeFeedbackManager.unregisterShakeListener()
            else -> {
                // Ignore other activity lifecycle events
            }
        }
    }
}
