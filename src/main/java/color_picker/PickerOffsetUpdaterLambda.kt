/*
 * Sets the shared offset state to each given Offset, without clamping it or mapping it to
 * saturation and value.
 */
package color_picker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class PickerOffsetUpdaterLambda(
    private val offsetState: MutableState<Offset>
) : (Offset) -> Unit {
    private fun updateOffset(offset: Offset) {
        offsetState.value = offset
    }

    override fun invoke(p1: Offset) {
        updateOffset(p1)
    }
}
