/*
 * Serves as an error callback that calls leave on the given dispatcher group once per reported
 * exception, without reading the exception.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

internal class DispatcherLeaveOnErrorHandler(
    private val group: ASAPDispatcherGroup
) : Function1<ZDPortalException, Unit> {
    override fun invoke(exception: ZDPortalException) {
        group.leave()
    }
}
