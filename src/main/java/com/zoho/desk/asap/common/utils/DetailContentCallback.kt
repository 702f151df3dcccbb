/*
 * Handles text and HTML content delivered for a detail screen by updating the shared
 * TextToSpeechImpl state. It keeps the HTML, shows the listen control on a fresh start, and
 * re-applies play state or the word highlight when the theme has changed. It then launches the
 * in-article search on the main dispatcher. The current dark-theme flag is stored at the end, so
 * the next call reacts only to a change.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DetailContentCallback(
    private val tts:TextToSpeechImpl,
    private val handler:ZPlatformOnDetailUIHandler?,
) : (String, String) -> Unit {
    override fun invoke(textContent: String, html: String): Unit = with(tts){
        // Empty HTML keeps the earlier content, so a text-only delivery doesn't clear what the
        // search reads.
        if (html.isNotEmpty()) {
            initialTagRemovedHtmlContent = html
        }
        // Runs only when the handler has no saved instance state, so a restored screen keeps its
        // own speech state.
        if (handler?.getSavedInstanceState() == null && textToSpeechIsAvailableForDetail) {
            ttsUtil?.contentToSpeech = textContent.trim()
            isTextToSpeechAvailable = true
            buttonContentWrapperView?.setHide(false)
            handler?.updateSegmentItemUI(ZPlatformUIProtoConstants.ZPSegmentType.container,
                ZDPCommonUtil.getInstance(context).updateViews(buttonContentWrapperView))
        }

        if (theme != DeskCommonUtil.getInstance().isDarkTheme() && textToSpeechIsAvailableForDetail) {
            // After a theme switch with the listen button hidden, ongoing playback is forced back
            // to play; when paused with speech available, the last spoken word is highlighted
            // again.
            if (!listenButtonDisplayed && played) {
                togglePlayAndPause(isForceTogglePlayAndPause = true, setPlay = true, handler = handler)
            } else if (!listenButtonDisplayed && !played && isTextToSpeechAvailable) {
                articleWebViewBinder?.highLightText(
                    ttsUtil?.speechedWord ?: "",
                    true,
                    HtmlScrollAction(this ,handler)
                )
            }
            theme = DeskCommonUtil.getInstance().isDarkTheme()
        }
        CoroutineScope(Dispatchers.Main).launch(
            block = InArticleSearchCoroutine(this,handler)
        )
        theme = DeskCommonUtil.getInstance().isDarkTheme()
    }
}
