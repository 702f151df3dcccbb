/*
 * Supplies a new Boolean Compose state, starting at false, on each call.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object BooleanStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
