/*
 * Re-runs a pending in-article search once detail content arrives; with an empty search term it
 * does nothing. It resets the reading offset, asks the web view binder for plain text with a
 * callback that does nothing, restores the search box text and shows "0/0" as the count. It then
 * starts HighlightWordsCoroutine on the main dispatcher.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class InArticleSearchCoroutine(
    private val tts: TextToSpeechImpl,
    private val handler:ZPlatformOnDetailUIHandler?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope){
        if (tts.inArticleSearchedText.length > 0) {
            tts.currentReadingLineOffset = 0
            tts.articleWebViewBinder?.getAsPlainText(
                tts.initialTagRemovedHtmlContent,
                ContentHtmlCallback
            )
            tts.inArticleSearchView?.setData(tts.inArticleSearchedText)
            tts.inArticleTotalWordCountLabelView?.setData("0/0")
            handler?.updateSegmentItemUI(
                ZPlatformUIProtoConstants.ZPSegmentType.container, ZDPCommonUtil.getInstance(tts.context)
                    .updateViews(tts.inArticleTotalWordCountLabelView, tts.inArticleSearchView)
            )
            // Highlighting is started as its own coroutine, so this one finishes without waiting
            // for it.
            CoroutineScope(Dispatchers.Main).launch(
                block = HighlightWordsCoroutine(tts, handler, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }
}
