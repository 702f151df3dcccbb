package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.LoadingStateEvent

/**
 * Emits a loading state event on the coroutine-based load channel.
 */
suspend fun emitLoadingState(viewModel: PlatformScreenViewModel, isLoading: Boolean) {
    // Sent on loadChannel; each call sends its own event, even when the state has not changed.
    viewModel.callbackChannel.send(LoadingStateEvent(isLoading))
}
