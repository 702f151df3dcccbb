/*
 * Parses a size like "14pt", adds two, and applies 16.
 */
package melvenix.ui

import editor.link.RTEditorState

suspend fun RTEFontSizeIncrement(melveNixState: RTEditorState, value: String) {
    val size = value.removeSuffix("pt").toDouble().toInt()+2
    melveNixState.setFontSize2(size)
}
