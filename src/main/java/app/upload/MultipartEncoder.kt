/*
 * Serializes an OkHttp MultipartBody to bytes by hand. encode clears the shared parts list,
 * records the boundary, has appendPart add each part as strings and raw byte arrays, and appends
 * the closing delimiter; toByteArray then joins everything. boundary and parts are object-wide
 * state, so encode is synchronized, but toByteArray is not. JPEG bodies are copied as raw bytes,
 * while all other bodies pass through UTF-8 text.
 */
package app.upload

import java.io.IOException
import java.nio.ByteBuffer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.Buffer

internal object MultipartEncoder {

    var boundary = ""

    // Encoded pieces of the body, each either a String or a ByteArray
    var parts = mutableListOf<Any>()

    @Throws(IOException::class)
    fun bodyToString(request: RequestBody): String {
        val buffer = Buffer()
        request.writeTo(buffer)
        return buffer.readUtf8()
    }

    @Synchronized
    fun encode(multipart: MultipartBody): ByteArray {
        parts.clear()
        boundary = multipart.boundary
        for (part in multipart.parts) {
            appendPart(part)
        }
        parts.add("\r\n--$boundary--")
        return toByteArray()
    }

    fun toByteArray(): ByteArray {
        // Lengths are summed in a first pass so the ByteBuffer can be allocated exactly; for
        // example, a two-character ASCII string plus a 3-byte array gives 5, and the full backing
        // array is returned.
        var length = 0
        val array = mutableListOf<ByteArray>()
        parts.forEach { part ->
            when (part) {
                is String -> {
                    val begin = part.toByteArray(Charsets.UTF_8)
                    array.add(begin)
                    length += begin.size
                }

                is ByteArray -> {
                    array.add(part)
                    length += part.size
                }

                else -> throw IllegalArgumentException("Unsupported type: $part")
            }
        }
        val byteBuffer = ByteBuffer.allocate(length)
        array.forEach { bytes ->
            byteBuffer.put(bytes)
        }
        return byteBuffer.array()
    }

    private fun appendPart(part: MultipartBody.Part) {
        // This is MediaType equality, so a JPEG content type carrying extra parameters such as a
        // charset takes the text branch.
        if (part.body.contentType() == "image/jpeg".toMediaTypeOrNull()) {
            parts.add("\n--$boundary\r\n")
            // headers!! throws for a part that has no headers.
            parts.add("Content-Disposition:" + part.headers!!.get("Content-Disposition") + "\r\n")
            parts.add("Content-Type: " + part.body.contentType() + "\r\n\r\n")
            val buffer = Buffer()
            part.body.writeTo(buffer)
            parts.add(buffer.readByteArray())
            parts.add("\r\n")
        } else {
            parts.add("--${boundary}\r\n")
            parts.add("Content-Disposition:" + part.headers!!.get("Content-Disposition") + "\r\n\r\n")
            parts.add(bodyToString(part.body) + "\r\n")
        }
    }
}
