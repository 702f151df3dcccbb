/*
 * Writes each slider position straight into the shared hue state, with no clamping or conversion.
 */
package color_picker

import androidx.compose.runtime.MutableState

internal class HueSliderLambda(
    private val hue: MutableState<Float>
) : (Float) -> Unit {
    private fun updateHue(newHue: Float) {
        hue.value = newHue
    }

    override fun invoke(p1: Float) {
        updateHue(p1)
    }
}
