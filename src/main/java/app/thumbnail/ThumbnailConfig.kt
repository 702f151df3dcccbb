/*
 * Immutable settings for thumbnail generation whose defaults give a 200 by 200 RGB_565 bitmap on
 * white.
 */
package app.thumbnail

import android.graphics.Bitmap

/**
 * Configuration for thumbnail generation
 */
data class ThumbnailConfig(

    val width: Int = 200,

    val height: Int = 200,

    val quality: Bitmap.Config = Bitmap.Config.RGB_565,

    val annotationRendering: Boolean = false,

    val aspectRatio: AspectRatio = AspectRatio.PRESERVE,

    val backgroundColor: Int = android.graphics.Color.WHITE
) {
    /**
     * Zero or negative sizes throw IllegalArgumentException on construction and through copy(), so
     * every instance has positive dimensions.
     */
    init {
        require(width > 0) { "Width must be positive" }
        require(height > 0) { "Height must be positive" }
    }
}
