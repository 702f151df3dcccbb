package generativeai.view.compose

import androidx.compose.material3.n6_2

/**
 * Hides the sheet, then invokes the dismiss callback.
 */
class NestedSheetDismissAction(
    private val sheetState: n6_2,
    private val onDismiss: () -> Unit,
) {
    /**
     * Dismiss the sheet content.
     */

    suspend fun dismiss() {
        // onDismiss runs only once l() returns, not if l() throws or is cancelled.
        sheetState.l()
        onDismiss()
    }
}
