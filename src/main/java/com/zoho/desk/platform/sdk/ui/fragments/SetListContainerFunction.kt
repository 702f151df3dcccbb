/*
 * Stores the list container on the content pattern fragment, then tells its view model that the
 * list has rendered.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.view.ViewGroup

internal class SetListContainerFunction(
    private val fragment: ContentPatternFragment
) : Function1<ViewGroup, Unit> {
    override fun invoke(view: ViewGroup) {
        fragment.containerView = view
        fragment.viewModel.onListRendered()
    }
}
