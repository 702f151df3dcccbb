/*
 * Callback that passes a draft thread entity to the conversation binder's sendDrat method and adds
 * no logic of its own.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity

class DraftThreadHandler(
    private val binder: TicketConversationBinder
) : Function1<TicketThreadEntity, Unit> {

    override fun invoke(draftThread: TicketThreadEntity) {
        binder.sendDrat(draftThread)
    }
}
