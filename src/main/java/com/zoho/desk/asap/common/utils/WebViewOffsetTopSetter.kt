/*
 * Stores the absolute value of a reported offset as the web view's top offset, so -120 becomes
 * 120.
 */
package com.zoho.desk.asap.common.utils

import kotlin.math.abs

internal class WebViewOffsetTopSetter(
    private val tts: TextToSpeechImpl
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        tts.webViewOffsetTop = abs(offset)
    }
}
