/*
 * After a comment is deleted, removes it from the binder's conversation map and visible list. It
 * steps the paging index back and shows the empty state by refreshing once no comments remain. It
 * then fires the delete event and a success toast.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.TicketCommentEntity
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPEvents

internal class TicketCommentDeleteAction(val binder: TicketConversationBinder, val comment: TicketCommentEntity) : () -> Unit {
    override fun invoke() {
        // Removed by comment id, so the map's emptiness check below reflects the deletion.
        binder.conversationMap.remove(comment.id)
        val listData = binder.currentConversationData

        listData?.let { item ->
            binder.currentListData.removeAll(binder.currentListData.filter {
                it.uniqueId == item.uniqueId
            }.toSet())
            binder.uiHandler?.removeData(item)
            // One record fewer is loaded, so the next page request starts one index earlier.
            binder.setFromIdx(binder.getFromIdx()-1)
        }
        // With no comments left, paging restarts at 1 and a refresh reloads the screen.
        if(binder.conversationMap.isEmpty()){
            binder.setFromIdx(1)
            binder.uiHandler?.refresh()
        }

        binder.triggerAnEvent(ZDPEvents.EventName.TICKETS_COMMENT_DELETE, ZDPEvents.EventScreen.TICKET_CONVERSATION)

        binder.uiHandler?.showToast(binder.deskCommonUtil.getString(binder.context, R.string.DeskPortal_Toastmsg_comment_delete_success))
    }
}
