/*
 * Computes a pixel width for a popup list. The width is the widest label as measured by the
 * layout's TextView paint, plus the root's start and end padding, the icon column and an extra dp
 * allowance. The total is capped at the screen width minus a margin.
 */
package app.notes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.DrawableRes
import app.compat.resources.ResourceCompat
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object PopupWidthUtil {
    @JvmStatic
    fun measurePopupWidth(
        context: Context,
        inflater: LayoutInflater,
        @LayoutRes layoutResId: Int,
        @IdRes textViewId: Int,
        labels: List<String>,
        @IdRes iconViewId: Int? = null,
        @DrawableRes iconDrawableResIds: List<Int> = emptyList(),
        extraWidthDp: Int = 8,
        maxScreenMarginDp: Int = 24,
    ): Int {
        // Returns 0 when there are no labels or when the layout lacks the given TextView.
        if (labels.isEmpty()) return 0

        // Inflated with no parent only to read its padding, text paint and icon layout params; it
        // is never attached or shown.
        val measureRoot = inflater.inflate(layoutResId, null)
        val textView = measureRoot.findViewById<TextView>(textViewId)
        if (textView == null) return 0

        var maxTextWidth = 0
        for (label in labels) {
            // Rounds each fractional width up, e.g. 87.2 becomes 88.
            val measuredWidth = ceil(textView.paint.measureText(label)).toInt()
            if (measuredWidth > maxTextWidth) {
                maxTextWidth = measuredWidth
            }
        }

        var total = measureRoot.paddingStart + measureRoot.paddingEnd
        total += measureIconColumnWidth(context, measureRoot, iconViewId, iconDrawableResIds)
        total += maxTextWidth
        total += dpToPx(context, extraWidthDp)

        val screenWidth = context.resources.displayMetrics.widthPixels
        // With a 1080 px screen and density 3, a 24 dp margin is 72 px, giving a cap of 1008; max
        // keeps the cap from going negative.
        val maxAllowed = max(0, screenWidth - dpToPx(context, maxScreenMarginDp))
        return min(total, maxAllowed)
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Truncates toward zero, e.g. 8 dp at density 2.625 is 21.0, giving 21 px.
        return (dp * density).toInt()
    }

    fun measureIconColumnWidth(
        context: Context,
        root: View,
        @IdRes iconViewId: Int?,
        @DrawableRes iconResIds: List<Int>,
    ): Int {
        // No icon view id, or no such view in the layout, means no icon column at all, margin
        // included.
        if (iconViewId == null) return 0
        val iconView = root.findViewById<View?>(iconViewId) ?: return 0
        val lp = iconView.layoutParams
        val marginEnd = if (lp is ViewGroup.MarginLayoutParams) lp.marginEnd else 0

        // Intrinsic widths of the icons that resolve to a positive width
        val widths = ArrayList<Int>()
        // Icons that fail to load or report no positive intrinsic width are skipped; with none
        // left, the column is just the icon view's end margin.
        for (resId in iconResIds) {
            val drawable = ResourceCompat.getDrawable(context, resId)
            val width = drawable?.intrinsicWidth
            if (width != null && width > 0) {
                widths.add(width)
            }
        }

        val maxIconWidth: Int = widths.maxOrNull() ?: 0

        return maxIconWidth + marginEnd
    }
}
