/*
 * Stores the fetched resolution, which may be null, on the binder, then leaves the binder's own
 * dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.TicketResolution

class TicketResolutionCallback(private val binder: TicketDetailsBinder) :
    Function1<TicketResolution?, Unit> {
    override fun invoke(resolution: TicketResolution?) {
        binder.ticketRes = resolution
        binder.dispatcherGrp.leave()
    }
}
