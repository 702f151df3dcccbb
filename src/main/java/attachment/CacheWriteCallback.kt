/*
 * Writes the downloaded attachment bytes to the attachment path. It then launches replyImageLoader
 * for the same id in a new MainScope to refresh the ImageView.
 */
package attachment

import android.widget.ImageView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

internal class CacheWriteCallback(
    private val attachmentId: String,
    private val imageView: ImageView
) {
    fun onBytesLoaded(bytes: ByteArray) {
        val filePath = UiUtils.getAttachmentPath(attachmentId)

        Utils.writeFile(filePath, bytes)

        MainScope().launch {
            replyImageLoader(attachmentId, imageView)
        }
    }
}
