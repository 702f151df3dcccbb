/*
 * Registers a global-layout callback and returns a function that unregisters it, and replaces one
 * view with another at the same index and padding.
 */
package com.zoho.desk.platform.sdk.ui.util

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

internal fun addLayoutListener(viewTreeObserver: ViewTreeObserver, callback: () -> Unit): () -> Unit {

    val listener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {

            callback()
        }

    }
    viewTreeObserver.addOnGlobalLayoutListener(listener)

    return {
        // Removal is skipped once the observer is no longer alive, because a dead observer throws
        // when it is used.
        viewTreeObserver.takeIf { it.isAlive }?.removeOnGlobalLayoutListener(listener)
    }
}

internal fun swapViews(currentView: View, newView: View) {
    val parent = currentView.parent as? ViewGroup ?: return
    val index = parent.indexOfChild(currentView)

    (currentView.parent as? ViewGroup)?.removeView(currentView)

    // Detaching newView from any current parent first keeps addView from throwing.
    newView.takeIf { it.parent != null }
        ?.let { (it.parent as? ViewGroup)?.removeView(newView) }

    newView.setPaddingRelative(
        currentView.paddingStart,
        currentView.paddingTop,
        currentView.paddingEnd,
        currentView.paddingBottom
    )

    parent.addView(newView, index)
}
