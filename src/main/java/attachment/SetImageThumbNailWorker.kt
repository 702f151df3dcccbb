/*
 * Decodes the saved attachment for fileId into a bitmap. In a block posted to the view, it crops
 * and scales that bitmap to the view's width by 167 dp, with 8 dp rounded corners. A file that
 * fails to decode leaves the view unchanged.
 */
package attachment

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView

object SetImageThumbNailWorker {

    fun loadThumbnail(fileId: String, imageView: ImageView) {
        val thumnailBitmap = BitmapFactory.decodeFile(UiUtils.getAttachmentPath(fileId))
        if (thumnailBitmap != null) {
            imageView.post { scaleThumbnail(thumnailBitmap, imageView) }
        }
    }

    private fun scaleThumbnail(thumnailBitmap: Bitmap, imageView: ImageView) {
        val required = UiUtils.dpToPx(8)
        val containerWidth = imageView.width
        if (containerWidth <= 0) {
            // the view has no width yet, so scale once a layout gives it one
            imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    if (v.width > 0) {
                        // The listener is removed first so the scaling runs once, and layouts that
                        // still report zero width keep it waiting.
                        v.removeOnLayoutChangeListener(this)
                        scaleThumbnail(thumnailBitmap, imageView)
                    }
                }
            })
            return
        }
        val containerHeight = UiUtils.dpToPx(167)
        val containerRatio = containerWidth / containerHeight
        var srcBitmap = thumnailBitmap
        // crop a vertically centred band with the container's aspect before scaling
        if (thumnailBitmap.height / 2 - (thumnailBitmap.width * containerHeight / (containerWidth * 2)) > 0) {
            val x = 0
            // For example, a 1000x2000 bitmap going into a 500x334 box gives y = 1000 -
            // 1000*334/1000 = 666 and height = 1000*334/500 = 668. A bitmap that is not taller
            // than its band skips the crop and is scaled whole.
            val y = thumnailBitmap.height / 2 - (thumnailBitmap.width * containerHeight / (containerWidth * 2))
            val width = thumnailBitmap.width
            val height = thumnailBitmap.width * containerHeight / containerWidth
            srcBitmap = Bitmap.createBitmap(thumnailBitmap, x, y, width, height)
        }
        val dstBitmap = Bitmap.createScaledBitmap(srcBitmap, containerWidth, containerHeight, true)
        val roundedBitmap =
            UiUtils.roundCornerBitmap(dstBitmap, required, true, true)
        imageView.setImageBitmap(roundedBitmap)
    }
}
