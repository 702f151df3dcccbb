package zim.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import zim.repository.ServiceInfo

/**
 * A chat session as the session store and the session screens use it; the fields are those that
 * QueriesImpl writes and reads back. The server's JSON names agent, bot, contact and agent's last
 * activity as the store's columns do (agentId, botId, actor, agentLastActiveTime).
 */
@Serializable
@SerialName("com.zoho.im.core.domain.model.ZIMSession")
data class ZIMSession(
    val channelId: String,
    val status: ZimSessionStatus = ZimSessionStatus.UNKNOWN,
    val createdTime: String,
    val lastActiveTime: String,
    @SerialName("agentId")
    val agentId2: String?,
    @SerialName("botId")
    val botId2: String?,
    @SerialName("actor")
    val actor2: Actor,
    val subject: String?,
    val messagesCount: Int,
    val unreadMessagesCount: Int,
    val id: String,
    val replyStatus: ZIMReplyStatus = ZIMReplyStatus.UNKNOWN,
    val integrationServiceId: String,
    val contactId: String,
    @SerialName("agentLastActiveTime")
    val agentLastActiveTime2: String,
    val contactLastActiveTime: String,
    val meta: List<ZIMMeta>?,
    val kind: String,
    val serviceInfo: ServiceInfo?,
    /** Set once a template went out in an expired WhatsApp session; only one is allowed. */
    val isTemplateSent: Boolean = false,
)
