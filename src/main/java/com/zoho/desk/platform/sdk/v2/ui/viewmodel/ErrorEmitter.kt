package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ErrorEvent

/**
 * Emits an error event on the coroutine-based load channel.
 */
suspend fun emitError(viewModel: PlatformScreenViewModel, message: String) {
    // The message is forwarded unchanged; an empty message is still sent.
    viewModel.callbackChannel.send(ErrorEvent(message))
}
