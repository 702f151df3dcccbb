package editor.utils

import android.util.Base64

internal object Base64Utils {

    /**
     * Decodes a data URI (e.g. "data:image/png;base64,iVBORw0KGgo...") into raw bytes.
     */
    fun String.decodeDataUri(): ByteArray {
        // With no comma, indexOf gives -1 and the whole string is decoded.
        val base64Data = this.substring(this.indexOf(",") + 1)
        return decodeBase64(base64Data)
    }

    /**
     * Decodes a plain Base64 string into raw bytes.
     */
    fun decodeBase64(base64String: String): ByteArray {
        return Base64.decode(base64String, Base64.DEFAULT)
    }

    fun unescapeText(input: String): String {
        // Replacements run in sequence. An escaped backslash followed by n therefore becomes a
        // backslash plus a newline.
        return input
            .replace("\\n", "\n")
            .replace("\\t", "\t")
            .replace("\\r", "\r")
            .replace("\\\\", "\\")
            .replace("\\\"", "\"")
            .replace("\\'", "'")
    }

}
