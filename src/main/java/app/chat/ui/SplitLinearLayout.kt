/*
 * Stacks two children. The first is placed at its measured size at the top left. The second is
 * right-aligned to the first child's right edge and stretched to the full height. Measuring gives
 * each child unconstrained room.
 */
package app.chat.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

class SplitLinearLayout : LinearLayout {
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context) : super(context)

    override fun generateDefaultLayoutParams(): LayoutParams? {
        return ChildLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ChildLayoutParams? {
        return ChildLayoutParams(p.width, p.height)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ChildLayoutParams? {
        return ChildLayoutParams(context, attrs)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val left = getChildAt(0)
        // Expects at least two children.
        val right = getChildAt(1)
        left.layout(
                0,
                0,
                left.measuredWidth,
                left.measuredHeight
        )
        // e.g. a first child 300 px wide and a second 80 px wide puts the second at x 220 to 300,
        // overlapping the end of the first.
        right.layout(
                left.measuredWidth - right.measuredWidth,
                0,
                left.measuredWidth,
                b - t
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val count = childCount
        for (i in 0..count) {
            val v = getChildAt(i)
            if (v != null) {
                // A spec of 0 is UNSPECIFIED, so each child picks its own size.
                measureChild(v, 0, 0)
                // Runs for every child, so the layout ends up sized like the last child measured.
                setMeasuredDimension(v.measuredWidth, v.measuredHeight)
            }
        }
    }

    class ChildLayoutParams : LinearLayout.LayoutParams {
        var leadingSpace = 0
        var trailingSpace = 0

        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int, height: Int) : super(width, height)
    }
}
