/*
 * Holds one shared composable lambda that takes no arguments and emits nothing.
 */
package generativeai.view.compose

import androidx.compose.runtime.Composable

internal object EmptyStateSingletons {
    val lambda1: @Composable () -> Unit = {}
}
