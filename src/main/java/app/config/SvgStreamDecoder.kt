/*
 * Parses an InputStream into an SVG document for Glide. It accepts every stream it is offered and
 * applies any requested target size to the document before wrapping it. Parse errors become
 * IOExceptions, so Glide treats them as an ordinary load failure.
 */
package app.config

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.request.target.Target
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

class SvgStreamDecoder : ResourceDecoder<InputStream, SVG> {
    override fun handles(source: InputStream, options: Options): Boolean {
        // Because this claims every stream, it relies on being appended after the other
        // InputStream decoders.
        return true
    }

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options,
    ): Resource<SVG> {
        try {
            val svg = SVG.getFromInputStream(source)
            // Only explicit sizes override the document; for example a width of 300 sets the
            // document width to 300f, while SIZE_ORIGINAL keeps the SVG's own width.
            if (width != Target.SIZE_ORIGINAL) svg.setDocumentWidth(width.toFloat())
            if (height != Target.SIZE_ORIGINAL) svg.setDocumentHeight(height.toFloat())
            return SimpleResource(svg)
        } catch (e: SVGParseException) {
            throw IOException("Cannot load SVG from stream", e)
        }
    }
}
