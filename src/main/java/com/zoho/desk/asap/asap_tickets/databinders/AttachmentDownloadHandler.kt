/*
 * Acts as the callback run when an attachment download finishes. It marks the attachment as
 * downloaded in the ticket properties binder. If the intent carries a destination URI, it then
 * copies the locally stored file to that URI.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Intent
import com.zoho.desk.asap.common.databinders.attachmentUtil
import com.zoho.desk.asap.common.utils.AttachmentStorage as DeskFileHandler
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData

class AttachmentDownloadHandler(val binder: TicketPropertiesBinder, val attachmentData: ZDPortalAttachmentData,val intent : Intent) : (Int) -> Unit {
    override fun invoke(index: Int) {

        // The status is updated before the copy, so the attachment shows as downloaded even when
        // the intent holds no URI and nothing is copied.
        binder.updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADED,attachmentData.attachment.id)

        intent.data?.let {
            val handler: DeskFileHandler = binder.attachmentUtil.deskFileHandler
            // Copies the downloaded file (the path built from the attachment's id and name) to the
            // returned URI.
            handler.copyFileToUri(
                it,
                handler.getAttachmentFilePath(attachmentData.attachment.id,attachmentData.attachment.name)
            )
        }

    }

}
