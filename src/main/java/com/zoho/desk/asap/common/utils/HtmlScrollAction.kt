/*
 * Records the given text as the TTS object's currentTagRemovedHtml. Then, only when a detail UI
 * handler was supplied, it asks the TTS object to scroll through that handler using prevIndex.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler

// Function to handle HTML scrolling
internal class HtmlScrollAction(
    private val textToSpeech:  TextToSpeechImpl,
    private val detailUIHandler: ZPlatformOnDetailUIHandler?
) : (Int, Int, String) -> Unit {

    override fun invoke(currentIndex: Int, prevIndex: Int, currentText: String) {
        textToSpeech?.currentTagRemovedHtml = currentText
        detailUIHandler?.let { textToSpeech?.scroll(it, prevIndex) }
    }
}
