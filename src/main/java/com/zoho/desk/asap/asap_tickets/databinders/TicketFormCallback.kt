package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class TicketFormCallback(
    private val binder: TicketPropertiesBinder,
    private val group: ASAPDispatcherGroup
) : (ArrayList<Any>) -> Unit {

    /**
     * Stores the form sections, then marks this fetch as done on the group.
     */
    override fun invoke(ticketForm: ArrayList<Any>) {
        binder.ticketSectionsList = ticketForm
        group.leave()
    }

}
