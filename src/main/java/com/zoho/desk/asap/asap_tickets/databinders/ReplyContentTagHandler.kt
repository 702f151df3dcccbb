/*
 * Ignores the received ticket and has the reply binder check whether content tags need removing.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.Ticket

internal class ReplyContentTagHandler(private val binder: TicketReplyBinder) : (Ticket)->Unit{
    override fun invoke(response: Ticket) {
        binder.checkForContentTagRemoval()
    }
}
