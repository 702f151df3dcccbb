// A small working replacement for the PDF preview library's document source (no registry serves
// it; see com/harissk/pdfpreview/PDFView.kt): where the PDF comes from (a file, a content URI, a
// stream, an asset or bytes); the renderer needs a seekable file, so streamed ones are copied to
// the cache folder first.
package pdfsource

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File
import java.io.InputStream

class PdfSource private constructor(private val opener: (Context) -> ParcelFileDescriptor) {

    /** Opens the document for reading. */
    fun open(context: Context): ParcelFileDescriptor = opener(context)

    companion object {
        @JvmStatic
        fun fromFile(file: File): PdfSource = PdfSource { ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY) }

        @JvmStatic
        fun fromUri(uri: Uri): PdfSource = PdfSource { context ->
            context.contentResolver.openFileDescriptor(uri, "r") ?: throw java.io.FileNotFoundException(uri.toString())
        }

        @JvmStatic
        fun fromStream(stream: InputStream): PdfSource = PdfSource { context -> cached(context) { stream.use { it.copyTo(this) } } }

        @JvmStatic
        fun fromAsset(assetName: String): PdfSource =
            PdfSource { context -> cached(context) { context.assets.open(assetName).use { it.copyTo(this) } } }

        @JvmStatic
        fun fromBytes(bytes: ByteArray): PdfSource = PdfSource { context -> cached(context) { write(bytes) } }

        private fun cached(context: Context, write: java.io.OutputStream.() -> Unit): ParcelFileDescriptor {
            val file = File.createTempFile("pdf", ".pdf", context.cacheDir)
            file.outputStream().use { it.write() }
            file.deleteOnExit()
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        }
    }
}
