/*
 * Marks attachments downloaded through the optional bridge (skipped when it is null), then sets
 * the download views to DOWNLOADED.
 */
package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.common.utils.AttachmentStatus

internal class MarkDownloadedAction(private val detailsBinder: ZDPortalDetailsBinder):() -> Unit{
    override fun invoke() {
        detailsBinder.attachmentsBridge?.markAsDownloaded()
        detailsBinder.updateAttachmentDownloadViews(AttachmentStatus.DOWNLOADED)
    }


}
