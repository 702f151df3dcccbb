package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ScrollToIdEvent

/**
 * Emits a scroll-to-id event on the coroutine-based load channel.
 */
suspend fun emitScrollToId(viewModel: PlatformScreenViewModel, id: String) {
    // The id is forwarded as given; an empty id is not rejected here.
    viewModel.callbackChannel.send(ScrollToIdEvent(id))
}
