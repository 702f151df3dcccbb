package editor.theme

import androidx.compose.ui.unit.dp

/** Widths the toolbar is laid out by: the overflow icon's and the spacing between groups. */
object ToolbarDimensions {
    val overflowIconWidth = 48.dp
    val groupSpacing = 8.dp
}
