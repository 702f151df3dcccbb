/*
 * Supplies a new Compose mutable state that holds no selected drop-down item on each call.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object NullStateFactory : Function0<MutableState<DropDownMenuItem?>> {
    override fun invoke(): MutableState<DropDownMenuItem?> {
        return mutableStateOf(null)
    }
}
