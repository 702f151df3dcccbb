package generativeai.view.compose

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Handles individual lazy list item rendering.
 * Single responsibility: Render a content item whose size changes are animated.
 */
internal class AssistanceItemContent(
    private val content: @Composable () -> Unit
) {
    /**
     * Changes in the size of the content animate this item's bounds rather than making it jump to
     * the new size.
     */
    @Composable
    fun renderItem(scope: LazyItemScope) {
        with(scope) {
            Box(
                modifier = Modifier.animateContentSize(),
                contentAlignment = androidx.compose.ui.Alignment.Center
            ) {
                content()
            }
        }
    }
}
