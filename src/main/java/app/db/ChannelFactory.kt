/*
 * Builds a SelectBotSessions from nineteen values given by position; unlike ChannelEntityFactory
 * its botId is non-null, which is the shape ChannelRowMapper requires of its factory.
 */
package app.db

import app.chat.model.SelectBotSessions

object ChannelFactory : (String, String, String, String, String?, String, String, String?, Long, Long, String, String, String, String, String, String, String?, String, String?) -> SelectBotSessions {
    /**
     * Fields are set by name: unreadCount becomes unreadMessagesCount, serviceName becomes meta
     * and note fills the final field, while agentId, subject, serviceName and note pass through as
     * nullable and the rest must be present.
     */
    override fun invoke(
        channelId: String,
        status: String,
        createdTime: String,
        lastActiveTime: String,
        agentId: String?,
        botId: String,
        actor: String,
        subject: String?,
        messagesCount: Long,
        unreadCount: Long,
        id: String,
        replyStatus: String,
        integrationServiceId: String,
        contactId: String,
        agentLastActiveTime: String,
        contactLastActiveTime: String,
        serviceName: String?,
        kind: String,
        note: String?
    ) = SelectBotSessions(
        channelId = channelId,
        status = status,
        createdTime = createdTime,
        lastActiveTime = lastActiveTime,
        agentId = agentId,
        botId = botId,
        actor = actor,
        subject = subject,
        messagesCount = messagesCount,
        unreadMessagesCount = unreadCount,
        id = id,
        replyStatus = replyStatus,
        integrationServiceId = integrationServiceId,
        contactId = contactId,
        agentLastActiveTime = agentLastActiveTime,
        contactLastActiveTime = contactLastActiveTime,
        meta = serviceName,
        kind = kind,
        zohoService = note
    )
}
