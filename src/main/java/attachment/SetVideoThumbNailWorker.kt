/*
 * Builds a FULL_SCREEN_KIND thumbnail from the saved video at fileId's attachment path. In a block
 * posted to the view, it crops and scales the thumbnail the same way as the image worker: the
 * view's width by 167 dp, with 8 dp rounded corners.
 */
package attachment

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.widget.ImageView

object SetVideoThumbNailWorker {
    fun loadThumbnail(fileId: String, imageView: ImageView) {
        val videoThumbnail = ThumbnailUtils.createVideoThumbnail(
            UiUtils.getAttachmentPath(fileId),
            MediaStore.Video.Thumbnails.FULL_SCREEN_KIND
        )
        // When ThumbnailUtils returns null, nothing is posted and the view is left unchanged.
        if (videoThumbnail != null) {
            imageView.post { scaleThumbnail(videoThumbnail, imageView) }
        }
    }

    private fun scaleThumbnail(thumnailBitmap: Bitmap, imageView: ImageView) {
        val required = UiUtils.dpToPx(8)
        val containerWidth = imageView.width
        // Unlike the image worker, a view with no width yet keeps its current image, and no retry
        // is scheduled.
        if (containerWidth <= 0) return
        val containerHeight = UiUtils.dpToPx(167)
        val containerRatio = containerWidth / containerHeight
        var srcBitmap = thumnailBitmap
        // crop a vertically centred band with the container's aspect before scaling
        if (thumnailBitmap.height / 2 - (thumnailBitmap.width * containerHeight / (containerWidth * 2)) > 0) {
            val x = 0
            val y = thumnailBitmap.height / 2 - (thumnailBitmap.width * containerHeight / (containerWidth * 2))
            val width = thumnailBitmap.width
            val height = thumnailBitmap.width * containerHeight / containerWidth
            srcBitmap = Bitmap.createBitmap(thumnailBitmap, x, y, width, height)
        }
        val dstBitmap = Bitmap.createScaledBitmap(srcBitmap, containerWidth, containerHeight, true)
        val roundedBitmap = UiUtils.roundCornerBitmap(dstBitmap, required, true, true)
        imageView.setImageBitmap(roundedBitmap)
    }
}
