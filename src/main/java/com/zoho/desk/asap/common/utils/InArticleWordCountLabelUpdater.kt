/*
 * Callback that records the number of in-article search matches and refreshes the counter label,
 * which reads current index over total.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class InArticleWordCountLabelUpdater(
    private val ttsImpl: TextToSpeechImpl,
    private val handler: ZPlatformOnDetailUIHandler?
) : (Int, Int) -> Unit {

        override fun invoke(number: Int, retryCount: Int) {
            ttsImpl.inArticleTotalFoundWordsCount = number
            ttsImpl.inArticleTotalWordCountLabelView?.apply  {

                // With no matches the index resets to 1 for the next search, while the label still
                // shows 0, giving "0 / 0".
                if (number == 0) ttsImpl.inArticleCurrentHighlightedIndex = 1

                // For example, index 3 with 7 matches gives "3 / 7".
                setData("${if (number == 0) 0 else ttsImpl.inArticleCurrentHighlightedIndex}" + " / " + number)

                handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this)
            }
        }
}
