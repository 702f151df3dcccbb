/*
 * Works like HtmlScrollAction but needs a detail handler. It stores html as currentTagRemovedHtml,
 * then always scrolls through that handler using the viewoffset argument.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler

// Function to handle scrolling during text-to-speech
internal class HtmlScrollHandler(
    private val textToSpeech: TextToSpeechImpl,
    private val detailUIHandler: ZPlatformOnDetailUIHandler
) : (Int, Int, String) ->Unit{

    override fun invoke(tagoffset: Int, viewoffset: Int, html: String) {
        textToSpeech?.currentTagRemovedHtml = html
        textToSpeech?.scroll(detailUIHandler, viewoffset)
    }
}
