package com.zoho.desk.asap.common.databinders

import android.content.Intent
import com.zoho.desk.asap.common.utils.ZDPAttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData

/**
 * An attachment is in the download cache: its row shows it downloaded and the file is copied to
 * the document the user picked (the result intent's data), as the ticket properties' download does.
 */
internal class DownloadSuccessHandler(
    private val bridge: ZDPortalAttachmentsBridge,
    private val attachment: ZDPortalAttachmentData,
    private val resultIntent: Intent
) : (Int) -> Unit {
    override fun invoke(filePosition: Int) {
        bridge.updateDownloadProgress(ZDPAttachmentStatus.DOWNLOADED, attachment.attachment.id)
        resultIntent.data?.let { documentUri ->
            val storage = bridge.attachmentUtil.deskFileHandler
            storage.copyFileToUri(documentUri, storage.getAttachmentFilePath(attachment.attachment.id, attachment.attachment.name))
        }
    }
}
