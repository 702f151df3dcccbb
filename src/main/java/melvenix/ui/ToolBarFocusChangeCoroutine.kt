/*
 * Clears the web view selection, then after a 10 ms pause hides the primary toolbar and shows the
 * footer.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.delay

class ToolBarFocusChangeCoroutine(private val editor: RTEditorState) {

    suspend fun run() {
        editor.clearWebViewSelection()
        delay(10)

        editor.setPrimaryToolbarVisible(false)
        editor.updateUiScreen(canShowFooter = true, SecondaryToolbarUi.Default)
    }
}
