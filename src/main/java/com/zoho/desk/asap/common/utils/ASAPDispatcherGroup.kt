package com.zoho.desk.asap.common.utils

/**
 * Joins a set of asynchronous calls: each call [enter]s before it starts and [leave]s when it ends;
 * the block given to [notify] runs once all that entered have left (at once if none is pending).
 */
class ASAPDispatcherGroup {
    private var pending = 0
    private var onAllLeft: (() -> Unit)? = null

    fun enter() {
        synchronized(this) { pending++ }
    }

    fun leave() {
        val block = synchronized(this) {
            if (pending > 0) pending--
            if (pending == 0) onAllLeft.also { onAllLeft = null } else null
        }
        block?.invoke()
    }

    fun notify(block: () -> Unit) {
        val runNow = synchronized(this) {
            if (pending == 0) true else { onAllLeft = block; false }
        }
        if (runNow) block.invoke()
    }
}
