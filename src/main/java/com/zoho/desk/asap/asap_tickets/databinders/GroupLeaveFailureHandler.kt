/*
 * Failure callback that ignores the exception and does nothing but leave the dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class GroupLeaveFailureHandler(
    private val group: ASAPDispatcherGroup
) : Function1<ZDPortalException, Unit> {

    override fun invoke(e: ZDPortalException) {
        group.leave()
    }
}
