/*
 * Creates a temporary image file, stores it in owner.tempFile, and returns a FileProvider content
 * Uri pointing at it.
 */
package com.zoho.desk.asap.common.databinders

import android.net.Uri
import androidx.core.content.FileProvider
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil

internal class CameraUriProvider(private val owner: AttachmentUploadBinder):() -> Uri{
    override fun invoke(): Uri {
        // A missing camera permission only triggers a toast; the temp file and its Uri are still
        // produced.
        if (!owner.hasCameraPermission()) {
            owner.uiHandler?.showToast(owner.deskCommonUtil.getString(owner.context, R.string.DeskPortal_Toastmsg_Camera_Permission))
        }
        owner.tempFile = owner.attachmentUtil.createTempImage()
        return FileProvider.getUriForFile(
            owner.context,
            owner.context.packageName+ ZDPAttachmentUtil.FILE_AUTHORITY,
            owner.tempFile!!
        )
    }
}
