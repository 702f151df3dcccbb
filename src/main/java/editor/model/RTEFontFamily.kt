package editor.model

import d6.y_2

/**
 * As a data class, equality compares fontName and fontFamily together.
 */
data class RTEFontFamily(val fontName: String, val fontFamily: y_2)
