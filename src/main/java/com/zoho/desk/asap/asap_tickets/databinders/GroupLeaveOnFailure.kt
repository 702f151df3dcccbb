/*
 * Failure callback that calls leave on the dispatcher group once per invocation and discards the
 * exception's details.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class GroupLeaveOnFailure(
    private val dispatcherGroup: ASAPDispatcherGroup
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        dispatcherGroup.leave()
    }
}
