/*
 * Records a failed call's exception on the add or edit binder, then leaves the dispatcher group so
 * waiting work can read it.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class TicketSubmitErrorHandler(private val binder: AddEditTicketBinder,
    private val group: ASAPDispatcherGroup) : (ZDPortalException)-> Unit {
    override fun invoke(response: ZDPortalException) {
        binder.exception = response
        group.leave()
    }
}
