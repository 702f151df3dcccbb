/*
 * Returns the article speech UI to its start: it reloads speech text from the initial HTML, shows
 * the play icon and scrolls the article to the top.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class PlayButtonResetAction(private val ttsImpl: TextToSpeechImpl, private val detailHandler: ZPlatformOnDetailUIHandler?) {

    operator fun invoke() {

        // The plain text of the untouched initial HTML goes to TtsContentCallback, not the current
        // HTML.
        ttsImpl.articleWebViewBinder?.getAsPlainText(ttsImpl.initialTagRemovedHtmlContent, TtsContentCallback(ttsImpl))

        ttsImpl.playButtonIconView?.apply {

            val uiHandler = detailHandler

            setBasicAccessibilityData(DeskCommonUtil.getInstance().getString(ttsImpl.context,R.string.DeskPortal_Accessibility_Pause))
            setImageData(null, DeskCommonUtil.getInstance().getDrawable(ttsImpl.context,R.drawable.ic_play_one))

            // Pushes the changed icon view to the container segment so the new icon and label
            // appear.
            uiHandler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container, this)
        }

        // Scrolling happens only when both the scroll view and its key exist.
        ttsImpl.scrollview?.key?.let {
            detailHandler?.scrollTo(0,0,true,it)
        }
    }
}
