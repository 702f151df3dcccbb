/*
 * Maps one cursor row of nineteen columns into R through an injected factory whose type matches
 * ChannelEntityFactory; it differs from ChannelRowMapper only in letting column 5, botId, be null.
 */
package app.db

import app.database.Cursor

class ChannelRowMapperAlt<R : Any>(
    private val factory: (
        String, String, String, String, String?, String?, String, String?,
        Long, Long, String, String, String, String, String, String, String?,
        String, String?
    ) -> R
) : (Cursor) -> R {
    override fun invoke(cursor: Cursor): R {
        // c is a base offset added to every column index; at 0 the reads cover columns 0 to 18,
        // and changing it shifts all nineteen reads together.
        val c = 0
        val channelId = cursor.getString(c + 0)!!
        val status = cursor.getString(c + 1)!!
        val createdTime = cursor.getString(c + 2)!!
        val lastActiveTime = cursor.getString(c + 3)!!
        // agentId, botId, subject, serviceName and note are read without !!; every other column
        // throws NullPointerException on null.
        val agentId = cursor.getString(c + 4)
        val botId = cursor.getString(c + 5)
        val actor = cursor.getString(c + 6)!!
        val subject = cursor.getString(c + 7)
        // The message count and unread count come from columns 8 and 9 as Long.
        val messagesCount = cursor.getLong(c + 8)!!
        val unreadCount = cursor.getLong(c + 9)!!
        val id = cursor.getString(c + 10)!!
        val replyStatus = cursor.getString(c + 11)!!
        val integrationServiceId = cursor.getString(c + 12)!!
        val contactId = cursor.getString(c + 13)!!
        val agentLastActiveTime = cursor.getString(c + 14)!!
        val contactLastActiveTime = cursor.getString(c + 15)!!
        val serviceName = cursor.getString(c + 16)
        val kind = cursor.getString(c + 17)!!
        val note = cursor.getString(c + 18)
        return factory.invoke(
            channelId,
            status,
            createdTime,
            lastActiveTime,
            agentId,
            botId,
            actor,
            subject,
            messagesCount,
            unreadCount,
            id,
            replyStatus,
            integrationServiceId,
            contactId,
            agentLastActiveTime,
            contactLastActiveTime,
            serviceName,
            kind,
            note
        )
    }
}
