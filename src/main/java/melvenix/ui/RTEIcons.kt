/*
 * Builds the editor toolbar's icons as composables, each drawn at 20dp. Two-tone icons stack two
 * drawables in a centered Box so each layer takes its own tint. Single icons use one drawable
 * tinted with the current content color, and TwoToneIconButton wraps a two-tone icon in an
 * IconButton.
 */
package melvenix.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.zoho.melvenix.R

@Composable
fun ClearFormattingIcon() {
    // Unspecified applies no tint to the second layer, so it keeps the drawable's own colors while
    // the first layer follows the content color.
    TwoToneIcon(
        id1 = R.drawable.remove_formatting_level_0,
        id2 = R.drawable.remove_formatting__level_1,
        color2 = (Color.Unspecified)
    )
}


@Composable
fun HorizontalLineIcon() {
    // The second layer is fixed to the theme's onSurface, so it does not follow changes to the
    // surrounding content color.
    TwoToneIcon(
        id1 = R.drawable.horizontal_line_level_0,
        id2 = R.drawable.horizontal_line_level_1,
        color2 = MaterialTheme.colorScheme.onSurface
    )
}

@Composable
fun IndentIcon() {
    icon(R.drawable.indent)
}

@Composable
fun OutdentIcon() {
    icon(R.drawable.outdent)
}

// Draws two drawables on top of each other, each tinted with its own color.
@Composable
fun TwoToneIcon(
    modifier: Modifier = Modifier,
    @DrawableRes id1: Int,
    @DrawableRes id2: Int,
    color1: Color = LocalContentColor.current,
    color2: Color = LocalContentColor.current,
) {
    // The caller's modifier goes on each layer, not on the Box, so both layers get it and overlap
    // exactly.
    Box(contentAlignment = Alignment.Center) {
        Icon(painter = painterResource(id = id1), "", modifier = modifier.size(20.dp), tint = color1)
        Icon(painter = painterResource(id = id2), "", modifier = modifier.size(20.dp), tint = color2)
    }
}

@Composable
fun TwoToneIconButton(
    modifier: Modifier = Modifier,
    @DrawableRes id1: Int,
    @DrawableRes id2: Int,
    color1: Color = LocalContentColor.current,
    color2: Color = LocalContentColor.current,
    enabled: Boolean = false,
    onClick: () -> Unit,
) {
    // Enabled defaults to false, so callers must pass true for the button to react to clicks.
    IconButton(onClick = onClick, modifier = modifier, enabled) {
        // A fresh Modifier keeps the button's modifier from being applied a second time to the
        // icon layers.
        TwoToneIcon(
            modifier = Modifier, id1 = id1, id2 = id2, color1 = color1, color2 = color2
        )
    }
}

// One drawable at the toolbar's 20dp icon size, tinted with the surrounding content color.
@Composable
fun icon(@DrawableRes id: Int) {
    Icon(painter = painterResource(id = id), "", modifier = Modifier.size(20.dp), tint = LocalContentColor.current)
}
