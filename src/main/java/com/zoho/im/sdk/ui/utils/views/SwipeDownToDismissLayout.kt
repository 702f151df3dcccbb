/*
 * Wraps its children and watches touches passing to them. When a gesture lifts more than 50 pixels
 * below where it went down, it calls onDismiss on the hosting context, if that context implements
 * OnDismissListener, and intercepts the event.
 */
package com.zoho.im.sdk.ui.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class SwipeDownToDismissLayout : FrameLayout {

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    private var downY: Float = 0f
    private var dismissListener: OnDismissListener? = null


    init {
        dismissListener = context as? OnDismissListener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            MotionEvent.ACTION_UP -> {
                val swipeDistance = ev.y - downY
                // A press at y 200 lifted at 260 gives 60, which dismisses, but without a listener
                // the event falls through to the default handling.
                if (swipeDistance > 0 && swipeDistance > 50) {
                    dismissListener?.let {
                        it.onDismiss()
                        return true
                    }
                }
            }

            else -> {}
        }
        return super.onInterceptTouchEvent(ev)
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}
