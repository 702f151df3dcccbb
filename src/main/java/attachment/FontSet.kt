/*
 * Maps a style label to a FontStyle and a FontStyle to one of the three held typefaces; parseStyle
 * matches labels exactly and turns any other string, such as "Bold", into REGULAR.
 */
package attachment

import android.graphics.Typeface

class FontSet(val regular: Typeface, val bold: Typeface, val medium: Typeface) {
    enum class FontStyle(val label: String) {
        REGULAR("regular"),
        MEDIUM("medium"),
        BOLD("bold");
    }

    fun parseStyle(type: String) = when (type) {
        FontStyle.REGULAR.label -> FontStyle.REGULAR
        FontStyle.MEDIUM.label -> FontStyle.MEDIUM
        FontStyle.BOLD.label -> FontStyle.BOLD
        else -> FontStyle.REGULAR
    }

    fun typefaceFor(type: FontStyle): Typeface = when (type) {
        FontStyle.REGULAR -> regular
        FontStyle.MEDIUM -> medium
        FontStyle.BOLD -> bold
    }
}
