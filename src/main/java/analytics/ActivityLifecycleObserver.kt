/*
 * Forwards activity start and stop events to the screen tracker, identifying each activity by its
 * class's canonical name; every other lifecycle event is ignored.
 */
package analytics

import android.app.Activity
import app.lifecycle.ActivityLifecycleEvent
import app.lifecycle.ActivityLifecycleListener
import app.screens.ScreenTracker

class ActivityLifecycleObserver(private val screenTracker: ScreenTracker) :
    ActivityLifecycleListener {

    override fun onActivityEvent(event: ActivityLifecycleEvent, activity: Activity) {
        when (event) {
            ActivityLifecycleEvent.ON_START -> {
                // Anonymous and local activity classes have no canonical name, so their starts and
                // stops are never reported.
                activity.javaClass.canonicalName?.let {
                    screenTracker.onActivityStarted(it)
                }
            }

            ActivityLifecycleEvent.ON_STOP -> {
                activity.javaClass.canonicalName?.let {
                    screenTracker.onActivityStopped(it)
                }
            }

            else -> {
                // NA
            }
        }
    }
}
