/*
 * Draws an outlined text field container by passing the captured enabled, error, interaction,
 * color and shape values to Material3's ContainerBox. invoke is composable, so it must run inside
 * composition, as in OutlinedTextFieldContentLambda's container slot.
 */
package color_picker

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape

internal class TextFieldDecorationLambda(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: InteractionSource,
    private val colors: TextFieldColors,
    private val shape: Shape
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun TextFieldDecoration() {
        // The arguments are positional, and enabled and isError are both Boolean, so swapping them
        // would still compile.
        OutlinedTextFieldDefaults.ContainerBox(
            enabled,
            isError,
            interactionSource,
            colors,
            shape
        )
    }

    @Composable
    operator fun invoke() {
        TextFieldDecoration()
    }
}
