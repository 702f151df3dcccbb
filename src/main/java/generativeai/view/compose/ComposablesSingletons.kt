/*
 * Groups four shared composable lambdas that take no arguments and emit nothing, each created
 * once.
 */
package generativeai.view.compose

import androidx.compose.runtime.Composable

internal object ComposablesSingletons {
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {}
    val lambda3: @Composable () -> Unit = {}
    val lambda4: @Composable () -> Unit = {}
}
