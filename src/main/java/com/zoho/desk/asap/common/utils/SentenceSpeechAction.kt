/*
 * Called once per sentence to speak. Each call returns at once and launches a new main-dispatcher
 * coroutine that runs HighlightTextCoroutine with the sentence, the first-speech flag and the
 * detail handler.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Class to handle sentence-by-sentence speech
internal class SentenceSpeechAction(
    private val textToSpeech:  TextToSpeechImpl,
    private val detailUIHandler: ZPlatformOnDetailUIHandler?
) : (String, Boolean) -> Unit {

    override fun invoke(sentence: String, isFirstSpeech: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            HighlightTextCoroutine(textToSpeech, sentence, isFirstSpeech, detailUIHandler, null).invoke(this, null)
        }
    }
}
