/*
 * Holds lookup data for the toolbar UI: an icon for each ToolbarType, six hex color presets, a
 * list of font sizes, and a name-based lookup over RTEFontFamily lists.
 */
package editor.model

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.graphics.vector.ImageVector
import editor.ui.ToolbarOptionDefaults

/**
 * There are 17 entries, one for each ToolbarType that ToolbarOption adds. A type not in the map
 * gives null from get.
 */
val toolbarIconMap: Map<ToolbarType, ImageVector> = mapOf(
    ToolbarType.BASIC_FORMATTING to ToolbarOptionDefaults.basicFormatting,
    ToolbarType.FONT_OPTION to ToolbarOptionDefaults.fontOption,
    ToolbarType.ALIGN to ToolbarOptionDefaults.align,
    ToolbarType.CLEAR_FORMATTING to ToolbarOptionDefaults.clearFormatting,
    ToolbarType.LIST to ToolbarOptionDefaults.list,
    ToolbarType.LINK to ToolbarOptionDefaults.link,
    ToolbarType.SCRIPTS to ToolbarOptionDefaults.scripts,
    ToolbarType.INDENT to ToolbarOptionDefaults.indent,
    ToolbarType.FONT_COLOR to ToolbarOptionDefaults.fontColor,
    ToolbarType.HIGHLIGHT_COLOR to ToolbarOptionDefaults.highlightColor,
    ToolbarType.HR to ToolbarOptionDefaults.hr,
    ToolbarType.TABLE to ToolbarOptionDefaults.table,
    ToolbarType.DIRECTION to ToolbarOptionDefaults.direction,
    ToolbarType.HEADINGS to ToolbarOptionDefaults.headings,
    ToolbarType.LINEHEIGHT to ToolbarOptionDefaults.list,
    ToolbarType.IMAGE to ToolbarOptionDefaults.image,
    ToolbarType.BLOCKQUOTE to ToolbarOptionDefaults.blockquote,
)

val colorPresets = listOf("#000000", "#4D4D4D", "#808080", "#B3B3B3", "#E6E6E6", "#FFFFFF")

/**
 * Twelve sizes in ascending order, from 2 up to 32.
 */
val fontSizes = listOf(2, 4, 8, 10, 12, 14, 16, 18, 20, 24, 28, 32)


/**
 * Scans in order and returns the first exact, case-sensitive name match. With an empty list or no
 * match, it returns the platform default typeface. For example, searching for "open sans" in a
 * list holding only "Open sans" returns the default.
 */
fun List<RTEFontFamily>.findFontFamily(fontName: String): FontFamily {
    this.forEach {
        if (fontName == it.fontName) return it.fontFamily
    }
    return FontFamily(Typeface.DEFAULT)
}
