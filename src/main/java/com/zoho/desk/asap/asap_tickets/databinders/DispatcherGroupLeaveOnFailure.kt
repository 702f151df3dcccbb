/*
 * Failure callback that leaves the dispatcher group, whatever the exception, so the group can
 * finish on failure.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class DispatcherGroupLeaveOnFailure(val group: ASAPDispatcherGroup): (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) {
        group.leave()
    }
}
