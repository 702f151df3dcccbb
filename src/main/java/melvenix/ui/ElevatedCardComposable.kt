/*
 * Renders the sub-options of one toolbar option as a column of card items, each an RTEUIComponent.
 * Tapping an item switches the editor's UI screen and closes the popup through the shared
 * isPopupOpen state.
 */
package melvenix.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import editor.link.RTEditorState
import editor.model.ToolbarOption
import editor.model.ToolbarState
import editor.utils.ToolbarOverflowInfo

class ElevatedCardComposable(
    private val toolbarOptions: List<ToolbarOption>,
    private val optionIndex: Int,
    private val listGroup: ToolbarOverflowInfo,
    private val editorState: RTEditorState,
    private val isToolbarOpen: MutableState<Boolean>,
    private val toolbarState: State<ToolbarState>,
    private val isPopupOpen: MutableState<Boolean>,
) {
    @Composable
    fun renderElevatedCard(columnScope: ColumnScope) {
        // optionIndex must be a valid index into toolbarOptions, or this lookup throws.
        val subOptions = toolbarOptions[optionIndex].subOptions
        // In the last group, start from the given item; otherwise show all items
        val startIndex = if (optionIndex == listGroup.groupCount - 1) listGroup.firstItemIndex else 0
        // Example: optionIndex 2 with groupCount 3, firstItemIndex 4 and six sub-options renders
        // items 4 and 5 only. If startIndex is at or past the end, no cards render.
        for (itemIndex in startIndex until subOptions.size) {
            AddRTECardItem {
                val toolbarType = subOptions[itemIndex]
                RTEUIComponent(
                    rteToolbarOption = toolbarType,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = true,
                    melveNixState = editorState,
                    openFloatingPopup = isToolbarOpen,
                    toolbarState = toolbarState
                ) { uiScreen ->
                    editorState.updateUiScreen(true, uiScreen)
                    // The popup closes only after updateUiScreen has been called with the chosen
                    // screen.
                    isPopupOpen.value = false
                }
            }
        }
    }

}
