/*
 * Applies a picked font colour to the editor in a coroutine on the editor's scope, then optionally
 * returns focus to it.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.launch

class ColorChangeHandler(private val editorState: RTEditorState) {
    fun onColorSelected(rgbColor: String, focusEditor: Boolean) {
        editorState.coroutineScope.launch {

            editorState.setFontColor2(rgbColor)
            // These steps run only after setFontColor2 returns, and they put the primary toolbar
            // back with the secondary toolbar on home.
            if (focusEditor) {
                editorState.rteWebView.requestFocus()
                editorState.setPrimaryToolbarVisible(true)
                editorState.updateUiScreen(false, SecondaryToolbarUi.home)
                editorState.requestFocus()
            }
        }
    }
}
