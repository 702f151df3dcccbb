package com.zoho.desk.asap.common.utils

import kotlin.math.abs

// Function to handle WebView offset from top of screen
internal class WebViewOffsetAction(
    private val textToSpeech: TextToSpeechImpl
) :(Int) -> Unit {

    override fun invoke(offsetTop: Int) {
        // Stored as an absolute value, so an offset of -120 becomes 120.
        textToSpeech?.webViewOffsetTop = abs(offsetTop)
    }
}
