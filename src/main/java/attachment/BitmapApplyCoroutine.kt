/*
 * Shows a thumbnail in the ImageView by first clearing it to transparent, then setting a copy with
 * 4 dp rounded corners.
 */
package attachment

import android.graphics.Bitmap
import android.widget.ImageView

internal fun bitmapApplyCoroutine(
    imageView: ImageView,
    bitmap2: Bitmap
) {
    imageView.setImageResource(android.R.color.transparent)

    imageView.setImageBitmap(
        UiUtils.roundCornerBitmap(
            bitmap2,
            UiUtils.dpToPx(4),
            true,
            true
        )
    )


}
