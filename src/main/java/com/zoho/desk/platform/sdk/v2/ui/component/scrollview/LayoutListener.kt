package com.zoho.desk.platform.sdk.v2.ui.component.scrollview

import android.view.ViewTreeObserver
import com.zoho.desk.platform.sdk.ui.util.launchOnMain

/**
 * Waits for the scroll view's next layout, then restores its saved vertical offset on the main
 * thread (ScrollPositionRestorer removes this listener again and reveals the view).
 */
class LayoutListener(
    private val scrollView: ScrollViewComponent,
    private val scrollY: Int,
    private val observer: ViewTreeObserver
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        launchOnMain(ScrollPositionRestorer(scrollView, scrollY, observer, this, null))
    }
}
