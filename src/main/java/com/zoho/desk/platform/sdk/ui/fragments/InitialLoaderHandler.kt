package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.viewmodel.ListUpdateAction
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateAction

/** Shows the initial loader (or the default loading state) and requests the list data. */
class InitialLoaderHandler(private val owner: AlertFragment) : Function1<String, Unit> {
    override fun invoke(key: String) {
        // A configured initial loader pattern takes precedence over the generic loading state.
        owner.zpScreen.configuration.initialLoaderPattern?.let {
            owner.showLoader(it)
        } ?: owner.setLoading(true)
        val viewModel = owner.viewModel
        // All three flags are false for this initial request.
        viewModel.getZPlatformListData(ListUpdateAction(viewModel, false), UiStateAction(viewModel, false), false)
    }
}
