/*
 * Handles text typed into the hex field. The raw text is kept uppercased for display, and when it
 * parses as a color, its hue, saturation and value replace the shared HSV states.
 */
package color_picker

import android.graphics.Color as AndroidColor
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

internal class HexInputLambda(
    private val hex: MutableState<String>,
    private val hue: MutableState<Float>,
    private val saturation: MutableState<Float>,
    private val value: MutableState<Float>
) : (String) -> Unit {
    @Suppress("MuteTooGeneralExceptionCaught")
    private fun onHexInput(it: String) {
        // Stored before parsing, so partial input such as "#FF0" stays visible while typing.
        hex.value = it.uppercase()

        // Input that is not a valid color leaves the HSV state unchanged
        runCatching {
            // For example, "#FF0000" yields hue 0, saturation 1 and value 1.
            val retrievedColor = Color(AndroidColor.parseColor(it)).toArgb()
            val hsv = FloatArray(3)
            AndroidColor.colorToHSV(retrievedColor, hsv)
            hue.value = hsv[0]
            saturation.value = hsv[1]
            value.value = hsv[2]
        }
    }

    override fun invoke(p1: String) {
        onHexInput(p1)
    }
}
