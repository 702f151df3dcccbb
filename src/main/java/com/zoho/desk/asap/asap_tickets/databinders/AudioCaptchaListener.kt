package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer

/** Hears that an audio captcha was loaded into the player. */
interface AudioCaptchaListener {
    fun onAudioCaptchaLoaded(player: AudioCaptchaPlayer)
}
