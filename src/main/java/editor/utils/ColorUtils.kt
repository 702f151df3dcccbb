/*
 * Converts colors between CSS-style strings ("#RRGGBB" or "rgb(r, g, b)"), Compose Color values,
 * hex text and HSL arrays. parseColor chooses a parser from the string's prefix and falls back to
 * Transparent. describeColor and toHex then format the resulting Color as hex through toHexRgb or
 * formatHexColor.
 */
package editor.utils

import android.graphics.Color as AndroidColor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils as CoreColorUtils

internal object ColorUtils {

    /**
     * Any string that parseColor maps to Transparent gives "No fill", and that includes empty and
     * unrecognised strings. Anything else gives uppercase #RRGGBB with alpha dropped, so "#ff0000"
     * gives "#FF0000".
     */
    fun describeColor(colorValue: String): String {
        val colorLong = parseColor(colorValue)
        return if (colorLong != Color.Transparent) {
            toHexRgb(colorLong)
        } else {
            "No fill"
        }
    }

    /**
     * Components are expected in 0..1. Each one is scaled to 0..255, truncated and written as two
     * lowercase hex digits in ARGB order, so a=1 and r=0.5 give "ff" followed by "7f".
     */
    fun formatHexColor(a: Float, r: Float, g: Float, b: Float): String {
        fun toHex(value: Float): String {
            return Integer.toHexString((value * 255).toInt()).padHexByte()
        }
        return "#${toHex(a)}${toHex(r)}${toHex(g)}${toHex(b)}"
    }

    fun Float.toByteValue(): Int {
        return (this * 255).toInt()
    }

    fun splitRgb(color: Int): IntArray {
        val r = AndroidColor.red(color)
        val g = AndroidColor.green(color)
        val b = AndroidColor.blue(color)
        return intArrayOf(r, g, b)
    }

    fun generateShades(
        hue: Float,
        saturation: Float,
        lightness: Float,
        steps: Int
    ): List<Color> {

        val shades = mutableListOf<Color>()

        // Lightness rises by 1/(steps-1) per shade and is clamped to 0.1..0.9, so lightness 0.2
        // with 5 steps gives 0.2, 0.45, 0.7, 0.9, 0.9.
        val stepDelta = 1f / (steps - 1)

        for (i in 0 until steps) {

            val factor = (lightness + i * stepDelta)
                .coerceIn(0.1f, 0.9f)

            shades.add(
                Color.hsl(
                    hue,
                    saturation,
                    factor
                )

            )

        }
        return shades
    }

    private fun String.padHexByte(): String {
        return if (this.length == 1) "0$this" else this
    }

    fun Color.getHslColors(): FloatArray {
        val rgb = splitRgb(this.toArgb())
        return rgbToHsl(rgb[0], rgb[1], rgb[2])
    }

    fun rgbToHslInto(r: Int, g: Int, b: Int, hslIn: FloatArray) {
        CoreColorUtils.RGBToHSL(r, g, b, hslIn)
    }

    /**
     * RGBToHSL fills the array with hue in degrees 0..360, then saturation and lightness in 0..1.
     */
    fun rgbToHsl(r: Int, g: Int, b: Int): FloatArray {
        val hsl = floatArrayOf(0f, 0f, 0f)
        CoreColorUtils.RGBToHSL(r, g, b, hsl)
        return hsl
    }

    fun Color.toHex(withAlpha: Boolean = false): String {
        return if (withAlpha) {
            formatHexColor(
                alpha,
                red,
                green,
                blue
            )
        } else {
            toHexRgb(this)
        }
    }

    fun Color.toRgbString(): String {
        val r = (red * 255).toInt()
        val g = (green * 255).toInt()
        val b = (blue * 255).toInt()
        return "rgb($r, $g, $b)"
    }

    fun parseHexColor(hexColor: String): Color {
        val color = if (hexColor.first() != '#') "#$hexColor" else hexColor
        return Color(AndroidColor.parseColor(color))
    }

    /**
     * Spaces are removed and the text between the parentheses is split on commas, so "rgb(255, 0,
     * 0)" gives 255, 0, 0. Only the first three values are read, each as an integer 0..255.
     */
    fun parseRgbColor(rgbColor: String): Color {
        val rgbString = rgbColor.replace(" ", "")
        val subString = rgbString.substring(
            rgbString.indexOf("(") + 1,
            rgbString.indexOf(")")
        ).split(",")

        return Color(
            red = subString[0].toInt(),
            green = subString[1].toInt(),
            blue = subString[2].toInt()
        )
    }

    fun parseColor(color: String): Color {
        return when {
            color.startsWith("#") -> parseHexColor(color)
            color.contains("rgb", ignoreCase = true) -> parseRgbColor(color)
            color.isEmpty() -> Color.Transparent
            else -> Color.Transparent
        }
    }

    fun toHexRgb(colorValue: Color): String {
        return "#%06X".format(colorValue.toArgb() and 0xFFFFFF)
    }

}
