/*
 * Replaces the properties binder's ticket sections with the fetched form, then leaves the
 * dispatcher group; nothing here runs on failure.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketSection
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class TicketFormCallback(
    private val binder: TicketPropertiesBinder,
    private val group: ASAPDispatcherGroup
) : (ArrayList<TicketSection>) -> Unit {

    override fun invoke(ticketForm: ArrayList<TicketSection>) {
        binder.ticketSectionsList = ticketForm
        group.leave()
    }

}
