/*
 * Places children in one horizontal row, replacing LinearLayout's own arrangement. Each child gets
 * its measured width and the full layout height, and the child's right margin is the gap before
 * the next one. chatMode chooses the starting edge: defaultIndex packs from the left in LTR and
 * from the right in RTL, and currentIndex is the mirror image. Any other chatMode value places no
 * children.
 */
package com.zoho.im.sdk.ui.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.chat.ui.SelectionState

class ChatItemLayout : LinearLayout {
    /**
     * onLayout compares this against SelectionState.defaultIndex and currentIndex, and places
     * nothing for other values.
     */
    var chatMode: Int = 0

    constructor(context: Context) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var width = measuredWidth
        val childCount: Int = this.childCount
        val left: Int = paddingLeft
        val top: Int = paddingRight

        var x = 0
        // x moves right from 0 and y moves left from the measured width. For example, with width
        // 300 packing from the end and children 100 and 80 wide with 8 right margin, the first
        // child spans 200..300, y becomes 192, and the second spans 112..192.
        var y = width

        // The range 0..childCount includes childCount, so the final index gets null from
        // getChildAt and the null check skips it.
        for (i in 0..childCount) {
            val isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
            val child: View? = this.getChildAt(i)
            if (child != null) {
                // Only rightMargin is read, and it serves as the gap whichever direction the
                // children are packed.
                val lParams = (child.layoutParams as ViewGroup.MarginLayoutParams)
                // Children are stacked from the start or the end edge depending on chat mode and layout direction
                if (chatMode == SelectionState.defaultIndex) {
                    if (!isRtl) {
                        // Every child spans from 0 to b - t, the full height, and vertical padding
                        // is not applied.
                        child.layout(x, 0, x + child.measuredWidth, b - t)
                        x += child.measuredWidth + lParams.rightMargin
                    }
                    else {
                        child.layout(y - child.measuredWidth, 0, y, b - t)
                        y -= child.measuredWidth + lParams.rightMargin
                    }
                }

                if (chatMode == SelectionState.currentIndex) {
                    if (!isRtl) {
                        child.layout(y - child.measuredWidth, 0, y, b - t)
                        y -= child.measuredWidth + lParams.rightMargin
                    }
                    else {
                        child.layout(x, 0, x + child.measuredWidth, b - t)
                        x += child.measuredWidth + lParams.rightMargin
                    }
                }
            }
        }
    }
}
