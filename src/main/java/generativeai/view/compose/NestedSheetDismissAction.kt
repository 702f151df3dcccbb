package generativeai.view.compose

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

/**
 * Hides the sheet, then invokes the dismiss callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
class NestedSheetDismissAction(
    private val sheetState: SheetState,
    private val onDismiss: () -> Unit,
) {
    /**
     * Dismiss the sheet content.
     */

    suspend fun dismiss() {
        // onDismiss runs only once hide() returns, not if hide() throws or is cancelled.
        sheetState.hide()
        onDismiss()
    }
}
