/*
 * Returns the attachment download views to DOWNLOAD_NOT_STARTED when invoked; nothing else
 * changes.
 */
package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.common.utils.AttachmentStatus

internal class ResetDownloadStatusAction(private val detailsBinder:ZDPortalDetailsBinder):() -> Unit{
    override fun invoke() {
        detailsBinder.updateAttachmentDownloadViews(AttachmentStatus.DOWNLOAD_NOT_STARTED)
    }

}
