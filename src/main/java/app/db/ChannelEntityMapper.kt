/*
 * Builds a ChannelEntity from nineteen positional values, the layout in which the channel row
 * readers pass one cursor row. invoke, the entry point used through the function type, forwards
 * every argument unchanged and in the same order to createChannel. createChannel hands each value
 * to ChannelEntity by named argument. Nothing is checked or converted, and a null can reach only
 * the five String? parameters.
 */
package app.db

import app.chat.model.ChannelEntity

/**
 * Has the 19-parameter type taken by ChannelEntityRowMapper and ChannelRowReader, so it can serve as
 * either one's factory.
 */
object ChannelEntityMapper : (
    String, String, String, String, String?, String?, String, String?, Long, Long,
    String, String, String, String, String, String, String?, String, String?
) -> ChannelEntity {
    /**
     * Each value goes to the ChannelEntity field named beside it, not to a field matching the
     * parameter's name. For example, the ninth and tenth parameters, both Long, fill messagesCount
     * and unreadMessagesCount. A caller must therefore order values by position:
     * ChannelEntityRowMapper's column 8 ends up in messagesCount.
     */
    fun createChannel(
        channelId: String,
        status: String,
        createdTime: String,
        lastActiveTime: String,
        contactName: String?,
        contactAvatar: String?,
        actor: String,
        contactEmail: String?,
        unreadCount: Long,
        sortOrder: Long,
        id: String,
        replyStatus: String,
        integrationServiceId: String,
        contactId: String,
        agentLastActiveTime: String,
        contactLastActiveTime: String,
        displayName: String?,
        kind: String,
        note: String?
    ) = ChannelEntity(
        channelId = channelId,
        status = status,
        createdTime = createdTime,
        lastActiveTime = lastActiveTime,
        agentId = contactName,
        botId = contactAvatar,
        actor = actor,
        subject = contactEmail,
        messagesCount = unreadCount,
        unreadMessagesCount = sortOrder,
        id = id,
        replyStatus = replyStatus,
        integrationServiceId = integrationServiceId,
        contactId = contactId,
        agentLastActiveTime = agentLastActiveTime,
        contactLastActiveTime = contactLastActiveTime,
        meta = displayName ,
        kind = kind,
        zohoService = note
    )

    /**
     * Forwards all nineteen arguments positionally. Two parameters of equal type, such as two
     * non-null Strings, could be swapped here without any compile error, so the order must mirror
     * createChannel exactly.
     */
    override fun invoke(
        channelId: String,
        status: String,
        createdTime: String,
        lastActiveTime: String,
        contactName: String?,
        contactAvatar: String?,
        actor: String,
        contactEmail: String?,
        unreadCount: Long,
        sortOrder: Long,
        id: String,
        replyStatus: String,
        integrationServiceId: String,
        contactId: String,
        agentLastActiveTime: String,
        contactLastActiveTime: String,
        displayName: String?,
        kind: String,
        note: String?
    ): ChannelEntity = createChannel(
        channelId,
        status,
        createdTime,
        lastActiveTime,
        contactName,
        contactAvatar,
        actor,
        contactEmail,
        unreadCount,
        sortOrder,
        id,
        replyStatus,
        integrationServiceId,
        contactId,
        agentLastActiveTime,
        contactLastActiveTime,
        displayName,
        kind,
        note
    )
}
