/*
 * Navigation callback: each call launches a coroutine in the view model's viewModelScope and emits
 * the holder's action paired with the navigation data on renderChannel. invoke returns before the
 * emit happens, and nothing is emitted once that scope is cancelled.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.sdk.data.ZPActionDataHolder
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class NavigationDataHandler(
    private val viewModel: ScreenViewModel,
    private val source: ZPActionDataHolder,
) : Function1<ZPlatformNavigationData, Unit> {
    override operator fun invoke(navigationData: ZPlatformNavigationData) {
        viewModel.viewModelScope.launch {
            // source.action is read when the coroutine runs, not when invoke is called.
            viewModel.renderChannel.emit(Pair(source.action, navigationData))
        }
    }
}
