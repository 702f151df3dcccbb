package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPAudioCaptcha
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer
import com.zoho.desk.asap.common.utils.ZDPCommonUtil

/**
 * A new audio captcha: kept by the form and loaded into its player; once loaded the captcha rows
 * show again. A failure is shown as a toast (the network's message when there is one) and the rows show
 * again as they were.
 */
class AudioCaptchaCallback(private val binder: AddEditTicketBinder) : ZDPortalCallback.AudioCaptchaCallback, AudioCaptchaListener {
    override fun onAudioCaptchaDownloaded(captcha: ASAPAudioCaptcha) {
        binder.setAudioCaptcha(captcha)
        binder.audioPlayer.loadBase64Audio(binder.context, captcha.data.base64)
        binder.audioPlayer.postListener(this)
    }

    override fun onAudioCaptchaLoaded(player: AudioCaptchaPlayer) {
        binder.showHideCaptchaViews()
    }

    override fun onException(exception: ZDPortalException) {
        binder.exception = exception
        binder.uiHandler?.showToast(
            ZDPCommonUtil.getInstance(binder.context).checkForNetworkErrorMessage(exception)
                ?: binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Errormsg_server_error_general)
        )
        binder.showHideCaptchaViews()
    }
}
