package melvenix.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The colour row's "no colour" choice: the no-fill swatch, which hands an empty colour to [onClick]. */
@Composable
internal fun RowScope.NoColorOption(onClick: (String) -> Unit) {
    SelectableColorIndicator(modifier = Modifier.weight(1f), size = 47.dp, hexColor = "", onClick = onClick)
}
