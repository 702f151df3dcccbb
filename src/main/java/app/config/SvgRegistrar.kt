/*
 * Wires the SVG decoder, transcoder and cache encoder into one Glide registry through chained
 * calls.
 */
package app.config

import com.bumptech.glide.Registry
import android.graphics.drawable.PictureDrawable
import com.caverock.androidsvg.SVG
import java.io.InputStream

fun register(registry: Registry) {
    registry
        .register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
        .prepend(SVG::class.java, SvgBitmapEncoder())
        .append(InputStream::class.java, SVG::class.java, SvgStreamDecoder())
}
