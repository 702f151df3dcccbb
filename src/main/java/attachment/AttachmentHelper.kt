/*
 * Saves an attachment file through ScopedStorageUtil and shows a notification for it through the
 * SDK's action handler. openAttachmentItem just passes on a ZIMAttachment's name and id.
 */
package attachment

import java.io.File
import zim.model.ZIMAttachment as Attachment
import app.core2.ZohoIMSDK

object AttachmentHelper {
    fun openAttachment(attachName: String, attachId: String) {
        var path = File(UiUtils.getAttachmentPath(attachId))
        // When nothing exists at the first path, the local path is used, whether or not that file
        // exists.
        if (!path.exists())
            path = File(UiUtils.getLocalAttachmentPath(attachId))
        val pendingIntent = ScopedStorageUtil.saveAttachment(path, attachName, attachId)
        ZohoIMSDK.getInstance().actionHandler?.showAttachmentNotification(attachName, attachId, pendingIntent)
    }

    fun openAttachmentItem(attachment: Attachment) {
        openAttachment(attachment.name, attachment.id)
    }
}
