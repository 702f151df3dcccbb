/*
 * Streams a file into an OkHttp request body in 8192-byte chunks and reports upload progress to an
 * attachment callback. The content type comes from the first part of the given multipart body.
 * Progress is sent at about each fifth of the file, then once more as 100.
 */
package com.zoho.desk.asap.api.util

import com.zoho.desk.asap.api.ZDPortalCallback
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import okio.BufferedSink
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProgressFileRequestBody(private val file: File, private val requestBody: MultipartBody, private val callback: ZDPortalCallback.UploadAttachmentCallback) : RequestBody() {

    // The type of the file part it carries: the bytes written below are that file's, not a multipart.
    override fun contentType(): MediaType? {
        return requestBody.part(0).body.contentType()
    }
    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        val totalSize = file.length().toDouble()
        val DEFAULT_BUFFER_SIZE = 8192
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var read: Int
        var total = 0.0
        val fis = FileInputStream(file)
        var count = 0
        fis.use {
            while (fis.read(buffer).also { read = it } != -1) {
                // Computed before this chunk is added, so it counts bytes already written. For a
                // 100,000-byte file the first report is 0, and the next comes at 24,576 bytes,
                // about 24.6.
                val percentage = total / totalSize * 100
                // Report progress at every fifth of the file
                if (total >= totalSize/5 * count) {
                    count++
                    callback.attachProgress(percentage.toFloat())
                }
                total += read
                sink.write(buffer, 0, read)
            }
            // Sent after the loop in every case, and for an empty file it is the only report.
            callback.attachProgress(100f)
        }
    }
}
