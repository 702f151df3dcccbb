/*
 * Wraps value and valueCallback in an AddJavascriptInterfaceEvent and sends it on callbackChannel,
 * the channel postCallbackCoroutine and postResultCoroutine also use.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.sdk.util.AddJavascriptInterfaceEvent

internal suspend fun PlatformScreenViewModel.emitKeyValueCoroutine(value: Any?, valueCallback: String){
    callbackChannel.send(AddJavascriptInterfaceEvent(value, valueCallback))
}
