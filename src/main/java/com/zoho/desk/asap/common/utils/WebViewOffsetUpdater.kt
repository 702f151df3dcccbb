/*
 * Stores the absolute value of the reported web view top offset, so -120 becomes 120.
 */
package com.zoho.desk.asap.common.utils

import kotlin.math.abs

class WebViewOffsetUpdater(
    private val ttsImpl: TextToSpeechImpl
) : (Int) -> Unit {

        override fun invoke(p1: Int) {
            ttsImpl.webViewOffsetTop = abs(p1)
        }
}
