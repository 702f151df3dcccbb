package com.zoho.desk.platform.sdk.ui.animation

import android.view.View

/**
 * Gives the header view that a collapsing header moved to its overlay, for the placeholder that
 * keeps its place (and its tag) in the header layout.
 */
class ExpandedViewProvider(private val view: View) : () -> View {
    override fun invoke(): View = view
}
