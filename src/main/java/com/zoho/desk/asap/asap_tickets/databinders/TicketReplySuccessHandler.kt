/*
 * After a thread is posted, chooses an event and a toast message from two binder flags. It then
 * shows the toast, fires the event for the conversation screen, and finishes the form with a
 * result built from the posted thread.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.common.utils.ZDPEvents

/**
 * Handler called when a thread is successfully posted.
 */
internal class TicketReplySuccessHandler(private val binder: TicketReplyBinder) :
    Function1<TicketThreadEntity, Unit> {

    override fun invoke(it: TicketThreadEntity) {
        val eventName : ZDPEvents.EventName
        val toastMsg : String?
        if (binder.isSaveAsDraft){
            eventName = if (binder.isDraft){
                ZDPEvents.EventName.TICKETS_REPLY_DRAFT_UPDATE
            } else{
                ZDPEvents.EventName.TICKETS_REPLY_DRAFT_ADD
            }
            toastMsg = binder.deskCommonUtil.getString(binder.context,
                if (binder.isDraft) com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_draft_update_success
                else com.zoho.desk.asap.asap_tickets.R.string.DeskPortal_MyTicket_Toastmsg_draft_added_success)
        } else{
            eventName = ZDPEvents.EventName.TICKETS_REPLY_ADD
            toastMsg = if (binder.isDraft){
                binder.deskCommonUtil.getString(binder.context,
                    com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_reply_added_success)
            } else{
                binder.getSuccessToastMsg()
            }

        }
        // The toast is shown before the event fires and before the form closes.
        binder.uiHandler?.showToast(toastMsg!!)
        binder.triggerAnEvent(
            eventName,
            ZDPEvents.EventScreen.TICKET_CONVERSATION
        )
        binder.setResultAndFinishForm(binder.getResultBundle(it))
    }
}
