package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter

import android.view.View
import android.view.ViewGroup

/** Builds a ViewGroupListManager's rows once its container is attached, then stops listening. */
internal class ViewGroupAttachListener(
    private val container: ViewGroup,
    private val manager: ViewGroupListManager
) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        container.removeOnAttachStateChangeListener(this)
        manager.rebuildViews()
    }

    override fun onViewDetachedFromWindow(view: View) {}
}
