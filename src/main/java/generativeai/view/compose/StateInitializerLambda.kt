/*
 * Each invoke call creates a new mutable int state whose initial value is 1.
 */
package generativeai.view.compose

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

internal object StateInitializerLambda : Function0<MutableIntState> {
    public override fun invoke(): MutableIntState {
        return mutableIntStateOf(1)
    }
}
