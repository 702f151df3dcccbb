/*
 * A failure callback that ignores the exception and only asks TicketReplyBinder to run
 * checkForContentTagRemoval.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

class ContentTagRemovalHandler(private val binder: TicketReplyBinder) :
    Function1<ZDPortalException?, Unit> {
    override fun invoke(exception: ZDPortalException?) {
        binder.checkForContentTagRemoval()
    }
}
