/*
 * Relays each ZPInitializeProgress it receives to the view model's actionChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import kotlinx.coroutines.launch

class InitializeProgressLambda(
    private val viewModel: ScreenViewModel,
) : (ZPInitializeProgress) -> Unit {
    override fun invoke(progress: ZPInitializeProgress) {
        // The non-suspending invoke returns at once, while emit may suspend inside the launched
        // coroutine.
        viewModel.viewModelScope.launch {
            viewModel.actionChannel.emit(progress)
        }
    }
}
