/*
 * Adapts a direction selection to launch textDirectionSelectSuspend in the editor's coroutine
 * scope, and invoke returns before the direction is set.
 */
package melvenix.ui

import editor.link.RTEditorState
import editor.model.RteDirection
import kotlinx.coroutines.launch

internal class TextDirectionSelectAction(
    private val editorState: RTEditorState,
) : (RteDirection) -> Unit {
    override fun invoke(rteDirection: RteDirection) {
        editorState.coroutineScope.launch {
            textDirectionSelectSuspend(editorState, rteDirection)
        }
    }
}
