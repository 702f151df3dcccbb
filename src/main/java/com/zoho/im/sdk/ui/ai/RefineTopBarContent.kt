/*
 * Top-bar composable for the refine screen, wrapped by composableLambda in RefineScreenContent; it
 * renders ZTopAppBar with the refine-message title, the theme's toolbar colour and a back icon
 * that finishes the activity.
 */
package com.zoho.im.sdk.ui.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.zoho.im.sdk.R
import app.theme2.ThemeColors
import components.ZTopAppBar

class RefineTopBarContent(private val activity: IMUIAIRefineActivity) : Function2<Composer, Int, Unit> {

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    private fun composeRefineTopBar(composer: Composer, changed: Int) {
        // The bar is skipped only when the changed bits under mask 11 equal 2 and the composer is
        // skipping; otherwise it is rendered again.
        if ((changed and 11) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This trace key matches the key RefineScreenContent gives composableLambda for
                // the top bar.
                traceEventStart(
                    1225275690,
                    changed,
                    -1,
                    "com.zoho.im.sdk.ui.ai.IMUIAIRefineActivity.onCreate.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IMUIAIRefineActivity.kt:75)"
                )
            }
            ZTopAppBar(
                title = activity.getString(R.string.refine_message),
                titleColor = ThemeColors.getToolbarColor(composer = composer, changed = 0),
                navigationIcon = com.zoho.generativeai.R.drawable.ic_nav_back,
                contentDescription = "",
                navigationIconAction = FinishActivityFunction(activity)
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        composeRefineTopBar(composer, changed)
    }
}
