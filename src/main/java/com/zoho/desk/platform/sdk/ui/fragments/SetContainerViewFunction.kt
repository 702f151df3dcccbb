/*
 * Stores the given view group as the app bar fragment's container view, replacing any earlier one.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.ViewGroup

internal class SetContainerViewFunction(
    private val fragment: AppBarFragment
) : Function1<ViewGroup, Unit> {
    override fun invoke(view: ViewGroup) {
        fragment.containerView = view
    }

}
