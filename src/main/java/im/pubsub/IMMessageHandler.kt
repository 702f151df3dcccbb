/*
 * Handles pub/sub pushes by reading the event type from the JSON string under the "msg" map's
 * "data" key and dispatching on it. Added messages are saved through the chat manager, meta
 * updates are stored one key at a time, session updates refresh the cached chat, and read events
 * are rebroadcast without a payload. For added messages and session updates, the assignee id is
 * first split into a bot or agent id by assignee type, and the reply status is resolved from it.
 * Payloads without "msg" go straight to the base handler, and the others reach it once dispatch
 * returns.
 */
package im.pubsub

import app.core2.ZohoIMSDK
import attachment.AssigneeUtils
import attachment.UiUtils
import attachment.Utils
import com.zoho.pubsub.handlers.ZMessageHandler
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import ui3.SdkException
import zim.model.ParticipantType
import zim.model.ZIMReplyStatus
import zim.model.ZIMMessage
import zim.model.ZIMMeta
import zim.model.ZimSessionStatus

class IMMessageHandler : ZMessageHandler() {

    /**
     * Ignoring unknown keys lets an envelope with fields beyond id, type and data still decode.
     */
    val eventBus = Json { ignoreUnknownKeys = true }

    /**
     * The envelope: type picks the branch in onMessage, and data is kept as a raw JsonObject.
     */
    @Serializable
    data class GetPubSubResponse(
        val id: String,
        val type: PubSubType,
        val data: JsonObject
    )

    @Serializable
    data class IMData(
        val session: IMPubsubSession,
        val message: ZIMMessage
    )

    @Serializable
    data class PubSubData(
        val data: IMData
    )

    @Serializable
    data class IMMetaData(
        val message: PubsubMeta
    )

    @Serializable
    data class PubsubMeta(val id: String, val sessionId: String, val meta: JsonObject)

    @Serializable
    data class PubSubMetaData(
        val data: IMMetaData
    )

    @Serializable
    data class PubSubStatusData(val data: StatusObj)

    @Serializable
    data class StatusObj(val session: IMStatusData)

    @Serializable
    data class IMStatusData(
        val replyStatus: ZIMReplyStatus,
        val assigneeId: String,
        val status: ZimSessionStatus,
        val assigneeType: ParticipantType,
        val id: String
    )

    @Serializable
    data class IMPubsubAssignee(val id: Long? = null)

    @Serializable
    enum class IMPubsubReplyStatus(val label: String) {
        ACCEPTED("ACCEPTED"),
        SESSION_ENDED("SESSION_ENDED"),
        SESSION_BLOCKED("SESSION_BLOCKED"),
        SESSION_EXPIRED("SESSION_EXPIRED"),
        NOT_AN_ASSIGNEE("NOT_AN_ASSIGNEE"),
        UNASSIGNED("UNASSIGNED"),
        CHANNEL_INACTIVE("CHANNEL_INACTIVE"),
        CHANNEL_REVOKED("CHANNEL_REVOKED"),
        CREDIT_EXHAUSTED("CREDIT_EXHAUSTED"),
        SANDBOX_LIMIT_REACHED("SANDBOX_LIMIT_REACHED")
    }

    @Serializable
    data class IMPubsubSession(
        val replyStatus: ZIMReplyStatus,
        val participantIds: Array<Long>,
        val status: ZimSessionStatus,
        val contactLastActiveTime: String? = null
    )

    override fun onMessage(type: Int?, payload: Any?) {
        UiUtils.logWithTag("pex onMessage : $type : $payload", "PEX: ")
        /**
         * A payload that is null or not a Map makes this cast throw before any dispatch happens.
         */
        val map = payload as Map<String, String>
        if (map["msg"] == null) {
            super.onMessage(type, payload)
            return
        }

        val msg = map["msg"] as Map<String, String>
        /**
         * A "msg" map with no "data" entry throws here.
         */
        val data = msg["data"]!!
        /**
         * Only the envelope is decoded here; each branch parses the same string again with
         * JSONObject through PubSubPayloadParser.
         */
        val pubSubMessage = eventBus.decodeFromString(GetPubSubResponse.serializer(), data)

        when (pubSubMessage.type) {
            PubSubType.MESSAGE_ADDED -> {
                val response = PubSubPayloadParser.parseMessageEvent(JSONObject(data))
                // For example, assigneeType BOT with assigneeId "42" gives botId "42" and agentId
                // null, while any type other than BOT or AGENT leaves both null.
                val botId =
                    if (response.assigneeType == ParticipantType.BOT) response.assigneeId else null
                val agentId =
                    if (response.assigneeType == ParticipantType.AGENT) response.assigneeId else null


                // The agent id goes in as assigneeId and the bot id as teamId, and the result
                // overwrites replyStatus before the broadcast, so listeners see the resolved
                // value.
                response.replyStatus =
                    AssigneeUtils.resolveReplyStatus(
                        replyStatus = response.replyStatus,
                        assigneeId = agentId,
                        teamId = botId
                    )

                val chatManager = ZohoIMSDK.getInstance().chatManager
                // With no chat manager the message is not saved, but the event is still broadcast.
                chatManager?.saveMessage(response.message)

                Utils.broadcastPubSubEvent(pubSubMessage.type, response)
            }

            PubSubType.MESSAGE_META_UPDATE -> {
                val response = PubSubPayloadParser.parseMessageMeta(JSONObject(data))

                val metaJson = response.meta

                // GC_SELECTED and GC_SKIPPED are handled independently. Meta holding both starts
                // two updates and can broadcast twice, and meta holding neither does nothing.
                if (metaJson.has("GC_SELECTED")) {
                    val gcSelected = metaJson.get("GC_SELECTED")
                    val chatManager = ZohoIMSDK.getInstance().chatManager
                    chatManager?.updateMessageMeta(
                        messageId = response.id,
                        meta = arrayOf(ZIMMeta("GC_SELECTED", gcSelected.toString())),
                        onComplete = { status, message, e ->
                            if (status) {
                                Utils.broadcastPubSubEvent(pubSubMessage.type, response)
                            }
                        },
                        onProgress = { _, _, _ -> }
                    )
                }

                if (metaJson.has("GC_SKIPPED")) {
                    val gcSkipped = metaJson.get("GC_SKIPPED")
                    val chatManager = ZohoIMSDK.getInstance().chatManager
                    chatManager?.updateMessageMeta(
                        messageId = response.id,
                        meta = arrayOf(ZIMMeta("GC_SKIPPED", gcSkipped.toString())),
                        onComplete = { status, message, e ->
                            if (status) {
                                Utils.broadcastPubSubEvent(pubSubMessage.type, response)
                            }
                        },
                        onProgress = { _, _, _ -> }
                    )
                }
            }

            PubSubType.SESSION_UPDATE -> {
                // Only SdkException is caught and logged. Any other exception escapes onMessage
                // and skips the base handler call at the end.
                try {
                    val response = PubSubPayloadParser.parseSessionStatus(JSONObject(data))
                    val botId =
                        if (response.assigneeType == ParticipantType.BOT) response.assigneeId else null
                    val agentId =
                        if (response.assigneeType == ParticipantType.AGENT) response.assigneeId else null
                    // This resolves the reply status the same way as for added messages, so the
                    // cache and listeners get the same value.
                    val replyStatusData = AssigneeUtils.resolveReplyStatus(
                        replyStatus = response.replyStatus,
                        assigneeId = agentId,
                        teamId = botId
                    )
                    // The new session status and resolved reply status are passed along with zero
                    // counts and empty last-message, time and tag values.
                    ZohoIMSDK.getInstance().chatManager?.cache2?.updateChat(
                        chatId = response.id,
                        zuid = agentId,
                        botId = botId,
                        messagesCount = 0,
                        unreadMessagesCount = 0,
                        sessionStatus = response.status,
                        replyStatus = replyStatusData,
                        lastMessageId = "",
                        lastMessageTime = "",
                        tag = "",
                        postMessage = { _, _, _ -> }
                    )
                    // The status is set after the cache call so that the broadcast event carries
                    // the resolved status.
                    response.replyStatus = replyStatusData
                    Utils.broadcastPubSubEvent(pubSubMessage.type, response)
                } catch (e: SdkException) {
                    UiUtils.logWithTag(e.message!!, "PEX: ")
                }
            }

            // The session list refreshes on it (the unread counts).
            PubSubType.SESSION_READ -> Utils.broadcastPubSubEvent(pubSubMessage.type, null)

            else -> {}
        }
        /**
         * Every decoded type reaches the base handler here, including types with no branch.
         */
        super.onMessage(type, payload)
    }
}
