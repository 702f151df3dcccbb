/*
 * Builds and sends this repository's HTTP requests with Ktor, wrapping each one in the WAF
 * encryption scheme when the organisation's settings enable it. Every request method reads the
 * current CryptState first. When encryption is on, it hands the query and body to the crypt
 * handler and sends the result with the WAF id and key headers; when it is off, it attaches the
 * plain query parameters and body. If the crypt handler throws, the GET, POST, multipart, DELETE
 * and PATCH methods return null without sending anything, while errors raised during sending reach
 * the caller. Responses from encrypted sessions must go through the two response readers, which
 * use the Waf-Encryption-Key header to recover the plain body.
 */
@file:OptIn(InternalAPI::class)

package zim.repository

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.content.PartData
import io.ktor.http.content.TextContent
import io.ktor.util.decodeBase64Bytes
import io.ktor.util.decodeBase64String
import io.ktor.util.encodeBase64
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteChannel
import io.ktor.utils.io.InternalAPI
import io.ktor.utils.io.toByteArray
import java.security.SecureRandom
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Holds the shared Ktor client and the service dependency. Each call assembles a fresh
 * HttpRequestBuilder and executes it through HttpStatement, so calls share only the base URL and
 * the settings lookup.
 */
class NetworkHelper(private val httpClient: HttpClient, val serviceDependency: ZIMServiceDependency) {


    /**
     * Read once when the helper is built and put in front of relative paths. The two image methods
     * take a full URL instead.
     */
    private val baseUrl=serviceDependency.resolvedUrl
    /**
     * Joins the map into "key=value" pairs separated by '&', skipping null values. For example,
     * {a=1, b=null, c=x} yields "a=1&c=x", with pair order following HashMap iteration, which is
     * unspecified. Values are written as their string forms without escaping. A null or empty map,
     * or one holding only null values, gives an empty string.
     */
    private fun buildQueryString(queryParams: HashMap<String, out Any?>?): String {
        val queryBuilder=StringBuilder()
        if (queryParams.isNullOrEmpty()){
            return ""
        }
            queryParams.forEach { (key, value) ->
                appendQueryParam(queryBuilder,key,value)
            }
        // Reached when every value was null. Returning here also keeps the substring below from
        // being called with a length of -1.
        if (queryBuilder.isEmpty()){
            return ""
        }
        // Drops the trailing '&'
        return queryBuilder.toString().substring(0, queryBuilder.length - 1)
    }

    /**
     * Writes one pair and always ends it with '&', so the caller only has to drop the last
     * character.
     */
    private fun appendQueryParam(builder: StringBuilder, key: String, value: Any?) {
        if (value != null) {
            try {
                builder.append(key)
                builder.append('=')
                builder.append(value as Any)
                builder.append('&')
            } catch (ignore: Exception) {
            }
        }
    }
    /**
     * Sends a GET to baseUrl plus urlPath. In encrypted sessions, the query string built from
     * queryParams goes to the crypt handler and its result becomes the whole query; with no query,
     * only credentials are fetched.
     */
    suspend fun getHttpResponse(
        urlPath: String,
        queryParams: HashMap<String, out Any?>?
    ): HttpResponse? {
        val builder = HttpRequestBuilder()

        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {
                val queryValue = buildQueryString(queryParams)
                // A blank query means no pair survived, so there is nothing to encrypt and only
                // the WAF credentials are needed.
                return@runCatching if (queryValue.isBlank().not()) {
                    cryptState.cryptHandler.decryptValue(queryValue, serviceDependency.serviceOrgId)
                } else {
                    cryptState.cryptHandler.fetchCredentialsResult(serviceDependency.serviceOrgId)
                }
            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()

                // The handler result replaces the plain query entirely. For example, path "/items"
                // with result "X" becomes baseUrl + "/items?X", and a null result adds no '?'.
                builder.url(baseUrl+urlPath +
                        if (data.encryptedValue == null) "" else "?"+data.encryptedValue)

                applyWafHeaders(builder, data.wafCredentials)
            }
        }

        if (cryptState is CryptState.Disabled) {
            builder.url(baseUrl+urlPath)

            // Ktor's parameter skips null values, which matches what buildQueryString does on the
            // encrypted path.
            if (queryParams?.isNotEmpty() == true) {

                queryParams.forEach { item ->
                    builder.parameter(item.key, item.value)
                }
            }

        }
        builder.putServiceFields(serviceDependency)
        builder.method = HttpMethod.Get

        // Errors from execution are not caught, so network failures reach the caller as exceptions
        // rather than as null.
        return HttpStatement(builder, httpClient).execute()
    }

    /**
     * In an encrypted session, the body text and the Waf-Encryption-Key header go to
     * fetchSignature, and its result is Base64-decoded into the plain string. checkNotNull throws
     * IllegalStateException when the header is missing.
     */
    suspend fun getHttpResponseAsText(response: HttpResponse): String {
        val cryptState = getSessionState()
        return if (cryptState is CryptState.Enabled) {
            // Encrypted responses carry their key in the Waf-Encryption-Key header
            val wafKey = checkNotNull(response.headers["Waf-Encryption-Key"])
            val cmsEncryptedResp = cryptState.cryptHandler.fetchSignature(
                response.bodyAsText(),
                wafKey,
                serviceDependency.serviceOrgId
            )
            cmsEncryptedResp.decodeBase64String()
        } else response.bodyAsText()
    }

    /**
     * Follows the same decoding path as getHttpResponseAsText but yields bytes. The encrypted body
     * is still read as text first because the handler works on strings. In a plain session, the
     * raw bytes are returned unchanged.
     */
    suspend fun getHttpResponseAsByteArray(response: HttpResponse): ByteArray {
        val cryptState = getSessionState()
        return if (cryptState is CryptState.Enabled) {
            val wafKey = checkNotNull(response.headers["Waf-Encryption-Key"])
            val cmsEncryptedResp =cryptState.cryptHandler.fetchSignature(response.bodyAsText(),
                wafKey,serviceDependency.serviceOrgId)
            cmsEncryptedResp.decodeBase64Bytes()
        } else response.readRawBytes()
    }

    /**
     * In encrypted sessions, the query string and body go to encryptRequest, which picks one of
     * four handler calls. Even a result built from the query alone is sent as the body, and no
     * query is added to the URL. In plain sessions, the body is sent as a String and the query as
     * URL parameters.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun postHttpResponse(
        urlPath: String,
        queryParams: HashMap<String, out Any?>?,
        postBody: String?
    ): HttpResponse? {
        val builder = HttpRequestBuilder()

        // URLs already pointing at the host are used as given
        val stringURL=if (urlPath.startsWith("chat.host.example")) urlPath else baseUrl+urlPath
        builder.url(stringURL)

        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {
                cryptState.cryptHandler.encryptRequest(
                    buildQueryString(queryParams), postBody, serviceDependency.serviceOrgId
                )
            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()

                applyWafHeaders(builder, data.wafCredentials)

                // A null encrypted value, as when there was neither query nor body, leaves the
                // request without a body but still carrying the WAF headers.
                if(data.encryptedValue!=null){

                    when(data.encryptedValue){
                        null -> {
                            builder.body = NullBody
                            builder.bodyType = TypeInfo(Any::class, typeOf<Any>())
                        }
                        is OutgoingContent -> {
                            builder.body = data.encryptedValue
                            builder.bodyType = null
                        }
                        else -> {
                            builder.body = data.encryptedValue
                            builder.bodyType = TypeInfo(Any::class, typeOf<Any>())
                        }
                    }

                }
            }
        }

        if (cryptState is CryptState.Disabled) {

            // With a null body nothing is attached, so the POST goes out empty.
            if(postBody!=null){
                builder.body = postBody
                builder.bodyType = TypeInfo(String::class, typeOf<String>())
            }

            if (queryParams?.isNotEmpty() == true) {
                queryParams.forEach { item ->
                    builder.parameter(item.key, item.value)
                }
            }
        }
        builder.putServiceFields(serviceDependency)
        builder.method = HttpMethod.Post

        val request= builder
        return HttpStatement(request, httpClient).execute()
    }

    /**
     * In encrypted sessions, the whole form is serialized with a fresh random boundary and the
     * bytes are Base64-encoded and encrypted. The result is sent as text labelled
     * multipart/form-data with that same boundary, so the receiver can split the parts once it has
     * decrypted them.
     */
    suspend fun postMultiForm(
        urlPath: String,
        formData: List<PartData>
    ): HttpResponse? {
        val builder = HttpRequestBuilder()
        builder.url(baseUrl+urlPath)

        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            // The boundary is generated before encoding because the same value is used inside the
            // encoded bytes and in the Content-Type header.
            val secureRandom = generateKey()
            val res = kotlin.runCatching {
                val postBody = encodeRawForm(formData, secureRandom).encodeBase64()
                cryptState.cryptHandler.encryptValue(postBody, serviceDependency.serviceOrgId)
            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()
                val contentType = ContentType.MultiPart.FormData.withParameter("boundary", secureRandom)

                applyWafHeaders(builder, data.wafCredentials)
                if(data.encryptedValue!=null){
                        builder.body = TextContent(data.encryptedValue, contentType)
                        builder.bodyType = null

                }
            }

        }

        if (cryptState is CryptState.Disabled) {
            // Plain sessions let Ktor encode the parts and choose the boundary itself.
            builder.body = MultiPartFormDataContent(formData)
            builder.bodyType = null
        }
        builder.putServiceFields(serviceDependency)
        builder.method = HttpMethod.Post
        val request= builder
        return HttpStatement(request, httpClient).execute()
    }

    /**
     * Looked up on every call rather than cached, so a change in the organisation's settings
     * affects the next request.
     */
    fun getSessionState(): CryptState {
        return serviceDependency.config.getOrgSettings(serviceDependency.serviceOrgId)
    }


    /**
     * Sends a DELETE with no query and no body. Encrypted sessions only fetch the WAF credentials
     * and send them as headers, returning null if the fetch throws.
     */
    suspend fun deleteHttpResponse(
        urlPath: String,

    ): HttpResponse? {
        val builder = HttpRequestBuilder()

        builder.url(baseUrl+urlPath)


        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {
                    return@runCatching  cryptState.cryptHandler.fetchCredentials(serviceDependency.serviceOrgId)

            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()
                applyWafHeaders(builder, data)
            }
        }
        builder.putServiceFields(serviceDependency)
        builder.method = HttpMethod.Delete

        val request= builder
        return HttpStatement(request, httpClient).execute()
    }

    /**
     * Works like postHttpResponse, except that it sends PATCH, the query map is required, and the
     * path is always relative to baseUrl. Bodies that are not OutgoingContent are tagged as String
     * instead of Any.
     */
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun patchHttpResponse(
        urlPath: String,
         queryParams: HashMap<String, out Any?>,
        postBody: String?,
    ): HttpResponse? {
        val builder = HttpRequestBuilder()
        builder.url(baseUrl+urlPath)

        val cryptState = getSessionState()
        if (cryptState is CryptState.Enabled) {
            val res = kotlin.runCatching {
                // With no query and a null body, credentials are still fetched, so encrypted PATCH
                // requests always carry WAF headers.
                cryptState.cryptHandler.encryptRequest(
                    buildQueryString(queryParams), postBody, serviceDependency.serviceOrgId
                )
            }

            if (res.isFailure || res.exceptionOrNull() != null) {
                return null
            } else if (res.isSuccess) {
                val data = res.getOrThrow()


                    applyWafHeaders(builder, data.wafCredentials)

                if(data.encryptedValue!=null) {
                    when(data.encryptedValue){
                        null -> {
                            builder.body = NullBody
                            builder.bodyType = TypeInfo(String::class, typeOf<String>())
                        }
                        is OutgoingContent -> {
                            builder.body = data.encryptedValue
                            builder.bodyType = null
                        }
                        else -> {
                            builder.body = data.encryptedValue
                            builder.bodyType = TypeInfo(String::class, typeOf<String>())
                        }
                    }
                }

            }
        }
        if (cryptState is CryptState.Disabled) {
            if(postBody!=null) {
                builder.body = postBody
                builder.bodyType = TypeInfo(String::class, typeOf<String>())
            }
            // No emptiness check is needed here, because the map cannot be null and forEach on an
            // empty map does nothing.
            queryParams.forEach { item ->
                builder.parameter(item.key, item.value)
            }
        }

        builder.putServiceFields(serviceDependency)
        builder.method = HttpMethod.Patch

        val request= builder
        return HttpStatement(request, httpClient).execute()
    }

    suspend fun getMapThumbnailImage(
        urlPath: String,

        ): HttpResponse {

        val orgID=serviceDependency.serviceOrgId
        val cryptState = serviceDependency.config.getOrgSettings(orgID)

        val builder = HttpRequestBuilder()

        if (cryptState is CryptState.Disabled) {
                builder.url(urlPath
                )
        }


        if (cryptState is CryptState.Enabled) {
            val urlObj = Url(urlPath)
            // Parameters decide which call to make, but the raw encodedQuery is what gets passed
            // on, so its escaping is kept.
            val data = if (urlObj.parameters.isEmpty() == false) {
                cryptState.cryptHandler.decryptValue(urlObj.encodedQuery, orgID)
            } else {
                cryptState.cryptHandler.fetchCredentialsResult(orgID)
            }

            // A blank result drops the '?' just as a null one does, whereas getHttpResponse checks
            // only for null.
            builder.url(urlObj.protocol.name+"://"+ urlObj.host+
                        (if (urlObj.port == urlObj.protocol.defaultPort) "" else ":"+urlObj.port)+ (urlObj.encodedPath)+
                        if (data.encryptedValue.isNullOrBlank()) "" else  "?"+data.encryptedValue
                )


            applyWafHeaders(builder, data.wafCredentials)
        }
        builder.method = HttpMethod.Post

        val request= builder
        return HttpStatement(request, httpClient).execute()
    }

    /**
     * Handles the URL the same way as getMapThumbnailImage, then adds the service fields before
     * sending the POST.
     */
    suspend fun getAgentContactImage(
        urlPath: String,

        ): HttpResponse {

        val orgID=serviceDependency.serviceOrgId
        val cryptState = serviceDependency.config.getOrgSettings(orgID)

        val builder = HttpRequestBuilder()

        if (cryptState is CryptState.Disabled) {
                builder.url(urlPath
                )
        }


        if (cryptState is CryptState.Enabled) {
            val urlObj = Url(urlPath)
            val data = if (urlObj.parameters.isEmpty() == false) {
                cryptState.cryptHandler.decryptValue(urlObj.encodedQuery, orgID)
            } else {
                cryptState.cryptHandler.fetchCredentialsResult(orgID)
            }

            builder.url(urlObj.protocol.name+"://"+ urlObj.host+
                        (if (urlObj.port == urlObj.protocol.defaultPort) "" else ":"+urlObj.port)+ (urlObj.encodedPath) +
                        if (data.encryptedValue.isNullOrBlank()) "" else  "?"+data.encryptedValue
            )


            applyWafHeaders(builder, data.wafCredentials)
        }
        builder.putServiceFields(serviceDependency)
        builder.method = HttpMethod.Post

        val request= builder
        return HttpStatement(request, httpClient).execute()
    }

    /**
     * Sends the WAF id and key that the crypt handler used, so the server can decrypt the request.
     */
    private fun applyWafHeaders(builder: HttpRequestBuilder, credentials: WafApi.WafCredentials) {
        builder.header(WafKeys.WAF_ENCRYPTION_ID_HEADER, credentials.id)
        builder.header(WafKeys.WAF_ENCRYPTION_KEY_HEADER, credentials.key)
    }

    /**
     * The credentials of a request without payload, in the shape of the encrypting calls, with no
     * encrypted value.
     */
    private suspend fun WafApi.fetchCredentialsResult(accountId: String): WafApi.Result<String?> =
        WafApi.Result(fetchCredentials(accountId), null)

    /**
     * The encrypted form of a request. There are four cases, chosen by whether the query is
     * non-blank and the body is non-null. For example, query "a=1" with body "{}" encodes both
     * together, while neither present only fetches credentials.
     */
    private suspend fun WafApi.encryptRequest(queryValue: String, postBody: String?, accountId: String): WafApi.Result<*> =
        when {
            // In both cases with a body, the body is Base64-encoded before encryption, while the
            // query is passed as its raw "k=v&k=v" text.
            !queryValue.isBlank() && postBody != null ->
                encodeQueryAndBody(queryValue, postBody.encodeBase64(), accountId)
            queryValue.isBlank() && postBody != null -> encryptValue(postBody.encodeBase64(), accountId)
            !queryValue.isBlank() && postBody == null -> decryptValue(queryValue, accountId)
            else -> fetchCredentialsResult(accountId)
        }
}

/** A random multipart boundary: 32 hex digits from a secure random source. */
private fun generateKey(): String =
    ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }

/** The bytes of the multipart form as it would be sent with the given boundary. */
private suspend fun encodeRawForm(formData: List<PartData>, boundary: String): ByteArray = coroutineScope {
    val channel = ByteChannel()
    // The writer runs in its own coroutine so the read below can drain the channel while the form
    // is being written. coroutineScope waits for this coroutine, so an error in writeTo fails the
    // whole call.
    launch {
        MultiPartFormDataContent(formData, boundary).writeTo(channel)
        // toByteArray returns only once the channel is closed, so without this close the read
        // would never finish.
        channel.flushAndClose()
    }
    channel.toByteArray()
}
