/*
 * Web font entry whose CSS font-face text is rebuilt by buildFontFace on each read.
 */
package editor.model

data class RTEWebFont(val fontName: String, val fontPath: String) {

    val toCssFontFamily: String
        get() {
            return buildFontFace(fontName, fontPath)
        }
}
