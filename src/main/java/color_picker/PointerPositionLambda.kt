/*
 * Sets the offset state to an absolute pointer position, then maps it to saturation and value the
 * same way PointerDragLambda does and reports both.
 */
package color_picker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PointerPositionLambda(
    private val offsetState: MutableState<Offset>,
    private val pointerScope: PointerInputScope,
    private val onValueChanged: (Float, Float) -> Unit
) : (Offset) -> Unit {
    private fun onPositionChanged(offset: Offset) {
        offsetState.value = offset
        // For example, width 200 and x 50 give saturation 0.25. Points outside the area clamp to 0
        // or 1.
        val saturation =
            (offsetState.value.x / pointerScope.size.width).coerceIn(
                0f,
                1f
            )
        val value =
            1f - (offsetState.value.y / pointerScope.size.height).coerceIn(
                0f,
                1f
            )
        onValueChanged(saturation, value)
    }

    override fun invoke(p1: Offset) {
        onPositionChanged(p1)
    }
}
