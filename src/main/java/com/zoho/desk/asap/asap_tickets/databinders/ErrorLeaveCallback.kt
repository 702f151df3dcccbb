/*
 * Ignores the portal exception it receives and only leaves the dispatcher group, so a failed
 * request still counts as finished for the group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class ErrorLeaveCallback(private val group: ASAPDispatcherGroup) : (ZDPortalException) -> Unit {

    override fun invoke(it: ZDPortalException) {
        group.leave()
    }

}
