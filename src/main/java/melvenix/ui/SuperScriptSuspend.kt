/*
 * Toggles superscript formatting in the editor from a coroutine.
 */
package melvenix.ui

import editor.link.RTEditorState

suspend fun superScriptSuspend(editorState: RTEditorState) {
    editorState.toggleSuperScript()
}
