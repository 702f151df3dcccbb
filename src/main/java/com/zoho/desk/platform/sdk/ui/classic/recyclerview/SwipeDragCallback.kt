/*
 * Drives the horizontal swipe of a SwipeRevealLayout through ViewDragHelper callbacks. Capture
 * always targets the layout's main view and is refused while dragging is locked. Positions are
 * clamped between the closed rect and the secondary view's width, motion updates the layout's
 * transition flags, and release decides between open and close. Drag-state changes are mapped onto
 * the layout's own state, and its listener hears of them only when that state changes and the drag
 * was not aborted. Most horizontal behavior applies only when dragEdge is 2.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview

import android.view.View

import kotlin.math.max
import kotlin.math.min

import androidx.core.view.ViewCompat

internal class SwipeDragCallback(private val swipeLayout: SwipeRevealLayout) :
    androidx.customview.widget.ViewDragHelper.Callback() {

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        swipeLayout.isDragAborted = false

        // Skip when dragging is locked
        if (swipeLayout.isDragLocked) {
            return false
        }

        // Capture the view and start dragging
        swipeLayout.dragHelper!!.captureChildView(swipeLayout.mMainView!!, pointerId)
        return false
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        // Only drag edge 2 moves the main view horizontally
        return if (swipeLayout.dragEdge == 2) {
            // Left is held between mainCloseRect.left minus the secondary width and
            // mainCloseRect.left; with close left 0 and width 200, 50 becomes 0 and -300 becomes
            // -200.
            max(
                min(left, swipeLayout.mainCloseRect.left),
                swipeLayout.mainCloseRect.left - swipeLayout.mSecondaryView!!.width
            )
        } else {
            child.left
        }
    }

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        // Dragged views never move vertically.
        return child.top
    }

    override fun onEdgeDragStarted(edgeFlags: Int, pointerId: Int) {
        super.onEdgeDragStarted(edgeFlags, pointerId)
        if (swipeLayout.isDragLocked) {
            return
        }
        if (swipeLayout.dragEdge == 2 &&
            edgeFlags == 1
        ) {
            swipeLayout.dragHelper!!.captureChildView(swipeLayout.mMainView!!, pointerId)
        }
    }

    override fun onViewDragStateChanged(state: Int) {
        super.onViewDragStateChanged(state)
        val oldState: Int = swipeLayout.state
        // State 1 is ViewDragHelper's dragging state and 0 its idle state; at idle, any offset of
        // the main view from the closed rect sets layout state 2, otherwise 0.
        when (state) {
            // dragging
            1 -> {
                swipeLayout.state = 4
            }
            0 ->                 // the view stopped from moving.
                if (swipeLayout.dragEdge == 2) {
                    if (swipeLayout.mMainView!!.left != swipeLayout.mainCloseRect.left) {
                        swipeLayout.state = 2
                    } else {
                        swipeLayout.state = 0
                    }
                } else {
                    if (swipeLayout.mMainView!!.top != swipeLayout.mainCloseRect.top) {
                        swipeLayout.state = 2
                    } else {
                        swipeLayout.state = 0
                    }
                }
        }
        if (swipeLayout.swipeListener != null
            && !swipeLayout.isDragAborted
        ) {
            if (oldState != swipeLayout.state) {
                swipeLayout.swipeListener!!.onStateChanged(swipeLayout.state)
            }
        }
    }

    override fun onViewPositionChanged(
        changedView: View,
        left: Int,
        top: Int,
        dx: Int,
        dy: Int
    ) {
        super.onViewPositionChanged(changedView, left, top, dx, dy)
        val isMoved = (swipeLayout.mMainView!!.left != swipeLayout.lastMainLeft
                || swipeLayout.mMainView!!.top != swipeLayout.lastMainTop)
        // Moved and resting neither at the closed nor at the open position
        swipeLayout.isInTransition = (isMoved
                && !(swipeLayout.mMainView!!.left == swipeLayout.mainCloseRect.left && swipeLayout.mMainView!!.top == swipeLayout.mainCloseRect.top)
                && !(swipeLayout.mMainView!!.left == swipeLayout.mainOpenRect.left && swipeLayout.mMainView!!.top == swipeLayout.mainOpenRect.top))
        // The last position is saved after the check so the next callback compares against this
        // move.
        swipeLayout.lastMainLeft = swipeLayout.mMainView!!.left
        swipeLayout.lastMainTop = swipeLayout.mMainView!!.top

        ViewCompat.postInvalidateOnAnimation(swipeLayout)
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        val velX = xvel.toInt()
        val flingXVelocity = swipeLayout.pxToDp(velX) >= swipeLayout.minFlingVelocity
        val flingYVelocity = swipeLayout.pxToDp(velX) <= -swipeLayout.minFlingVelocity
        val swipeDistance: Int =
            swipeLayout.swipeThreshold()

        // Process swipe gesture
        if (swipeLayout.dragEdge == 2) {
            // A fling passing the positive threshold always closes; otherwise the view opens on a
            // negative fling or when its right edge is left of the threshold, e.g. threshold 300
            // with right 250 opens, right 400 closes.
            if (!flingXVelocity) {
                if (flingYVelocity) {
                    swipeLayout.open(true)
                    return
                }
                if (swipeLayout.mMainView!!.right < swipeDistance) {
                    swipeLayout.open(true)
                    return
                }
            }
            swipeLayout.close(true)
        }
    }
}
