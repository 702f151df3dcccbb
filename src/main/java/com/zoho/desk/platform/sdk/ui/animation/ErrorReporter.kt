package com.zoho.desk.platform.sdk.ui.animation

import android.view.ViewTreeObserver
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Once the app bar is laid out, hands the behaviour the bar's current offset (its top), so a
 * screen restored in a collapsed state starts with the header in place; then stops listening.
 */
class ErrorReporter(
    private val appBarLayout: AppBarLayout,
    private val behaviour: ZPlatformCollapsingBehaviour,
    private val observer: ViewTreeObserver
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (appBarLayout.height == 0) return
        val totalScrollRange = appBarLayout.totalScrollRange
        val verticalOffset = appBarLayout.top
        behaviour.scope.launch(Dispatchers.Main) { behaviour.updateOffset(totalScrollRange, verticalOffset) }
        if (observer.isAlive) observer.removeOnGlobalLayoutListener(this)
    }
}
