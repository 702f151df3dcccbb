/*
 * Pairs a script with an optional valueCallback in a JavascriptEvaluation and sends it on
 * callbackChannel, suspending while the send is pending.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import android.webkit.ValueCallback
import com.zoho.desk.platform.sdk.util.JavascriptEvaluation

internal suspend fun PlatformScreenViewModel.postResultCoroutine(script: String, valueCallback: ValueCallback<String>?){
    callbackChannel.send(JavascriptEvaluation(script, valueCallback))
}
