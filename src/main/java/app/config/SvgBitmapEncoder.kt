/*
 * Lets Glide write a decoded SVG to its disk cache as a PNG. The SVG is rendered to a Picture at
 * its own size, drawn into an ARGB_8888 bitmap and compressed in memory. The bytes are then
 * written to the target file, and any failure along the way reports false instead of throwing.
 */
package app.config

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import com.caverock.androidsvg.SVG
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class SvgBitmapEncoder : ResourceEncoder<SVG> {
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        // TRANSFORMED tells Glide to cache the resource after transformations rather than the
        // source data.
        return EncodeStrategy.TRANSFORMED
    }

    override fun encode(
        data: Resource<SVG>,
        file: File,
        options: Options,
    ): Boolean =
        try {
            val svg = data.get()
            val picture = svg.renderToPicture()
            val bitmap =
                Bitmap.createBitmap(
                    picture.width,
                    picture.height,
                    Bitmap.Config.ARGB_8888,
                )
            // A picture of zero width or height makes createBitmap throw, and the catch below
            // turns that into false.
            Canvas(bitmap).drawPicture(picture)

            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            // Recycling is safe here only because compression has already copied the pixels into
            // the stream.
            bitmap.recycle()
            FileOutputStream(file).use { stream.writeTo(it) }
            true
        } catch (e: Exception) {
            false
        }
}
