/*
 * When focus is lost, this conditionally launches the coroutine that hides the toolbar and does
 * not wait for it.
 */
package melvenix.ui

import b4.e_2
import editor.link.RTEditorState
import kotlinx.coroutines.launch

class ToolBarFocusChange(
    private val focus: e_2,
    private val editor: RTEditorState
) {

    fun onFocusLost() {
        // This only proceeds when b4.f_2.p returns a negative result for these two values.
        if (b4.f_2.p(focus.b(), b4.f_2.b.k()) < 0) {
            editor.coroutineScope.launch {
                ToolBarFocusChangeCoroutine(editor).run()
            }
        }
    }
}
