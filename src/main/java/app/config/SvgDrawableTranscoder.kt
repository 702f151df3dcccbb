/*
 * Turns a parsed SVG into a drawable Glide can show. The document is rendered once to a Picture
 * and wrapped in a PictureDrawable, so drawing replays the recorded commands without rasterising.
 */
package app.config

import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgDrawableTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(
        toTranscode: Resource<SVG>,
        options: Options,
    ): Resource<PictureDrawable> {
        val svg = toTranscode.get()
        val picture = svg.renderToPicture()
        val drawable = PictureDrawable(picture)
        // SimpleResource does no pooling or recycling when released.
        return SimpleResource(drawable)
    }
}
