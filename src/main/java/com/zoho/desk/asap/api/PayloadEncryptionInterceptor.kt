// Request.Builder's method and body are set directly, without the method/body checks of Request.Builder.method().
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zoho.desk.asap.api

import android.content.Context
import com.zoho.desk.asap.api.util.EncryptionSession
import com.zoho.desk.asap.api.util.EncryptionSessionFactory
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import java.io.IOException
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import app.secure.CryptService
import app.secure.CryptoException
import app.secure.PayloadHeader
import app.secure.EncryptedRequestBodyWithParams
import app.secure.FormResult

/**
 * OkHttp interceptor for authorized requests that pass two preference gates. It encrypts the query
 * string, and the body too when it is multipart or has a content type. It then adds the
 * waf-encryption-key and waf-encryption-id headers and decrypts the response. When an encryption
 * step yields incomplete data, the original request is sent unchanged.
 */
class PayloadEncryptionInterceptor(private val context: Context) : Interceptor {

    /** Encryption session created once and shared by all requests of this interceptor. */
    private val session: EncryptionSession =
        EncryptionSessionFactory.create(
            context,
            ZohoDeskPrefUtil.getInstance(context).orgId,
            ZohoDeskAPIImpl.getDomainFromResponse(context)
        )

    /**
     * The custom params map is set on the shared session config before any CryptService call,
     * because each handler passes authSession.config to those calls; it is set again on every
     * request that passes the gate.
     */
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // ── Gate conditions ──────────────────────────────────────────────────
        if (request.header("Authorization") == null
            || !ZohoDeskPrefUtil.getInstance(context).isPayloadEncryptionEnabled()
            || ZohoDeskPrefUtil.getInstance(context).getNewLoginAfterScopeMigration() < 2
        ) {
            // Requests reach this line when they lack an Authorization header, when encryption is
            // off in preferences, or when getNewLoginAfterScopeMigration() is below 2 (for example
            // 0 or 1); they go through untouched and their responses are not decrypted.
            return chain.proceed(request)
        }

        // Populate custom params for this request (org id + auth token).
        val authSession = session
        // The !! on the Authorization header holds because the gate above has already returned for
        // a missing header.
        authSession.config.setCustomParamsMap(
            hashMapOf(
                "orgId" to ZohoDeskPrefUtil.getInstance(context).orgId.toString(),
                "Authorization" to request.header("Authorization")!!
            )
        )

        // ── Encrypt and branch on body type ──────────────────────────────────
        return when {
            // In every branch, a failed or incomplete encryption result sends the unencrypted
            // request instead.
            isMultipart(request) -> handleMultipart(chain, request, authSession)
            // A body with a null content type falls to handleNoBody, where only the query string
            // is encrypted and the body goes as is.
            isPlainBody(request) -> handleBody(chain, request, authSession)
            else -> handleNoBody(chain, request, authSession)
        }
    }

    // ── Request category helpers ─────────────────────────────────────────────

    private fun isMultipart(request: Request): Boolean =
        request.body != null && request.body is MultipartBody

    /**
     * A MultipartBody also has a content type, so this would match it too; that is why the when
     * tests isMultipart first.
     */
    private fun isPlainBody(request: Request): Boolean =
        request.body != null && request.body!!.contentType() != null

    // ── Multipart body ───────────────────────────────────────────────────────

    @Throws(IOException::class)
    private fun handleMultipart(
        chain: Interceptor.Chain,
        request: Request,
        authSession: EncryptionSession
    ): Response {
        // url.query gives the decoded query, or null when the url has none, and it is passed on as
        // is.
        val encodedQueryString = request.url.query
        val multipartBody = request.body as MultipartBody
        var encryptedMultipart: EncryptedRequestBodyWithParams? = null

        try {
            val result = CryptService.buildMultipartRequest(
                authSession.context, authSession.config,
                encodedQueryString, multipartBody
            )
            // The handshake value is stored on the shared session as soon as the call succeeds,
            // before the result is checked. It is therefore kept even if the request then falls
            // back to plain.
            authSession.updateHandshake(result.getHandshakeValue())
            encryptedMultipart = result.getData()
        } catch (e: CryptoException) {
            // Fall through — encryptedMultipart stays null.
        }

        // All three parts of the result and a non-empty encryption id are required; otherwise the
        // original request is sent and its response is not decrypted.
        if (encryptedMultipart == null
            || encryptedMultipart.getParams() == null
            || encryptedMultipart.getHeaderValue() == null
            || encryptedMultipart.getRequestBody() == null
            || authSession.getEncryptionId() == null
            || authSession.getEncryptionId().isEmpty()
        ) {
            return chain.proceed(request)
        }

        // The encrypted params become the new url query, replacing the original one.
        val copyRequest = copyRequestWithWafHeaders(
            request,
            encryptedMultipart.getParams(),
            encryptedMultipart.getHeaderValue(),
            authSession.getEncryptionId()
        )
        // Use the encrypted multipart body.
        val requestBody = encryptedMultipart.getRequestBody()
        // Without this assignment the copy would carry no body, since copyRequestWithWafHeaders
        // leaves the body unset.
        copyRequest.body = requestBody

        return decryptResponse(chain.proceed(copyRequest.build()))
    }

    // ── Plain body: { queryString, requestBody } ─────────────────────────────

    @Throws(IOException::class)
    private fun handleBody(
        chain: Interceptor.Chain,
        request: Request,
        authSession: EncryptionSession
    ): Response {
        val queryString = request.url.query
        val bodyContentType = request.body!!.contentType()
        var result: FormResult? = null

        try {
            val body = request.body!!
            // The whole body is copied into an in-memory buffer and read back as one UTF-8 string.
            val buffer = okio.Buffer()
            body.writeTo(buffer)
            val requestBodyString = buffer.readUtf8()
            buffer.clear()
            buffer.close()

            // Both values go into one map so that a single encryptMap call covers them; a null
            // query becomes the text "null" through toString().
            val requestBodyMap: MutableMap<String, Any> = HashMap()
            requestBodyMap["queryString"] = queryString.toString()
            requestBodyMap["requestBody"] = requestBodyString

            val encrypted = CryptService.encryptMap(
                authSession.context, authSession.config, requestBodyMap
            )
            authSession.updateHandshake(encrypted.getHandshakeValue())
            result = encrypted.data
        } catch (e: CryptoException) {
            // result stays null.
        }

        // Both map keys must come back, along with a header value and a non-empty encryption id,
        // or the plain request is sent instead.
        if (result == null
            || result.map == null
            || result.headerValue == null
            || authSession.getEncryptionId() == null
            || result.map.get("requestBody") == null
            || result.map.get("queryString") == null
            || authSession.getEncryptionId().isEmpty()
        ) {
            return chain.proceed(request)
        }

        val copyRequest = copyRequestWithWafHeaders(
            request,
            result.map.get("queryString") as String?,
            result.headerValue,
            authSession.getEncryptionId()
        )
        // The encrypted text keeps the original content type; a JSON body, for example, stays
        // labelled as JSON while its text is replaced.
        val newBody = (result.map.get("requestBody") as String).toRequestBody(
            bodyContentType
        )
        // Unlike the direct field set in the other handlers, method() applies OkHttp's method/body
        // checks to this rebuilt request.
        copyRequest.method(request.method, newBody)

        return decryptResponse(chain.proceed(copyRequest.build()))
    }

    // ── No body or no content type: query-string encryption only ─────────────

    @Throws(IOException::class)
    private fun handleNoBody(
        chain: Interceptor.Chain,
        request: Request,
        authSession: EncryptionSession
    ): Response {
        val queryString = request.url.query
        var result: PayloadHeader? = null

        try {
            // The query is encrypted on its own; it is null when the url has no query.
            val encrypted = CryptService.encryptString(
                authSession.context, authSession.config, queryString
            )
            authSession.updateHandshake(encrypted.getHandshakeValue())
            result = encrypted.data
        } catch (e: CryptoException) {
            // result stays null.
        }

        // Only the encrypted query is required here; a body without a content type goes as is.
        if (result == null
            || result.query == null
            || authSession.getEncryptionId() == null
            || authSession.getEncryptionId().isEmpty()
        ) {
            return chain.proceed(request)
        }

        val copyRequest = copyRequestWithWafHeaders(
            request,
            result.query,
            result.headerValue,
            authSession.getEncryptionId()
        )
        // The original body, if any, is reattached unchanged; for a bodiless GET this is null.
        copyRequest.body = request.body
        return decryptResponse(chain.proceed(copyRequest.build()))
    }

    // ── Response decryption ──────────────────────────────────────────────────

    @Throws(IOException::class)
    fun decryptResponse(response: Response): Response {
        // Responses without a body, or without a waf-encryption-key header, are returned as
        // received.
        if (response.body == null
            || response.headers("waf-encryption-key").isEmpty()
        ) {
            return response
        }

        val authSession = session
        var decryptedBytes: ByteArray? = null

        // string() consumes the body, so from here on the response must be rebuilt with a new body
        // whichever way decryption goes.
        val bodyText = response.body!!.string()
        try {
            // run makes CryptService the receiver, so base64Decode resolves within its scope and
            // the body text is decoded as Base64.
            val encrypted = CryptService
                .run { bodyText.base64Decode() }
            // Only the first waf-encryption-key header value is passed to decryptBytes.
            val decrypted = CryptService.decryptBytes(
                authSession.context, authSession.config,
                encrypted, response.headers("waf-encryption-key")[0]
            )
            decryptedBytes = decrypted
        } catch (e: CryptoException) {
            // decryptedBytes stays null — return the body as it was read.
        }

        if (decryptedBytes != null) {
            // The decrypted bytes keep the content type of the encrypted response.
            val decryptedBody = decryptedBytes.toResponseBody(
                response.body!!.contentType()
            )
            val originalHeaders: Headers = response.headers
            val builder = response.newBuilder()
            for (i in 0 until originalHeaders.size) {
                builder.addHeader(
                    originalHeaders.name(i),
                    originalHeaders.get(originalHeaders.name(i))!!
                )
            }
            builder.body(decryptedBody)
            return builder.build()
        }

        // When decryption fails, the text already read is wrapped in a fresh body so the caller
        // still receives that text.
        return response.newBuilder().body(bodyText.toResponseBody(response.body!!.contentType())).build()
    }

    companion object {

        /**
         * Copies the method and all headers of [request], replaces the query of its url
         * with [query], and adds the two WAF encryption headers.
         */
        @JvmStatic
        fun copyRequestWithWafHeaders(
            request: Request,
            query: String?,
            headerValue: String?,
            encryptionId: String?
        ): Request.Builder {
            // encodedQuery replaces the whole query, and a null value removes the query from the
            // url.
            val httpUrl: HttpUrl = request.url.newBuilder()
                .encodedQuery(query)
                .build()
            val requestBuilder = Request.Builder().url(httpUrl)
            // Only the method is copied here; each caller attaches its own body afterwards.
            requestBuilder.method = request.method
            val headers: Headers = request.headers
            for (i in 0 until headers.size) {
                requestBuilder.addHeader(headers.name(i), headers.get(headers.name(i))!!)
            }
            // Both !! assertions throw NullPointerException when given null; handleMultipart and
            // handleBody check both values before calling.
            requestBuilder.addHeader("waf-encryption-key", headerValue!!)
            requestBuilder.addHeader("waf-encryption-id", encryptionId!!)
            return requestBuilder
        }
    }
}
