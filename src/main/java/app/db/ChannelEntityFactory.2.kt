/*
 * Builds a ChannelEntity from nineteen values passed by position, in the same column order that
 * ChannelCursorMapper reads, so this object can be that mapper's function.
 */
package app.db

import app.chat.model.ChannelEntity
import kotlin.jvm.internal.Lambda

/**
 * Lambda is given arity 19 to match the parameter count. The object holds no state, so one shared
 * instance can serve every row.
 */
internal object ChannelEntityFactory : Lambda<ChannelEntity>(19), Function19<String, String, String, String, String?, String?, String, String?, Long, Long, String, String, String, String, String, String, String?, String, String?, ChannelEntity> {

    override fun invoke(
        channelId: String,
        status: String,
        createdTime: String,
        lastActiveTime: String,
        displayName: String?,
        description: String?,
        actor: String,
        contactName: String?,
        unreadCount: Long,
        index: Long,
        id: String,
        replyStatus: String,
        integrationServiceId: String,
        contactId: String,
        agentLastActiveTime: String,
        contactLastActiveTime: String,
        kindSpec: String?,
        kind: String,
        extra5: String?
    ): ChannelEntity {
        // Arguments reach the constructor in arrival order. Renaming parameters changes nothing,
        // but swapping two of the same type would silently mix fields.
        return ChannelEntity(
            channelId,
            status,
            createdTime,
            lastActiveTime,
            displayName,
            description,
            actor,
            contactName,
            unreadCount,
            index,
            id,
            replyStatus,
            integrationServiceId,
            contactId,
            agentLastActiveTime,
            contactLastActiveTime,
            kindSpec,
            kind,
            extra5
        )
    }
}
