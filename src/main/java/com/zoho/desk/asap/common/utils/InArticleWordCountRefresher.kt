/*
 * Callback taking a match count and a scroll position: it scrolls there when a handler exists and
 * redraws the count label.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

internal class InArticleWordCountRefresher(
    private val tts: TextToSpeechImpl,
    private val handler: ZPlatformOnDetailUIHandler?
) : (Int, Int) -> Unit {
    /**
     * With count 5 and current index 2 the label reads "2 / 5"; with count 0 it reads "0 / 0"
     * whatever the index.
     */
    override fun invoke(count: Int, scrollPosition: Int) {
        handler?.let { tts.scroll(it,scrollPosition) }
        tts.inArticleTotalWordCountLabelView?.let { view ->
            view.setData("${(if (count == 0) 0 else tts.inArticleCurrentHighlightedIndex)} / $count")
            handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, view)
        }
    }
}
