/*
 * Shows bitmaps through RoundedBitmapDrawable, picking the radius from the SDK's configured theme
 * on each setImageBitmap call, while setSquareImageBitmap always passes a radius of 0. Both
 * methods hand the drawable to setImageDrawable and ignore a null bitmap, so the previous image
 * stays in place.
 */
package com.zoho.im.sdk.ui.utils.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import attachment.UiConfiguration
import app.chat.ui.RoundedBitmapDrawable
import app.core2.ZohoIMSDK

class RoundedImageView : AppCompatImageView {

    private val placeholderColor: Int = Color.LTGRAY
    private val cornerRadius: Float = 8F

    constructor(context: Context) : super(context)

    /**
     * The context must be non-null here and in the three-argument constructor, since the !! throws
     * NullPointerException otherwise.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context!!,
        attrs,
        defStyleAttr
    )


    /**
     * A null bitmap leaves the current image as it is. Otherwise the corner radius passed to
     * RoundedBitmapDrawable is chosen by the theme.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            // Corner radius depends on the configured theme
            val theme = ZohoIMSDK.getInstance().imuiConfiguration.theme
            if (theme == UiConfiguration.defaultPadding) {
                // The radius is half the bitmap width, so for a 200-pixel-wide bitmap it is 100f
                // and it scales with the image, unlike the other two branches.
                val roundedImageBitmapDrawable = RoundedBitmapDrawable(
                    bitmap, (bitmap.width / 2).toFloat()
                )
                setImageDrawable(roundedImageBitmapDrawable)
            } else if (theme == UiConfiguration.defaultRows) {
                val roundedImageBitmapDrawable = RoundedBitmapDrawable(
                    bitmap, 0f
                )
                setImageDrawable(roundedImageBitmapDrawable)
            } else if (theme == UiConfiguration.defaultScale) {
                val roundedImageBitmapDrawable = RoundedBitmapDrawable(
                    bitmap, 100f
                )
                setImageDrawable(roundedImageBitmapDrawable)
            }
        }
    }

    fun setSquareImageBitmap(bitmap: Bitmap?) {
        if (bitmap != null) {
            val squareRadius = 0f
            val roundedImageBitmapDrawable = RoundedBitmapDrawable(
                bitmap, squareRadius
            )
            setImageDrawable(roundedImageBitmapDrawable)
        }
    }
}
