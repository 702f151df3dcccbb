package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/**
 * Handler that leaves the dispatcher group when an API fetch fails.
 */
internal class GroupLeaveOnErrorHandler(private val group: ASAPDispatcherGroup) :
    Function1<ZDPortalException, Unit> {
    override fun invoke(it: ZDPortalException) {
        // Leaving on error lets waiting on the group still complete.
        group.leave()
    }
}
