/*
 * Exception callback that calls leave on the dispatcher group and otherwise ignores the non-null
 * exception it receives.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class GroupLeaveOnException(
    private val dispatcherGroup: ASAPDispatcherGroup
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        dispatcherGroup.leave()
    }
}
