/*
 * Holds an icon toolbar action whose checked flag lives in Compose state, so composables reading
 * isChecked recompose after setChecked.
 */
package generativeai.view.compose

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.MutableState

class ToolbarAction(
    val iconRes: Int,
    val label: String? = null,
    val onClick: () -> Unit,
    checked: Boolean
) {

    /**
     * Seeded once from the constructor argument; later changes come only through setChecked.
     */
    private val checkedState: MutableState<Boolean> = mutableStateOf(checked)

    val isChecked: Boolean
        get() = checkedState.value

    fun setChecked(checked: Boolean) {
        checkedState.value = checked
    }

}
