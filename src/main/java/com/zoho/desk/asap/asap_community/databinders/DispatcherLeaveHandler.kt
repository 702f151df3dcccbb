/*
 * On any portal failure, leaves the dispatcher group so work waiting on the group is not held by
 * the failed call.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class DispatcherLeaveHandler(private val group: ASAPDispatcherGroup) : Function1<ZDPortalException, Unit> {

    override fun invoke(exception: ZDPortalException) {
        group.leave()
    }
}
