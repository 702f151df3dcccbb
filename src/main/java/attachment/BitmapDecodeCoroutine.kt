/*
 * Decodes a message's image attachment, trying the attachment path and then the local path, and
 * hands a center-cropped square to bitmapApplyCoroutine. It returns silently if there is no
 * attachment, no decodable file or no crop.
 */
package attachment

import android.graphics.BitmapFactory
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zim.model.ZIMMessage

internal suspend fun bitmapDecodeCoroutine(
    message: ZIMMessage,
    imageView: ImageView
) {
    val attachment = message.attachment ?: return
    val attachmentId = attachment.id

    var bitmap = BitmapFactory.decodeFile(UiUtils.getAttachmentPath(attachmentId))

    if (bitmap == null) {
        bitmap = BitmapFactory.decodeFile(UiUtils.getLocalAttachmentPath(attachmentId))
    }

    if (bitmap == null) { return }

    var bitmap2 = UiUtils.centerCropSquare(bitmap) ?: return

    // The view is only touched on Dispatchers.Main because the decoding above runs on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        bitmapApplyCoroutine(imageView, bitmap2)
    }
}
