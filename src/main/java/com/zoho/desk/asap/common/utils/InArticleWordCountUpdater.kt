/*
 * Receives the number of search matches and a scroll position and stores the count on
 * TextToSpeechImpl. When a count label exists, it scrolls and redraws the label as "current /
 * total". Unlike InArticleWordCountRefresher, it also resets the highlight index and returns to
 * the top when nothing matches.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class InArticleWordCountUpdater(
    private val tts: TextToSpeechImpl,
    private val handler: ZPlatformOnDetailUIHandler?
) : (Int, Int) -> Unit {
    override fun invoke(foundCount: Int, scrollPosition: Int): Unit = with(tts) {
        inArticleTotalFoundWordsCount = foundCount
        inArticleTotalWordCountLabelView?.let { wordCountLabel ->
            if (foundCount == 0) {
                // With no matches the index goes back to 1 and the view scrolls to the top through
                // the scroll view's key; the label then reads "0 / 0".
                inArticleCurrentHighlightedIndex = 1
                scrollview?.let { inViewProvider ->
                    inViewProvider.key?.let { key ->
                        handler?.scrollTo(0, 0, true, key)
                    }
                }
            } else {
                handler?.let { detailHandler ->
                    scroll(detailHandler, scrollPosition)
                }
            }
            wordCountLabel.setData(
                "${(if (foundCount == 0) 0 else inArticleCurrentHighlightedIndex)} / $foundCount"
            )
            handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, wordCountLabel)
        }
    }
}
