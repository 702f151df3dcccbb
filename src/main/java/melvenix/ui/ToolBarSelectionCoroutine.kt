/*
 * Applies a copy of the colour info that carries the new colour, clears the stored info, then
 * focuses the editor.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.delay

class ToolBarSelectionCoroutine(
    private val editor: RTEditorState,
    private val colorInfo: RteColorInfo,
    private val color: Long
) {

    suspend fun run() {
        val updated = colorInfo.copy(color = color)
        editor.applyColorInfo(updated)
        editor.clearColorInfo()
        editor.focus()
        // Focus is requested a second time, 100 ms after the focus() call.
        delay(100)
        editor.requestFocus()
    }
}
