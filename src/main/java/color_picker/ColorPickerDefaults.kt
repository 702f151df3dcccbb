/*
 * Holds two fixed sets of picker dimensions, one for the compact layout and one for the expanded
 * layout. Each set is an anonymous object implementing PickerSizes, so a caller can pick either
 * set and read the same eight properties from it.
 */
package color_picker

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The color picker specific defaults for compact and expanded sizes */
@Suppress("MemberVisibilityCanBePrivate")
object ColorPickerDefaults {

    /**
     * Both sets use this for minBottomOffset and startPadding, so changing it moves those four
     * values together.
     */
    private val defaultSize = 28.dp

    /** The default sizes for the compact layout. */
    val compactSizes = object : PickerSizes {
        override val leadingWidth: Dp = 326.dp
        override val trailingWidth: Dp = 300.dp
        override val topOffset: Dp = 500.dp
        override val bottomOffset: Dp = 172.dp
        override val minTopOffset: Dp = 300.dp
        override val minBottomOffset: Dp = defaultSize
        override val endPadding: Dp = 50.dp
        override val startPadding: Dp = defaultSize
    }

    /** The default sizes for the expanded layout. */
    val expandedSizes = object : PickerSizes {
        override val leadingWidth: Dp = 448.dp
        override val trailingWidth: Dp = 432.dp
        override val topOffset: Dp = 340.dp
        override val bottomOffset: Dp = 298.dp
        override val minTopOffset: Dp = 148.dp
        override val minBottomOffset: Dp = defaultSize
        override val endPadding: Dp = 92.dp
        override val startPadding: Dp = defaultSize
    }

    /**
     * A property added here must be overridden in both compactSizes and expandedSizes, or neither
     * object compiles.
     */
    interface PickerSizes {
        val leadingWidth: Dp
        val trailingWidth: Dp
        val topOffset: Dp
        val bottomOffset: Dp
        val minTopOffset: Dp
        val minBottomOffset: Dp
        val endPadding: Dp
        val startPadding: Dp
    }
}
