/*
 * Turns pubsub event payloads, whose fields sit under a top-level "data" object, into data
 * classes: a new message with its session state, a message's meta update, or a session status
 * change. Each parse method catches any failure, such as a missing object or an unknown enum name,
 * and rethrows it as an SdkException.
 */
package im.pubsub

import android.text.TextUtils
import kotlinx.serialization.json.Json
import org.json.JSONObject
import ui3.SdkException
import zim.model.ParticipantType
import zim.model.ZIMReplyStatus
import zim.model.ZIMMessage
import zim.model.ZimSessionStatus

/**
 * Object for parsing pub-sub message payloads into structured objects.
 */
object PubSubPayloadParser {

    @Throws(SdkException::class)
    fun parseMessageEvent(payload: JSONObject): MessageObj {
        try {
            // A new Json instance is built on every call; the config lambda lets unknown keys and
            // lenient syntax through when the message is decoded.
            val parserJson = Json(builderAction = JsonParserConfigLambda)

            val data = payload.optJSONObject("data")
            val sessionObj = data.optJSONObject("session")
            val assigneeObj = data.optJSONObject("assignee")

            // The message is read as text and then decoded separately with kotlinx serialization
            // into a ZIMMessage.
            val zimMessageJson = data.getString("message")
            val message = parserJson.decodeFromString(ZIMMessage.serializer(), zimMessageJson)

            // valueOf needs an exact enum constant name; a missing key gives an empty string from
            // optString, which makes valueOf throw and the parse end in SdkException.
            val replyStatus = ZIMReplyStatus.valueOf(sessionObj.optString("replyStatus"))
            val status = ZimSessionStatus.valueOf(sessionObj.optString("status"))
            val assigneId = assigneeObj.optString("id")
            var assigneType: ParticipantType? = null
            // Assignee type stays null when the type is missing or empty, instead of failing
            // valueOf as the session fields would.
            if (!TextUtils.isEmpty(assigneeObj.optString("type"))) {
                val participantType = assigneeObj.optString("type")
                assigneType = ParticipantType.valueOf(participantType) as ParticipantType
            }

            return MessageObj(
                message = message,
                replyStatus = replyStatus,
                status = status,
                assigneeId = assigneId,
                assigneeType = assigneType
            )

        } catch (e: Exception) {
            e.printStackTrace()
            throw SdkException(e.message)
        }
    }

    @Throws(SdkException::class)
    fun parseMessageMeta(payload: JSONObject): MessageMetaObj {
        try {
            val data = payload.optJSONObject("data")
            val messageObj = data.optJSONObject("message")
            val messageId = messageObj.optString("id")
            val sessionId = messageObj.optString("sessionId")
            val metaObj = messageObj.optJSONObject("meta")
            return MessageMetaObj(messageId, sessionId, metaObj)
        } catch (e: Exception) {
            throw SdkException(e.message)
        }
    }

    @Throws(SdkException::class)
    fun parseSessionStatus(payload: JSONObject): StatusUpdateObj {
        try {
            val data = payload.optJSONObject("data")
            val sessionObj = data.optJSONObject("session")
            val id = sessionObj.optString("id")
            val replyStatus = ZIMReplyStatus.valueOf(sessionObj.optString("replyStatus"))
            val status = ZimSessionStatus.valueOf(sessionObj.optString("status"))
            // Here the assignee type is required: a missing or empty value fails the whole parse,
            // unlike in parseMessageEvent.
            val assigneeType = ParticipantType.valueOf(sessionObj.optString("assigneeType"))
            val assigneId = sessionObj.optString("assigneeId")

            return StatusUpdateObj(id, assigneeType, status, assigneId, replyStatus)
        } catch (e: Exception) {
            throw SdkException("parseStatusdata : " + e.message)
        }
    }

    data class MessageMetaObj(
        val id: String,
        val sessionId: String,
        val meta: JSONObject
    )

    data class MessageObj(
        val message: ZIMMessage,
        var replyStatus: ZIMReplyStatus,
        val status: ZimSessionStatus,
        val assigneeId: String?,
        val assigneeType: ParticipantType?
    )

    data class StatusUpdateObj(
        val id: String,
        val assigneeType: ParticipantType,
        val status: ZimSessionStatus,
        val assigneeId: String,
        var replyStatus: ZIMReplyStatus
    )
}
