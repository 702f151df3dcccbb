package com.zoho.desk.platform.sdk.ui.animation

import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.sdk.view.R

/**
 * The cleanup of a collapsing-header animation: detaches the app bar's offset listener and the
 * layout listeners of the collapsed and expanded views. The screen runs it when its view goes away.
 */
class PaginationListener(
    private val rootView: ViewGroup,
    private val offsetListener: AppBarLayout.OnOffsetChangedListener?,
    private val collapsedObserver: () -> Unit,
    private val expandedObserver: () -> Unit
) : () -> Unit {
    override fun invoke() {
        offsetListener?.let {
            rootView.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)?.removeOnOffsetChangedListener(it)
        }
        collapsedObserver()
        expandedObserver()
    }
}
