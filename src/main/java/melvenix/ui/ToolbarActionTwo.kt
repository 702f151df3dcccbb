/*
 * Same as ToolbarActionOne, but the parsed selected colour is sent as background colour info.
 */
package melvenix.ui

import androidx.compose.runtime.State
import editor.link.RTEditorState
import editor.model.ToolbarState
import editor.utils.ColorUtils

class ToolbarActionTwo(val editorState: RTEditorState, private val toolbarState: State<ToolbarState>) {

    /**
     * Reads toolbarState's current value on each call, so later colour picks are used.
     */
    fun dispatchToolbarAction() {
        editorState.updateColorInfo(
            RteColorInfo(
                ColorUtils.parseColor(toolbarState.value.selectedColor),
                RteColorInfo.ColorType.BackgroundType
            )
        )
    }
}
