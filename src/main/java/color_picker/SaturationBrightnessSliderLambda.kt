/*
 * Stores a saturation and value pair into the two HSV states, in the same order the pointer
 * lambdas report them; nothing is clamped here.
 */
package color_picker

import androidx.compose.runtime.MutableState

internal class SaturationBrightnessSliderLambda(
    private val saturation: MutableState<Float>,
    private val value: MutableState<Float>
) : (Float, Float) -> Unit {
    private fun updateSaturationBrightness(
        newSaturation: Float,
        newValue: Float
    ) {
        saturation.value = newSaturation
        value.value = newValue
    }

    override fun invoke(p1: Float, p2: Float) {
        updateSaturationBrightness(p1, p2)
    }
}
