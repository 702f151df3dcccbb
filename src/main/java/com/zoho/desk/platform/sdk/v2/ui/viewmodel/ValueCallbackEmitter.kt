package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import android.webkit.ValueCallback
import com.zoho.desk.platform.sdk.util.ValueCallbackEvent

/**
 * Emits a value callback event on the coroutine-based load channel.
 */
suspend fun emitValueCallback(viewModel: PlatformScreenViewModel, callback: ValueCallback<String>) {
    // The callback is only handed on, never invoked here.
    viewModel.callbackChannel.send(ValueCallbackEvent(callback))
}
