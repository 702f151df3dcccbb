/*
 * Builds a new ScreenComponentState from the owning fragment on every call, combining the
 * fragment's data provider, lifecycle scope, child fragment manager and lifecycle with the view
 * model's action and view-data functions.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class ComponentBinderFactory(private val fragmentOwner: PlatformScreenFragment) : () -> ScreenComponentState {
    override fun invoke(): ScreenComponentState {
        // The getViewData and setOnPerformAction callbacks are empty lambdas, and proceedDoPerform
        // ignores null action data.
        return ScreenComponentState(
            appDataProvider = fragmentOwner.sdkProvider,
            lifecycleScope = fragmentOwner.lifecycleScope,
            getViewData = {},
            proceedDoPerform = { it?.let(ActionPerformFunction(fragmentOwner.viewModel)) },
            setOnPerformAction = {},
            fragmentManager = fragmentOwner.childFragmentManager,
            lifecycleOwner = fragmentOwner.lifecycle,
            prepareViewData = ViewDataFunction(fragmentOwner.viewModel)
        )
    }
}
