package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.Ticket

internal class TicketsListFetchHandler(private val binder: TicketsListBinder, private val callback: (List<Ticket?>, Boolean, Boolean) -> Unit)
    : (List<Ticket?>, Boolean, Boolean) -> Unit {
    override fun invoke(response: List<Ticket?>, isNoMoreDataAvailable: Boolean, isSearch: Boolean) {
        // The fetch has ended, whether a normal fetch or a search, so the flag is cleared.
        binder.isTicketFetchInProgress = false
        callback(response, isNoMoreDataAvailable, isSearch)
    }
}
