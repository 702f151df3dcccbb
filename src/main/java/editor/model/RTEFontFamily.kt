/*
 * Pairs a font's display name with its Compose FontFamily.
 */
package editor.model

import androidx.compose.ui.text.font.FontFamily

data class RTEFontFamily(val fontName: String, val fontFamily: FontFamily)
