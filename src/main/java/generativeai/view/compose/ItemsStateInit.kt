/*
 * Creates a new mutable state for a nullable option model, initially null so nothing starts
 * selected.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object ItemsStateInit : Function0<MutableState<CustomizableOptionModel?>> {
    override fun invoke(): MutableState<CustomizableOptionModel?> {
        return mutableStateOf(null);
    }
}
