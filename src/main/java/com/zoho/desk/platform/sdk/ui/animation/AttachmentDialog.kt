package com.zoho.desk.platform.sdk.ui.animation

import android.view.View
import android.view.ViewGroup

/**
 * Layout callback of the collapsed (top bar) view: its bounds are taken again on each layout, so
 * the moving view ends where the collapsed view now sits.
 */
class AttachmentDialog(
    private val behaviour: ZPlatformCollapsingBehaviour,
    private val rootView: ViewGroup,
    private val collapsedView: View
) : () -> Unit {
    override fun invoke() {
        if (collapsedView.parent != null && rootView.isAttachedToWindow) {
            behaviour.bindCollapsedView(collapsedView)
        }
    }
}
