/*
 * Wraps the session, message and attachment endpoints of a remote chat service and returns every
 * outcome as a BaseResult tagged SyncTarget.REMOTE. Each call builds a path plus an optional JSON
 * body, query map or multipart form, and hands it to NetworkHelper. Failures are sorted three
 * ways: no response becomes a remoteMessage error, any status other than 200 OK becomes a
 * networkError, and a body that cannot be decoded becomes an httpError that carries the raw text.
 * The nested serializable classes are the request bodies and response envelopes these calls encode
 * and decode. One shared Mutex runs the three sending calls one at a time, while reads, deletes
 * and resends run without it.
 */
package app.im.messages

import io.ktor.client.request.forms.formData
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import java.io.File
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncTarget
import zim.model.ZIMAttachFormat as AttachFormat
import zim.model.AttachmentType
import zim.model.AttachFormatEntity
import zim.model.IntegrationServiceId
import zim.model.ParamType
import zim.model.ZIMAttachment
import zim.model.ZIMMessage
import zim.repository.ErrorFactory
import zim.repository.defaultJson
import zim.repository.NetworkHelper
import zim.repository.ZimFetchRange
import zim.repository.asBytes

/**
 * The class holds no state besides networkHelper and the mutex. networkHelper sends every request
 * and also supplies the base URL that buildUrl uses.
 */
class MessageRemoteRepositoryImpl(val networkHelper: NetworkHelper) : ServerResultApi {

    /**
     * Paging envelope for message lists. A missing or null data becomes an empty list in
     * queryResult, and hasMore takes its default of false when the server omits it.
     */
    @Serializable
    class GetMessagesResponse(val data: Array<ZIMMessage>?, val hasMore: Boolean=false)

    /**
     * Same envelope shape for attachment pages, decoded by searchResult.
     */
    @Serializable
    class GetAttachmentsResponse(val data: Array<ZIMAttachment>?, val hasMore: Boolean=false)

    /**
     * Request body for the last-message lookup. The requested session ids go out as a JSON array
     * under data.
     */
    @Serializable
    data class GetLastMessagesBody(val data: Array<String>?)

    /**
     * Reply to the last-message lookup. It has no paging flag because a single request asks for
     * all the sessions at once.
     */
    @Serializable
    class GetLastMessageResponse(val data: Array<ZIMMessage>?)

    /**
     * Taken only by initiateSession, updateResult and uploadResult. Concurrent coroutines on the
     * same instance therefore send at most one of these requests at a time, and later callers
     * suspend until the current one finishes.
     */
    private val mutex = Mutex()

    /**
     * Every field defaults to null. initiateSession fills them by position, so its cannedId
     * argument ends up in zensaRioId.
     */
    @Serializable
    data class InitSessionBody(val zensaRioId: String? = null, val receiverId: String? = null, val receiverType: String? = null, val language: String? = null, val parameters: Parameters? = null)

    @Serializable
    data class PostMessageBody(val message: String? = null, val replyToMessageId: String? = null)

    /**
     * One placeholder value. buildParameters never stores an empty string here; it stores a single
     * space instead.
     */
    @Serializable
    data class BodyParam(var text: String? = null)

    /**
     * Groups placeholder values by where they are used. The fields are var so buildParameters can
     * assign them inside apply, and a group that is never given stays null.
     */
    @Serializable
    data class Parameters(var bodyParams: List<BodyParam>? = null, var urlParams: List<BodyParam>? = null, var otpParams: List<BodyParam>? = null, var headerParams: List<BodyParam>? = null)

    /**
     * Asks for the newest message of several sessions in one POST. It returns a map from session
     * id to that message.
     */
    override suspend fun fetchRecordsResult(sessionIds: List<String>): BaseResult<Map<String, ZIMMessage>> {
        val methodName = "getLastMessages"
        val json = defaultJson.encodeToString(GetLastMessagesBody(sessionIds.toTypedArray()))
        /**
         * This null-response check, the status check after it and the decode guard follow the same
         * pattern in every network method below.
         */
        val httpResponse = networkHelper.postHttpResponse("/sessions/lastMessages", null, json)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        try {
            val result = defaultJson.decodeFromString<GetLastMessageResponse>(text)
            // The map is sized for the requested ids but filled only from the reply, keyed by each
            // message's own sessionId. A session with no message is simply absent. If two messages
            // share a sessionId, the later one in the array wins. A null data gives an empty map.
            return SuccessResult(HashMap<String, ZIMMessage>(sessionIds.size).also { entry ->
                result.data?.forEach { entry[it.sessionId] = it }
            }, SyncTarget.REMOTE)
        } catch (e: Exception) {
            return ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
        }
    }

    /**
     * Returns the response body as plain text without JSON decoding, so any 200 OK body counts as
     * success.
     */
    override suspend fun fetchStringResult(sessionId: String, messageId: String): BaseResult<String> {
        val methodName = "getFullContent"
        val httpResponse = networkHelper.getHttpResponse("/sessions/$sessionId/messages/${messageId}/fullContent", null)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        return SuccessResult(networkHelper.getHttpResponseAsText(httpResponse), SyncTarget.REMOTE)
    }

    /**
     * Fetches one message and decodes the whole body as a single ZIMMessage.
     */
    override suspend fun fetchRecordResult(sessionId: String, messageId: String): BaseResult<ZIMMessage> {
        val methodName = "getMessage"
        val httpResponse = networkHelper.getHttpResponse("/sessions/$sessionId/messages/${messageId}", null)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        try {
            return SuccessResult(defaultJson.decodeFromString<ZIMMessage>(text), SyncTarget.REMOTE)
        } catch (e: Exception) {
            return ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
        }
    }

    /**
     * Opens a session on a channel while holding the mutex. receiverType is always the fixed value
     * PHONENUMBER. The name and sessionId parameters are not used when building the request.
     */
    override suspend fun initiateSession(name: String, channelId: String, cannedId: String, receiverId: String, sessionId: String, language: String, placeHolders: Map<ParamType, List<String>>): BaseResult<ZIMMessage> {
        return mutex.withLock {
            val methodName = "initiateSession"
            val json = defaultJson.encodeToString(InitSessionBody(cannedId, receiverId, "PHONENUMBER", language, buildParameters(placeHolders)))
            val httpResponse = networkHelper.postHttpResponse("/channels/$channelId/initiateSession", null, json)
                ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
            if (httpResponse.status != HttpStatusCode.OK) {
                return@withLock ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
            }
            val text = networkHelper.getHttpResponseAsText(httpResponse)
            try {
                return@withLock SuccessResult(defaultJson.decodeFromString<ZIMMessage>(text), SyncTarget.REMOTE)
            } catch (e: Exception) {
                return@withLock ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
            }
        }
    }

    /**
     * Sends a text message under the mutex. replyToMessageId may be null, and the server's echo of
     * the created message is decoded as the result.
     */
    override suspend fun updateResult(text: String, sessionId: String, replyToMessageId: String?): BaseResult<ZIMMessage> {
        return mutex.withLock {
            val methodName = "sendTextMessage"
            val json = defaultJson.encodeToString(PostMessageBody(text, replyToMessageId))
            val httpResponse = networkHelper.postHttpResponse("/sessions/$sessionId/messages", null, json)
                ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
            if (httpResponse.status != HttpStatusCode.OK) {
                return@withLock ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
            }
            val responseText = networkHelper.getHttpResponseAsText(httpResponse)
            try {
                return@withLock SuccessResult(defaultJson.decodeFromString<ZIMMessage>(responseText), SyncTarget.REMOTE)
            } catch (e: Exception) {
                return@withLock ErrorResult(ErrorFactory.httpError(methodName, httpResponse, responseText, e), SyncTarget.REMOTE)
            }
        }
    }

    /**
     * Sends a file as a multipart form under the mutex. The optional text and reply id are added
     * as form fields only when they are not null.
     */
    override suspend fun uploadResult(text: String?, sessionId: String, replyToMessageId: String?, fileName: String, fullPath: String): BaseResult<ZIMMessage> {
        return mutex.withLock {
            val methodName = "sendAttachment"
            val formData = formData {
                text?.let { append("message", it) }
                replyToMessageId?.let { append("replyToMessageId", it) }
                // The whole file is read into memory first. If fullPath cannot be read, the
                // exception is thrown before any request is made, outside the try below, so it
                // reaches the caller instead of becoming an ErrorResult.
                append("file", File(fullPath).readBytes(), Headers.build {
                    // The server sees the caller-supplied fileName, not the name on disk. For
                    // example, fullPath /tmp/x1 with fileName photo.jpg is sent as
                    // filename="photo.jpg".
                    append(HttpHeaders.ContentDisposition, "filename=\"$fileName\"")
                })
            }
            val httpResponse = networkHelper.postMultiForm("/sessions/$sessionId/attachments", formData)
                ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
            if (httpResponse.status != HttpStatusCode.OK) {
                return@withLock ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
            }
            val responseText = networkHelper.getHttpResponseAsText(httpResponse)
            try {
                return@withLock SuccessResult(defaultJson.decodeFromString<ZIMMessage>(responseText), SyncTarget.REMOTE)
            } catch (e: Exception) {
                return@withLock ErrorResult(ErrorFactory.httpError(methodName, httpResponse, responseText, e), SyncTarget.REMOTE)
            }
        }
    }

    /**
     * Issues an HTTP DELETE for the message and decodes the returned body as the deleted message.
     */
    override suspend fun loadRecordResult(sessionId: String, messageId: String): BaseResult<ZIMMessage> {
        val methodName = "deleteMessage"
        val httpResponse = networkHelper.deleteHttpResponse("/sessions/$sessionId/messages/$messageId")
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        try {
            return SuccessResult(defaultJson.decodeFromString<ZIMMessage>(text), SyncTarget.REMOTE)
        } catch (e: Exception) {
            return ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
        }
    }

    /**
     * POSTs with no body to the resend path. The message the server returns is decoded as the
     * result.
     */
    override suspend fun syncResult(sessionId: String, messageId: String): BaseResult<ZIMMessage> {
        val methodName = "resendMessage"
        val httpResponse = networkHelper.postHttpResponse("/sessions/$sessionId/messages/${messageId}/resend", null, null)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        try {
            return SuccessResult(defaultJson.decodeFromString<ZIMMessage>(text), SyncTarget.REMOTE)
        } catch (e: Exception) {
            return ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
        }
    }

    /**
     * Fetches one page of a session's attachments. With a null range, both limit and from are put
     * into the map as null values.
     */
    override suspend fun searchResult(sessionId: String, range: ZimFetchRange?): BaseResult<Pair<List<ZIMAttachment>, Boolean>> {
        val methodName = "getAttachments"
        // limit and from are sent as query parameters with this request
        val params = HashMap<String, Any?>().apply {
            this["limit"] = range?.limitCount
            this["from"] = range?.fromIndex
        }
        val httpResponse = networkHelper.getHttpResponse("/sessions/$sessionId/attachments", params)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        try {
            val message = defaultJson.decodeFromString<GetAttachmentsResponse>(text)
            // The Boolean is the server's hasMore flag, so a caller keeps paging until it reads
            // false.
            return SuccessResult(Pair(message.data?.toList() ?: listOf(), message.hasMore), SyncTarget.REMOTE)
        } catch (e: Exception) {
            return ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
        }
    }

    /**
     * Fetches one page of a session's messages, optionally only those changed after modifiedAfter.
     */
    override suspend fun queryResult(sessionId: String, modifiedAfter: String?, range: ZimFetchRange?): BaseResult<Pair<List<ZIMMessage>, Boolean>> {
        val methodName = "getMessages"
        val params = HashMap<String, Any?>().apply {
            this["limit"] = range?.limitCount
            this["from"] = range?.fromIndex
            // Passed through unparsed, so its format is whatever the server accepts.
            this["modifiedAfter"] = modifiedAfter
        }
        val httpResponse = networkHelper.getHttpResponse("/sessions/$sessionId/messages", params)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        try {
            val message = defaultJson.decodeFromString<GetMessagesResponse>(text)
            return SuccessResult(Pair(message.data?.toList() ?: listOf(), message.hasMore), SyncTarget.REMOTE)
        } catch (e: Exception) {
            return ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
        }
    }

    /**
     * Downloads one attachment as raw bytes. A 200 OK response is still read inside the try below.
     */
    override suspend fun fetchBytes(sessionId: String, attachmentId: String): BaseResult<ByteArray> {
        val methodName = "getAttachment"
        val httpResponse = networkHelper.getHttpResponse("/sessions/$sessionId/attachments/${attachmentId}", null)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        return try {
            val data = networkHelper.getHttpResponseAsByteArray(httpResponse)
            // A null body fails at data!!, and any read or conversion error takes the same path.
            // Each one is printed and reported as the same error in attachment message, without
            // the response text.
            SuccessResult(data!!.asBytes(), SyncTarget.REMOTE)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorResult(ErrorFactory.remoteMessage(methodName, "error in attachment"), SyncTarget.REMOTE)
        }
    }

    /**
     * Only builds a string and makes no request. A base of B with session s1 and attachment a1
     * gives B/sessions/s1/attachments/a1, and the ids are inserted as given, without encoding.
     */
    override fun buildUrl(sessionId: String, attachmentId: String): String {
        return networkHelper.serviceDependency.resolvedUrl + "/sessions/" + sessionId + "/attachments/" + attachmentId
    }

    /**
     * Same download and error handling as fetchBytes, but the path is /attachments/ followed by
     * the single id passed in.
     */
    override suspend fun fetchBytesByKey(sessionId: String): BaseResult<ByteArray> {
        val methodName = "getAttachment"
        val httpResponse = networkHelper.getHttpResponse("/attachments/${sessionId}", null)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        return try {
            val data = networkHelper.getHttpResponseAsByteArray(httpResponse)
            SuccessResult(data!!.asBytes(), SyncTarget.REMOTE)
        } catch (e: Exception) {
            e.printStackTrace()
            ErrorResult(ErrorFactory.remoteMessage(methodName, "error in attachment"), SyncTarget.REMOTE)
        }
    }

    /**
     * Reads the allowed attachment formats per channel and flattens them into one
     * AttachFormatEntity per format.
     */
    override suspend fun listItemsResult(): BaseResult<List<AttachFormatEntity>> {
        val methodName = "getAttachFormats"
        val httpResponse = networkHelper.getHttpResponse("/attachments/format", null)
            ?: return ErrorResult(ErrorFactory.remoteMessage(methodName, "httpResponse is null"), SyncTarget.REMOTE)
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(ErrorFactory.networkError(methodName, httpResponse), SyncTarget.REMOTE)
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        try {
            val formats = defaultJson.decodeFromString<Map<String, List<AttachFormat>>>(text)

            val result = mutableListOf<AttachFormatEntity>()
            // The top-level keys are channel codes. A body of {"A":[f1,f2],"B":[f3]} yields three
            // entities, two for channel A and one for B, in map order.
            defaultJson.decodeFromString<Map<String, List<AttachFormat>>>(text).forEach {
                val channel = IntegrationServiceId.fromCode(it.key)
                it.value.forEach { item ->
                    result.add(
                        AttachFormatEntity(
                        channel,
                        AttachmentType.valueOf(item.type.name),
                        item.size,
                        Json.encodeToString(item.supported)))
                }
            }
            return SuccessResult(result, SyncTarget.REMOTE)
        } catch (e: Exception) {
            e.printStackTrace()
            return ErrorResult(ErrorFactory.httpError(methodName, httpResponse, text, e), SyncTarget.REMOTE)
        }
    }

    /**
     * Turns placeholder lists keyed by ParamType into the parameters object sent by
     * initiateSession. Each of the four known keys fills its own list, and any other key is
     * ignored.
     */
    fun buildParameters(list: Map<ParamType, List<String>>): Parameters {
        return Parameters().apply {
            list.forEach {
                // An empty placeholder is replaced by one space. For example, ["", "42"] becomes
                // the texts " " and "42", while the number of values stays the same.
                val value = it.value.map { item -> BodyParam(if (item.isEmpty()) " " else item) }
                when (it.key) {
                    ParamType.BODY_PARAMS -> this.bodyParams = value
                    ParamType.URL_PARAMS -> this.urlParams = value
                    ParamType.OTP_PARAMS -> this.otpParams = value
                    ParamType.HEADER_PARAMS -> this.headerParams = value
                    else -> {}
                }
            }
            // Falls back to a single blank body parameter when no parameter was given
            if (list.isEmpty() || (bodyParams.isNullOrEmpty() && headerParams.isNullOrEmpty() && otpParams.isNullOrEmpty() && urlParams.isNullOrEmpty())) {
                // If the input is {URL_PARAMS: []}, urlParams ends up as an empty list and the
                // other three groups stay null. That meets the condition above, so the body goes
                // out with bodyParams holding one blank entry and urlParams still empty.
                this.bodyParams = listOf(BodyParam(" "))
            }
        }
    }
}
