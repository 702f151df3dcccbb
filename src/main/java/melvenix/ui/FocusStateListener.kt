/*
 * Holds a focus-change callback that accepts a FocusState and takes no action.
 */
package melvenix.ui

import androidx.compose.ui.focus.FocusState

object FocusStateListener {
    fun onFocusChanged(focusState: FocusState) {}
}
