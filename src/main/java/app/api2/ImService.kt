/*
 * Declares the Retrofit endpoints for attachment download and upload, downloading any URL, and
 * posting a session. Header names and path templates are shared as constants in the companion. The
 * three download and upload calls are marked @Streaming, so their response bodies are read from
 * the network as consumed rather than buffered whole. postSession returns a JsonObject parsed by
 * the Gson converter.
 */
package app.api2

import app.core2.ZohoIMSDK
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ImService {

    companion object Constants {
        const val IM_PATH_PREFIX = "im/"
        const val SESSION_ID_PARAM = "sessionId"
        const val AUTHORIZATION_HEADER = "Authorization"
        const val SERVICE_ORG_ID_HEADER = "serviceOrgId"
        const val SERVICE_HEADER = "service"
        const val ATTACHMENT_ID_PARAM = "attachmentId"

        const val WAF_KEY_HEADER = "Waf-Encryption-Key"
        const val WAF_ID_HEADER = "Waf-Encryption-Id"

        const val ATTACHMENT_PATH = IM_PATH_PREFIX + "sessions/{" + SESSION_ID_PARAM + "}/attachments/{" + ATTACHMENT_ID_PARAM + "}"
        const val ORG_ID_PARAM = "orgId"

        /**
         * Holds the SDK's base URL, which ImClient uses as Retrofit's baseUrl. It is evaluated
         * once, when the companion is first initialised.
         */
        var authToken: String = ZohoIMSDK.getInstance().baseUrl
    }

    @Streaming
    @GET(Constants.ATTACHMENT_PATH)
    fun downloadAttachment(
        @Header(Constants.AUTHORIZATION_HEADER) authToken: String,
        @Header(Constants.SERVICE_ORG_ID_HEADER) serviceOrgId: String,
        @Header(Constants.SERVICE_HEADER) service: String,
        @Path(Constants.SESSION_ID_PARAM) sessionId: String,
        @Path(Constants.ATTACHMENT_ID_PARAM) attachmentId: String
    ): Call<ResponseBody>

    @Streaming
    @POST
    fun uploadAttachment(
        @Url url: String?,
        @Header(Constants.AUTHORIZATION_HEADER) authToken: String,
    ): Call<ResponseBody>

    @Streaming
    @GET
    fun downloadUrl(@Url url: String?): Call<ResponseBody>

    /**
     * The orgId argument is sent in the serviceOrgId header, and the organization argument is sent
     * in a separate orgId header.
     */
    @POST
    fun postSession(
        @Url url: String?,
        @Header(Constants.AUTHORIZATION_HEADER) authToken: String,
        @Header(Constants.SERVICE_ORG_ID_HEADER) orgId: String,
        @Header(Constants.SERVICE_HEADER) service: String,
        @Header(Constants.ORG_ID_PARAM) organization: String
    ): Call<JsonObject>
}
