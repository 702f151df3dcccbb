/*
 * Each selected colour launches a separate ToolBarSelectionCoroutine on the editor's scope, and
 * nothing here makes these launches run one at a time.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.launch

class ToolBarSelectionListener(
    private val editor: RTEditorState,
    private val colorInfo: RteColorInfo
) {

    fun onSelectionChanged(color: Long) {
        editor.coroutineScope.launch {
            ToolBarSelectionCoroutine(editor, colorInfo, color).run()
        }
    }
}
