package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.asap_tickets.R

/**
 * Success callback of the ticket form's send: the SDK's created-ticket callback hears the ticket,
 * the form shows the added (or updated) message, tells the ticket screens to refresh and goes
 * back to the screen before it.
 */
class ModulesListAdapter(private val binder: AddEditTicketBinder) : (Ticket) -> Unit {

    override fun invoke(ticket: Ticket) {
        binder.ticketUtil.createTicketCallback?.onTicketCreated(ticket)
        binder.hideLoader()
        binder.isdataloading = false
        binder.uiHandler?.showToast(
            binder.deskCommonUtil.getString(
                binder.context,
                if (binder.isTicketEdit) R.string.DeskPortal_Submitticket_update_success_msg else R.string.DeskPortal_Submitticket_success_msg
            )
        )
        binder.canNavigateToPreviousBinder = true
        binder.setResultToBinders(true)
    }
}
