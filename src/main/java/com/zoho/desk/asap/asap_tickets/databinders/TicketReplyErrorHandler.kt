/*
 * Handles a failed reply or draft save by showing a toast. It then resets the binder's loading and
 * save-as-draft flags, re-renders the top navigation bar and hides the loader.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ZDPCommonUtil
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class TicketReplyErrorHandler(
    private val ticketReplyBinder: TicketReplyBinder
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        // A network-specific message takes priority. Otherwise a draft save reports an update
        // failure when isDraft is set and an add failure when it is not, and any other send uses
        // getFailedToastMsg.
        val msg = ZDPCommonUtil.getInstance(ticketReplyBinder.context)
            .checkForNetworkErrorMessage(exception)
            ?: if (ticketReplyBinder.isSaveAsDraft) {
                ticketReplyBinder.deskCommonUtil.getString(
                    ticketReplyBinder.context,
                    if (ticketReplyBinder.isDraft)
                        com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_draft_updated_failed
                    else
                        com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_draft_added_failed
                )
            } else {
                ticketReplyBinder.getFailedToastMsg()
            }
        ticketReplyBinder.uiHandler?.showToast(msg!!)
        ticketReplyBinder.isdataloading = false
        ticketReplyBinder.isSaveAsDraft = false
        ticketReplyBinder.uiHandler?.renderSegmentUI(
            ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar
        )
        ticketReplyBinder.hideLoader()
    }
}
