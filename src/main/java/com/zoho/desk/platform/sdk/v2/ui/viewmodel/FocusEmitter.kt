package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.data.ZPFocusDirection

/**
 * Emits a focus direction on the coroutine-based data channel.
 */
suspend fun emitFocus(viewModel: ListViewModel, direction: ZPFocusDirection) {
    // Sends the bare direction, with no event wrapper, on dataChannel.
    viewModel.dataChannel.send(direction)
}
