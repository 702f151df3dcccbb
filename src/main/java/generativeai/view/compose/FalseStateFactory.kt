/*
 * Supplies a new Compose mutable Boolean state that starts at false each time it is invoked.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object FalseStateFactory : Function0<androidx.compose.runtime.MutableState<kotlin.Boolean>> {
    override fun invoke(): MutableState<kotlin.Boolean> {
        return mutableStateOf(false)
    }
}
