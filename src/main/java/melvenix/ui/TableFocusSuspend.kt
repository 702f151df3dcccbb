/*
 * Inserts a table of the given rows and columns, then gives the editor WebView focus and sets
 * focusState to false, in that order.
 */
package melvenix.ui

import androidx.compose.runtime.MutableState
import editor.link.RTEditorState

suspend fun tableFocusSuspend(
    editorState: RTEditorState,
    row: Int,
    column: Int,
    focusState: MutableState<Boolean>,
) {
    editorState.insertTable(row, column)
    editorState.rteWebView.requestFocus()
    focusState.value = false
}
