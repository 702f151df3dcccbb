/*
 * Hides the primary toolbar and shows the footer with the alternate secondary toolbar, then passes
 * focus and state to updateFloatingToolbar.
 */
package melvenix.ui

import b4.e_2
import c4.n3_2
import editor.link.RTEditorState

class ToolBarHideAction(
    private val editor: RTEditorState,
    private val focus: e_2,
    private val state: n3_2<Boolean>
) {

    fun hideToolbar() {
        editor.setPrimaryToolbarVisible(false)

        editor.updateUiScreen(canShowFooter = true, SecondaryToolbarUi.Alternate)
        updateFloatingToolbar(focus, state, editor)
    }
}
