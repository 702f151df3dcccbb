/*
 * Shows a loading state, then requests header data from the app bar fragment's view model, passing
 * it content and UI state callbacks bound to that model.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.viewmodel.ContentDataAction
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateEventAction

internal class LoadHeaderDataFunction(
    private val fragment: AppBarFragment
) : Function1<String, Unit> {
    override fun invoke(pattern: String) {
        // A configured initial loader pattern is shown first, and otherwise the loading flag is
        // set.
        fragment.screenLazy.value.configuration.initialLoaderPattern?.let { initialLoaderPattern ->
            fragment.showLoader(initialLoaderPattern)
        } ?: fragment.setLoading(true)
        val viewModel = fragment.viewModel
        viewModel.getZPlatformHeaderData(
            ContentDataAction(viewModel),
            UiStateEventAction(viewModel)
        )
    }
}
