package com.zoho.desk.platform.sdk.ui.fragments

import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.sdk.view.R

/** Expands or collapses the app bar; the pair holds (expanded, animate). */
class AppBarStateHandler(private val owner: AppBarFragment) : Function1<Pair<Boolean, Boolean>, Unit> {
    override fun invoke(pair: Pair<Boolean, Boolean>) {
        // Does nothing when the fragment has no view or no app bar layout.
        owner.view?.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)
            ?.setExpanded(pair.first, pair.second)
    }
}
