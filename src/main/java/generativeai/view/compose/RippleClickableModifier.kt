/*
 * Builds a clickable Modifier whose ripple uses the given color, or the theme's ripple color when
 * that is null, and forwards each click to the stored onClick through a callable wrapper.
 */
package generativeai.view.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import generativeai.view.theme.rippleColor as getRippleColor

class RippleClickableModifier(
    private val color: Color?,
    private val onClick: () -> Unit
) {
    /**
     * Invoking an instance calls the wrapped onClick, so it can be passed anywhere a () -> Unit is
     * expected.
     */
    class RippleClickCallback(val onClick: () -> Unit) : () -> Unit {
        private fun callAction() = onClick()
        override operator fun invoke() = callAction()
    }

    @Composable
    fun customRippleClickable(modifier: Modifier): Modifier {
        // Falls back to the theme's ripple color when none is given
        val rippleColor = color ?: getRippleColor()
        val rippleIndication = ripple(
            color = rippleColor
        )

        // The remembered interaction source keeps the same instance across recompositions of the
        // calling composable.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = rippleIndication,
            onClick = RippleClickCallback(onClick)
        )
    }
}
