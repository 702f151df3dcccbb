/*
 * Builds a ScreenComponentState from the fragment each time it is invoked. Reading providerLazy,
 * dataProviderHolderLazy and viewModelLazy forces their initialisation. The view-data callbacks do
 * nothing. Non-null actions go to performFragmentAction, and saved view state is read from the
 * Z_PLATFORM_VIEW_STATE bundle.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class ScreenComponentFactory(private val fragment: ScreenFragment) :
    Function0<ScreenComponentState> {
    override fun invoke(): ScreenComponentState {
        return with(fragment) {
            ScreenComponentState(
                appDataProvider = providerLazy.value,
                screen = dataProviderHolderLazy.value.screen,
                lifecycleScope = lifecycleScope,
                getViewData = {},
                proceedDoPerform = { it?.let(::performFragmentAction) },
                setOnPerformAction = {},
                savedState = savedState?.getBundle("Z_PLATFORM_VIEW_STATE"),
                fragmentManager = childFragmentManager,
                lifecycleOwner = lifecycle,
                prepareViewData = ComponentViewDataFunction(viewModelLazy.value),
            )
        }
    }
}
