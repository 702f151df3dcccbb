package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

/**
 * Action handler that executes on API failure
 */
internal class TicketDetailsLeaveOnFailAction(
    private val binder: TicketDetailsBinder
) : Function1<ZDPortalException, Unit> {

    override fun invoke(e : ZDPortalException) {
        // Failure still leaves the group, so waiting on it can complete.
        binder.dispatcherGrp.leave()
    }
}
