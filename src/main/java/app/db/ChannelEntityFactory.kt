/*
 * Builds a ChannelEntity from nineteen values given by position, in the shape ChannelRowMapperAlt
 * expects as its factory, where both agentId and botId may be null.
 */
package app.db

import app.chat.model.ChannelEntity

// FILE: ChannelEntityFactory.kt
object ChannelEntityFactory : (
    String, String, String, String, String?, String?, String, String?,
    Long, Long, String, String, String, String, String, String, String?,
    String, String?) -> ChannelEntity {

        /**
         * Most parameters fill a field of the same name, but unreadCount fills
         * unreadMessagesCount, id_ fills id, serviceName fills meta and note fills the last field;
         * agentId, botId, subject, serviceName and note stay nullable, so changing any nullability
         * here changes which row mapper's factory type this object still fits.
         */
        override fun invoke(
            channelId: String,
            status: String,
            createdTime: String,
            lastActiveTime: String,
            agentId: String?,
            botId: String?,
            actor: String,
            subject: String?,
            messagesCount: Long,
            unreadCount: Long,
            id_: String,
            replyStatus: String,
            integrationServiceId: String,
            contactId: String,
            agentLastActiveTime: String,
            contactLastActiveTime: String,
            serviceName: String?,
            kind: String,
            note: String?,
        ) = ChannelEntity(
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
            id = id_,
            replyStatus = replyStatus,
            integrationServiceId = integrationServiceId,
            contactId = contactId,
            agentLastActiveTime = agentLastActiveTime,
            contactLastActiveTime = contactLastActiveTime,
            meta = serviceName,
            kind = kind,
            zohoService = note,
        )
}
