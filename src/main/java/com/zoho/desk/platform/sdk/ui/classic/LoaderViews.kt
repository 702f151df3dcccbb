package com.zoho.desk.platform.sdk.ui.classic

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Shows a loader in the view of a pattern key: a group gets an indeterminate progress bar over
 * its content, a single view is disabled while its action loads.
 */
fun View.showLoader() {
    if (this is ViewGroup) {
        val loader = ProgressBar(context).apply { isIndeterminate = true }
        if (this is FrameLayout) {
            addView(loader, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        } else {
            addView(loader)
        }
    } else {
        isEnabled = false
    }
}
