/*
 * Fetches a contact image and writes it to disk. fetch passes the request's URL and auth token to
 * ImClient.uploadAttachment and hands the response body to saveToFile. It then turns the outcome
 * into a Result: Success with code 100 once the file is written, and Failure with the unknown
 * error code otherwise. saveToFile streams the body into a file named by joining fileLocation and
 * zuid. RequestValue carries the inputs and ResponseValue the returned code.
 */
package attachments

import app.api2.ApiException
import app.api2.AppError
import app.api2.ImClient
import app.api2.RequestType
import app.api2.Result
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import usecase.UseCase

internal class GetContactImage : UseCase<GetContactImage.RequestValue, GetContactImage.ResponseValue>() {

    override suspend fun execute(requestValues: RequestValue): Result<ResponseValue> {
        TODO("not implemented")
    }

    /**
     * An ApiException, or an image that could not be saved, is turned into a Failure with the
     * default error code; any other exception reaches the caller.
     */
    public suspend fun fetch(requestValues: RequestValue): Result<GetContactImage.ResponseValue> {
        return try {
            val body = ImClient().uploadAttachment(requestValues.getUrlValue(), requestValues.getAuthTokenValue())
            var result: ResponseValue? = null
            // A null response or null body makes the !! throw a NullPointerException, which the
            // ApiException handler below does not catch.
            if (!saveToFile(requestValues, body?.body()!!)) {
                return Result.Failure(AppError(code = AppError.ErrorCodes.getUnknownCode(), message = "Could not save the image file"))
            }
            // The code is fixed at 100 on every successful save; no other value is produced here.
            result = ResponseValue(100)
            Result.Success(result)
        } catch (e: ApiException) {
            return Result.Failure(AppError(code = AppError.ErrorCodes.getUnknownCode(), message = e.errorMessage))
        }
    }

    public fun saveToFile(requestValues: RequestValue, body: ResponseBody): Boolean {
        try {
            // The path is plain string concatenation with no separator added, so fileLocation must
            // end with one: "/cache/" + "z1" gives "/cache/z1". An existing file at that path is
            // overwritten.
            val futureStudioIconFile = File(requestValues.getFileLocationValue() + requestValues.getZuidValue())
            // Declared nullable outside the inner try so the finally block can close only the
            // streams that were actually opened.
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null

            try {
                // Copies in 4096-byte chunks, so a 10000-byte body is read as 4096, 4096 and 1808
                // bytes, then -1.
                val fileReader = ByteArray(4096)

                body.contentLength()

                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    // Writes only the count just read, since the last chunk usually fills only
                    // part of the buffer.
                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                return true
            } catch (e: IOException) {
                return false
            } finally {
                if (inputStream != null) {
                    inputStream.close()
                }

                if (outputStream != null) {
                    outputStream.close()
                }
            }
        } catch (e: IOException) {
            return false
        }

    }

    data class RequestValue(val getRequestType: RequestType, val url: kotlin.String, val zuid: kotlin.String, val fileLocation: kotlin.String, val authToken: kotlin.String) : UseCase.RequestValues {
        /**
         * @return The request type
         */
        fun getRequestTypeValue(): RequestType {
            return getRequestType
        }

        /**
         * @return The URL
         */
        fun getUrlValue(): kotlin.String {
            return url
        }

        /**
         * @return The zuid
         */
        fun getZuidValue(): kotlin.String {
            return zuid
        }

        /**
         * @return The location of file
         */
        fun getFileLocationValue(): kotlin.String {
            return fileLocation
        }

        /**
         * @return The authentication token
         */
        fun getAuthTokenValue(): kotlin.String {
            return authToken
        }
    }

    data class ResponseValue(val code: kotlin.Int) : UseCase.ResponseValues {
        /**
         * @return The code
         */
        fun getCodeValue(): kotlin.Int {
            return code
        }
    }
}
