/*
 * Reads an article aloud through Android TextToSpeech. It speaks the title once, then speaks the
 * body in 3500-character segments, queuing one segment at a time. Utterance ids name each piece:
 * "title", a segment's index as a decimal string, or ids containing textToAudio. onDone queues the
 * next segment, and onRangeStart feeds the highlight listener. onStop trims the spoken text from
 * contentToSpeech, so the next playPauseResume continues from there.
 */
package com.zoho.desk.asap.common.utils

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.TextToSpeech.OnInitListener
import android.speech.tts.UtteranceProgressListener
import com.zoho.desk.asap.api.ZohoDeskPortalSDK

class ZDPTextToSpeechUtil : UtteranceProgressListener(),
    OnInitListener {
    private var context: Context? = null
    private var fileName: String? = null
    private var tts : TextToSpeech ?= null
    private var status = 0
    private var utter = 0
    var title : String ?= null
    var contentToSpeech : String ?= null
    private var contentToSpeechArray = arrayListOf<String>()
    private var sentencesList = arrayListOf<String>()
    var speechedWord : String ?= null
    private var rangeFlag =  false
    private var highLightListener : (String, Boolean) -> Unit = { _, _ -> }
    private var currentIndex = 0
    private var size = 0
    private var currentReadingIndex = 0
    private var isTitleRead = false
    private var reset : () -> Unit = {}
    private var fileGenerated : () -> Unit = {}

    override fun onError(utteranceId: String?) {
        currentIndex = utteranceId?.toIntOrNull() ?: currentIndex
        if (utteranceId != null) {
            highLightListener(speechedWord ?: "",false)
        }
    }

    override fun onError(utteranceId: String?, errorCode: Int) {
        super.onError(utteranceId, errorCode)
        currentIndex = utteranceId?.toIntOrNull() ?: currentIndex
        if (utteranceId != null) {
            highLightListener(speechedWord ?: "",false)
        }
    }

    private fun playArticleDetailContent() {

            // The title is spoken only until its onDone sets isTitleRead, so resuming after a
            // pause skips it.
            if (!isTitleRead) {
                val params1 = HashMap<String, String>()
                params1[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] = "title"
                tts?.speak(title, TextToSpeech.QUEUE_ADD, params1)
            }
            // Re-splits the current, possibly trimmed, contentToSpeech so that segment ids restart
            // at "0" on every play.
            currentReadingIndex = 0
            contentToSpeechArray.clear()
            contentToSpeech?.let {
                contentToSpeechArray.addAll(splitStringIntoSegments(it, 3500))
            }
            if (contentToSpeechArray.size > 0) {
                val params = HashMap<String, String>()
                params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] =
                    currentReadingIndex.toString()
                tts?.speak(
                    contentToSpeechArray[currentReadingIndex],
                    TextToSpeech.QUEUE_ADD,
                    params
                )
            }
        }


    /**
     * Cuts text into consecutive fixed-length slices, the last one shorter: 8000 characters at
     * 3500 give 3500, 3500 and 1000, and empty text gives an empty list.
     */
    private fun splitStringIntoSegments(text: String, segmentLength: Int): List<String> {
        val segments = mutableListOf<String>()
        var startIndex = 0

        while (startIndex < text.length) {
            val endIndex = minOf(startIndex + segmentLength, text.length)
            val segment = text.substring(startIndex, endIndex)
            segments.add(segment)
            startIndex = endIndex
        }
        return segments
    }

    fun changeSpeechRate(rate: Float,isArticle: Boolean) {
            val newRate = rate
            tts?.setSpeechRate(newRate)
    }
    fun initialiseTTS(
        c: Context,
        name : String
    ) {
        context = c
        fileName = name
        try {
            // Requests the Google TTS engine by package name; a failed construction is logged and
            // leaves tts null, so later tts?. calls do nothing.
            tts =  TextToSpeech(c,this,"com.google.android.tts")
        } catch (e : Exception){
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("text to speech engine is not available")
        }
        tts?.setOnUtteranceProgressListener(this)
    }
    override fun onDone(utteranceId: String?) {
        if(utteranceId=="title"){
            isTitleRead = true
            // A finished title with no body segments queued ends playback through the reset
            // callback.
            if (contentToSpeechArray.isEmpty()){
                reset.invoke()
            }
        } else {
            if(utteranceId?.contains("textToAudio") == true){
                // Only the id whose suffix equals size-1 triggers fileGenerated.
                if("textToAudio_" + (size-1) == utteranceId){
                    fileGenerated.invoke()
                }
            } else {
                highLightListener(speechedWord ?: "",false)
                if (utteranceId != null && contentToSpeechArray.size - 1 == utteranceId.toInt()){
                    reset.invoke()
                }
                val speed = utteranceId?.toInt()
                if (contentToSpeechArray.size > speed!!) {
                    // Advances and queues the next segment, so playback chains one segment per
                    // onDone.
                    currentReadingIndex += 1
                    val params = HashMap<String, String>()
                    params[TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID] =
                        currentReadingIndex.toString()
                    tts?.speak(
                        contentToSpeechArray[currentReadingIndex],
                        TextToSpeech.QUEUE_ADD, params
                    )
                }
            }
        }
    }

    override fun onInit(status: Int) {
        this.status = status
    }

    override fun onRangeStart(utteranceId: String?,start: Int,end: Int,frame: Int) {
        if (utteranceId != "title") {
            // Records which segment last reported a range; onStop compares against it.
            utter = utteranceId?.toInt() ?: 0
            highLightListener(speechedWord ?: "",false)
            this.highLightListener(
                contentToSpeechArray.get(utteranceId?.toInt() ?: 0).substring(start, end),
                true
            )
            speechedWord =
                contentToSpeechArray.get(utteranceId?.toInt() ?: 0).substring(start, end)

            // Turns end into an offset within the whole body: for segment 1 after a 3500-character
            // segment 0 with end 20, currentIndex is 3500 + 20 = 3520.
            if ((utteranceId?.toInt() ?: 0) == 0) {
                currentIndex = end
            } else {
                var count = 0
                val portion = contentToSpeechArray.filterIndexed { index, _ ->
                    index < (utteranceId?.toInt() ?: 0) }
                portion.forEach {
                    count += it.length
                }
                currentIndex = count + end
            }
        }
            // Marks that a word range was reported, so onStop trims only after real progress.
            rangeFlag = true

    }

    override fun onStart(utteranceId: String?) {
    }

    override fun onStop(utteranceId: String?, interrupted: Boolean) {
        if(rangeFlag) {
            if (utteranceId != "title") {
                // Only the segment that last reported a range trims, dropping text up to
                // currentIndex plus one character when it is positive, clamped to the length.
                if (utter == utteranceId?.toInt()) {
                    contentToSpeechArray.clear()
                    contentToSpeech = contentToSpeech?.let { it.substring(minOf(if (currentIndex > 0) currentIndex + 1 else currentIndex, it.length)) }
                    contentToSpeech = contentToSpeech?.trim()
                }
            }
            rangeFlag = false
        }
    }

    fun playPauseResume() {
        // Stopping mid-speech fires onStop, which trims the spoken text; the next call replays the
        // remainder.
        if (tts?.isSpeaking == true) {
            tts?.stop()
        } else {
            playArticleDetailContent()
        }
    }

    /**
     * Clears the title flag and queued segments so the next play starts with the title again, and
     * removes any highlight.
     */
    fun reset(){
        isTitleRead = false
        contentToSpeechArray.clear()
        tts?.stop()
        highLightListener(speechedWord ?: "", false)
    }

    fun setHighLightListener(listener: (String,Boolean) -> Unit) {
        this.highLightListener = listener
    }

    fun stop() {
        tts?.stop()
    }

    /**
     * Stores the callback run when the last segment, or a title with no body, finishes.
     */
    fun resetContent(listener : () -> Unit){
        this.reset = listener
    }

    fun stopAndRelease() {
        tts?.shutdown()
    }
}
