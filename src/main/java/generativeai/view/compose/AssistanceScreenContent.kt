/*
 * Lays out an assistance screen inside a scaffold's content area from stored slots, state and a
 * dismiss callback. renderContent pads an outer Box, fills it with a ConstraintLayout on the
 * theme's screen background, and passes everything to AssistanceBaseBody. invoke forwards to
 * renderContent, so an instance can be called like a composable that takes PaddingValues.
 */
package generativeai.view.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize as f
import androidx.compose.foundation.layout.windowInsetsPadding as h
import androidx.compose.foundation.layout.safeDrawing as o
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.constraintlayout.compose.ConstraintLayout
import app.theme2.AssistanceLoadingState
import app.theme2.AssistanceState
import app.ui.theme.fluxColors

/**
 * Constructor values are fixed for the instance's life, and each render reads the same ones.
 */
internal class AssistanceScreenContent(
    private val loadingState: AssistanceLoadingState,
    private val assistanceState: AssistanceState,
    private val headerContent: @Composable () -> Unit,
    private val headerKey: Int,
    private val bodyContent: @Composable () -> Unit,
    private val bodyKey: Int,
    private val colors: ZGenAIScreenColorConfig,
    private val footerContent: @Composable () -> Unit,
    private val actionsContent: @Composable () -> Unit,
    private val overlayContent: @Composable () -> Unit,
    private val title: String,
    private val onDismiss: () -> Unit
) {

    @Composable
    fun renderContent(contentPadding: PaddingValues) {
        // Scaffold padding first, then the padding for the selected sides of the window insets
        val bodyModifier =
            Modifier
                .padding(contentPadding)
                .h(WindowInsets.o.only(WindowInsetsSides.Horizontal))

        // Only the horizontal sides of the safe-drawing insets are added here, so at this level
        // vertical spacing comes only from contentPadding.
        Box(modifier = bodyModifier) {
            // fillMaxSize fills the already padded Box, so the background covers the area inside
            // the padding but not the padded margins.
            ConstraintLayout(
                modifier = Modifier
                    .f()
                    .background(fluxColors().screenBackground)
            ) {
                // All twelve constructor values go through unchanged; colors becomes
                // screenColorConfig.
                AssistanceBaseBody(
                    loadingState = loadingState,
                    assistanceState = assistanceState,
                    headerContent = headerContent,
                    headerKey = headerKey,
                    bodyContent = bodyContent,
                    bodyKey = bodyKey,
                    footerContent = footerContent,
                    actionsContent = actionsContent,
                    screenColorConfig = colors,
                    overlayContent = overlayContent,
                    title = title,
                    onDismiss = onDismiss
                )
            }
        }
    }

    /**
     * The operator lets callers write instance(padding) in place of
     * instance.renderContent(padding).
     */
    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        renderContent(contentPadding)
    }
}
