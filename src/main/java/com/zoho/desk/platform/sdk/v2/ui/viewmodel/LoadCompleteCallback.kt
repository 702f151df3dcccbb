/*
 * Runs emitProgress with the view model and the load-complete flag in a coroutine launched on the
 * view model's scope.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadCompleteCallback(private val viewModel: PlatformScreenViewModel): (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        viewModel.viewModelScope.launch {
            emitProgress(viewModel,value)
        }
    }
}
