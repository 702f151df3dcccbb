package editor.link

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.IOException

/**
 * Files for images the editor inserts: camera pictures go to a folder of the app's cache, shared
 * with the camera through the app's file provider (authority "<package>.fileprovider",
 * res/xml/file_paths.xml), and picked images are read back as bytes for the editor's cache.
 */
object RteImageHelper {
    private fun imageDir(context: Context) = File(context.cacheDir, "rte_images")

    /** Makes sure the folder camera pictures go to exists. */
    fun prepare(context: Context) {
        imageDir(context).mkdirs()
    }

    /** A new, empty file for the next camera picture. */
    fun createImageFile(context: Context): File {
        prepare(context)
        return File.createTempFile("IMG_", ".jpg", imageDir(context))
    }

    fun getUriForFile(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /** The bytes behind [uri], or null where it can't be read. */
    fun loadBytes(context: Context, uri: Uri): ByteArray? = try {
        context.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    } catch (e: IOException) {
        null
    } catch (e: SecurityException) {
        null
    }
}
