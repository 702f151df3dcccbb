/*
 * Waits 500 ms. If ttsState is still true, it calls togglePlayAndPause with true and the detail
 * handler, then clears ttsState so a repeat call does nothing.
 */
package com.zoho.desk.asap.common.utils

import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import kotlinx.coroutines.delay

/**
 * Coroutine to pause TTS after a delay.
 */
internal suspend fun ttsPauseAfterDelayCoroutine(
    textToSpeech:  TextToSpeechImpl,
    detailUIHandler: ZPlatformOnDetailUIHandler?
) {
    delay(500)
    textToSpeech?.let {
        if (it.ttsState) {
            it.togglePlayAndPause(true, handler = detailUIHandler)
            it.ttsState = false
        }
    }
}
