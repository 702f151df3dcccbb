/*
 * Supplies ticket details to onSuccess. If the binder already holds a ticket response, that
 * response is reused through onTicketFetchSucc. Otherwise the ticket is requested from the portal
 * tickets API, with fetch and fail handlers wrapped in a repository callback.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.asap_tickets.repositorys.TicketDetailsCallback
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * Uses the already loaded ticket if present, else fetches the ticket details.
 */
internal class TicketDetailsFetcher(
    private val binder: TicketDetailsBinder,
    private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFail: (ZDPortalException) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Reusing the response makes no network call, and onFail is never reached on this path.
        binder.ticketResponse?.let { ticketResponse ->
            binder.onTicketFetchSucc(ticketResponse, onSuccess)
        } ?: run {
            val repository = binder.apiRepository
            val ticketId = binder.ticketId
            val fetchHandler = TicketDetailsFetchHandler(binder, onSuccess)
            val failHandler = TicketDetailsFailHandler(binder, onFail)
            // Asks the API to return the ticket's products with it.
            val params = hashMapOf<String, String>()
                .apply { put("include", "products") }
            ZDPortalTicketsAPI.getTicketDetails(
                TicketDetailsCallback(repository, fetchHandler, failHandler),
                ticketId,
                params
            )
        }
    }
}
