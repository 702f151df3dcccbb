package com.zoho.desk.asap.asap_tickets.utils

import com.zoho.desk.asap.asap_tickets.databinders.AudioCaptchaListener

/** Tells the listener, on the main thread, that the player holds a new audio captcha. */
internal class AttachmentFileUtils(private val player: AudioCaptchaPlayer, private val listener: AudioCaptchaListener) : Runnable {
    override fun run() {
        listener.onAudioCaptchaLoaded(player)
    }
}
