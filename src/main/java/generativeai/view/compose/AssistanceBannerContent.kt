package generativeai.view.compose

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.AssistanceLoadingState
import app.theme2.AssistanceState

/**
 * Handles banner section rendering with conditional visibility.
 * Single responsibility: Manage banner visibility based on loading and state.
 */
internal class AssistanceBannerContent(
    private val loadingState: AssistanceLoadingState,
    private val assistanceState: AssistanceState,
    private val content: @Composable () -> Unit
) {
    @Composable
    fun renderBanner() {
        // Show banner only when not loading and the state asks for it
        val shouldShow = !loadingState.isLoading && assistanceState.showBanner()

        // Render banner inside a box
        if (shouldShow) {
            // When hidden, nothing is composed, so the banner takes no space.
            Box(
                modifier = Modifier.padding(16.dp),
                contentAlignment = androidx.compose.ui.Alignment.Center
            ) {
                content()
            }
        }
    }
}
