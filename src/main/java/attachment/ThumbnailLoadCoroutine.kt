package attachment

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zim.model.ZimMessage

internal suspend fun thumbnailLoadCoroutine(message: ZimMessage,
                                   imageView: ImageView
) {
    // Decoding runs here; bitmapDecodeCoroutine switches to Main only for the view.
    withContext(Dispatchers.Default) {
        bitmapDecodeCoroutine(message, imageView)
    }
}
