package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Intent
import com.zoho.desk.asap.common.utils.DeskFileHandler
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData

class AttachmentDownloadHandler(val binder: TicketPropertiesBinder, val attachmentData: ZDPortalAttachmentData,val intent : Intent) : (Int) -> Unit {
    override fun invoke(index: Int) {

        // Marked DOWNLOADED before any copy and even when the intent carries no URI.
        binder.updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADED,attachmentData.attachment.id)

        intent.data?.let {
            val handler: DeskFileHandler = binder.deskFileHandler
            // Copies from the returned URI to the path built from the attachment's id and name.
            handler.copyAttachments(
                it,
                binder.deskFileHandler.getAttachmentPath(attachmentData.attachment.id,attachmentData.attachment.name)
            )
        }

    }

}
