/*
 * Flips a header between collapsed and expanded. Each call switches the line limit and the
 * overflow mode, both held in Compose state that the header reads.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.TextOverflow

internal class ToggleEditAction(
    private val editState: MutableIntState,
    private val selection: MutableState<TextOverflow>
) : () -> Unit {
    fun toggleEditState() {
        // Any value other than 1 counts as expanded, so 1 becomes Int.MAX_VALUE, while 3 becomes
        // 1.
        editState.intValue = if (editState.intValue == 1) Int.MAX_VALUE else 1
        if (selection.value == TextOverflow.Ellipsis) {
            selection.value = TextOverflow.Clip
        } else {
            selection.value = TextOverflow.Ellipsis
        }
    }

    override operator fun invoke() {
        toggleEditState()
    }
}
