/*
 * Holds two shared composable lambdas, both taking no arguments and emitting nothing.
 */
package generativeai.view.compose

import androidx.compose.runtime.Composable

internal object SummaryScreenSingletons {
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {}
}
