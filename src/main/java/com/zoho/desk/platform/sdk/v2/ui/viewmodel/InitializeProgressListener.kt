/*
 * Bridges a non-suspending ZPInitializeProgress callback to progressChannel: each invocation
 * launches a coroutine in viewModelScope that sends the progress value, so the caller never waits
 * on the send.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import kotlinx.coroutines.launch

internal class InitializeProgressListener(val viewModel: PlatformScreenViewModel):
    (ZPInitializeProgress) -> Unit {
    override fun invoke(progress: ZPInitializeProgress) {
        viewModel.viewModelScope.launch {
            viewModel.progressChannel.send(progress)
        }
    }
}
