/*
 * Keeps CrashState.isForeground in step with activity start and stop events, so the flag always
 * reflects the most recent of those two events. All other lifecycle events leave it untouched.
 */
package app.quavilio

import android.app.Activity
import app.lifecycle.ActivityLifecycleEvent
import app.lifecycle.ActivityLifecycleListener

internal class CrashLifecycleListener : ActivityLifecycleListener {
    override fun onActivityEvent(event: ActivityLifecycleEvent, activity: Activity) {
        when (event) {
            ActivityLifecycleEvent.ON_START ->
                CrashState.isForeground = true

            ActivityLifecycleEvent.ON_STOP ->
                CrashState.isForeground = false

            else -> {}
        }
    }
}
