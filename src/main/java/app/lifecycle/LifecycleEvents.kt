package app.lifecycle

import android.app.Activity
import androidx.fragment.app.Fragment

/** The app as a whole came to the foreground (ON_START) or left it (ON_STOP). */
enum class LifecycleEvent { ON_START, ON_STOP }

/** An activity resumed (ON_START) or paused (ON_STOP). */
enum class ActivityLifecycleEvent { ON_START, ON_STOP }

/** A fragment resumed (ON_START) or paused (ON_STOP). */
enum class FragmentLifecycleEvent { ON_START, ON_STOP }

/** Gets the app's foreground events from LifeCycleDispatcher. */
interface ProcessLifecycleListener {
    fun onProcessEvent(event: LifecycleEvent)
}

/** Gets each activity's events from LifeCycleDispatcher. */
interface ActivityLifecycleListener {
    fun onActivityEvent(event: ActivityLifecycleEvent, activity: Activity)
}

/** Gets each fragment's events from LifeCycleDispatcher. */
interface FragmentLifecycleListener {
    fun onFragmentEvent(event: FragmentLifecycleEvent, fragment: Fragment)
}
