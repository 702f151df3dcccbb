/*
 * Sets the primary toolbar's visibility to the requested value, reading the current value from
 * Compose state first.
 */
package melvenix.ui

import androidx.compose.runtime.State
import editor.link.RTEditorState

internal class ToolBarStateSyncCoroutine(
    private val toolbarState: State<RTEToolbarUIState>,
    private val visible: Boolean,
    private val editor: RTEditorState
) {

    fun run() {
        val currentVisible = toolbarState.value.primaryToolBarState.isVisible
        // When the two values are equal the setter is skipped, so repeated runs make no extra
        // calls.
        if (currentVisible != visible) {
            editor.setPrimaryToolbarVisible(visible)
        }
    }
}
