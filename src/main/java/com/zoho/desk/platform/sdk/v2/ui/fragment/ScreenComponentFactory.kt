package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class ScreenComponentFactory(private val fragment: ScreenFragment) :
    Function0<ScreenComponentState> {
    /**
     * The lazy providers and view model are read here, so they initialize on the first invocation.
     * existingBundle is null when there is no saved state or the key is absent.
     */
    override fun invoke(): ScreenComponentState {
        return with(fragment) {
            ScreenComponentState(
                providers = providerLazy.value,
                screen = dataProviderHolderLazy.value.screen,
                componentScope = lifecycleScope,
                viewDataFunction = viewModelLazy.value::componentViewData,
                actionPerformFunction = ::performFragmentAction,
                setOnPerformActionRef = viewModelLazy.value::setActionPerformFunction,
                existingBundle = savedState?.getBundle("Z_PLATFORM_VIEW_STATE"),
                listViewDataRef = viewModelLazy.value::listOfViewData,
                webViewData = viewModelLazy.value::getWebViewData,
                childFragmentManager = childFragmentManager,
                lifecycle = lifecycle,
            )
        }
    }
}
