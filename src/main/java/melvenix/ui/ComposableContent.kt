/*
 * Composable body that opens and closes a trace event without emitting any content, or skips its
 * group.
 */
package melvenix.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class ComposableContent(private val content: Function2<Composer, Int, Unit>) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only when changed masked with 11 equals 2 and the composer is skipping; for
        // example, changed=2 while skipping reaches skipToGroupEnd.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-49532933, changed, -1, "com.example.melvenix.ui.getSize.<anonymous>.<anonymous>.<anonymous>.<anonymous> (RTEButtons.kt:405)")
            }
            // Ends the trace only while tracing is active, matching the start above.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
