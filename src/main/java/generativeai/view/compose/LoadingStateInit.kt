/*
 * Creates a new mutable Boolean state starting at false; every call returns a separate instance.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object LoadingStateInit : Function0<MutableState<Boolean>> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false);
    }
}
