/*
 * Failure callback that ignores the exception and only calls leave() on the given dispatcher
 * group.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class DispatcherLeaveOnFail(private val dispatcherGroup: ASAPDispatcherGroup) : (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) {
        dispatcherGroup.leave()
    }
}
