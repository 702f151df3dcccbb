/*
 * A scroll container that saves its vertical scroll offset into a caller-supplied Bundle under its
 * key when it leaves the window. It can also hide the soft keyboard whenever the user presses or
 * drags on it.
 */
package com.zoho.desk.platform.sdk.ui.classic.customviews

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.zoho.desk.platform.sdk.ui.util.hideKeyboard

class KeyedNestedScrollView(context: Context, internal var key: String, internal var savedInstanceBundle: Bundle?) : NestedScrollView(context) {
    override fun onDetachedFromWindow() {
        // The offset is written before the superclass detaches; with a null bundle nothing is
        // saved.
        savedInstanceBundle?.putInt(key, scrollY)
        super.onDetachedFromWindow()
    }

    internal var hideKeyBoard: Boolean = false
        set(value) {
            field = value
            if (value) {
                // Down and move events are passed to the view's own onTouchEvent so scrolling
                // still works, then the keyboard is hidden and the event is reported consumed.
                // Other actions return false.
                this.setOnTouchListener { view, event ->
                    performClick()
                    if (event.action == MotionEvent.ACTION_DOWN
                        || event.action == MotionEvent.ACTION_MOVE) {
                        view.onTouchEvent(event)
                        hideKeyboard(false)
                        return@setOnTouchListener true
                    }
                    false
                }
            }
        }
}
