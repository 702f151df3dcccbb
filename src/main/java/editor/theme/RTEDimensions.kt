package editor.theme

import androidx.compose.ui.unit.dp

/** Sizes of the editor toolbar's font option: the font name's least width and the size field's width. */
object RTEDimensions {
    val fontNameMinWidth = 100.dp
    val fontSizeWidth = 90.dp
}
