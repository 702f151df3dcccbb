package melvenix.ui

import androidx.compose.foundation.layout.w
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object DividerComposable {

    @Composable
    fun drawDivider() {
        // The 47 dp value is fixed here; callers cannot pass another modifier.
        RTENoFillIcon(
            modifier = Modifier.w(47.dp)
        )
    }
}
