package iam

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Asks the open push verification screens to close (the request was answered elsewhere). */
object DismissEvents {
    private val dismissals = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val events: SharedFlow<Unit> get() = dismissals

    fun dismiss() {
        dismissals.tryEmit(Unit)
    }
}
