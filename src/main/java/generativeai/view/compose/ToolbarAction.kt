package generativeai.view.compose

import c4.a7_2
import c4.n3_2

class ToolbarAction(
    val iconRes: Int,
    val label: String? = null,
    val onClick: () -> Unit,
    checked: Boolean
) {

    /**
     * checked only seeds this value; setChecked replaces it later.
     */
    private val checkedState: n3_2<Boolean> = a7_2.l(checked)

    val isChecked: Boolean
        get() = checkedState.value

    fun setChecked(checked: Boolean) {
        checkedState.value = checked
    }

}
