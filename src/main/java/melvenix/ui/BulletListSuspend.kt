/*
 * Toggles an unordered list in the editor from a coroutine.
 */
package melvenix.ui

import editor.link.RTEditorState

suspend fun bulletListSuspend(editorState: RTEditorState) {
    editorState.toggleUL()
}
