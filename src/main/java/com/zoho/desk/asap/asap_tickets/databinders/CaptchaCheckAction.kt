/*
 * Gates a continuation on a captcha check. When the binder's sections hold a mandatory captchaText
 * field, that field is stored on the binder and fetchImageCaptcha takes over running onComplete;
 * otherwise onComplete runs immediately.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketField

class CaptchaCheckAction(
    private val addEditBinder: AddEditTicketBinder,
    private val onComplete: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val captchaField: TicketField? = getCaptchaFieldFromSection()
        if (captchaField != null) {
            addEditBinder.captchaField = captchaField
            addEditBinder.fetchImageCaptcha(onComplete)
        } else {
            if (!addEditBinder.prefUtil.isUserSignedIn()) {
                addEditBinder.oldCaptchaField = TicketField()
            }
            onComplete.invoke()
        }
    }

    private fun getCaptchaFieldFromSection(): TicketField? {
        addEditBinder.sectionsList?.let { sections->
            for (section in sections) {
                for (field in section.fields) {
                    // The first mandatory captchaText field in section order wins, a non-mandatory
                    // one is ignored, and a null sectionsList yields null.
                    if (field != null && field.fieldName == "captchaText" && field.isMandatory) {
                        return field
                    }
                }
            }
        }
        return null
    }

}
