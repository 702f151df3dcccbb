/*
 * Handles a failed ticket list fetch. It clears the in-progress flag, fills in the binder's
 * no-data and server-error images and texts, and records the exception. Only after all that does
 * it call onFail, so those fields are set before onFail runs.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.utils.TicketUtil

class TicketsListErrorStateHandler(
    private val binder: TicketsListBinder,
    private val onFail: Function1<ZDPortalException, Unit>
) : Function1<ZDPortalException, Unit> {
    override fun invoke(exception: ZDPortalException) {
        binder.isTicketFetchInProgress = false
        binder.noDataErrorImg = R.drawable.zdp_ic_error_no_tickets
        binder.noDataErrorImgDark = R.drawable.zdp_ic_error_no_tickets_night
        binder.noDataErrorHeaderRes = R.string.DeskPortal_errormsg_no_tickets_header
        binder.noDataErrorDescRes =
            binder.deskCommonUtil.getString(
                binder.context,
                R.string.DeskPortal_errormsg_no_tickets_desc
            )
        binder.serverErrorHeaderRes = R.string.DeskPortal_Errormsg_ticket_fetch_failed
        // The add button message is -1 when a configuration exists and disallows adding tickets.
        // Otherwise, including when there is no configuration, it is the add-ticket title.
        binder.addBtnMsg = if (TicketUtil.getInstance().configuration != null &&
            !TicketUtil.getInstance().configuration.isAddTicketAllowed)
            -1
        else
            com.zoho.desk.asap.common.R.string.DeskPortal_Dashboard_addticket_title
        binder.currentException = exception
        onFail(exception)
    }
}
