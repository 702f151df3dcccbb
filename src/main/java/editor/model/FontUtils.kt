/*
 * Turns font descriptions into CSS text and Compose font families. joinLines puts each font's
 * toCssFontFamily on its own line, and buildFontFace wraps a name and path in an @font-face rule.
 * getRTEFontFamily maps resource fonts and file fonts to named FontFamily objects.
 */
package editor.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import java.io.File

/**
 * Each entry ends with a line break, so an empty list gives an empty string.
 */
fun List<RTEWebFont>.joinLines(): String =
    buildString {
        this@joinLines.forEach {
            appendLine(it.toCssFontFamily)
        }
    }

fun List<RTEWebFont>.getFontNames(): List<String> {
    return this.map { it.fontName }
}

/**
 * Both values are inserted as given. Only the path is quoted, and trimIndent strips the shared
 * indentation.
 */
fun buildFontFace(fontName: String, fontPath: String): String {
    return """
   @font-face {
       font-family: $fontName;
       src: url("$fontPath") 
   }
""".trimIndent()

}

/**
 * Keeps input order. An element matching neither branch adds nothing to the result.
 */
@Composable
fun getRTEFontFamily(fonts: List<RteFont>): List<RTEFontFamily> {
    val context = LocalContext.current
    val regularFontList = mutableListOf<RTEFontFamily>()
    fonts.forEach {
        when (it) {
            is RteFontResource -> {
                val fontFamilyRef = FontFamily(listOf(Font(it.resId)))
                val name = it.fontName
                regularFontList.add(RTEFontFamily(name, fontFamilyRef))
            }

            is RteFontFile -> {
                val fontFamilyRef = FontFamily(listOf(Font(File(it.fontFilePath))))
                val name = it.fontName
                regularFontList.add(RTEFontFamily(name, fontFamilyRef))
            }
        }
    }
    return regularFontList
}
