package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ResetEvent

/**
 * Emits a reset event on the coroutine-based load channel.
 */
suspend fun emitReset(viewModel: PlatformScreenViewModel) {
    // ResetEvent is an object, so every reset sends the same instance.
    viewModel.callbackChannel.send(ResetEvent)
}
