/*
 * Downloads a file from a URL and saves it to disk. fetch switches the URL to https and requests
 * it through ImClient.downloadFromUrl with no auth token. It passes the response body to
 * saveToFile, which streams it into a file named by joining fileLocation and fileId. The outcome
 * becomes a Result: Success with code 100 once the file is written, and Failure with the unknown
 * error code otherwise.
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

internal class GetImage : UseCase<GetImage.RequestValue, GetImage.ResponseValue>() {

    override suspend fun execute(requestValues: RequestValue): Result<ResponseValue> {
        TODO("not implemented")
    }

    public suspend fun fetch(requestValues: RequestValue): Result<GetImage.ResponseValue> {
        val fileUrlEnhanced = requestValues.getUrlValue().replace("http://", "https://")

        // ApiException and a failed save are turned into a Failure with the default error code;
        // any other exception reaches the caller.
        return try {
            val body = ImClient().downloadFromUrl(fileUrlEnhanced)
            var result: ResponseValue? = null
            // A null response or null body makes the !! throw a NullPointerException, which is not
            // caught here.
            if (!saveToFile(requestValues, body?.body()!!)) {
                return Result.Failure(AppError(code = AppError.ErrorCodes.getUnknownCode(), message = "Could not save downloaded file"))
            }
            // The code is fixed at 100 on every successful save.
            result = ResponseValue(100)
            Result.Success(result)
        } catch (e: ApiException) {
            return Result.Failure(AppError(code = AppError.ErrorCodes.getUnknownCode(), message = e.errorMessage))
        }
    }

    public fun saveToFile(requestValues: RequestValue, body: ResponseBody): Boolean {
        try {
            // Plain concatenation with no separator added, so fileLocation must end with one:
            // "/dl/" + "f7" gives "/dl/f7". An existing file is overwritten.
            val futureStudioIconFile = File(requestValues.getFileLocationValue() + requestValues.getFileIdValue())
            var inputStream: InputStream? = null
            // Nullable and declared outside the inner try so the finally block can close only what
            // was opened.
            var outputStream: FileOutputStream? = null

            try {
                // A 5000-byte body is read as 4096 and 904 bytes, then -1 ends the loop.
                val fileReader = ByteArray(4096)

                body.contentLength()

                inputStream = body.byteStream()
                outputStream = FileOutputStream(futureStudioIconFile)

                while (true) {
                    val read = inputStream!!.read(fileReader)

                    if (read == -1) {
                        break
                    }

                    // Writes only the bytes just read, because a final chunk rarely fills the
                    // buffer.
                    outputStream.write(fileReader, 0, read)
                }

                outputStream.flush()

                return true
            } catch (e: IOException) {
                // Covers failures to open the output file, to read, to write or to flush.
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

    data class RequestValue(val getRequestType: RequestType, val url: kotlin.String, val fileId: kotlin.String, val fileLocation: kotlin.String) : UseCase.RequestValues {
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
         * @return The file id
         */
        fun getFileIdValue(): kotlin.String {
            return fileId
        }

        /**
         * @return The location of file
         */
        fun getFileLocationValue(): kotlin.String {
            return fileLocation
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
