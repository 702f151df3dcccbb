package attachment

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun replyImageLoader(attachmentId: String, imageView: ImageView) {
    // Decodes the reply thumbnail on Dispatchers.Default, away from the caller's thread.
    withContext(Dispatchers.Default) {
        MessageUtils.setReplyImageThumbnail(attachmentId, imageView)
    }
}
