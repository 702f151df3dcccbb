package com.zoho.zennonix.feedback.ui

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

// Copies bytes from InputStream to a File.
class CopyStreamToFile(
    private val file: File,
    private val stream: InputStream,
    private val buffer: ByteArray,
) {

    suspend fun execute() {
        // Truncates any existing file content.
        val outputStream = FileOutputStream(file)
        // Both streams are closed on exit, so the caller must not reuse the input stream.
        stream.use {
            outputStream.use {
                var read: Int
                read = stream.read(buffer)
                // read is -1 at end of stream; an empty buffer reads 0 and copies nothing.
                while (read > 0) {
                    outputStream.write(buffer, 0, read)
                    read = stream.read(buffer)
                }
            }
        }
    }
}
