/*
 * Sets the editor's text direction to the given value from a coroutine.
 */
package melvenix.ui

import editor.link.RTEditorState
import editor.model.RteDirection

suspend fun textDirectionSuspend(
    editorState: RTEditorState,
    direction: RteDirection,
) {
    editorState.setDirection(direction)
}
