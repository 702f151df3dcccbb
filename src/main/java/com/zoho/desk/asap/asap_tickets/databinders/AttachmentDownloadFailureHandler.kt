/*
 * Download failure handler that resets the attachment's status to DOWNLOAD_NOT_STARTED, whatever
 * the exception, even null, so it can be retried.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData

internal class AttachmentDownloadFailureHandler(val binder: TicketPropertiesBinder, val attachmentData: ZDPortalAttachmentData) : (ZDPortalException?) -> Unit {
    override fun invoke(exception: ZDPortalException?) {
        binder.updateDownloadProgress(ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED, attachmentData.attachment.id)
    }
}
