/*
 * Toggles the invalid-email error on the binder's secondaryContacts field, passing !isValid, so a
 * false result turns the error on.
 */
package com.zoho.desk.asap.asap_tickets.databinders

class InvalidEmailCallback(val binder: AddEditTicketBinder):Function1<Boolean, Unit> {
    override fun invoke(isValid: Boolean) {
        binder.enableDisableError("secondaryContacts",binder.deskCommonUtil.getString(binder.context, com.zoho.desk.asap.common.R.string.DeskPortal_Errormsg_invalid_email), !isValid)
    }
}
