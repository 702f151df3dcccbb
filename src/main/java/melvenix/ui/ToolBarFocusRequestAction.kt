/*
 * Clears the link info and focuses the web view, then chooses the next step from the primary
 * toolbar's visibility.
 */
package melvenix.ui

import androidx.compose.runtime.State
import editor.link.RTEditorState

internal class ToolBarFocusRequestAction(
    private val editor: RTEditorState,
    private val toolbarState: State<RTEToolbarUIState>
) {

    fun focusEditor() {
        editor.clearLinkInfo()
        editor.rteWebView.requestFocus()

        // If the toolbar is visible, this also requests editor focus; if it is hidden, it clears
        // the web view selection instead.
        if (toolbarState.value.primaryToolBarState.isVisible) {
            editor.requestFocus()
        } else {
            editor.clearWebViewSelection()
        }
    }
}
