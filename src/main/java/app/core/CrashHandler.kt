/*
 * On an ANR report, dispatches ON_STOP to lifecycle listeners, then calls onStop on the debug
 * listener, then uploads pending engagement data, in that order.
 */
package app.core

import anr.stats.AnrHandler
import app.engagement.EngagementSyncService
import app.lifecycle.LifeCycleDispatcher
import app.lifecycle.LifecycleEvent

internal class CrashHandler(
    private val engagementManager: EngagementSyncService,
    private val lifeCycleDispatcher: LifeCycleDispatcher,
    private val debugViewImpl: LifecycleListener
) : AnrHandler {
    override suspend fun reportAnr(thread: Thread, throwable: Throwable) {
        lifeCycleDispatcher.dispatchAppEvent(LifecycleEvent.ON_STOP)
        debugViewImpl.onStop()
        engagementManager.uploadPending()
    }
}
