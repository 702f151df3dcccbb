/*
 * Changes the editor's line height by 0.1 in a coroutine, working from the value fixed when the
 * handler was built.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.launch

class LineHeightChangeHandler(val editorState: RTEditorState, val lineHeight:Float) {
    fun handleIncrementDecrement(incrementDecrement: MenuState) {
        // lineHeight never changes, so 1.5 gives about 1.4 (float) on every call. Other MenuState
        // values do nothing.
        if (incrementDecrement == MenuState.MenuStateOne) {
            editorState.coroutineScope.launch {
                editorState.setLineHeight2(
                    lineHeight = lineHeight - .1f
                )
            }
        } else if (incrementDecrement == MenuState.MenuStateTwo) {
            editorState.coroutineScope.launch {
                editorState.setLineHeight2(
                    lineHeight = lineHeight + .1f
                )
            }
        }
    }
}
