/*
 * Indexes the fetched ticket fields by id into the binder's ticketFieldsList, then leaves the
 * dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

import java.util.ArrayList

class TicketFieldsCallback(private val binder: TicketDetailsBinder,private val dispatcherGroup: ASAPDispatcherGroup) :
    Function1<ArrayList<TicketField?>, Unit> {
    override fun invoke(fieldsList: ArrayList<TicketField?>) {
        fieldsList.iterator().forEach {
            // Null entries and fields without an id are skipped. ticketFieldsList must be non-null
            // here, or the !! throws.
            if (it?.id != null)
                binder.ticketFieldsList!!.put(it.id, it)
        }
        dispatcherGroup.leave()
    }
}
