/*
 * Runs bitmapDecodeCoroutine on Dispatchers.Default to keep decoding off the caller's thread,
 * while the decoder switches to Main itself.
 */
package attachment

import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zim.model.ZIMMessage

internal suspend fun thumbnailLoadCoroutine(message: ZIMMessage,
                                   imageView: ImageView
) {
    withContext(Dispatchers.Default) {
        bitmapDecodeCoroutine(message, imageView)
    }
}
