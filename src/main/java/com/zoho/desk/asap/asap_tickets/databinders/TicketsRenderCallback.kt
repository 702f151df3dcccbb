/*
 * Adapts a generic list loader's callback to TicketsListBinder, which does the actual rendering
 * and hands the rows to renderCallback.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.TicketEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * Passes a tickets load result to renderTicketData: the list's tickets and both flags unchanged.
 */
class TicketsRenderCallback(
    private val ticketsListBinder: TicketsListBinder,
    private val renderCallback: (ArrayList<ZPlatformContentPatternData>) -> Unit
) : (List<*>, Boolean, Boolean) -> Unit {

    override fun invoke(ticketsList: List<*>, isLoadMoreAvailable: Boolean, isLoadMore: Boolean) {
        // filterIsInstance keeps only TicketEntity elements, so entries of other types are dropped
        // silently and a list with no tickets arrives empty.
        ticketsListBinder.renderTicketData(
            renderCallback,
            ticketsList.filterIsInstance<TicketEntity>(),
            isLoadMoreAvailable,
            isLoadMore
        )
    }
}
