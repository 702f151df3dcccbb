package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.TicketThreadEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * A thread fetched for the reply editor: its content becomes the editor's text, then the form's
 * rows (the given ones and the text area) are handed on.
 */
class ThreadFetchSuccessHandler(
    private val binder: TicketReplyBinder,
    private val rows: ArrayList<ZPlatformContentPatternData>,
    private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit
) : (TicketThreadEntity) -> Unit {
    override fun invoke(thread: TicketThreadEntity) {
        binder.typedContent = binder.getThreadContentToLoad(thread, binder.eventType)
        binder.triggerSuccess(rows, onSuccess)
    }
}
