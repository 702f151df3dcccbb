package attachment

import android.widget.ImageView
import gc0.l1_2
import gc0.withContext

/**
 * Decoding runs in the context from l1_2.c(); the view is touched only in the posted block.
 */
suspend fun setImageThumbNail(fileId: String, imageView: ImageView) = withContext(l1_2.c()) {
    SetImageThumbNailWorker.loadThumbnail(fileId, imageView)
}
