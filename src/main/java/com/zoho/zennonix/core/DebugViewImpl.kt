/*
 * Flushes tracking data on a fixed timer between start and stop, unless the module is restricted.
 * onStart launches a main-dispatcher coroutine that collects the timer flow and calls
 * Zennonix.flush on each tick, and onStop cancels that coroutine through the shared job field.
 */
package com.zoho.zennonix.core

import app.core.LifecycleListener
import app.tracking.Zennonix
import zennonix.debug.DebugLogger
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class DebugViewImpl : LifecycleListener {
    // Ticks every 15 seconds, starting after an initial 15-second delay, while the collector is active.
    private val timerFlow = flow {
        delay(15.seconds)
        while (currentCoroutineContext().isActive) {
            emit(Unit)
            delay(15.seconds)
        }
    }

    private var syncJob: Job? = null

    override fun onStart() {
        if (ZennonixModule.isRestricted) {
            DebugLogger.log("Zennonix DebugView not enabled.")
            return
        }
        syncJob = CoroutineScope(Dispatchers.Main).launch {
            DebugLogger.log("Zennonix DebugView enabled")
            timerFlow.collect {
                DebugLogger.log("Zennonix DebugView Sync started")
                Zennonix.flush()
            }
        }
    }

    override fun onStop() {
        DebugLogger.log("Zennonix DebugView Sync cancelled")
        // Cancelling interrupts the pending delay in the timer flow, so no further flush runs
        // after stop; no flush happens at all if stop comes within the first 15 seconds.
        syncJob?.cancel()
        syncJob = null
    }
}
