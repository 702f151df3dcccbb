package melvenix.ui

import androidx.compose.ui.graphics.Color

/** A colour picked in the toolbar and what it colours: the text or its background. */
data class RteColorInfo(val color: Color, val type: ColorType) {
    enum class ColorType { ForegroundType, BackgroundType }

    /** The same info with [color] given in its packed form (Color.value), as the picker hands it. */
    fun copy(color: Long): RteColorInfo = copy(color = Color(color.toULong()))
}
