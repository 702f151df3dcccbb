/*
 * Reports fragment visibility to the screen tracker. On start, the tracker returns a start time,
 * which is kept per fragment class; on stop, that stored time is handed back to the tracker.
 */
package analytics

import androidx.fragment.app.Fragment
import app.lifecycle.FragmentLifecycleEvent
import app.lifecycle.FragmentLifecycleListener
import app.screens.ScreenTracker

class FragmentLifecycleObserver(private val screenTracker: ScreenTracker) :
    FragmentLifecycleListener {

    /**
     * Keyed by canonical class name, so two visible instances of one fragment class share a slot,
     * and the later start overwrites the earlier one.
     */
    private val fragmentStartTimes = hashMapOf<String, Long>()

    override fun onFragmentEvent(event: FragmentLifecycleEvent, fragment: Fragment) {
        when (event) {
            FragmentLifecycleEvent.ON_START -> {
                fragment.javaClass.canonicalName?.let {
                    val startTime = screenTracker.onFragmentStarted(it)
                    fragmentStartTimes[it] = startTime
                }
            }

            FragmentLifecycleEvent.ON_STOP -> {
                fragment.javaClass.canonicalName?.let {
                    // A stop with no recorded start for that class is dropped without calling the
                    // tracker.
                    fragmentStartTimes[it]?.let { startTime ->
                        screenTracker.onFragmentStopped(startTime)
                    }
                }
            }

            else -> {
                // NA
            }
        }
    }
}
