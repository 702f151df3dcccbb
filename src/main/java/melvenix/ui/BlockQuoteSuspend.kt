/*
 * Inserts a blockquote into the rich-text editor from a coroutine.
 */
package melvenix.ui

import editor.link.RTEditorState

suspend fun blockQuoteSuspend(editorState: RTEditorState) {
    editorState.insertBlockquote()
}
