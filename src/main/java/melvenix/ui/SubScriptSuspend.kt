/*
 * Toggles subscript formatting in the editor from a coroutine.
 */
package melvenix.ui

import editor.link.RTEditorState

suspend fun subScriptSuspend(editorState: RTEditorState) {
    editorState.toggleSubScript()
}
