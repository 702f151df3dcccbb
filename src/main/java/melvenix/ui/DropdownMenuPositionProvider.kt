package melvenix.ui

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places the toolbar's horizontal pop-up menu (RTEHorizontalPopUpMenu) under its anchor, moved by
 * [contentOffset], or above it where the window has no room below, kept inside the window; hands
 * the anchor's and the menu's bounds to [onPositionCalculated] (the menu's scale origin).
 */
class DropdownMenuPositionProvider(
    private val contentOffset: DpOffset,
    private val density: Density,
    private val onPositionCalculated: (IntRect, IntRect) -> Unit
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val offsetX = with(density) { contentOffset.x.roundToPx() }
        val offsetY = with(density) { contentOffset.y.roundToPx() }
        val start = if (layoutDirection == LayoutDirection.Ltr) anchorBounds.left + offsetX
        else anchorBounds.right - offsetX - popupContentSize.width
        val x = start.coerceIn(0, maxOf(0, windowSize.width - popupContentSize.width))
        val below = anchorBounds.bottom + offsetY
        val y = if (below + popupContentSize.height <= windowSize.height) below
        else maxOf(0, anchorBounds.top - offsetY - popupContentSize.height)
        onPositionCalculated(anchorBounds, IntRect(x, y, x + popupContentSize.width, y + popupContentSize.height))
        return IntOffset(x, y)
    }
}
