/*
 * Records the captcha option the user picked on the add/edit ticket binder. When the field holder
 * has an API name, it also clears that field's error state.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder

class ImageCaptchaOptionSelected(private val binder: AddEditTicketBinder,
                                 private val filterItem : TicketFieldHolder?) : (String) -> Unit{

    override fun invoke(it: String) {
        binder.selectedImageCaptchaOption = it
        filterItem?.ticketField?.apiName?.let { apiName->
            binder.enableDisableError(apiName, "", true)
        }
    }
}
