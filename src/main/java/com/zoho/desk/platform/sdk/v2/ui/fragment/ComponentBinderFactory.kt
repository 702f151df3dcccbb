package com.zoho.desk.platform.sdk.v2.ui.fragment

import androidx.lifecycle.lifecycleScope
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

/**
 * Each call builds a new state. All four providers use the same view model, transmitted actions
 * are discarded, and there is no attachment handler.
 */
internal class ComponentBinderFactory(private val fragmentOwner: PlatformScreenFragment) : () -> ScreenComponentState {
    override fun invoke(): ScreenComponentState {
        return ScreenComponentState(
            appDataProvider = fragmentOwner.dataProvider.appDataProvider,
            attachmentHandler = null,
            scope = fragmentOwner.lifecycleScope,
            viewDataProvider = ViewDataFunction(fragmentOwner.viewModel.value),
            actionPerformer = ActionPerformFunction(fragmentOwner.viewModel.value),
            actionTransmitter = NoOpActionConsumer,
            listViewDataProvider = ListViewDataProvider(fragmentOwner.viewModel.value),
            webViewDataProvider = WebViewDataProvider(fragmentOwner.viewModel.value)
        )
    }
}
