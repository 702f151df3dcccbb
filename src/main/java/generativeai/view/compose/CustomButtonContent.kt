package generativeai.view.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Row content of a custom button: draws the caller's composable inside the button. */
internal fun customButtonContent(content: @Composable () -> Unit): @Composable RowScope.() -> Unit = {
    content()
}
