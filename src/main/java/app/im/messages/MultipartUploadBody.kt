/*
 * Fills a multipart form when invoked: non-blank text fields first, then one file part. The file's
 * type is guessed from its path, and its bytes are read only when the file provider runs.
 */
package app.im.messages

import io.ktor.client.request.forms.FormBuilder
import io.ktor.client.request.forms.append
import io.ktor.http.ContentType
import io.ktor.http.defaultForFilePath
import kotlinx.io.Sink
import zim.repository.readFileBytes

class MultipartUploadBody(
    private val message: String,
    private val replyToMessageId: String,
    private val filePath: String,
    private val fileName: String,
) : Function1<FormBuilder, Unit> {
    override fun invoke(formData: FormBuilder) {
        appendFormFields(formData)
    }

    private fun appendFormFields(formData: FormBuilder) {

        // Add other optional parameters
        mapOf(
            "message" to message,
            "replyToMessageId" to replyToMessageId,
        ).appendValueParam(formData)

        // Picks the content type from the file path's extension.
        val client = ContentType.defaultForFilePath(filePath)

        formData.append(
            "file",
            fileName,
            client,
            null,
            FileContentAppender(filePath)
        )
    }

    class FileContentAppender(private val filePath: String) : Function1<Sink, Unit> {

        override fun invoke(appender: Sink) {
            // Reads the whole file into memory in one call before writing it to the sink.
            val fileBytes = readFileBytes(filePath)
            appender.write(fileBytes)
        }
    }
}

private fun Map<String, String?>.appendValueParam(formData: FormBuilder) {
    // Null or blank values are dropped, so an empty replyToMessageId is never sent. The !! cannot
    // fail because nulls were filtered out just above.
    filterNot { it.value.isNullOrBlank() }
        .forEach { (key, value) -> formData.append(key, value!!) }
}
