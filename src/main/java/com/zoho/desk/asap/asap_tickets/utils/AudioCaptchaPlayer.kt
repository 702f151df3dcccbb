/*
 * Plays an audio captcha that arrives as Base64 text. loadBase64Audio decodes the text into a
 * temporary .mp3 file in the cache directory and prepares the MediaPlayer in the background.
 * onPrepared then sets isPrepared. A startPlayback call made before that point is stored in
 * playPending and run again from onPrepared. playbackSpeed is held so it can be applied once the
 * player is ready.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Base64
import com.zoho.desk.asap.asap_tickets.databinders.AudioCaptchaListener
import java.io.File

class AudioCaptchaPlayer:MediaPlayer.OnPreparedListener {
    var tempAudioFile: File? = null
    var isPrepared: Boolean = false
    var playPending = false
    var isPlaying = false
    val handler = Handler(Looper.getMainLooper())
    var mediaPlayer: MediaPlayer? = MediaPlayer()
    @JvmField
    var playbackSpeed: Float = 1.0f

    init {
        mediaPlayer?.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build()
        )
        mediaPlayer?.setOnPreparedListener(this)
    }

    fun startPlayback(){
        if(isPrepared && tempAudioFile!= null){
            // setSpeed returns the params object, and it has to be assigned back through the
            // playbackParams setter before the player uses the new speed.
            mediaPlayer?.playbackParams?.setSpeed(playbackSpeed)?.let { mediaPlayer?.playbackParams = it }
            isPlaying = false
        } else {
            // The player is not ready yet, so onPrepared calls startPlayback again once
            // preparation finishes.
            playPending = true
        }
    }

    /**
     * The speed is stored every time, but it is pushed to the player only while it is playing.
     * Otherwise startPlayback applies it later.
     */
    fun setPlaybackSpeed(speed: Float) {
        playbackSpeed = speed
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.playbackParams = it.playbackParams.setSpeed(playbackSpeed)
            }
        }
    }

    fun loadBase64Audio(context: Context, base64Audio: String) {
        // Malformed Base64 throws IllegalArgumentException before any temporary file is created.
        val audioBytes = Base64.decode(base64Audio, Base64.DEFAULT)
        // createTempFile adds a unique part to the name, so every load writes a new file and
        // replaces the reference held in tempAudioFile.
        tempAudioFile = File.createTempFile("audio_captcha", ".mp3", context.cacheDir)// no i18n

        tempAudioFile?.apply {
            writeBytes(audioBytes)
            setReadable(true)
            mediaPlayer?.setDataSource(absolutePath)
            // prepareAsync returns at once. The listener registered in init receives onPrepared
            // when the data is ready.
            mediaPlayer?.prepareAsync()
        }
    }

    /** Hears the end of a playback. */
    interface PlayerCallListener {
        fun onCompletion()
    }

    fun setListener(listener: PlayerCallListener) {
        mediaPlayer?.setOnCompletionListener { listener.onCompletion() }
    }

    fun postListener(listener: AudioCaptchaListener) {
        // The Runnable built from this player and the listener runs on the main thread's looper.
        handler.post(AttachmentFileUtils(this, listener))
    }

    override fun onPrepared(player: MediaPlayer?) {
        isPrepared = true
        // The flag is cleared first. startPlayback then takes its prepared branch because
        // isPrepared is now true.
        if(playPending){
            playPending = false
            startPlayback()
        }
    }
}
