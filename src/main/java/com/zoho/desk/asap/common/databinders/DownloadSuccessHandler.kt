package com.zoho.desk.asap.common.databinders

import android.content.Intent
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData

/**
 * An attachment is in the download cache: it is written to the document the user picked (the
 * result intent's data), and its row shows it downloaded; a failed write lets it be downloaded again.
 */
internal class DownloadSuccessHandler(
    private val bridge: ZDPortalAttachmentsBridge,
    private val attachment: ZDPortalAttachmentData,
    private val resultIntent: Intent
) : (Int) -> Unit {
    override fun invoke(filePosition: Int) {
        val documentUri = resultIntent.data ?: return
        val id = attachment.attachment.id
        bridge.attachmentUtil.downloadAll(arrayListOf(attachment), documentUri,
            { bridge.updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADED, id) },
            { bridge.updateDownloadProgress(ZDPAttachmentStatus.DOWNLOAD_NOT_STARTED, id) })
    }
}
