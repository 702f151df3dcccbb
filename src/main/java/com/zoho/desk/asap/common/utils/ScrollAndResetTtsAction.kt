package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Action that scrolls to the top, resets the TTS and launches the article reading coroutine.
 */
internal class ScrollAndResetTtsAction(
    private val textToSpeech:  TextToSpeechImpl,
    private val detailUIHandler: ZPlatformOnDetailUIHandler?
) : () -> Unit {

    override fun invoke() {
        // Skips scrolling when the scroll view or its key is null.
        textToSpeech.scrollview?.key?.let { key -> detailUIHandler?.scrollTo(0, 0, true, key) }
        textToSpeech?.ttsUtil?.reset()
        // The reading coroutine starts only after the reset, on the main thread, in a new scope
        // for each call.
        CoroutineScope(Dispatchers.Main).launch {
            ReadArticleCoroutine(textToSpeech, detailUIHandler, null).invoke(this, null)
        }
    }
}
