/*
 * Stores the fetched ticket on the details binder first, then passes it with the onSuccess
 * callback to onTicketFetchSucc, so that method runs with the ticket already set.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.asap.api.response.Ticket

internal class TicketDetailsFetchHandler(
    private val binder: TicketDetailsBinder,
    private val onSuccess : (ArrayList<ZPlatformContentPatternData>) -> Unit
    ) : (Ticket)-> Unit{
    override fun invoke(response: Ticket) {
        binder.ticketResponse = response
        binder.onTicketFetchSucc(response, onSuccess)
    }
}
