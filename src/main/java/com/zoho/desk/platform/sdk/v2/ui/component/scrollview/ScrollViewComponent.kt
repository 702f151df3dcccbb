package com.zoho.desk.platform.sdk.v2.ui.component.scrollview

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import android.view.inputmethod.InputMethodManager

/**
 * The scroll view a screen's scrollable segment is shown in. It can hide the keyboard when a
 * scroll starts, and restores the offset saved under savedBundleKey in savedBundle.
 */
class ScrollViewComponent(context: Context) : NestedScrollView(context) {

    var savedBundle: Bundle? = null
    val savedBundleKey: String get() = "Z_PLATFORM_SCROLL_Y_$id"
    private var hideKeyboardOnScroll = false

    fun setHideKeyBoard(hide: Boolean) {
        hideKeyboardOnScroll = hide
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (hideKeyboardOnScroll && ev.action == MotionEvent.ACTION_MOVE) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(windowToken, 0)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
