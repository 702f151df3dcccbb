/*
 * Turns nineteen positional values into a ChannelEntity, with the same parameter list and field
 * assignments as ChannelEntityMapper. invoke, reached through the function type, passes its
 * arguments straight through in order to createChannel. createChannel fills ChannelEntity by named
 * arguments. No validation or conversion happens, and only the five String? parameters may carry
 * null.
 */
package app.db

import app.chat.model.ChannelEntity

/**
 * Has the same 19-parameter function type as ChannelEntityMapper, so either can be handed to the
 * channel row readers.
 */
object ChannelEntityMapperCopy : (
    String, String, String, String, String?, String?, String, String?, Long, Long,
    String, String, String, String, String, String, String?, String, String?
) -> ChannelEntity {
    /**
     * The field that receives each value is the one named on its left, whatever the parameter is
     * called. For instance, the value read from column 9 by the row readers arrives as sortOrder
     * and is stored in unreadMessagesCount. Reordering these parameters changes which columns land
     * in which fields.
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
        meta = displayName,
        kind = kind,
        zohoService = note
    )

    /**
     * Passes the arguments on by position. Swapping two same-typed ones, such as the two Long
     * counts, would still compile, so the order must stay identical to createChannel's parameters.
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
