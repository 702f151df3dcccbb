/*
 * Applies the clicked list type to the editor in a coroutine on its scope.
 */
package melvenix.ui

import editor.link.RTEditorState
import kotlinx.coroutines.launch
import unnamed.RTEListType

class ListItemClickHandler(val editorState: RTEditorState) {
    fun onItemClicked(listType: RTEListType) {
        editorState.coroutineScope.launch {
            editorState.applyListType(listType)
        }
    }
}
