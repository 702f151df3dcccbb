/*
 * On captcha refresh, updates captcha view visibility, decodes the new image, and rebinds the
 * captchaText item's options with a fresh option bridge that has no preselected option.
 */
package com.zoho.desk.asap.asap_tickets.databinders

internal class CaptchaRefreshAction(val binder: AddEditTicketBinder): () -> Unit {
    override fun invoke() {
        binder.showHideCaptchaViews()
        binder.decodeBase64andSetToImageView()
        binder.uiHandler?.updateListItemUI(
            "captchaText",
            binder.captchaOptionsView.setListDataBridge(
                CaptchaOptionListBridge(
                    binder.imageCaptcha,
                    ImageCaptchaOptionSelected(binder, null)
                )
            )
        )
    }
}
