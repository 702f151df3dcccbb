/*
 * Picks what the header slot of a lazy list shows and cross-fades between the choices:
 * renderHeader maps the loading and assistance state to one of three string keys, and
 * AnimatedContent with AssistanceTransitionSpec swaps between a shimmering placeholder row, the
 * caller's content and an empty slot.
 */
package generativeai.view.compose

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.theme2.AssistanceLoadingState
import app.theme2.AssistanceState

/**
 * Handles Assistance-specific header item logic.
 * Single responsibility: Manage header animation between loading, source, and none states.
 */
internal class AssistanceHeaderItem(
    private val loadingState: AssistanceLoadingState,
    private val assistanceState: AssistanceState,
    private val colorConfig: ZGenAIScreenColorConfig,
    private val content: @Composable () -> Unit
) {
    @Composable
    fun renderHeader(scope: LazyItemScope) {
        with(scope) {
            // State: loading, source or none
            val headerState = when {
                // Loading wins: while it is true the placeholder shows even if sources already
                // exist.
                loadingState.isLoading -> "loading"
                !loadingState.isLoading && assistanceState.hasSources() -> "source"
                else -> "none"
            }

            // Keys are compared by equality, so a recomposition that yields the same key keeps the
            // current content without any transition.
            AnimatedContent(
                targetState = headerState,
                transitionSpec = AssistanceTransitionSpec,
                label = "header"
            ) { state ->
                when (state) {
                    "loading" -> {
                        val loadingText = assistanceState.loadingText()
                        GeneratingContentRow(
                            gradientColors = colorConfig.loadingGradientShimmerColors,
                            placeholder = loadingText
                        )
                    }
                    "source" -> content()
                    else -> { /* Show nothing */ }
                }
            }
        }
    }
}
