/*
 * Waits one second inside a coroutine, then asks the given binder to open the details screen for
 * the given ticket.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.Ticket

import kotlinx.coroutines.delay

class DelayedTicketDetailsNavigation(private val binder : AddEditTicketBinder,private val ticket: Ticket) {

    suspend operator fun invoke(){
        delay(1000)
        binder.navigateToTicketDetails(ticket)
    }

}
