/*
 * Hands only the first argument, the article content, to the TTS utility as contentToSpeech.
 */
package com.zoho.desk.asap.common.utils

// Function to handle speech content
internal class SpeechContentAction(
    private val textToSpeech:  TextToSpeechImpl
):  (String, String) -> Unit{

    override fun invoke(articleContent: String, fullContent: String) {
        textToSpeech?.ttsUtil?.contentToSpeech = articleContent
    }
}
