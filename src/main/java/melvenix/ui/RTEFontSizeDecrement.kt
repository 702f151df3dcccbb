/*
 * Parses a size like "12.5pt", truncates it to 12, and applies 10.
 */
package melvenix.ui

import editor.link.RTEditorState

suspend fun RTEFontSizeDecrement(melveNixState: RTEditorState, value: String) {
   val size = value.removeSuffix("pt").toDouble().toInt() - 2
   melveNixState.setFontSize2(size)
}
