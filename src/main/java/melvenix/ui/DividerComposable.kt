/*
 * Draws a divider by rendering RTENoFillIcon at a fixed width of 47 dp inside a composable.
 */
package melvenix.ui

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object DividerComposable {

    @Composable
    fun drawDivider() {
        RTENoFillIcon(
            modifier = Modifier.width(47.dp)
        )
    }
}
