/*
 * A failure handler that takes a ZDPortalException and does nothing with it.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

object NoOpExceptionHandler : Function1<ZDPortalException, Unit> {
    override fun invoke(e: ZDPortalException) {
        // The failure is ignored.
    }
}
