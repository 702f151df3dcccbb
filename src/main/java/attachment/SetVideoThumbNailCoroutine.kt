package attachment

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Decoding runs in the context from Dispatchers.IO; the view is touched only in the posted block.
 */
suspend fun setVideoThumbNail(fileId: String, imageView: ImageView) = withContext(Dispatchers.IO) {
    SetVideoThumbNailWorker.loadThumbnail(fileId, imageView)
}
