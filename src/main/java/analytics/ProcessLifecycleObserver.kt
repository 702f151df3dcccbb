/*
 * Ties session and screen tracking to process events: a process start opens a session, and a
 * process stop saves the session and then clears the active screen.
 */
package analytics

import app.lifecycle.LifecycleEvent
import app.lifecycle.ProcessLifecycleListener
import app.screens.ScreenTracker
import app.sessions.SessionTracker

class ProcessLifecycleObserver(
    private val sessionTracker: SessionTracker,
    private val screenTracker: ScreenTracker
) : ProcessLifecycleListener {

    private val lock = Any()

    override fun onProcessEvent(event: LifecycleEvent) {
        // Serializes event handling on this instance, so a start and a stop cannot interleave
        // their tracker calls.
        synchronized(lock) {
            when (event) {
                LifecycleEvent.ON_START -> {
                    sessionTracker.startSession()
                }

                LifecycleEvent.ON_STOP -> {
                    sessionTracker.saveSession()
                    screenTracker.clearActiveScreen()
                }

                else -> {
                    // ignore
                }
            }
        }
    }
}
