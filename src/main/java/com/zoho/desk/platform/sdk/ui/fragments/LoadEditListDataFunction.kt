/*
 * Shows a loading state, then requests edit list rows from the content pattern fragment's view
 * model.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.viewmodel.ListDataConsumer
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateConsumer

internal class LoadEditListDataFunction(
    private val fragment: ContentPatternFragment
) : Function1<String, Unit> {
    override fun invoke(pattern: String) {
        // When no initial loader pattern is configured, the plain loading flag is set instead.
        fragment.screenLazy.value.configuration.initialLoaderPattern?.let { initialLoaderPattern ->
            fragment.showLoader(initialLoaderPattern)
        } ?: fragment.setLoading(true)
        val viewModel = fragment.viewModel
        // Rows are copied into a new ArrayList before the list consumer receives them.
        viewModel.getZPlatformEditListData(
            { rows -> ListDataConsumer(viewModel).invoke(ArrayList<Any>(rows)) },
            UiStateConsumer(viewModel)
        )
    }
}
