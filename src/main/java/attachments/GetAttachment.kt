/*
 * Downloads a chat attachment and saves it to a local file. run calls fetchAttachment, which asks
 * ImClient for the attachment's ResponseBody using an auth header built from the request's
 * authorization value. On success, run passes that body to writeBodyToFile, which copies it to
 * disk in 4096-byte chunks and reports percentage progress to an optional listener. The request's
 * getters carry every input along this path, and each failure becomes a Result.Failure with the
 * unknown error code.
 */
package attachments

import app.api2.ApiException
import app.api2.AppError
import app.api2.ImClient
import app.api2.RequestType
import app.api2.Result
import auth.AuthHeaderProvider
import okhttp3.ResponseBody
import usecase.UseCase
import zim.repository.HostingServiceType as ServiceType
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

class GetAttachment : UseCase<GetAttachment.GetAttachmentRequest, GetAttachment.GetAttachmentResponse>() {

    /**
     * Holds every input for one download; the fields are private, so callers read them only
     * through the get...Value accessors below.
     */
    data class GetAttachmentRequest(
        private val getRequestType: RequestType,
        private val authorization: String,
        private val serviceOrgId: String,
        private val serviceName: ServiceType,
        private val sessionId: String,
        private val attachmentId: String,
        private val fileName: String,
        private val fileLocation: String,
        private val filLength: Long,
        private val progressChangedListener: ProgressListener?
    ) : UseCase.RequestValues {
        fun getRequestTypeValue(): RequestType {
            return getRequestType
        }

        fun getAuthorizationValue(): String {
            return authorization
        }

        fun getServiceOrgIdValue(): String {
            return serviceOrgId
        }

        fun getServiceNameValue(): ServiceType {
            return serviceName
        }

        fun getSessionIdValue(): String {
            return sessionId
        }

        fun getAttachmentIdValue(): String {
            return attachmentId
        }

        fun getFileNameValue(): String {
            return fileName
        }

        fun getFileLocationPath(): String {
            return fileLocation
        }

        fun getFileLengthValue(): Long {
            return filLength
        }

        fun getProgressListenerValue(): ProgressListener? {
            return this.progressChangedListener
        }

        override fun toString(): String {
            return "RequestValue(" +
                    "getRequestType=$getRequestType, " +
                    "authorization=$authorization, " +
                    "serviceOrgId=$serviceOrgId, " +
                    "serviceName=$serviceName, " +
                    "sessionId=$sessionId, " +
                    "attachmentId=$attachmentId, " +
                    "fileName=$fileName, " +
                    "fileLocation=$fileLocation, " +
                    "filLength=$filLength, " +
                    "progressChangedListener=$progressChangedListener" +
                    ")"
        }
    }

    data class GetAttachmentResponse(
        private val responseBody: ResponseBody
    ) : UseCase.ResponseValues {
        fun getResponseBodyValue(): ResponseBody {
            return responseBody
        }

        override fun toString(): String {
            return "ResponseValue(" +
                    "responseBody=$responseBody" +
                    ")"
        }
    }

    /**
     * onProgress has an empty default body, so an implementation may leave it out.
     */
    interface ProgressListener {
        fun onProgress(progress: Int) {}
    }

    override suspend fun execute(requestValues: GetAttachmentRequest): Result<GetAttachmentResponse> {
        TODO("not implemented")
    }

    /**
     * Fetch the response body for an attachment from the server.
     *
     * @return a [Result] with the downloaded attachment (ResponseBody) or the error that occurred.
     * @see ResponseBody
     */
    suspend fun fetchAttachment(requestValues: GetAttachmentRequest): Result<ResponseBody> {
        try {
            val client = ImClient()

            val authHeader: String =
                AuthHeaderProvider.buildAuthHeader(requestValues.getAuthorizationValue())

            val response = client.downloadAttachment(
                authHeader,
                requestValues.getServiceOrgIdValue(),
                requestValues.getServiceNameValue().name,
                requestValues.getSessionIdValue(),
                requestValues.getAttachmentIdValue()
            )

            return Result.Success(response?.body()!!)
        } catch (e: ApiException) {
            return Result.Failure(AppError(AppError.ErrorCodes.getUnknownCode(), e.errorMessage))
        }
    }

    /**
     * This is the full download-and-save path; the returned response wraps the same body whose
     * byte stream writeBodyToFile has already read and closed.
     */
    suspend fun run(requestValues: GetAttachmentRequest): Result<GetAttachmentResponse> {
        val downloadResult = fetchAttachment(requestValues)
        return if (downloadResult.isSuccess) {
            // This cast relies on isSuccess being true only for a Result.Success.
            val success = downloadResult as Result.Success<ResponseBody>
            // A failed write yields its own fixed message, while a failed download passes the
            // original error through unchanged.
            if (writeBodyToFile(requestValues, success.data)) {
                Result.Success(GetAttachmentResponse(success.data))
            } else {
                Result.Failure(AppError(AppError.ErrorCodes.getUnknownCode(), "Attachment could not be written to disk"))
            }
        } else {
            Result.Failure((downloadResult as Result.Failure).error)
        }
    }

    /**
     * Reads the downloaded [ResponseBody] from the server and writes it to disk
     *
     * @return true if the file was written to disk; false otherwise.
     */
    fun writeBodyToFile(
        requestValues: GetAttachmentRequest,
        responseBody: ResponseBody
    ): Boolean {
        // The name is checked before any file is opened, so a rejected name creates nothing on
        // disk.
        if (!isPlainFileName(requestValues.getFileNameValue())) {
            return false
        }
        return try {
            // The location and name are joined with no separator, so the location must already end
            // in one, for example "/data/files/" + "a.pdf".
            val downloadedFile =
                File(requestValues.getFileLocationPath() + requestValues.getFileNameValue())
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val buffer = ByteArray(4096)
                var bytesRead: Int
                var totalByteRead: Long = 0
                val fileSize = requestValues.getFileLengthValue()
                inputStream = responseBody.byteStream()
                // FileOutputStream creates the file, or truncates it if it already exists.
                outputStream = FileOutputStream(downloadedFile)
                while (true) {
                    bytesRead = inputStream.read(buffer)
                    if (bytesRead == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, bytesRead)
                    totalByteRead += bytesRead.toLong()
                    // The percentage is based on the stated length, not on the bytes actually
                    // received. For example, 2048 bytes read of 8192 gives 25; if more bytes
                    // arrive than the stated length, the value goes above 100.
                    requestValues.getProgressListenerValue()?.onProgress((totalByteRead * 100 / fileSize).toInt())
                }
                outputStream.flush()
                true
            } finally {
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Accepts a single path component only, rejecting empty, ".", "..", any name containing '/',
     * and any name that File splits differently, such as one containing the separator of a
     * platform that does not use '/'.
     */
    private fun isPlainFileName(name: String): Boolean {
        return name.isNotEmpty() && name != "." && name != ".." &&
                !name.contains('/') && File(name).name == name
    }

}
