/*
 * Reports right mouse button presses to a pointer-input handler, one press per gesture. The
 * private helper reads pointer events until one has the secondary button held and a fresh down on
 * every change, and hands back the first change. The public function consumes that down, passes
 * its position to the callback, then waits for the release or cancellation.
 */
package app.gestures.rightclick

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToDown
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.util.fastAll

// Suspends until an event arrives with the secondary button pressed in which every change went down.
private suspend fun AwaitPointerEventScope.awaitFirstRightClickDown(): PointerInputChange {
    while (true) {
        // Events that fail the check are skipped and not consumed, so other handlers still see
        // left clicks and moves.
        val event = awaitPointerEvent()
        if (event.buttons.isSecondaryPressed && event.changes.fastAll { it.changedToDown() }) {
            return event.changes[0]
        }
    }
}

/**
 * Runs inside awaitEachGesture, so one callback fires per gesture and the loop restarts once all
 * pointers are up.
 */
suspend fun PointerInputScope.onRightClickDown(onDown: (Offset) -> Unit) {
    awaitEachGesture {
        val down = awaitFirstRightClickDown()
        down.consume()
        onDown(down.position)
        // Consuming the release hides it from other detectors; on cancellation this yields null
        // and nothing is consumed.
        waitForUpOrCancellation()?.consume()
    }
}
