/*
 * Reacts to a newly added reply thread. It shows a success toast and fires the reply-added event.
 * It then removes the pending conversation entry from both the backing list and the UI, reports
 * isClosed as false to the parent, and inserts the new thread near the top of the list.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.os.Bundle
import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class ThreadAddedCallback(private val binder: TicketConversationBinder) :
    (TicketThreadEntity) -> Unit {

    override fun invoke(thread: TicketThreadEntity) {
        binder.uiHandler?.showToast(
            binder.deskCommonUtil.getString(
                binder.context,
                com.zoho.desk.asap.common.R.string.DeskPortal_Toastmsg_reply_added_success
            )
        )
        binder.triggerAnEvent(
            ZDPEvents.EventName.TICKETS_REPLY_ADD,
            ZDPEvents.EventScreen.TICKET_CONVERSATION
        )
        // Falls back to the thread's own entry when the conversation entry could not be removed from the UI
        binder.currentConversationData?.let { insertedData ->
            binder.currentListData.removeAll(binder.currentListData.filter {
                // Every entry with the matching unique id is removed, not only the first one.
                it.uniqueId == insertedData.uniqueId
            }.filterNotNull())
            binder.uiHandler?.removeData(insertedData)
        } ?: binder.threadViewDataMap[thread.id]?.let { data ->
            binder.currentListData.removeAll(binder.currentListData.filter {
                it.uniqueId == data.uniqueId
            }.filterNotNull())
            binder.uiHandler?.removeData(data)
        }
        binder.navHandler?.setParentResult("isClosed", Bundle().apply { putBoolean("isClosed", false) })
        // With ticketRes set, index 1 keeps the new thread below the entry at position 0;
        // otherwise the thread goes first.
        val index = if (binder.ticketRes != null) 1 else 0
        val data = ZPlatformContentPatternData(thread.id, thread, "threadHolder")
        // The backing list and the UI insert use the same index, so their positions stay aligned.
        binder.currentListData.add(index, data)
        binder.uiHandler?.insertData(data, index)
        binder.setFirstThread(thread, data)
    }
}
