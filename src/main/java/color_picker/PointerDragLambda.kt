/*
 * Drag handler that moves the offset by each drag delta, then maps the new position over the
 * pointer area to saturation (left to right) and value (top to bottom) and reports both.
 */
package color_picker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PointerDragLambda(
    private val offsetState: MutableState<Offset>,
    private val pointerScope: PointerInputScope,
    private val onValueChanged: (Float, Float) -> Unit
) : (PointerInputChange, Offset) -> Unit {
    private fun onDrag(pointerInput: PointerInputChange, dragAmount: Offset) {
        // The offset accumulates unclamped, so dragging past an edge keeps moving it while the
        // reported values stay at 0 or 1.
        offsetState.value += dragAmount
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

    override fun invoke(p1: PointerInputChange, p2: Offset) {
        onDrag(p1, p2)
    }
}
