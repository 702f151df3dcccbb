/*
 * Failure callback for ticket details that forwards the exception to the optional caller callback,
 * then leaves the binder's dispatcher group, even when no callback was given.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

internal class TicketDetailsFailureCallback(val binder: TicketDetailsBinder, val onFailure: ((ZDPortalException?) -> Unit)?) : (ZDPortalException?) -> Unit {
    override fun invoke(exception: ZDPortalException?) {
        onFailure?.invoke(exception)
        binder.dispatcherGrp.leave()
    }

}
