package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.RefreshEvent

/**
 * Emits a refresh event on the coroutine-based bounds channel.
 */
suspend fun emitRefresh(viewModel: ScreenViewModel) {
    // RefreshEvent is an object, so every refresh sends the same instance.
    viewModel.boundsChannel.emit(RefreshEvent)
}
