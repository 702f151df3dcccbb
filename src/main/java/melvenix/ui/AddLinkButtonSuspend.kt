/*
 * Opens the editor's link popup in insert mode from a coroutine.
 */
package melvenix.ui

import editor.link.LinkMode
import editor.link.RTEditorState

suspend fun addLinkButtonSuspend(editorState: RTEditorState) {
    editorState.openLinkPop(LinkMode.Insert)
}
