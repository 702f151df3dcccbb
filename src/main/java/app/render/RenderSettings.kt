/*
 * Holds shared image-rendering settings: three cache policies that start enabled, one optional
 * bitmap and a map from string keys to integers, reachable through the companion's instance. It
 * also hands out fresh request builders and scale specs.
 */
package app.render

import android.graphics.Bitmap
import coil.request.CachePolicy
import request.ImageRequestBuilder
import request.ScaleSpec

class RenderSettings {
    companion object {
        val instance = RenderSettings()
    }

    var memoryPolicy = CachePolicy.ENABLED
    var diskPolicy = CachePolicy.ENABLED
    var networkPolicy = CachePolicy.ENABLED
    private var bitmap: Bitmap? = null
    var cacheKeys = HashMap<String, Int>()

    fun getBitmap(): Bitmap? {
        return bitmap
    }

    // Only a non-null bitmap may be set; reading may still return null
    fun setBitmap(bitmap: Bitmap) {
        this.bitmap = bitmap
    }

    /**
     * Returns the companion's shared instance, not this, so calling it on any other RenderSettings
     * still yields the shared one.
     */
    fun getDefault(): RenderSettings {
        return instance
    }

    /**
     * Each call creates a new builder; nothing from these settings is passed into it.
     */
    fun newBuilder(): ImageRequestBuilder {
        return ImageRequestBuilder()
    }

    fun newScale(scale: Float): ScaleSpec {
        return ScaleSpec(scale)
    }
}
