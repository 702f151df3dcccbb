package melvenix.ui

import android.graphics.Rect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places the mentions popup [padding] pixels below the mention being typed ([mentionRect], in the
 * editor's pixels), or above it where the window has no room below; kept inside the window.
 */
class MentionsPopupPositionProvider(private val mentionRect: Rect, private val padding: Int) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val below = anchorBounds.top + mentionRect.bottom + padding
        val y = if (below + popupContentSize.height <= windowSize.height) below
        else anchorBounds.top + mentionRect.top - padding - popupContentSize.height
        val x = (anchorBounds.left + mentionRect.left).coerceAtMost(windowSize.width - popupContentSize.width)
        return IntOffset(x.coerceAtLeast(0), y.coerceAtLeast(0))
    }
}
