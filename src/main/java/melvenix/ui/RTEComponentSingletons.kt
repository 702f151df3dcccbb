/*
 * Holds one shared composable lambda that draws the divider through DividerComposable.
 */
package melvenix.ui

import androidx.compose.runtime.Composable

object RTEComponentSingletons {
    val lambda: @Composable () -> Unit = { DividerComposable.drawDivider() }
}
