/*
 * Holds three shared composable lambdas, each built once by composableLambdaInstance under its own
 * integer key and marked untracked. Each body checks its change bits against composer.skipping.
 * When it may skip, it calls skipToGroupEnd. Otherwise it opens and then closes a trace section
 * while tracing is on, and emits nothing else.
 */
package ai

import androidx.compose.runtime.Composer as c0
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The lambdas are created when the object is first used and are shared by every caller after that.
 */
object AiRefineComposables {
    /**
     * Each lambda passes the same key to composableLambdaInstance and to traceEventStart below.
     */
    val lambda1 = composableLambdaInstance(
        -1869107961,
        false
    ) { composer: c0, it: Int ->
        if ((it and 0x0b) != 2 || !composer.skipping) {
            // A0 and z0 are each guarded by their own isTraceInProgress() check.
            if (isTraceInProgress()) {
                // Starts a trace section with the lambda's key, the changed bits as the first
                // dirty value, -1 as the second, and a fixed label. The matching traceEventEnd
                // closes it.
                traceEventStart(
                    -1869107961,
                    it,
                    -1,
                    "com.zoho.im.sdk.ui.ai.ComposableSingletons\$IMUIAIRefineActivityKt.lambda-1.<anonymous> (IMUIAIRefineActivity.kt:107)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // This branch runs only when it masked with 0x0b equals 2 and the composer is
            // skipping. For example, it = 2 gives 2, so the group is skipped, while it = 1 gives 1
            // and the body runs instead.
            composer.skipToGroupEnd()
        }
    }

    /**
     * Has the same skip and trace structure as lambda1, differing only in its key and label.
     */
    val lambda2 = composableLambdaInstance(
        362936901,
        false
    ) { composer: c0, it: Int ->
        if ((it and 0x0b) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    362936901,
                    it,
                    -1,
                    "com.zoho.im.sdk.ui.ai.ComposableSingletons\$IMUIAIRefineActivityKt.lambda-2.<anonymous> (IMUIAIRefineActivity.kt:108)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    /**
     * This third instance also follows the lambda1 pattern with its own key.
     */
    val lambda3 = composableLambdaInstance(
        474251218,
        false
    ) { composer: c0, it: Int ->
        if ((it and 0x0b) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    474251218,
                    it,
                    -1,
                    "com.zoho.im.sdk.ui.ai.ComposableSingletons\$IMUIAIRefineActivityKt.lambda-3.<anonymous> (IMUIAIRefineActivity.kt:111)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
