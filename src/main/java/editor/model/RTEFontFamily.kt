package editor.model

import androidx.compose.ui.text.font.FontFamily as y_2

/**
 * As a data class, equality compares fontName and fontFamily together.
 */
data class RTEFontFamily(val fontName: String, val fontFamily: y_2)
