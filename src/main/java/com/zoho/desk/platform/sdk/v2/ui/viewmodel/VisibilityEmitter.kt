package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.VisibilityEvent

/**
 * Emits a view visibility event on the coroutine-based load channel.
 */
suspend fun emitVisibility(viewModel: PlatformScreenViewModel, id: String, visible: Boolean) {
    // Sent on loadChannel, not boundsChannel; the id is not validated here.
    viewModel.callbackChannel.send(VisibilityEvent(id, visible))
}
