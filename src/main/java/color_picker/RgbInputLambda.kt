/*
 * Handles text typed into one RGB channel field. The number becomes a 0–1 channel, which is
 * combined with the other two current channel states into a color, and the result is written back
 * as hue, saturation and value.
 */
package color_picker

import android.graphics.Color as AndroidColor
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class RgbInputLambda(
    private val channel: Int,
    private val green: MutableState<Float>,
    private val blue: MutableState<Float>,
    private val red: MutableState<Float>,
    private val hue: MutableState<Float>,
    private val saturation: MutableState<Float>,
    private val value: MutableState<Float>
) : (String) -> Unit {
    @Suppress("MagicNumber")
    private fun onRgbInput(it: String) {
        // Empty text counts as 0, and non-numeric text returns without changing any state. Numbers
        // are clamped, so "300" becomes 255 and then 1.0.
        val value = if (it.isNotEmpty()) {
            it.toIntOrNull()
                ?.coerceIn(0, 255) ?: return
        } else {
            0
        }

        // Channel 0 is red, 1 is green, any other is blue
        val retrievedColor = when (channel) {
            // For example, input "128" gives red 128/255 ≈ 0.502.
            0 -> Color(
                value / 255f,
                green.value,
                blue.value
            )

            1 -> Color(
                red.value,
                value / 255f,
                blue.value
            )

            else -> Color(
                red.value,
                green.value,
                value / 255f
            )
        }.toArgb()
        val hsv = FloatArray(3)
        AndroidColor.colorToHSV(retrievedColor, hsv)
        hue.value = hsv[0]
        saturation.value = hsv[1]
        // The this. prefix is needed because the local value shadows the value state.
        this.value.value = hsv[2]
    }

    override fun invoke(p1: String) {
        onRgbInput(p1)
    }
}
