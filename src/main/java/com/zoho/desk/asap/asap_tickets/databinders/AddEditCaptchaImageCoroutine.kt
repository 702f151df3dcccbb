/*
 * Puts a decoded captcha bitmap into the binder's captcha image view and pushes it to the
 * captchaText list item.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.graphics.Bitmap

internal class AddEditCaptchaImageCoroutine(
    private val binder: AddEditTicketBinder,
    private val bitmap: Bitmap
) {

    fun updateCaptchaImage() {
        val uiHandler = binder.getUiHandler()

        // With no UI handler attached, the bitmap is not applied to the view at all.
        if (uiHandler != null) {
            val captchaImageView = binder.captchaImageView
            captchaImageView.setImageData(null, null, null, bitmap)
            uiHandler.updateListItemUI(
                "captchaText",
                captchaImageView
            )
        }
    }
}
