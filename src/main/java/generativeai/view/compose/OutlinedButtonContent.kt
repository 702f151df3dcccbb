package generativeai.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Row content of an outlined button: draws the caller's composable inside the button. */
internal fun outlinedButtonContent(content: @Composable () -> Unit): @Composable RowScope.() -> Unit = {
    content()
}
