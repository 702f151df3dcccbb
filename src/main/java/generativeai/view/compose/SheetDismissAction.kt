package generativeai.view.compose

import androidx.compose.runtime.MutableState

/** Click handler that sets the expanded state to true. */
internal class SheetDismissAction(
    private val expandedState: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Every call writes true, so repeated clicks leave the same state.
     */
    override fun invoke() {
        expandedState.value = true
    }
}
