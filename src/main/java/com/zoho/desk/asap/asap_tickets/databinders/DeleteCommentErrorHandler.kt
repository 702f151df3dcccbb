/*
 * Handles a failed comment deletion by asking the binder's common util for an error message,
 * passing the delete-failure string resource, and showing the result as a toast.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

class DeleteCommentErrorHandler(val binder: TicketConversationBinder) : (ZDPortalException) -> Unit {
    override fun invoke(it: ZDPortalException) {
        (binder.zdpCommonUtil.checkAndGetErrorMsg(
            it,
            com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_comment_delete_failure
        ))?.let {
            // No toast appears when the message is null or no UI handler is attached.
            binder.uiHandler?.showToast(it)
        }
    }

}
