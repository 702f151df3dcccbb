package com.zoho.desk.platform.sdk.ui.fragments

import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.sdk.view.R

/**
 * Expands or collapses the app bar; the pair holds the expanded state and whether to animate.
 */
internal class AppBarOffsetLambda(private val fragment: ClassicListFragment) : Function1<Pair<Boolean, Boolean>, Unit> {

    override fun invoke(expandState: Pair<Boolean, Boolean>) {
        // Does nothing when the view is gone or has no app bar layout, such as after its view is
        // destroyed.
        fragment.view?.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)?.setExpanded(
            expandState.first,
            expandState.second
        )
    }
}
