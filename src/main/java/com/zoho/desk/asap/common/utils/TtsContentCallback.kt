/*
 * Receives extracted text and gives it to the speech helper. It marks playback as on and toggles
 * play, pause or resume. The HTML argument is ignored.
 */
package com.zoho.desk.asap.common.utils

internal class TtsContentCallback(
    private val tts: TextToSpeechImpl,
) : (String, String) -> Unit {
    override fun invoke(textContent: String, _ignored: String): Unit = with(tts) {
        ttsUtil?.contentToSpeech = textContent
        textToSpeechIsPlaying = true
        ttsUtil?.playPauseResume()
    }
}
