/*
 * Builds one Retrofit client from a default OkHttp client and a Gson converter. Each public call
 * hands its Retrofit Call to executeCall, which runs it synchronously with execute(). Only a 200
 * response is returned. Any other status becomes an ApiException carrying that status, and any
 * other failure becomes an ApiException with the server code 2.
 */
package app.api2

import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ImClient{

    var retrofit: Retrofit
    var api: ImService
    init {

        val gsonBuilder = GsonBuilder()

        // The base URL is read from ImService.Constants.authToken once, when this client is
        // constructed. Later changes to that value do not reach this Retrofit instance.
        retrofit = Retrofit.Builder()
            .baseUrl(ImService.Constants.authToken)
            .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
            .client(createHttpClient())
            .build()
        api = retrofit.create(ImService::class.java)
    }

    private fun executeCall(call: Call<ResponseBody>): Response<ResponseBody>{
        try {
            val response: Response<ResponseBody> = call.execute()
            // Only exactly 200 passes. For example, a 201 or 204 is thrown as an ApiException with
            // that code, and its message and cause text are built from the body joined with the
            // error body.
            if (response.code() == 200)  {
                return response
            }
            else {
                throw ApiException(
                    response.code(),
                    "${response.body()}${response.errorBody()}",
                    Exception("${response.body()}${response.errorBody()}")
                )
            }
        }
        catch (e: ApiException) {
            // Rethrown unchanged so the generic catch below does not rewrap it with the server
            // code.
            throw e
        }
        catch (e: Exception){
            // Catches I/O and other failures from execute(). The original exception is kept as
            // underlyingCause.
            throw ApiException(AppError.ErrorCodes.getServerCode(), "REMOTE_EXCEPTION", e)
        }
    }

    suspend fun downloadAttachment(authToken: String,
                                   serviceOrgId: String,
                                   service: String,
                                   sessionId: String,
                                   attachmentId: String): Response<ResponseBody> {
        return executeCall(api.downloadAttachment(authToken, serviceOrgId, service,
            sessionId, attachmentId))
    }

    suspend fun uploadAttachment(url: String,
                                    authToken: String): Response<ResponseBody> {
        return executeCall(api.uploadAttachment(url, authToken))
    }

    // Plain OkHttp client used by Retrofit
    private fun createHttpClient(): OkHttpClient {
        return OkHttpClient.Builder().build()
    }

    suspend fun downloadFromUrl(url: String): Response<ResponseBody> {
        return executeCall(api.downloadUrl(url))
    }
}
