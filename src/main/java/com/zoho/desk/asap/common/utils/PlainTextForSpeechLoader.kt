/*
 * Asks the web view binder for plain text of the article HTML and passes the result to
 * DetailContentCallback.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler

class PlainTextForSpeechLoader(
    private val ttsImpl: TextToSpeechImpl,
    private val detailHandler: ZPlatformOnDetailUIHandler?
) {

    operator fun invoke() {

        // The text is empty if the saved theme no longer matches dark mode; otherwise it is the
        // initial HTML while the listen button shows, else the current HTML.
        val htmlContentAsPlainText = if(ttsImpl.theme != DeskCommonUtil.getInstance().isDarkTheme()) ""
        else if (ttsImpl.listenButtonDisplayed) ttsImpl.initialTagRemovedHtmlContent
        else ttsImpl.currentTagRemovedHtml

        ttsImpl.articleWebViewBinder?.getAsPlainText(htmlContentAsPlainText, DetailContentCallback(ttsImpl, detailHandler))
    }
}
