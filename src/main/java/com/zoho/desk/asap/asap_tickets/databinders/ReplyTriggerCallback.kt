/*
 * On a request error, hands the stored pattern list and onFail to binder.triggerSuccess, so errors
 * take the success path; the exception is not read.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import kotlin.jvm.internal.Ref

class ReplyTriggerCallback(private val binder:TicketReplyBinder, private val ref: ArrayList<ZPlatformContentPatternData>, private val onFail: (ArrayList<ZPlatformContentPatternData>) -> Unit): Function1<ZDPortalException, Unit> {
    override fun invoke(error: ZDPortalException) {
        binder.triggerSuccess(ref, onFail)
    }
}
