/*
 * Makes the primary toolbar visible, requests editor focus, and shows the footer with the default
 * secondary toolbar.
 */
package melvenix.ui

import editor.link.RTEditorState

class ToolBarShowAction(private val editor: RTEditorState) {

    fun showToolbar() {
        editor.setPrimaryToolbarVisible(true)
        editor.requestFocus()
        editor.updateUiScreen(canShowFooter = true, SecondaryToolbarUi.Default)
    }
}
