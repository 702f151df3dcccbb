/*
 * Increases the editor's indent level from a coroutine.
 */
package melvenix.ui

import editor.link.RTEditorState

suspend fun indentSuspend(editorState: RTEditorState) {
    editorState.increaseIndent()
}
