/*
 * Lets a plain Boolean callback feed prepareChannel: each call launches a coroutine in
 * viewModelScope that emits a ProgressEvent carrying that state.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.sdk.util.ProgressEvent
import kotlinx.coroutines.launch

internal class BooleanStateListener(val viewModel: ScreenViewModel):  (Boolean) -> Unit {
    override fun invoke(state: Boolean) {
        viewModel.viewModelScope.launch {
            viewModel.prepareChannel.emit(ProgressEvent(state))
        }
    }
}
