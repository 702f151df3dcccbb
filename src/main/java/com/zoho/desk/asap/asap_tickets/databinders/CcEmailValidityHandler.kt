package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.common.R

/**
 * Handler called when the entered CC email address is valid or invalid.
 */
internal class CcEmailValidityHandler(private val binder: TicketReplyBinder) : Function1<Boolean, Unit> {
    override fun invoke(isValid: Boolean) {
        // isValid is inverted for the flag and sent with the invalid-email message for the CC
        // field.
        binder.enableDisableError(
            binder.ccId,
            binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Errormsg_invalid_email),
            !isValid
        )
    }
}
