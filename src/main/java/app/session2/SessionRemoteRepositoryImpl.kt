/*
 * Wraps a remote sessions HTTP API behind NetworkHelper and turns every call into a BaseResult:
 * either a SuccessResult or an ErrorResult, both tagged SyncTarget.REMOTE. Each write serializes a
 * small private body class with defaultJson and passes it to patchSession, which PATCHes
 * /sessions/{id} and decodes the returned ZIMSession. The read methods GET /sessions/{id},
 * /sessions, /sessions/metrics or /sessionsWithLastMessages, and send list filters as comma-joined
 * query values. Each request handler checks in the same order: a null response, then a non-OK
 * status, then it reads the body text and decodes it inside a try, so a malformed body becomes an
 * ErrorResult that carries the raw text. The class holds no mutable state, so calls do not depend
 * on one another.
 */
package app.session2

import zim.model.ZIMMessage as IMMessage
import zim.model.ZIMSession
import zim.model.ZimSessionStatus
import zim.repository.AssigneeFilter
import zim.repository.ErrorFactory
import zim.repository.defaultJson
import zim.repository.NetworkHelper
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.ByteArrayContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import sync2.BaseResult
import sync2.ErrorResult
import sync2.SuccessResult
import sync2.SyncTarget

/**
 * Implementation of [RemoteApi]
 */
public class SessionRemoteRepositoryImpl(
    val networkHelper: NetworkHelper
) : RemoteApi {
    /**
     * Sends a PATCH body with the given botId and agentId set to null, and returns whatever
     * patchSession yields for this session id.
     */
    override suspend fun fetchSession(id: String, botId: String): BaseResult<ZIMSession> {
        val jsonString = defaultJson.encodeToString(
            AssignBotBody(
                botId = botId,
                agentId = null
            )
        )
        return patchSession(id, jsonString)
    }

    /**
     * Mirror of fetchSession: agentId carries the argument and botId is null, again routed through
     * patchSession.
     */
    override suspend fun fetchSessionInfo(id: String, agentId: String): BaseResult<ZIMSession> {
        val jsonString = defaultJson.encodeToString(
            AssignAgentBody(
                agentId = agentId,
                botId = null
            )
        )

        return patchSession(id, jsonString)
    }

    /**
     * GETs a single session by id with no query parameters; errors are labelled "getSessions" so
     * they can be told apart from patchSession failures.
     */
    override suspend fun fetchConfig(id: String): BaseResult<ZIMSession> {
        val functionName = "getSessions"
        val params = HashMap<String, Any?>()
        val httpResponse =
            networkHelper.getHttpResponse("/sessions/$id", params)
        // NetworkHelper can return no response at all, and this is reported separately from an
        // HTTP error status.
        if (httpResponse == null) {
            return ErrorResult(
                ErrorFactory.remoteMessage(functionName, "httpResponse is null"),
                SyncTarget.REMOTE
            )
        }
        // Any status other than 200, including other 2xx codes, counts as failure, and the body is
        // not read.
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse), SyncTarget.REMOTE
            )
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        // Decode failures are caught so a bad payload yields an ErrorResult holding the response,
        // the text and the exception, rather than a thrown error.
        return try {
            val response = defaultJson.decodeFromString<ZIMSession>(text)

            SuccessResult(response, SyncTarget.REMOTE)
        } catch (ex: Exception) {
            ErrorResult(
                ErrorFactory.httpError(
                    functionName, httpResponse, text, ex
                ), SyncTarget.REMOTE
            )
        }
    }

    /**
     * Field names become the JSON keys, so the body is {"botId":…,"agentId":…}.
     */
    @Serializable
    private data class AssignBotBody(
        val botId: String,
        val agentId: String?
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * Same two keys as AssignBotBody, with agentId declared first.
     */
    @Serializable
    private data class AssignAgentBody(
        val agentId: String,
        val botId: String?
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * Sets the session status to ON_HOLD and sends id2 as agentId in the same PATCH.
     */
    override suspend fun sendSession(
        id: String,
        id2: String
    ): BaseResult<ZIMSession> {
        val jsonString = defaultJson.encodeToString(
            SessionStatusAgentBody(
                status = ZimSessionStatus.ON_HOLD, agentId = id2
            )
        )

        val body = ByteArrayContent(jsonString.toByteArray(Charsets.UTF_8), ContentType.Application.Json)

        return patchSession(id, jsonString)
    }

    /**
     * Sets the status to BLOCKED; the body has only the status key.
     */
    override suspend fun sendEvents(id: String): BaseResult<ZIMSession> {
        val jsonString = defaultJson.encodeToString(
            SessionStatusBody(
                status = ZimSessionStatus.BLOCKED
            )
        )

        val body = ByteArrayContent(jsonString.toByteArray(Charsets.UTF_8), ContentType.Application.Json)

        return patchSession(id, jsonString)
    }

    /**
     * Sets the status to ENDED together with agentId id2.
     */
    override suspend fun sendDetails(
        id: String,
        id2: String
    ): BaseResult<ZIMSession> {
        val jsonString = defaultJson.encodeToString(
            SessionStatusAgentBody(
                status = ZimSessionStatus.ENDED, agentId = id2
            )
        )
        return patchSession(id, jsonString)
    }

    /**
     * Fetches per-assignee counts of sessions by status. For example, channelIds ["a","b"] is sent
     * as channelIds=a,b; a null list leaves the value null in params.
     */
    override suspend fun fetchStats(
        channelIds: List<String>?,
        botIds: String?
    ): BaseResult<Map<AssigneeFilter, Map<ZimSessionStatus, Int>>> {
        val functionName = "getSessionsMetrics"
        val params = HashMap<String, Any?>()
        params["channelIds"] = channelIds?.joinToString(",")
        params["integrationServiceId"] = botIds

        val httpResponse =
            networkHelper.getHttpResponse("/sessions/metrics", params)

        if (httpResponse == null) {
            return ErrorResult(
                ErrorFactory.remoteMessage(functionName, "httpResponse is null"),
                SyncTarget.REMOTE
            )
        }
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse), SyncTarget.REMOTE
            )
        }

        val text = networkHelper.getHttpResponseAsText(httpResponse)

        return try {
            val jsonObject = defaultJson.decodeFromString<JsonObject>(text)
            // A missing "assignee" key makes !! throw, and the catch below turns that into an
            // ErrorResult.
            val jsonObject2 = jsonObject["assignee"]!!.jsonObject
            val resMap = mutableMapOf<AssigneeFilter, Map<ZimSessionStatus, Int>>()
            // Each of the three filters is optional: a label absent from the response leaves that
            // AssigneeFilter out of resMap instead of mapping it to an empty map. For example,
            // {"assignee":{<ALL.label>:{"OPEN":3}}} gives {ALL={OPEN=3}}.
            jsonObject2[AssigneeFilter.ALL.label]?.let {
                resMap[AssigneeFilter.ALL] = parseStatusCounts(it.jsonObject)
            }
            jsonObject2[AssigneeFilter.MINE.label]?.let {
                resMap[AssigneeFilter.MINE] = parseStatusCounts(it.jsonObject)
            }
            jsonObject2[AssigneeFilter.UNASSIGNED.label]?.let {
                resMap[AssigneeFilter.UNASSIGNED] = parseStatusCounts(it.jsonObject)
            }


            SuccessResult(resMap, SyncTarget.REMOTE)
        } catch (ex: Exception) {
            ErrorResult(
                ErrorFactory.httpError(
                    functionName, httpResponse, text, ex
                ), SyncTarget.REMOTE
            )
        }
    }

    /**
     * Loads one page of sessions together with their last messages, and reports whether more pages
     * exist.
     */
    override suspend fun fetchRecords(
        channelIds: List<String>?,
        botIds: List<String>?,
        assigneeFilter: String,
        pageSize: Int?,
        from: Int?,
        status: List<ZimSessionStatus>?,
        extIds: List<String>?,
        realIds: List<String>?
    ): BaseResult<Triple<List<ZIMSession>, List<IMMessage>, Boolean>> {
        val functionName = "getSessionsWithLastMessages"
        val params = HashMap<String, Any?>()
        params["from"] = pageSize
        params["limit"] = from
        // A null or empty list adds no key; otherwise the statuses are joined by their toString
        // with commas.
        if (status.isNullOrEmpty().not()) params["status"] = status!!.joinToString(",")
        params["assigneeFilter"] = assigneeFilter
        // The key depends on the count: ["c1"] is sent as channelId=c1, while ["c1","c2"] is sent
        // as channelIds=c1,c2.
        if (channelIds.isNullOrEmpty().not()) {
            if (channelIds!!.size > 1) params["channelIds"] = channelIds.joinToString(",")
            else params["channelId"] = channelIds.joinToString(",")
        }
        // botIds, extIds and realIds are likewise sent only when non-empty, under botIds,
        // contactExtId and sessionIds.
        if (botIds.isNullOrEmpty().not()) params["botIds"] = botIds!!.joinToString(",")
        if (extIds.isNullOrEmpty().not()) params["contactExtId"] = extIds!!.joinToString(",")
        if (realIds.isNullOrEmpty().not()) params["sessionIds"] = realIds!!.joinToString(",")

        val httpResponse =
            networkHelper.getHttpResponse("/sessionsWithLastMessages", params)

        if (httpResponse == null) {
            return ErrorResult(
                ErrorFactory.remoteMessage(functionName, "httpResponse is null"),
                SyncTarget.REMOTE
            )
        }
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse), SyncTarget.REMOTE
            )
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)

        return try {
            val response =
                defaultJson.decodeFromString<GetSessionsWithLastMessagesResponse>(text)

            // A null data field throws here, and an empty data array throws at data[0]; both are
            // caught below. Only the first element of data is read.
            val data = response.data!!

            // Null sessions or lastMessages arrays become empty lists, and hasMore comes from the
            // top level of the response.
            SuccessResult(
                Triple(
                    data[0].sessions?.toList() ?: listOf(),
                    data[0].lastMessages?.toList() ?: listOf(),
                    response.hasMore
                ), SyncTarget.REMOTE
            )
        } catch (ex: Exception) {
            ErrorResult(
                ErrorFactory.httpError(
                    functionName, httpResponse, text, ex
                ), SyncTarget.REMOTE
            )
        }
    }

    /**
     * Sets the given session's status to OPEN through patchSession.
     */
    override suspend fun fetchRecord(sessionId: String): BaseResult<ZIMSession> {

        val jsonString = defaultJson.encodeToString(
            SessionStatusBody(
                status = ZimSessionStatus.OPEN
            )
        )

        return patchSession(sessionId, jsonString)
    }

    /**
     * PATCHes /sessions/{id}/markAsRead with the last seen message id. For example, "42" is sent
     * as {"lastSeenMessageId":42}. toLong() runs outside any try, so a non-numeric id throws
     * NumberFormatException to the caller instead of returning an ErrorResult.
     */
    override suspend fun uploadRecord(
        sessionId: String,
        lastMessageId: String
    ): BaseResult<Unit> {
        val functionName = "markSessionAsRead"
        val jsonString = defaultJson.encodeToString(
            MarkAsReadBody(
                lastSeenMessageId = lastMessageId.toLong(),
            )
        )
        val params = HashMap<String, Any?>()
        val httpResponse =
            networkHelper.patchHttpResponse("/sessions/$sessionId/markAsRead", params, jsonString)

        if (httpResponse == null) {
            return ErrorResult(
                ErrorFactory.remoteMessage(functionName, "httpResponse is null"),
                SyncTarget.REMOTE
            )
        }

        // On success the response body is never read, and the result carries only Unit.
        if (httpResponse.status == HttpStatusCode.OK) {
            return SuccessResult(Unit, SyncTarget.REMOTE)

        } else {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse), SyncTarget.REMOTE
            )
        }

    }

    @Serializable
    private data class MarkAsReadBody(
        val lastSeenMessageId: Long
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * Plain session paging without last messages. Unlike fetchRecords, channels always use the
     * channelIds key, even when there is a single one, and the contact and session id filters are
     * absent.
     */
    override suspend fun fetchRecordPage(
        channelIds: List<String>?,
        botIds: List<String>?,
        assigneeFilter: String,
        pageSize: Int?,
        from: Int?,
        status: List<ZimSessionStatus>?
    ): BaseResult<Pair<List<ZIMSession>, Boolean>> {
        val functionName = "getSessions"
        val params = HashMap<String, Any?>()
        params["from"] = pageSize
        params["limit"] = from
        if (status.isNullOrEmpty().not()) params["status"] = status!!.joinToString(",")
        params["assigneeFilter"] = assigneeFilter
        if (channelIds.isNullOrEmpty().not()) params["channelIds"] = channelIds!!.joinToString(",")
        if (botIds.isNullOrEmpty().not()) params["botIds"] = botIds!!.joinToString(",")

        val httpResponse =
            networkHelper.getHttpResponse("/sessions", params)

        if (httpResponse == null) {
            return ErrorResult(
                ErrorFactory.remoteMessage(functionName, "httpResponse is null"),
                SyncTarget.REMOTE
            )
        }
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse), SyncTarget.REMOTE
            )
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)

        return try {
            val response =
                defaultJson.decodeFromString<GetSessionsResponse>(text)

            // A null data array yields an empty list, so an empty page and a missing field look
            // the same to the caller.
            SuccessResult(
                Pair(
                    response.data?.toList() ?: listOf(), response.hasMore
                ), SyncTarget.REMOTE
            )
        } catch (ex: Exception) {
            ErrorResult(
                ErrorFactory.httpError(
                    functionName, httpResponse, text, ex
                ), SyncTarget.REMOTE
            )
        }
    }

    /**
     * Shape of one element of the data array in the sessionsWithLastMessages response; either
     * array may be null.
     */
    @Serializable
    private data class GetSessionsDataResponse(
        val sessions: Array<ZIMSession>?, val lastMessages: Array<IMMessage>?
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * Response of GET /sessions: the page of sessions plus hasMore. Decoding fails if hasMore is
     * missing, since it has no default.
     */
    @Serializable
    private class GetSessionsResponse(
        val data: Array<ZIMSession>?, val hasMore: Boolean
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * Wraps data as an array even though only its first element is used.
     */
    @Serializable
    private data class GetSessionsWithLastMessagesResponse(
        val data: Array<GetSessionsDataResponse>?, val hasMore: Boolean
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * Keys are matched against ZimSessionStatus names exactly. Statuses missing from the object are
     * left out of the map rather than set to 0. A value that is not an integer throws, and the
     * caller's try turns that into an ErrorResult.
     */
    private fun parseStatusCounts(jsonObject: JsonObject): Map<ZimSessionStatus, Int> {
        val resMap = mutableMapOf<ZimSessionStatus, Int>()
        // Walks every enum constant and looks up its name, so keys in the JSON that match no
        // status are ignored.
        ZimSessionStatus.values().forEach {
            jsonObject[it.name]?.let { value ->
                resMap[it] = value.jsonPrimitive.int
            }
        }
        return resMap
    }

    /**
     * Body with both status and agentId, used for the ON_HOLD and ENDED changes.
     */
    @Serializable
    private data class SessionStatusAgentBody(
        val status: ZimSessionStatus, val agentId: String
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * Body with status only, used for BLOCKED and OPEN.
     */
    @Serializable
    private data class SessionStatusBody(
        val status: ZimSessionStatus
    ) {
        @Suppress("UNUSED")
        public companion object
    }

    /**
     * This is the shared PATCH /sessions/{id} used by every assignment and status change above. It
     * returns the updated ZIMSession decoded from the response body.
     */
    private suspend fun patchSession(
        id: String,
        jsonString: String
    ): BaseResult<ZIMSession> {
        // This label appears in every error from this method, whichever public method called it.
        val functionName = "patchSession"
        val params = HashMap<String, Any?>()
        val httpResponse =
            networkHelper.patchHttpResponse("/sessions/$id", params, jsonString)
        if (httpResponse == null) {
            return ErrorResult(
                ErrorFactory.remoteMessage(functionName, "httpResponse is null"),
                SyncTarget.REMOTE
            )
        }
        if (httpResponse.status != HttpStatusCode.OK) {
            return ErrorResult(
                ErrorFactory.networkError(functionName, httpResponse), SyncTarget.REMOTE
            )
        }
        val text = networkHelper.getHttpResponseAsText(httpResponse)
        return try {
            val response = defaultJson.decodeFromString<ZIMSession>(text)

            SuccessResult(response, SyncTarget.REMOTE)
        } catch (ex: Exception) {
            // The decode failure is also printed to standard error, on top of being returned in
            // the ErrorResult.
            ex.printStackTrace()
            ErrorResult(
                ErrorFactory.httpError(
                    functionName, httpResponse, text, ex
                ), SyncTarget.REMOTE
            )
        }
    }
}
