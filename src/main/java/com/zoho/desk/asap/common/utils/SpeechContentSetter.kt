/*
 * Stores received plain text as the speech content, skipping this when the speech utility is null.
 */
package com.zoho.desk.asap.common.utils

class SpeechContentSetter(
    private val ttsImpl: TextToSpeechImpl
) : (String, String) -> Unit {

        override fun invoke(content: String, html: String) {
            ttsImpl.ttsUtil?.contentToSpeech = content
        }
}
