/*
 * Stores loaded ticket fields in the properties binder's map, then leaves the dispatcher group so
 * work waiting on the group can proceed.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class TicketFieldsLoadHandler(private val binder: TicketPropertiesBinder,
                                        private val group: ASAPDispatcherGroup
) : (ArrayList<TicketField>) -> Unit{
    override fun invoke(fields: ArrayList<TicketField>) {
        fields.forEach {
            val ticketField = it
            // A field without an id is keyed by its name instead, and a repeated key keeps the
            // last field.
            ticketField.id = ticketField.id ?: ticketField.name
            binder.ticketFieldsList[ticketField.id] = ticketField
        }
        group.leave()
    }
}
