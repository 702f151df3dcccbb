/*
 * Failure callback that calls leave on the dispatcher group for any exception, null included, and
 * otherwise ignores the exception.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class GroupLeaveOnError(
    private val dispatcherGroup: ASAPDispatcherGroup
) : (ZDPortalException?) -> Unit {

    override fun invoke(exception: ZDPortalException?) {
        dispatcherGroup.leave()
    }
}
