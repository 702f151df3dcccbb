/*
 * Callback that replaces the properties binder's attachment list with converted attachment data
 * and then leaves the dispatcher group.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.response.ASAPAttachment

import com.zoho.desk.asap.common.databinders.attachmentUtil
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

class AttachmentsLoadHandler(
    private val binder: TicketPropertiesBinder,
    private val group: ASAPDispatcherGroup
) : Function1<List<*>, Unit> {

    override fun invoke(attachmentsList: List<*>) {
        // If there is no ticket id, the list is left as it is. Items that are not ASAPAttachment
        // are dropped before conversion.
        binder.ticketId?.let {
            binder.attachList.apply { clear(); addAll(binder.attachmentUtil.getAttachmentsData(attachmentsList.filterIsInstance<ASAPAttachment>(), it, null, 6, sourceType = "attachmentsHolder")) }
        }
        // Leaves the group whether or not a ticket id was set.
        group.leave()
    }
}
