/*
 * Failure callback for adding a reply. It ignores the exception and shows the reply-failure toast
 * string through the conversation binder's UI handler, if one is set.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.R

class ReplyFailureToastHandler(
    private val binder: TicketConversationBinder
) : Function1<ZDPortalException, Unit> {

    override fun invoke(exception: ZDPortalException) {
        binder.uiHandler?.showToast(
            binder.deskCommonUtil.getString(
                binder.context,
                R.string.DeskPortal_Toastmsg_reply_added_failure
            )
        )
    }
}
