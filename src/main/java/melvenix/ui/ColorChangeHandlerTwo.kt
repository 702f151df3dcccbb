/*
 * Same flow as ColorChangeHandler, except the picked colour is applied through
 * setBackgroundColor2.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.launch

class ColorChangeHandlerTwo(private val editorState: RTEditorState) {
    fun onColorSelected(rgbColor: String, focusEditor: Boolean) {
        editorState.coroutineScope.launch {

            editorState.setBackgroundColor2(rgbColor)
            // When focusEditor is false, the colour changes but focus and toolbars are left as
            // they are.
            if (focusEditor) {
                editorState.rteWebView.requestFocus()
                editorState.setPrimaryToolbarVisible(true)
                editorState.updateUiScreen(false, SecondaryToolbarUi.home)
                editorState.requestFocus()
            }
        }
    }
}
