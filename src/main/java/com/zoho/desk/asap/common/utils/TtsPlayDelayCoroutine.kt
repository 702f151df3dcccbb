/*
 * Waits 500 milliseconds, then toggles the speech helper's play, pause or resume state; it does
 * nothing when no helper is set.
 */
package com.zoho.desk.asap.common.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class TtsPlayDelayCoroutine(
    private val tts: TextToSpeechImpl,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        tts.ttsUtil?.playPauseResume()
    }
}
