package attachment

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun replyImageLoader(attachmentId: String, imageView: ImageView) {
    // Runs thumbnailDecodeCoroutine on Dispatchers.Default, away from the caller's thread.
    withContext(Dispatchers.Default) {
        thumbnailDecodeCoroutine(attachmentId, imageView)
    }
}
