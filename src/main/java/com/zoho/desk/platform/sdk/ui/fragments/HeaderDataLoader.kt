/*
 * Starts header loading for a dialog screen. It shows the configured initial loader pattern if one
 * is set, or a plain loading state otherwise, then has the view model fetch header data with
 * actions bound to itself.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.viewmodel.ContentDataAction
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateEventAction

class HeaderDataLoader(private val loaderFragment: DialogScreenFragment) : (Any) -> Unit {
    override fun invoke(loaderPattern: Any) {
        loaderFragment.screen.value.configuration.initialLoaderPattern?.let {
            loaderFragment.showLoader(it)
        } ?: loaderFragment.setLoading(true)
        loaderFragment.viewModel.getZPlatformHeaderData(
            ContentDataAction(loaderFragment.viewModel),
            UiStateEventAction(loaderFragment.viewModel)
        )
    }
}
