/*
 * Click handler that hides a dialog by setting its state to false.
 */
package melvenix.ui

import androidx.compose.runtime.MutableState

internal class HideDialogAction(
    private val state: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
