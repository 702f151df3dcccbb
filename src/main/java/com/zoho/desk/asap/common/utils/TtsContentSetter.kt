/*
 * Callback that saves the given plain text as the content to speak, if a speech utility exists.
 */
package com.zoho.desk.asap.common.utils

class TtsContentSetter(
    private val ttsImpl: TextToSpeechImpl
) : (String, String) -> Unit {

        override fun invoke(content: String, html: String) {
            ttsImpl.ttsUtil?.contentToSpeech = content
        }
}
