package com.zoho.desk.platform.sdk.ui.classic.recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs
import kotlin.math.max

/**
 * A list row whose main view slides aside to show the secondary view behind it (the row's swipe
 * actions). The first child is the secondary view and the second the main view. With drag edge 2
 * the main view is dragged to the left and the secondary view shows at the row's right end.
 * SwipeDragCallback moves the main view and SwipeGestureListener keeps the parent list from
 * scrolling during a horizontal drag.
 */
internal class SwipeRevealLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /** Hears the row's state: closed, open or dragging. */
    fun interface SwipeListener {
        fun onStateChanged(state: Int)
    }

    var mMainView: View? = null
    var mSecondaryView: View? = null

    /** Where the main view rests when closed and when open, set at each layout. */
    val mainCloseRect = Rect()
    val mainOpenRect = Rect()

    var dragEdge = DRAG_EDGE_LEFT
    var state = STATE_CLOSE
    var isDragLocked = false
    var isDragAborted = false
    var isInTransition = false
    var isScrolling = false
    var lastMainLeft = 0
    var lastMainTop = 0

    /** The fling speed, in dp per second, that opens or closes the row at once. */
    var minFlingVelocity = DEFAULT_MIN_FLING_VELOCITY
    var swipeListener: SwipeListener? = null

    var dragHelper: ViewDragHelper? =
        ViewDragHelper.create(this, 1f, SwipeDragCallback(this)).apply {
            setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT)
        }

    private val gestureDetector = GestureDetector(context, SwipeGestureListener(this))
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var lastX = 0f

    fun pxToDp(px: Int): Int = (px / resources.displayMetrics.density).toInt()

    /** The main view's right edge that decides, on release, between open and closed. */
    fun swipeThreshold(): Int = mainCloseRect.right - (mSecondaryView?.width ?: 0) / 2

    /** How far past the touch slop the current gesture has gone sideways (negative: not yet). */
    fun dragDistance(): Int = abs(lastX - downX).toInt() - touchSlop

    fun open(animation: Boolean) = moveMainView(mainOpenRect, STATE_OPEN, animation)

    fun close(animation: Boolean) = moveMainView(mainCloseRect, STATE_CLOSE, animation)

    private fun moveMainView(target: Rect, restState: Int, animation: Boolean) {
        val main = mMainView ?: return
        if (animation) {
            dragHelper?.smoothSlideViewTo(main, target.left, target.top)
        } else {
            dragHelper?.abort()
            main.layout(target.left, target.top, target.right, target.bottom)
            state = restState
        }
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findChildren()
    }

    private fun findChildren() {
        if (childCount >= 2) {
            mSecondaryView = getChildAt(0)
            mMainView = getChildAt(1)
        } else if (childCount == 1) {
            mMainView = getChildAt(0)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        var width = 0
        var height = 0
        for (i in 0 until childCount) {
            width = max(width, getChildAt(i).measuredWidth)
            height = max(height, getChildAt(i).measuredHeight)
        }
        setMeasuredDimension(
            resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec),
            resolveSize(height + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (mMainView == null) findChildren()
        val main = mMainView ?: return
        val secondary = mSecondaryView
        val right = r - l - paddingRight
        secondary?.layout(
            right - secondary.measuredWidth, paddingTop,
            right, paddingTop + secondary.measuredHeight
        )
        mainCloseRect.set(
            paddingLeft, paddingTop,
            paddingLeft + main.measuredWidth, paddingTop + main.measuredHeight
        )
        mainOpenRect.set(mainCloseRect)
        if (dragEdge == DRAG_EDGE_LEFT) {
            mainOpenRect.offset(-(secondary?.measuredWidth ?: 0), 0)
        }
        val rest = if (state == STATE_OPEN) mainOpenRect else mainCloseRect
        main.layout(rest.left, rest.top, rest.right, rest.bottom)
        lastMainLeft = main.left
        lastMainTop = main.top
    }

    override fun computeScroll() {
        if (dragHelper?.continueSettling(true) == true) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (isDragLocked) return super.onInterceptTouchEvent(ev)
        trackTouch(ev)
        gestureDetector.onTouchEvent(ev)
        val helper = dragHelper ?: return false
        helper.processTouchEvent(ev)
        return helper.viewDragState == ViewDragHelper.STATE_DRAGGING || (isScrolling && dragDistance() >= 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (isDragLocked) return super.onTouchEvent(ev)
        trackTouch(ev)
        gestureDetector.onTouchEvent(ev)
        dragHelper?.processTouchEvent(ev)
        return true
    }

    private fun trackTouch(ev: MotionEvent) {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.x
        }
        lastX = ev.x
    }

    companion object {
        const val STATE_CLOSE = 0
        const val STATE_OPEN = 2
        const val STATE_DRAGGING = 4

        /** The main view is dragged from its right side to the left. */
        const val DRAG_EDGE_LEFT = 2

        const val DEFAULT_MIN_FLING_VELOCITY = 300
    }
}
