/*
 * Tracks scrolling for a SwipeRevealLayout and stops its parent from intercepting touches once a
 * scroll meets a non-negative drag distance.
 */
package com.zoho.desk.platform.sdk.ui.classic.recyclerview

import android.view.GestureDetector
import android.view.MotionEvent

internal class SwipeGestureListener(private val swipeLayout: SwipeRevealLayout) :
    GestureDetector.SimpleOnGestureListener() {
    /**
     * Reset on each down, so the decision lasts for one gesture.
     */
    private var parentDisallowed = false
    override fun onDown(e: MotionEvent): Boolean {
        swipeLayout.isScrolling = false
        parentDisallowed = false
        return true
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        swipeLayout.isScrolling = true
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        var disallowed = true
        swipeLayout.isScrolling = true
        if (swipeLayout.parent != null) {
            if (!parentDisallowed) {
                // Once set, parentDisallowed skips this check and disallowed stays true for the
                // rest of the gesture; before that it is recomputed on every scroll.
                disallowed = swipeLayout.dragDistance() >= 0
                if (disallowed) {
                    parentDisallowed = true
                }
            }
            swipeLayout.parent.requestDisallowInterceptTouchEvent(disallowed)
        }
        return false
    }
}
