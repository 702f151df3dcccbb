/*
 * Body composable for the refine screen, wrapped by composableLambda in RefineScreenContent; when
 * invoked, it renders the activity's reply-assistance action bar with AI menu items enabled, or
 * skips when Compose allows it.
 */
package com.zoho.im.sdk.ui.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class RefineContentComposable(private val activity: IMUIAIRefineActivity) : Function2<Composer, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private fun composeRefineContent(composer: Composer, changed: Int) {
        // The body is skipped only when the changed bits under mask 11 equal 2 and the composer is
        // skipping; any other combination renders the action bar again.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This trace key matches the key RefineScreenContent gives composableLambda for
                // this body.
                traceEventStart(
                    -837646744,
                    changed,
                    -1,
                    "com.zoho.im.sdk.ui.ai.IMUIAIRefineActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IMUIAIRefineActivity.kt:84)"
                )
            }
            activity.callReplyAssistanceActionBar(
                isAiMenuItemsEnabled = true,
                composer = composer,
                changed = 70
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        composeRefineContent(composer, changed)
    }
}
