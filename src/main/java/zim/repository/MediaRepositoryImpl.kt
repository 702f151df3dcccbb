package zim.repository

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.URLBuilder
import io.ktor.http.Url
import io.ktor.util.toMap
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import remote.ConversationApi

/**
 * Implements NativeBridge by building media URLs as strings and fetching bytes over HTTP,
 * reporting the outcome through onSuccess and onFailure callbacks rather than return values; every
 * fetch except loadImage runs in a coroutine launched on instance.
 */
class MediaRepositoryImpl(
    private val authProvider: AuthTokenSource,
    private val serviceDependency: ZIMServiceDependency,
    private val httpClient: HttpClient,
    private val attachmentStore: ConversationApi?,
    private val networkHelper : NetworkHelper,
) : NativeBridge {

    override fun getToken(agentId: String): String {
        // postURL stays the raw base URL unless the host is rewritten below; the photo path is
        // then joined by plain string concatenation, so the base URL itself must end with the
        // separating slash.
        var postURL = serviceDependency.baseUrl
        val urlBuilder = URLBuilder(serviceDependency.baseUrl)
        val authority: String = urlBuilder.host
        // The "im" host is reached through its "mproxy" counterpart
        if ("im" == authority.substringBefore('.')) {
            // Example: host "im.chat.net" gives "im" before the first dot, so the host becomes
            // "mproxy.chat.net"; a bare host "im" with no dot has nothing before a dot to replace
            // and stays "im", though postURL is still rebuilt from urlBuilder.
            urlBuilder.host = urlBuilder.host.replaceBefore('.', "mproxy")
            postURL = urlBuilder.toString()
        }
        return postURL + "contacts/downloadphoto?id=" + agentId
    }

    override fun getSignature(sessionId: String, attachmentId: String): String {
        // The !! makes a non-null attachmentStore and a non-null buildUrl result a precondition;
        // if either is null, a NullPointerException is thrown instead of a URL being returned.
        return attachmentStore?.buildUrl(sessionId, attachmentId)!!
    }

    override fun fetchAttachment(
        url: String,
        onSuccess: (ByteArray?, String?, String) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        // launch returns at once, so callers learn the outcome only through the callbacks, which
        // run inside this coroutine.
        instance.launch {
            // isImApi chooses both how the request is sent and how its body is read further down,
            // so the two branches must stay in step.
            val isImApi = url.startsWith(serviceDependency.resolvedUrl)
            var httpResponse: HttpResponse? = null
            // URLs on the service host go through the network helper with their query parameters
            try {
            if (isImApi)
            {
                val path: String = url.removePrefix(serviceDependency.resolvedUrl).substringBefore('?')
                val parsedUrl = Url(url)
                val query_map =
                    parsedUrl.parameters.toMap()
                val params = HashMap<String, String>()
                for (entry in query_map.entries) {
                    // Repeated query keys are joined into one value, so a=1&a=2 becomes a -> "1,2"
                    // and b -> "3".
                    params[entry.key] =
                        entry.value.joinToString(",")
                }
                httpResponse = networkHelper.getHttpResponse(path, params)
            } else {
                val requestBuilder =
                    HttpRequestBuilder()
                requestBuilder.url(
                    url
                )
                requestBuilder.putServiceFields(
                    serviceDependency
                )
                requestBuilder.method = HttpMethod.Get
                httpResponse =
                    HttpStatement(requestBuilder, httpClient)
                        .execute()
            }
            } catch (t: Throwable) {
                onFailure(ErrorFactory.remoteThrowable("getClosedUrlImage", t))
                return@launch
            }
            // The helper's response may be null, and that case is reported as a failure before the
            // status is read.
            if (httpResponse == null) {
                onFailure(
                    ErrorFactory.remoteMessage(
                        "getClosedUrlImage",
                        "httpResponse is null"
                    )
                )
                return@launch
            }
            // Only status 200 counts as success; any other code, including other 2xx codes, is
            // sent to onFailure with the response.
            if (httpResponse.status != HttpStatusCode.OK) {
                onFailure(
                    ErrorFactory.networkError(
                        "getClosedUrlImage",
                        httpResponse
                    )
                )
                return@launch
            }
            // Reading the body happens outside the try, so an exception here is not passed to
            // onFailure; a null result from the helper on the service path is handed on to
            // onSuccess as null.
            var bodyBytes: ByteArray? = null
            if (!isImApi) {
                bodyBytes = httpResponse.body()
            } else {
                bodyBytes = networkHelper.getHttpResponseAsByteArray(httpResponse)
            }
            // The file name and extension come only from the content-disposition and content-type
            // headers, either of which may be missing.
            val extractFileName = MessageTemplateUtils.extractFileName(
                httpResponse.headers["content-disposition"]
            )
            val fileExtension = MessageTemplateUtils.extensionForMimeType(
                httpResponse.headers["content-type"]
            )
            onSuccess(bodyBytes, extractFileName, fileExtension)
        }
    }

    override fun uploadAttachment(
        uuid: String,
        onSuccess: (ByteArray?, String?, String) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        instance.launch {
            val httpResponse = try {
                // The uuid is placed directly into the path and no query parameters are sent.
                networkHelper.getHttpResponse("/attachments/$uuid", null)
            } catch (t: Throwable) {
                onFailure(ErrorFactory.remoteThrowable("getOpenUrlImage", t))
                return@launch
            }
            if (httpResponse == null) {
                onFailure(
                    ErrorFactory.remoteMessage(
                        "getOpenUrlImage",
                        "httpResponse is null"
                    )
                )
                return@launch
            }
            if (httpResponse.status != HttpStatusCode.OK) {
                onFailure(
                    ErrorFactory.networkError(
                        "getOpenUrlImage",
                        httpResponse
                    )
                )
                return@launch
            }
            val httpResponseAsByteArray =
                networkHelper.getHttpResponseAsByteArray(
                    httpResponse
                )
            val bodyBytes: ByteArray
            // A null body is replaced by an empty array, so unlike fetchAttachment this method
            // never hands null bytes to onSuccess.
            if (httpResponseAsByteArray == null) {
                bodyBytes = ByteArray(0)
            } else {
                bodyBytes = httpResponseAsByteArray
            }
            val extractFileName =
                MessageTemplateUtils.extractFileName(
                    httpResponse.headers["content-disposition"]
                )
            val fileExtension =
                MessageTemplateUtils.extensionForMimeType(
                    httpResponse.headers["content-type"]
                )
            onSuccess(
                bodyBytes,
                extractFileName,
                fileExtension
            )
        }
    }

    override fun formatSize(width: Int, height: Int, lat: Float, lon: Float): String {
        // Width, height and coordinates are placed into the query without encoding; Float values
        // use Kotlin's default formatting, so 52.5f becomes "52.5".
        return "https://maps.example/v2/staticimage?zoom=12&width=$width&height=$height&lat=$lat&lon=$lon&api_key=YOUR_API_KEY"
    }

    override fun captureImage(
        width: Int,
        height: Int,
        lat: Float,
        lon: Float,
        onSuccess: (ByteArray) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        instance.launch {
            val httpResponse = try {
                // The response is used without a null check, unlike the network helper responses
                // in fetchAttachment and uploadAttachment.
                networkHelper.getMapThumbnailImage(formatSize(width, height, lat, lon))
            } catch (t: Throwable) {
                onFailure(ErrorFactory.remoteThrowable("getAgentContactImage", t))
                return@launch
            }
            if (httpResponse.status != HttpStatusCode.OK) {
                onFailure(
                    ErrorFactory.networkError(
                        "getAgentContactImage",
                        httpResponse
                    )
                )
            } else {
                val httpResponseAsByteArray =
                    networkHelper.getHttpResponseAsByteArray(
                        httpResponse
                    )
                val bodyBytes: ByteArray
                if (httpResponseAsByteArray == null) {
                    bodyBytes = ByteArray(0)
                } else {
                    bodyBytes = httpResponseAsByteArray
                }
                // The bytes go through asBytes before reaching onSuccess; an empty array is used
                // when the helper returned null.
                onSuccess(bodyBytes.asBytes())
            }
        }
    }

    override fun downloadFile(
        url: String,
        onSuccess: (ByteArray?, String?, String) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        // An exception from execute() is passed to onFailure; one from body() is not.
        instance.launch {
            // Unlike the non-service branch of fetchAttachment, putServiceFields is not called, so
            // the request carries only what the URL and httpClient supply.
            val requestBuilder =
                HttpRequestBuilder()
            requestBuilder.url(
                url
            )
            requestBuilder.method = HttpMethod.Get
            val httpResponse = try {
                HttpStatement(requestBuilder, httpClient)
                    .execute()
            } catch (t: Throwable) {
                onFailure(ErrorFactory.remoteThrowable("getOpenUrlImage", t))
                return@launch
            }
            if (httpResponse.status == HttpStatusCode.OK) {
                // body<ByteArray>() yields a non-null array, so onSuccess here always receives
                // bytes, even if they are empty.
                val bodyBytes = httpResponse.body<ByteArray>()
                val extractFileName =
                    MessageTemplateUtils.extractFileName(
                        httpResponse.headers["content-disposition"]
                    )
                val fileExtension =
                    MessageTemplateUtils.extensionForMimeType(
                        httpResponse.headers["content-type"]
                    )
                onSuccess(bodyBytes, extractFileName, fileExtension)
            } else {
                onFailure(
                    ErrorFactory.networkError(
                        "getOpenUrlImage",
                        httpResponse
                    )
                )
            }
        }
    }

    override fun loadImage(
        agentId: String,
        onSuccess: (ByteArray) -> Unit,
        onFailure: (ErrorInfo) -> Unit
    ) {
        // runBlocking blocks the calling thread until the request finishes, so both callbacks run
        // on that thread before loadImage returns.
        return runBlocking {
            // Any Throwable from the request or image processing goes to onFailure; onSuccess runs
            // after the try, so a failing onSuccess is not followed by an onFailure call.
            var image: ByteArray? = null
            try {
                // The URL comes from getToken, so the mproxy host rewrite applies to contact
                // photos as well.
                val req = networkHelper.getAgentContactImage(getToken(agentId))
                // A non-200 status reports a failure and leaves image null, so onSuccess is
                // skipped below.
                if (req.status != HttpStatusCode.OK) {
                    onFailure(ErrorFactory.networkError("getAgentContactImage", req))
                }else {
                    val bodyBytes = networkHelper.getHttpResponseAsByteArray(req) ?: ByteArray(0)
                    image = bodyBytes.asBytes()
                }
            } catch (t: Throwable) {
                onFailure(ErrorFactory.remoteThrowable("getAgentContactImage", t))
            }
            // image is set only after asBytes succeeds, so any exception before then leaves it
            // null and onSuccess is not called.
            if (image != null) onSuccess.invoke(image)
        }
    }
}
