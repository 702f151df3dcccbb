/*
 * Receives the result of the image captcha download for AddEditTicketBinder. It stores either the
 * exception or the captcha on the binder and calls onDone in both cases, so the caller's next step
 * runs whatever the outcome.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPCommonUtil

class CaptchaCallback(private val binder: AddEditTicketBinder, private val onDone : Function0<Unit>) :
    ZDPortalCallback.ImageCaptchaCallback {
    override fun onException(exception: ZDPortalException?) {
        binder.exception = exception
        val errorMessage = ZDPCommonUtil.getInstance(binder.context)
            .checkForNetworkErrorMessage(exception)
        // Shows a network-specific message when one is found for the exception, and otherwise the
        // general server error text.
        binder.uiHandler?.showToast(
            errorMessage ?: binder.deskCommonUtil
                .getString(binder.context, R.string.DeskPortal_Errormsg_server_error_general)
        )
        onDone()
    }

    override fun onImageCaptchaDownloaded(captcha: ASAPImageCaptcha) {
        binder.imageCaptcha = captcha
        onDone()
    }
}
