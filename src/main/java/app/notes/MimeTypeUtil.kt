/*
 * Finds a file name's MIME type from its extension using Android's MimeTypeMap. It falls back
 * first to a caller-supplied type that the map knows, then to a wildcard type.
 */
package app.notes

import android.webkit.MimeTypeMap

class MimeTypeUtil {

    companion object MimeTypeHelper {

        fun getFileExtension(name: String): String? {
            // The extension is whatever follows the last dot: "notes" (no dot) and "notes." (dot
            // at end) both give null, while "a.tar.gz" gives "gz".
            val pos: Int = name.lastIndexOf('.') + 1
            if (pos > 0 && name.length > pos) {
                val extension: String? = name.substring(pos)
                return extension
            }
            return null
        }

        fun getMimeType(fileName: String): String? {
            val extension: String? = getFileExtension(fileName)
            val mimeType: String? =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            return mimeType
        }

        fun getMimeTypeOrDefault(fileName: String, secondaryTryMimeType: String): String {
            val defaultOpenerHelper: String = "*/*"
            var mimeType: String? = getMimeType(fileName)
            if (mimeType.isNullOrEmpty()) {
                if (MimeTypeMap.getSingleton().hasMimeType(secondaryTryMimeType)) {
                    mimeType = secondaryTryMimeType
                } else {
                    mimeType = defaultOpenerHelper
                }
            }

            return mimeType
        }
    }
}
