package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.ProgressEvent

/**
 * Emits a progress event on the coroutine-based bounds channel.
 */
suspend fun emitProgress(viewModel: ScreenViewModel, inProgress: Boolean) {
    // Sent on boundsChannel; each call sends its own event, even when the state has not changed.
    viewModel.boundsChannel.emit(ProgressEvent(inProgress))
}

/** The same for the headless screen: the event goes to its list adapter's notifications. */
suspend fun emitProgress(viewModel: PlatformScreenViewModel, inProgress: Boolean) {
    viewModel.listNotifyChannel.send(ProgressEvent(inProgress))
}
