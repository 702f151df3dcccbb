package app.chat.model

/**
 * A row of the sessions table, in column order: the session as QueriesImpl writes it. Times are
 * kept as String and counts as Long; agentId, botId, subject, meta and zohoService may be null.
 */
data class ChannelEntity(
    val channelId: String,
    val status: String,
    val createdTime: String,
    val lastActiveTime: String,
    val agentId: String?,
    val botId: String?,
    val actor: String,
    val subject: String?,
    val messagesCount: Long,
    val unreadMessagesCount: Long,
    val id: String,
    val replyStatus: String,
    val integrationServiceId: String,
    val contactId: String,
    val agentLastActiveTime: String,
    val contactLastActiveTime: String,
    val meta: String?,
    val kind: String,
    val zohoService: String?
)
