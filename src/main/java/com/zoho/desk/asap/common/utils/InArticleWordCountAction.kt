/*
 * Keeps the in-article found-word counter current. It stores the total on the TTS object. When a
 * count label exists, it either resets to the top or scrolls to indexId, then rewrites the label
 * and refreshes its container segment.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Action that updates the in-article word count label in the UI.
 */
internal class InArticleWordCountAction(
    private val textToSpeech: TextToSpeechImpl,
    private val detailUIHandler: ZPlatformOnDetailUIHandler?
) : (Int, Int) -> Unit {

    override fun invoke(totalWordsInArticle: Int, indexId: Int) {
        updateInArticleWordCount(totalWordsInArticle, indexId)
    }
    
    private fun updateInArticleWordCount(totalWordsInArticle: Int, indexId: Int) {
        textToSpeech?.inArticleTotalFoundWordsCount = totalWordsInArticle
        textToSpeech?.inArticleTotalWordCountLabelView?.let { label ->
            if (totalWordsInArticle == 0) {
                // With no found words, the highlight index goes back to 1, and the scroll view, if
                // it has a key, scrolls to position 0,0.
                textToSpeech.inArticleCurrentHighlightedIndex = 1
                textToSpeech.scrollview?.key?.let { detailUIHandler?.scrollTo(0, 0, true, it) }
            } else if (detailUIHandler != null) {
                textToSpeech.scroll(detailUIHandler, indexId)
            }
            // The label reads "current / total", for example "3 / 12". When the total is zero the
            // left side is forced to 0, giving "0 / 0" even though the index was just set to 1.
            label.setData("${if (totalWordsInArticle == 0) 0 else textToSpeech?.inArticleCurrentHighlightedIndex} / $totalWordsInArticle")
            detailUIHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, label)
        }
    }
}
