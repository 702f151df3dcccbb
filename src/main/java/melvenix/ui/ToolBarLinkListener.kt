/*
 * Launches a ToolBarLinkCoroutine on the editor's scope for each inserted link and returns without
 * waiting for it.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.launch

class ToolBarLinkListener(private val editor: RTEditorState) {

    fun onLinkInserted(link: String, text: String) {
        editor.coroutineScope.launch {
            ToolBarLinkCoroutine(editor, link, text).run()
        }
    }
}
