/*
 * Adapts a color callback into a no-argument click handler that reads the color state only when
 * clicked.
 */
package color_picker

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

internal class ColorPickerClickLambda(
    private val onClick: (Color) -> Unit,
    private val color: State<Color>
) : () -> Unit {
    private fun invokeOnClick() {
        onClick(color.value)
    }

    override fun invoke() {
        invokeOnClick()
    }
}
