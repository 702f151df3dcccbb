package com.zoho.desk.asap.common.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData

/** An attachment's download failed: the user is told why and the row can be downloaded again. */
internal class DownloadErrorHandler(
    private val bridge: ZDPortalAttachmentsBridge,
    private val attachment: ZDPortalAttachmentData
) : (ZDPortalException?) -> Unit {
    override fun invoke(exception: ZDPortalException?) {
        bridge.attachmentUtil.showToastForDownload(exception)
        bridge.updateDownloadProgress(ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED, attachment.attachment.id)
    }
}
