package attachment

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers as l1_2
import kotlinx.coroutines.withContext

/**
 * Decoding runs in the context from l1_2.IO; the view is touched only in the posted block.
 */
suspend fun setImageThumbNail(fileId: String, imageView: ImageView) = withContext(l1_2.IO) {
    SetImageThumbNailWorker.loadThumbnail(fileId, imageView)
}
