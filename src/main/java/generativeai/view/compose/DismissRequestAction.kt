/*
 * Back action for the sheet header. While sheetOpen is true it launches clearStatusSuspend in the
 * given scope, which hides the nested state, clears the query and resets loading after a delay.
 * Otherwise it calls onDismissRequest directly.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

    // Closes the nested sheet when it is open, otherwise dismisses the whole sheet
    internal class DismissRequestAction(
        private val scope: CoroutineScope,
        private val onDismissRequest: () -> Unit,
        private val sheetOpen: MutableState<Boolean>,
        private val searchQuery: MutableState<TextFieldValue>,
        private val isLoading: MutableState<Boolean>
    ) : () -> Unit {
        override fun invoke() {
            if (sheetOpen.value) scope.launch { clearStatusSuspend(sheetOpen, searchQuery, isLoading) }
            else onDismissRequest()
        }
    }
