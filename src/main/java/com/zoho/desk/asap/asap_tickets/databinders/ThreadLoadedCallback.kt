/*
 * Runs when a thread's full content arrives. It marks that thread id as no longer loading and as
 * loaded, then attaches the thread to its row data as showing. If the id has a progress view, it
 * hides that view, and then it refreshes the row.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class ThreadLoadedCallback(
    private val binder: TicketConversationBinder,
    private val threadId: String,
    private val data: ZPlatformContentPatternData
) : (TicketThreadEntity) -> Unit {

    override fun invoke(thread: TicketThreadEntity) {
        binder.isLoadingMap[threadId] = false
        binder.isLoadedMap[threadId] = true
        thread.isShowing = true
        data.data = thread
        binder.progressViewMap[threadId]?.apply {
            hide = true
            binder.uiHandler?.updateData(data, this)
        }
        binder.uiHandler?.updateData(data)
    }

}
