/*
 * Supplies a fresh mutable Boolean state initialised to false on every call.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SheetVisibleStateInit : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false);
    }
}
