package app.im.messages

import e40.i_2
import e40.v_2
import q50.f0_2
import q50.o_2
import z30.b_2
import z30.f_2
import zim.repository.DateFileUtilKt

/**
 * Fills a multipart form: text fields first, then one part named "file" holding the contents of
 * filePath.
 */
class MultipartUploadBody(
    private val message: String,
    private val replyToMessageId: String,
    private val filePath: String,
    private val fileName: String,
) : Function1<b_2, Unit> {
    override fun invoke(formData: b_2) {
        appendFormFields(formData)
    }

    private fun appendFormFields(formData: b_2) {

        // Add other optional parameters
        mapOf(
            "message" to message,
            "replyToMessageId" to replyToMessageId,
        ).appendValueParam(formData)

        val client = v_2.b(i_2.f, filePath)

        f_2.d(
            formData,
            "file",
            fileName,
            client,
            null,
            FileContentAppender(filePath),
            8,
            null
        )
    }

    class FileContentAppender(private val filePath: String) : Function1<o_2, Unit> {

        override fun invoke(appender: o_2) {
            // The whole file is read into memory only when this appender runs, not when the body
            // is built.
            val fileBytes = DateFileUtilKt.readFileBytes(filePath)
            f0_2.o(appender, fileBytes, 0, 0, 6, null)
        }
    }
}

private fun Map<String, String?>.appendValueParam(formData: b_2) {
    // Null or blank values are skipped, so an empty replyToMessageId is not sent. The non-null
    // assertion holds because nulls were filtered first.
    filterNot { it.value.isNullOrBlank() }
        .forEach { (key, value) -> b_2.k(formData, key, value!!, null, 4, null) }
}
