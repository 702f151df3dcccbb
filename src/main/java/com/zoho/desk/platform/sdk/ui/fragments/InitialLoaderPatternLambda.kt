/*
 * Starts the first list load for a request id, showing a configured loader pattern or else the
 * plain loading flag, then asks the view model for list data.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.viewmodel.ListDataWithFlagConsumer
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateWithFlagConsumer

internal class InitialLoaderPatternLambda(private val fragment: ClassicListFragment) : Function1<String, Unit> {
    override fun invoke(reqId: String) {
        val loaderPattern = fragment.screen.value.configuration.initialLoaderPattern
        loaderPattern?.let {
            fragment.showLoader(it)
        } ?: run {
            fragment.setLoading(true)
        }
        val viewModel = fragment.viewModel
        // Rows are copied into an ArrayList<Any> before reaching the consumer.
        viewModel.getZPlatformListData(
            { rows -> ListDataWithFlagConsumer(viewModel, false).invoke(ArrayList<Any>(rows)) },
            UiStateWithFlagConsumer(viewModel, false),
            reqId,
            false
        )
    }
}
