package generativeai.view.compose

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

/**
 * Draws the content first, then overlays the brush with SrcAtop, so only opaque content pixels are
 * tinted.
 */
internal class BrushDrawLambda(
    private val brush: Brush
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        // Draw the original content (the icon)
        scope.drawContent()
        // Apply the gradient to the drawn content
        scope.drawRect(brush = brush, blendMode = BlendMode.SrcAtop)
    }
}
