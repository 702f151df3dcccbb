package com.zoho.desk.platform.sdk.ui.classic.screens

import android.view.ViewTreeObserver
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyedNestedScrollView
import com.zoho.desk.platform.sdk.ui.util.launchOnMain

/**
 * Waits for the scroll view's next layout, then restores its saved vertical offset on the main
 * thread (ScrollRestoreCoroutine removes this listener again and reveals the view).
 */
class LayoutListener(
    private val scrollView: KeyedNestedScrollView,
    private val scrollY: Int,
    private val observer: ViewTreeObserver
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        launchOnMain(ScrollRestoreCoroutine(scrollView, scrollY, observer, this, null))
    }
}
