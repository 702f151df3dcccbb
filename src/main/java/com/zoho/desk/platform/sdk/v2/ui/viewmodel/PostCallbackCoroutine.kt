/*
 * Sends a ValueCallbackResult holding valueCallback, which may be null, on callbackChannel,
 * suspending while the send is pending.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import android.webkit.ValueCallback
import com.zoho.desk.platform.sdk.util.ValueCallbackResult

internal suspend fun PlatformScreenViewModel.postCallbackCoroutine(valueCallback: ValueCallback<String>?) {
    callbackChannel.send(ValueCallbackResult(valueCallback))
}
