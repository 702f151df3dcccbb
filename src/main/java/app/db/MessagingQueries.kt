/*
 * Runs the chat store's SQL through a SqlDriver. Reads come back as Select queries that execute
 * their statement afresh on each execute and map cursor columns by position, either into the model
 * classes or into a caller's mapper. Writes go through run, which executes the statement and then
 * notifies every query in the shared list. A list filter becomes one placeholder per value through
 * inList. count and bind flatten the same argument list in the same order, so the parameter count
 * given to the driver matches the values bound. The companion's createTables defines the columns,
 * and its NOT NULL constraints are what let the mappers read those columns with !!.
 */
package app.db

import app.chat.model.AlnoTor
import app.chat.model.Bots
import app.chat.model.Channel
import app.chat.model.ChannelEntity
import app.chat.model.MaxIndex
import app.chat.model.Message
import app.chat.model.MessageFullContent
import app.chat.model.Organization
import app.chat.model.RecordStore
import app.chat.model.SelectBotSessions
import app.chat.model.SelectMetaForMessageId
import app.chat.model.SessionAttachment
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.db.SqlPreparedStatement
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.functions.FunctionN

/**
 * The chat database's queries (RecordStore) on the SQLDelight driver: the stored messages, their
 * full contents and attachments, attachment formats, sessions, canned messages, channels, bots and
 * organizations. Every value reaches the SQL as a bound parameter; a (flag, list) pair turns its
 * filter off when the flag is false.
 */
class MessagingQueries(
    private val database: AppDatabase,
    private val driver: SqlDriver
) : TransacterImpl(driver), RecordStore {

    /**
     * Each Select passes this list to SQLDelight's Query, and run walks it after every write. As a
     * CopyOnWriteArrayList it iterates over a snapshot, so queries added or removed during a
     * notification cause no ConcurrentModificationException.
     */
    private val queries = CopyOnWriteArrayList<Query<*>>()

    /** A query run afresh on each execute, with its values bound in order. */
    private inner class Select<T : Any>(
        private val sql: String,
        private val args: List<Any?>,
        mapper: (SqlCursor) -> T
    ) : Query<T>(queries, mapper) {
        // The SQL and its argument list are fixed when the Select is built, so each execution
        // re-reads the table with the same values. count(args) tells the driver how many
        // placeholders to expect, and bind fills them in that order.
        override fun execute(): SqlCursor = driver.executeQuery(null, sql, count(args)) { bind(args) }
    }

    /** A messages row, read in the column order of SELECT_MESSAGES. */
    private fun messageRow(c: SqlCursor): Message = Message(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4)!!, c.getString(5)!!, c.getString(6)!!, c.getLong(7)!!, c.getString(8), c.getString(9), c.getString(10), c.getString(11)!!, c.getString(12)!!, c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18)!!, c.getString(19)!!, c.getString(20)!!, c.getString(21), c.getString(22))

    /**
     * Writes are not wrapped in a transaction; each run is one statement followed by its own
     * notification.
     */
    private fun run(sql: String, args: List<Any?>) {
        driver.execute(null, sql, count(args)) { bind(args) }
        // Every listening query is notified whichever table changed, so a write to bots also
        // re-runs listeners on message and session queries.
        queries.forEach { it.notifyDataChanged() }
    }

    /** "(?, ?, ?)" for the list's values; "()" matches nothing. */
    private fun inList(values: Collection<String>): String = values.joinToString(", ", "(", ")") { "?" }

    /**
     * For a count of 3 this gives "(?, ?, ?)". Each insert passes the number of columns it names,
     * so the placeholders match the column list one for one.
     */
    private fun args(count: Int): String = (1..count).joinToString(", ", "(", ")") { "?" }

    /**
     * A collection counts as its size and any other value, null included, counts as one. For
     * example, listOf(true, listOf("a", "b"), false, emptyList()) gives 1 + 2 + 1 + 0 = 4.
     */
    private fun count(args: List<Any?>): Int = args.sumOf { if (it is Collection<*>) it.size else 1 }

    /**
     * Binds the arguments in the same flattened order that count uses, so the n-th value goes to
     * the n-th "?" in the SQL text.
     */
    private fun SqlPreparedStatement.bind(args: List<Any?>) {
        // Parameter indexes start at 1, as in SQLite's bind calls.
        var index = 1
        fun one(value: Any?) {
            // A Boolean becomes 1 or 0, so "? = 0" is true exactly when the flag is false and the
            // filter after OR is skipped. An Int is widened to Long, and any other non-null value
            // is bound as text through toString.
            when (value) {
                // Binding a null string gives SQL NULL whatever the column's declared type.
                null -> bindString(index, null)
                is Boolean -> bindLong(index, if (value) 1L else 0L)
                is Long -> bindLong(index, value)
                is Int -> bindLong(index, value.toLong())
                else -> bindString(index, value.toString())
            }
            // The index advances after every value, nulls included, so one value never shifts the
            // positions of the ones after it.
            index++
        }
        // Collections are spread element by element in their own iteration order, matching the "?"
        // run that inList wrote for them.
        args.forEach { arg -> if (arg is Collection<*>) arg.forEach { one(it) } else one(arg) }
    }

    /**
     * Returns active channels (isActive = 1) sorted by name; when the flag is true, only those
     * whose id is in types1. Each column reaches the mapper nullable and in SELECT order, with the
     * integer flags as Long.
     */
    override fun <T : Any> observeSelectMediaName(hasContinuous: Boolean, types1: Collection<String>, mapper: (String?, String?, String?, Long?, Long?, String?, String?, Long?, String?, Long?, String?, String?, Long?, String?, Long?) -> T): Query<T> =
        Select("SELECT id, integrationService, name, isActive, isStorageEnabled, createdTime, authenticationURL, isAuthorizationPending, accountName, isSubscribed, logoURL, createdBy, isOwner, kind, isSandBox FROM channels WHERE isActive = 1 AND (? = 0 OR id IN " + inList(types1) + ") ORDER BY name", listOf(hasContinuous, types1), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getLong(9), c.getString(10), c.getString(11), c.getLong(12), c.getString(13), c.getLong(14)) })

    /**
     * Passes every organization row, ordered by name, to the mapper. It binds no values, so count
     * is 0.
     */
    override fun <T : Any> selectFileName(mapper: (Long?, String?, String?, String?, String?, String?, String?, String?, Long?, String?, Long?, Long?) -> T): Query<T> =
        Select("SELECT isDefault, portalName, createdByZuId, kind, name, createdTime, createdByService, id, isPrivate, deactivatedTime, isActive, isCurrentlyLinked FROM organizations ORDER BY name", listOf(), { c -> mapper.invoke(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getLong(8), c.getString(9), c.getLong(10), c.getLong(11)) })

    /**
     * INSERT OR REPLACE makes a second insert with the same id replace the whole row. Values map
     * to columns by position, for example status to indexValue, sessionId to fullContentURL,
     * messageId1 to status and sessionparentid to isRead. The insert lists externalInfo right
     * after info, while SELECT_MESSAGES reads it at index 21.
     */
    override fun insertRecord(messageId: String, conversationId: String, botId: String, messageType: String, senderId: String, messageableId: String, body: String, status: Long, threadId: String?, data: String?, sessionId: String?, linkId: String, messageId1: String, speed: String?, isDeleted: String?, indexstr: String?, agentid: String?, botid: String?, senderidstr: String?, sessionparentid: Long, intent: String, target: String, username: String?): Unit =
        run("INSERT OR REPLACE INTO messages (id, sessionId, displayMessage, createdTime, statusUpdatedTime, actor, direction, indexValue, replyToMessage, attachment, fullContentURL, contentType, status, info, externalInfo, location, layout, template, meta, isRead, type, kind, action) VALUES " + args(23), listOf(messageId, conversationId, botId, messageType, senderId, messageableId, body, status, threadId, data, sessionId, linkId, messageId1, speed, isDeleted, indexstr, agentid, botid, senderidstr, sessionparentid, intent, target, username))

    /**
     * Returns every canned-message row, newest first. modifiedTime is a TEXT column, so the sort
     * compares strings rather than numbers.
     */
    override fun <T : Any> selectAllSessionAttachment(mapper: (String?, String?, String?, String?, String?, String?, String?, String?, String?, Long?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT id, title, displayMessage, message, translations, tags, createdBy, type, modifiedTime, isPrivate, meta, kind, primaryLanguage FROM alnoTor ORDER BY modifiedTime DESC", listOf(), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getLong(9), c.getString(10), c.getString(11), c.getString(12)) })

    /**
     * id is the primary key, so this yields at most one row, and an empty result when no message
     * has that id.
     */
    override fun selectById(id: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE id = ?", listOf(id), ::messageRow)

    /**
     * Removes every row of messages only; messageFullContent, attachments and sessions keep their
     * rows.
     */
    override fun deleteAllMessages(): Unit =
        run("DELETE FROM messages", listOf())

    /**
     * title1, title2 and title3 go to lastActiveTime, contactLastActiveTime and
     * agentLastActiveTime, and title4 picks the session. An unknown id changes no row, but
     * listeners are still notified.
     */
    override fun updateDetails(title1: String, title2: String, title3: String, title4: String): Unit =
        run("UPDATE sessions SET lastActiveTime = ?, contactLastActiveTime = ?, agentLastActiveTime = ? WHERE id = ?", listOf(title1, title2, title3, title4))

    /**
     * Deletes only the messages row; the id's row in messageFullContent, if any, stays.
     */
    override fun deleteById(id: String): Unit =
        run("DELETE FROM messages WHERE id = ?", listOf(id))

    /**
     * Returns every bot, inactive ones included. Only accountName and logoURL are read without !!,
     * matching the nullable columns.
     */
    override fun selectAllBots(): Query<Bots> =
        Select("SELECT id, botService, name, isActive, createdTime, associatedChannels, accountName, uuid, logoURL, createdBy, kind FROM bots ORDER BY name", listOf(), { c -> Bots(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getString(4)!!, c.getString(5)!!, c.getString(6), c.getString(7)!!, c.getString(8), c.getString(9)!!, c.getString(10)!!) })

    /**
     * The mapper gets meta as stored; it is null when the column was never set or was cleared by
     * deleteAllMeta or updateIndexValue.
     */
    override fun <T : Any> selectMetaForMessageIdMapped(messageId: String, mapper: (String?) -> T): Query<T> =
        Select("SELECT meta FROM messages WHERE id = ?", listOf(messageId), { c -> mapper(c.getString(0)) })

    /**
     * Writes the time argument into messagesCount of the session with that id.
     */
    override fun setTimestamp(time: Long, id: String): Unit =
        run("UPDATE sessions SET messagesCount = ? WHERE id = ?", listOf(time, id))

    /**
     * Returns messages of session threadId from highest to lowest indexValue. With the flag true,
     * only those whose createdTime is greater than the third argument, compared as text.
     */
    override fun selectBeforeInThread(threadId: String, hasContinuous: Boolean, messageId: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue DESC", listOf(threadId, hasContinuous, messageId), ::messageRow)

    /**
     * Deletes only sessions with neither agentId nor botId, filtered by status and by channelId.
     * Example: (false, [], true, ["c1"]) binds 0, 1, "c1" and removes unassigned sessions of
     * channel c1 whatever their status.
     */
    override fun deleteByTypes(hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>): Unit =
        run("DELETE FROM sessions WHERE agentId IS NULL AND botId IS NULL AND (? = 0 OR status IN " + inList(types1) + ") AND (? = 0 OR channelId IN " + inList(types2) + ")", listOf(hasContinuous, types1, hasContinuous2, types2))

    /**
     * Empties the channels table; bots and sessions that mention channel ids are not touched.
     */
    override fun deleteAllChannels(): Unit =
        run("DELETE FROM channels", listOf())

    /**
     * The FunctionN mapper receives the 23 SELECT_MESSAGES values in order, with indexValue (7)
     * and isRead (18) as Long and every other value as String?.
     */
    override fun <T : Any> selectAllMapped(mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " ORDER BY indexValue", listOf(), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Wraps meta in SelectMetaForMessageId, null included; there is no row at all when the message
     * id is unknown.
     */
    override fun selectMetaForMessageId(messageId: String): Query<SelectMetaForMessageId> =
        Select("SELECT meta FROM messages WHERE id = ?", listOf(messageId), { c -> SelectMetaForMessageId(c.getString(0)) })

    /**
     * Returns every organization by name as Organization. Only deactivatedTime is read without !!,
     * as it is the one nullable column.
     */
    override fun selectLimitedConversationList(): Query<Organization> =
        Select("SELECT isDefault, portalName, createdByZuId, kind, name, createdTime, createdByService, id, isPrivate, deactivatedTime, isActive, isCurrentlyLinked FROM organizations ORDER BY name", listOf(), { c -> Organization(c.getLong(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4)!!, c.getString(5)!!, c.getString(6)!!, c.getString(7)!!, c.getLong(8)!!, c.getString(9), c.getLong(10)!!, c.getLong(11)!!) })

    /**
     * BETWEEN is inclusive at both ends: offset 10 and timestamp 20 return indexValue 10 through
     * 20 in ascending order, and offset greater than timestamp returns nothing. With the flag
     * true, createdTime must also be greater than messageType, compared as text.
     */
    override fun selectByRange(threadId: String, offset: Long, timestamp: Long, hasContinuous: Boolean, messageType: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND indexValue BETWEEN ? AND ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue", listOf(threadId, offset, timestamp, hasContinuous, messageType), ::messageRow)

    /**
     * Returns bots with isActive = 1 as Bots, sorted by name.
     */
    override fun selectAllBotsWithOutHidden(): Query<Bots> =
        Select("SELECT id, botService, name, isActive, createdTime, associatedChannels, accountName, uuid, logoURL, createdBy, kind FROM bots WHERE isActive = 1 ORDER BY name", listOf(), { c -> Bots(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getString(4)!!, c.getString(5)!!, c.getString(6), c.getString(7)!!, c.getString(8), c.getString(9)!!, c.getString(10)!!) })

    /**
     * MAX always yields one row; a session with no messages gives a NULL maximum, which reaches
     * MaxIndex as null.
     */
    override fun selectValidCount(func: String): Query<MaxIndex> =
        Select("SELECT MAX(indexValue) FROM messages WHERE sessionId = ?", listOf(func), { c -> MaxIndex(c.getLong(0)) })

    /**
     * Runs the same per-session MAX query as selectValidCount but hands the value, or null for an
     * empty session, to the mapper.
     */
    override fun <T : Any> selectAllNames(name: String, mapper: (Long?) -> T): Query<T> =
        Select("SELECT MAX(indexValue) FROM messages WHERE sessionId = ?", listOf(name), { c -> mapper(c.getLong(0)) })

    /**
     * Returns the highest indexValue over all sessions, or null when messages is empty.
     */
    override fun selectMaxIndex(): Query<MaxIndex> =
        Select("SELECT MAX(indexValue) FROM messages", listOf(), { c -> MaxIndex(c.getLong(0)) })

    /**
     * Returns bot sessions only. The agent filter is on when intent is non-null: that test is
     * bound as the flag and intent itself follows it. The bot, status and channel filters follow
     * in that order. botId is read with !! because the WHERE clause excludes null bot ids.
     */
    override fun selectAllMessage(intent: String?, hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, hasContinuous3: Boolean, types3: Collection<String>): Query<SelectBotSessions> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE botId IS NOT NULL AND (? = 0 OR agentId = ?) AND (? = 0 OR botId IN " + inList(types1) + ") AND (? = 0 OR status IN " + inList(types2) + ") AND (? = 0 OR channelId IN " + inList(types3) + ") ORDER BY lastActiveTime DESC", listOf(intent != null, intent, hasContinuous, types1, hasContinuous2, types2, hasContinuous3, types3), { c -> SelectBotSessions(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4), c.getString(5)!!, c.getString(6)!!, c.getString(7), c.getLong(8)!!, c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getString(12)!!, c.getString(13)!!, c.getString(14)!!, c.getString(15)!!, c.getString(16), c.getString(17)!!, c.getString(18)) })

    /**
     * Returns the channel with that id, at most one row since id is the primary key.
     */
    override fun selectChannel(id: String): Query<Channel> =
        Select("SELECT id, integrationService, name, isActive, isStorageEnabled, createdTime, authenticationURL, isAuthorizationPending, accountName, isSubscribed, logoURL, createdBy, isOwner, kind, isSandBox FROM channels WHERE id = ?", listOf(id), { c -> Channel(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getLong(4)!!, c.getString(5)!!, c.getString(6), c.getLong(7)!!, c.getString(8), c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getLong(12)!!, c.getString(13)!!, c.getLong(14)!!) })

    /**
     * Returns the session with that id as ChannelEntity, keeping agentId and botId nullable.
     */
    override fun selectChannelEntity(id: String): Query<ChannelEntity> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE id = ?", listOf(id), { c -> ChannelEntity(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4), c.getString(5), c.getString(6)!!, c.getString(7), c.getLong(8)!!, c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getString(12)!!, c.getString(13)!!, c.getString(14)!!, c.getString(15)!!, c.getString(16), c.getString(17)!!, c.getString(18)) })

    /**
     * No assignment condition applies here. A null indexstr turns the agent test off, so
     * deleteFiltered(null, false, [], false, []) matches every row and deletes all sessions.
     */
    override fun deleteFiltered(indexstr: String?, hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>): Unit =
        run("DELETE FROM sessions WHERE (? = 0 OR agentId = ?) AND (? = 0 OR status IN " + inList(types1) + ") AND (? = 0 OR channelId IN " + inList(types2) + ")", listOf(indexstr != null, indexstr, hasContinuous, types1, hasContinuous2, types2))

    /**
     * alnoTor has no primary key, so several rows can share the id and every one of them reaches
     * the mapper.
     */
    override fun <T : Any> selectSessionAttachmentMapped(id: String, mapper: (String?, String?, String?, String?, String?, String?, String?, String?, String?, Long?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT id, title, displayMessage, message, translations, tags, createdBy, type, modifiedTime, isPrivate, meta, kind, primaryLanguage FROM alnoTor WHERE id = ?", listOf(id), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getLong(9), c.getString(10), c.getString(11), c.getString(12)) })

    /**
     * Returns sessions with or without a bot or agent. A non-null indexValue restricts to that
     * agentId, and each flag turns on its botId, status or channelId list.
     */
    override fun selectChannelEntities(indexValue: String?, hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, hasContinuous3: Boolean, types3: Collection<String>): Query<ChannelEntity> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE (? = 0 OR agentId = ?) AND (? = 0 OR botId IN " + inList(types1) + ") AND (? = 0 OR status IN " + inList(types2) + ") AND (? = 0 OR channelId IN " + inList(types3) + ") ORDER BY lastActiveTime DESC", listOf(indexValue != null, indexValue, hasContinuous, types1, hasContinuous2, types2, hasContinuous3, types3), { c -> ChannelEntity(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4), c.getString(5), c.getString(6)!!, c.getString(7), c.getLong(8)!!, c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getString(12)!!, c.getString(13)!!, c.getString(14)!!, c.getString(15)!!, c.getString(16), c.getString(17)!!, c.getString(18)) })

    /**
     * Empties the bots table; sessions keep their botId values.
     */
    override fun deleteAllBots(): Unit =
        run("DELETE FROM bots", listOf())

    /**
     * There is no flag here, so an empty ids list gives "IN ()" and an empty result.
     */
    override fun <T : Any> selectBotsByIdsMapped(ids: Collection<String>, mapper: (String?, String?, String?, Long?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT id, botService, name, isActive, createdTime, associatedChannels, accountName, uuid, logoURL, createdBy, kind FROM bots WHERE id IN " + inList(ids) + " ORDER BY name", listOf(ids), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)) })

    /**
     * Takes the same range, order and createdTime filter as selectByRange, mapped through
     * FunctionN instead of messageRow.
     */
    override fun <T : Any> selectByRangeMapped(threadId: String, offset: Long, timestamp: Long, hasContinuous: Boolean, messageType: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND indexValue BETWEEN ? AND ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue", listOf(threadId, offset, timestamp, hasContinuous, messageType), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Returns active channels as Channel, sorted by name and optionally limited to the ids in
     * types1. authenticationURL and accountName stay nullable.
     */
    override fun selectMediaType(hasContinuous: Boolean, types1: Collection<String>): Query<Channel> =
        Select("SELECT id, integrationService, name, isActive, isStorageEnabled, createdTime, authenticationURL, isAuthorizationPending, accountName, isSubscribed, logoURL, createdBy, isOwner, kind, isSandBox FROM channels WHERE isActive = 1 AND (? = 0 OR id IN " + inList(types1) + ") ORDER BY name", listOf(hasContinuous, types1), { c -> Channel(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getLong(4)!!, c.getString(5)!!, c.getString(6), c.getLong(7)!!, c.getString(8), c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getLong(12)!!, c.getString(13)!!, c.getLong(14)!!) })

    /**
     * Empties the attachments table for all sessions.
     */
    override fun deleteAllAttachments(): Unit =
        run("DELETE FROM attachments", listOf())

    /**
     * Hands the id and fullContent of one messageFullContent row to the mapper; there is no row
     * when the id is absent.
     */
    override fun <T : Any> selectChatEntity(businessEntityId: String, mapper: (String?, String?) -> T): Query<T> =
        Select("SELECT id, fullContent FROM messageFullContent WHERE id = ?", listOf(businessEntityId), { c -> mapper(c.getString(0), c.getString(1)) })

    /**
     * Hands every bot, inactive ones included and ordered by name, to the mapper. The SQL has no
     * LIMIT or OFFSET.
     */
    override fun <T : Any> selectWithPagination(mapper: (String?, String?, String?, Long?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT id, botService, name, isActive, createdTime, associatedChannels, accountName, uuid, logoURL, createdBy, kind FROM bots ORDER BY name", listOf(), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)) })

    /**
     * Matches only when the message id belongs to session threadId; an id from another session
     * gives an empty result.
     */
    override fun <T : Any> selectExpandErrorForSearch(threadId: String, messageId: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND id = ?", listOf(threadId, messageId), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Empties the alnoTor table.
     */
    override fun deleteAllAlnoTor(): Unit =
        run("DELETE FROM alnoTor", listOf())

    /**
     * Takes the same session and createdTime filter as selectBeforeInThread, ordered by ascending
     * indexValue.
     */
    override fun selectAfterInThread(threadId: String, hasContinuous: Boolean, messageId: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue", listOf(threadId, hasContinuous, messageId), ::messageRow)

    /**
     * Returns channels whether or not they are active; with the flag true, only ids in types1.
     */
    override fun <T : Any> selectGroupMapped(hasContinuous: Boolean, types1: Collection<String>, mapper: (String?, String?, String?, Long?, Long?, String?, String?, Long?, String?, Long?, String?, String?, Long?, String?, Long?) -> T): Query<T> =
        Select("SELECT id, integrationService, name, isActive, isStorageEnabled, createdTime, authenticationURL, isAuthorizationPending, accountName, isSubscribed, logoURL, createdBy, isOwner, kind, isSandBox FROM channels WHERE (? = 0 OR id IN " + inList(types1) + ") ORDER BY name", listOf(hasContinuous, types1), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getLong(9), c.getString(10), c.getString(11), c.getLong(12), c.getString(13), c.getLong(14)) })

    /**
     * Deletes every session. There are no foreign keys in the schema, so messages and attachments
     * that carry those session ids stay.
     */
    override fun deleteAllChannelEntities(): Unit =
        run("DELETE FROM sessions", listOf())

    /**
     * Bind order follows the SQL, not the parameters: indexIds becomes status, indexIds1 becomes
     * replyStatus and messageId picks the session.
     */
    override fun updateKey(messageId: String, indexIds: String, indexIds1: String): Unit =
        run("UPDATE sessions SET status = ?, replyStatus = ? WHERE id = ?", listOf(indexIds, indexIds1, messageId))

    /**
     * Takes the inclusive indexValue range time through selectedMedia, newest first, with the
     * optional createdTime test against messageType.
     */
    override fun loadSelectOrderBy(threadId: String, time: Long, selectedMedia: Long, hasContinuous: Boolean, messageType: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND indexValue BETWEEN ? AND ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue DESC", listOf(threadId, time, selectedMedia, hasContinuous, messageType), ::messageRow)

    /**
     * Returns messages of every session in ascending indexValue order.
     */
    override fun selectAll(): Query<Message> =
        Select(SELECT_MESSAGES + " ORDER BY indexValue", listOf(), ::messageRow)

    /**
     * Takes the same filters and order as selectChannelEntities: a non-null isSessionBlocked is
     * compared with agentId. Columns go to the mapper as nullable values.
     */
    override fun <T : Any> selectFiltered(isSessionBlocked: String?, hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, hasContinuous3: Boolean, types3: Collection<String>, mapper: (String?, String?, String?, String?, String?, String?, String?, String?, Long?, Long?, String?, String?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE (? = 0 OR agentId = ?) AND (? = 0 OR botId IN " + inList(types1) + ") AND (? = 0 OR status IN " + inList(types2) + ") AND (? = 0 OR channelId IN " + inList(types3) + ") ORDER BY lastActiveTime DESC", listOf(isSessionBlocked != null, isSessionBlocked, hasContinuous, types1, hasContinuous2, types2, hasContinuous3, types3), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getLong(8), c.getLong(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getString(18)) })

    /**
     * Returns the attachments whose sessionId equals name, oldest first by createdTime compared as
     * text.
     */
    override fun <T : Any> selectFilterNamesMapped(name: String, mapper: (String?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT id, name, size, type, createdTime, url, kind, sessionId FROM attachments WHERE sessionId = ? ORDER BY createdTime", listOf(name), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7)) })

    /**
     * Deletes every session that has a botId and leaves unassigned and agent-only sessions.
     */
    override fun deleteAllBotSessions(): Unit =
        run("DELETE FROM sessions WHERE botId IS NOT NULL", listOf())

    /**
     * Sets isRead to 1 on every message of every session; unreadMessagesCount in sessions is left
     * unchanged.
     */
    override fun reset(): Unit =
        run("UPDATE messages SET isRead = 1", listOf())

    /**
     * Deletes every organization row.
     */
    override fun deleteAllIndexes(): Unit =
        run("DELETE FROM organizations", listOf())

    /**
     * Hands the session with that id to the mapper, every column nullable and the counts as Long.
     */
    override fun <T : Any> selectChannelEntityMapped(id: String, mapper: (String?, String?, String?, String?, String?, String?, String?, String?, Long?, Long?, String?, String?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE id = ?", listOf(id), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getLong(8), c.getLong(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getString(18)) })

    /**
     * Returns one row as MessageFullContent, reading both NOT NULL columns with !!.
     */
    override fun selectDataForChatEntity(businessEntityId: String): Query<MessageFullContent> =
        Select("SELECT id, fullContent FROM messageFullContent WHERE id = ?", listOf(businessEntityId), { c -> MessageFullContent(c.getString(0)!!, c.getString(1)!!) })

    /**
     * Hands the descending thread read of selectBeforeInThread to the FunctionN mapper.
     */
    override fun <T : Any> selectBeforeInThreadMapped(threadId: String, hasContinuous: Boolean, messageId: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue DESC", listOf(threadId, hasContinuous, messageId), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Returns channels regardless of isActive as Channel, optionally limited to ids in types1.
     */
    override fun selectGroup(hasContinuous: Boolean, types1: Collection<String>): Query<Channel> =
        Select("SELECT id, integrationService, name, isActive, isStorageEnabled, createdTime, authenticationURL, isAuthorizationPending, accountName, isSubscribed, logoURL, createdBy, isOwner, kind, isSandBox FROM channels WHERE (? = 0 OR id IN " + inList(types1) + ") ORDER BY name", listOf(hasContinuous, types1), { c -> Channel(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getLong(4)!!, c.getString(5)!!, c.getString(6), c.getLong(7)!!, c.getString(8), c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getLong(12)!!, c.getString(13)!!, c.getLong(14)!!) })

    /**
     * The filters are status, channelId and session id, with no agent or bot condition. Example:
     * (true, ["open"], false, [], true, []) ends in "id IN ()" and returns nothing.
     */
    override fun <T : Any> selectFilteredSessionList(hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, hasContinuous3: Boolean, types3: Collection<String>, mapper: (String?, String?, String?, String?, String?, String?, String?, String?, Long?, Long?, String?, String?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE (? = 0 OR status IN " + inList(types1) + ") AND (? = 0 OR channelId IN " + inList(types2) + ") AND (? = 0 OR id IN " + inList(types3) + ") ORDER BY lastActiveTime DESC", listOf(hasContinuous, types1, hasContinuous2, types2, hasContinuous3, types3), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getLong(8), c.getLong(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getString(18)) })

    /**
     * Returns the message only when both its session and its id match, as Message.
     */
    override fun selectSessionByCheckpointId(threadId: String, messageId: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND id = ?", listOf(threadId, messageId), ::messageRow)

    /**
     * Empties messageFullContent, the same statement as clearSelections.
     */
    override fun deleteAllChatEntities(): Unit =
        run("DELETE FROM messageFullContent", listOf())

    /**
     * Values map to organizations by position: time to isDefault, title7 to id, time2 to
     * isPrivate, attachFormat to deactivatedTime, time3 to isActive and time4 to
     * isCurrentlyLinked. REPLACE keys on id.
     */
    override fun insertOne(time: Long, title1: String, title2: String, title3: String, title4: String, title5: String, title6: String, title7: String, time2: Long, attachFormat: String?, time3: Long, time4: Long): Unit =
        run("INSERT OR REPLACE INTO organizations (isDefault, portalName, createdByZuId, kind, name, createdTime, createdByService, id, isPrivate, deactivatedTime, isActive, isCurrentlyLinked) VALUES " + args(12), listOf(time, title1, title2, title3, title4, title5, title6, title7, time2, attachFormat, time3, time4))

    /**
     * Deletes the attachments of one session whatever their ids.
     */
    override fun removeBySession(sessionId: String): Unit =
        run("DELETE FROM attachments WHERE sessionId = ?", listOf(sessionId))

    /**
     * Hands the descending range read of loadSelectOrderBy to the FunctionN mapper.
     */
    override fun <T : Any> loadSelectOrderByMapped(threadId: String, time: Long, selectedMedia: Long, hasContinuous: Boolean, messageType: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND indexValue BETWEEN ? AND ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue DESC", listOf(threadId, time, selectedMedia, hasContinuous, messageType), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Deletes the session's messages only; the sessions row and its attachments stay.
     */
    override fun deleteBySessionId(sessionId: String): Unit =
        run("DELETE FROM messages WHERE sessionId = ?", listOf(sessionId))

    /**
     * A plain INSERT into a table with no key: calling twice with the same id leaves two rows.
     * title6 fills tags, title8 type, title9 modifiedTime, time1 isPrivate and title12
     * primaryLanguage.
     */
    override fun insertAttachment(title1: String, title2: String, title3: String?, title4: String?, title5: String?, title6: String, title7: String?, title8: String, title9: String, time1: Long?, title10: String?, title11: String?, title12: String): Unit =
        run("INSERT INTO alnoTor (id, title, displayMessage, message, translations, tags, createdBy, type, modifiedTime, isPrivate, meta, kind, primaryLanguage) VALUES " + args(13), listOf(title1, title2, title3, title4, title5, title6, title7, title8, title9, time1, title10, title11, title12))

    /**
     * All 15 channel columns are given, so the DEFAULT 0 of isSandBox never applies here. time1 to
     * time6 fill isActive, isStorageEnabled, isAuthorizationPending, isSubscribed, isOwner and
     * isSandBox, and attachFormat1 fills kind.
     */
    override fun insertFull(title1: String, title2: String, title3: String, time1: Long, time2: Long, title4: String, attachFormat: String?, time3: Long, attachReactionType: String?, time4: Long, title5: String, title6: String, time5: Long, attachFormat1: String, time6: Long): Unit =
        run("INSERT OR REPLACE INTO channels (id, integrationService, name, isActive, isStorageEnabled, createdTime, authenticationURL, isAuthorizationPending, accountName, isSubscribed, logoURL, createdBy, isOwner, kind, isSandBox) VALUES " + args(15), listOf(title1, title2, title3, time1, time2, title4, attachFormat, time3, attachReactionType, time4, title5, title6, time5, attachFormat1, time6))

    /**
     * Stores or replaces the full content under the id.
     */
    override fun insertPair(title1: String, title2: String): Unit =
        run("INSERT OR REPLACE INTO messageFullContent (id, fullContent) VALUES (?, ?)", listOf(title1, title2))

    /**
     * Positions decide the columns: uri fills size, attachReactionType createdTime, messageId
     * kind, and the last argument, string, fills the sessionId that removeBySession and
     * selectSessionAttachment match on.
     */
    override fun insertEight(attachStrings: String, string1: String, uri: String, attachFormat: String, attachReactionType: String, string2: String, messageId: String, string: String): Unit =
        run("INSERT OR REPLACE INTO attachments (id, name, size, type, createdTime, url, kind, sessionId) VALUES " + args(8), listOf(attachStrings, string1, uri, attachFormat, attachReactionType, string2, messageId, string))

    /**
     * Hands the channel whose id equals indexValue to the mapper, at most one row.
     */
    override fun <T : Any> selectBusinessEntityIdError(indexValue: String, mapper: (String?, String?, String?, Long?, Long?, String?, String?, Long?, String?, Long?, String?, String?, Long?, String?, Long?) -> T): Query<T> =
        Select("SELECT id, integrationService, name, isActive, isStorageEnabled, createdTime, authenticationURL, isAuthorizationPending, accountName, isSubscribed, logoURL, createdBy, isOwner, kind, isSandBox FROM channels WHERE id = ?", listOf(indexValue), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getLong(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getLong(9), c.getString(10), c.getString(11), c.getLong(12), c.getString(13), c.getLong(14)) })

    /**
     * The argument is compared with sessionId, not with the attachment id, so this returns all of
     * a session's attachments, oldest first.
     */
    override fun selectSessionAttachment(id: String): Query<SessionAttachment> =
        Select("SELECT id, name, size, type, createdTime, url, kind, sessionId FROM attachments WHERE sessionId = ? ORDER BY createdTime", listOf(id), { c -> SessionAttachment(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4)!!, c.getString(5)!!, c.getString(6)!!, c.getString(7)!!) })

    /**
     * Sets meta to NULL on every message; the rows themselves stay.
     */
    override fun deleteAllMeta(): Unit =
        run("UPDATE messages SET meta = NULL", listOf())

    /**
     * LIMIT 1 after a descending sort returns the session's message with the highest indexValue,
     * or nothing for an empty session.
     */
    override fun selectByType(businessEntityId: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? ORDER BY indexValue DESC LIMIT 1", listOf(businessEntityId), ::messageRow)

    /**
     * Sets agentId to indexIds on session intent. A null value binds as SQL NULL, which puts the
     * session back under the agentId IS NULL filters.
     */
    override fun updateErrorState(indexIds: String?, intent: String): Unit =
        run("UPDATE sessions SET agentId = ? WHERE id = ?", listOf(indexIds, intent))

    /**
     * In LIKE, '_' matches any single character, so the id test means LOCAL, any one character,
     * then anything. SQLite's LIKE ignores ASCII case by default, so the status test also matches
     * 'queued'.
     */
    override fun clearStatuses(): Unit =
        run("DELETE FROM messages WHERE id LIKE 'LOCAL_%' AND status LIKE '%QUEUED%'", listOf())

    /**
     * Hands the ascending thread read of selectAfterInThread to the FunctionN mapper.
     */
    override fun <T : Any> selectAfterInThreadMapped(threadId: String, hasContinuous: Boolean, messageId: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? AND (? = 0 OR createdTime > ?) ORDER BY indexValue", listOf(threadId, hasContinuous, messageId), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Uses the same local-id pattern as clearStatuses, removing messages whose status contains
     * FAILED.
     */
    override fun clearErrors(): Unit =
        run("DELETE FROM messages WHERE id LIKE 'LOCAL_%' AND status LIKE '%FAILED%'", listOf())

    /**
     * Returns canned-message rows with that id as AlnoTor. id, title, tags, type, modifiedTime and
     * primaryLanguage are read with !!, and isPrivate stays Long?.
     */
    override fun selectFilterNames(name: String): Query<AlnoTor> =
        Select("SELECT id, title, displayMessage, message, translations, tags, createdBy, type, modifiedTime, isPrivate, meta, kind, primaryLanguage FROM alnoTor WHERE id = ?", listOf(name), { c -> AlnoTor(c.getString(0)!!, c.getString(1)!!, c.getString(2), c.getString(3), c.getString(4), c.getString(5)!!, c.getString(6), c.getString(7)!!, c.getString(8)!!, c.getLong(9), c.getString(10), c.getString(11), c.getString(12)!!) })

    /**
     * Deletes bot sessions only. With all three flags false it removes every session that has a
     * botId.
     */
    override fun deleteBySenderId(hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, hasContinuous3: Boolean, types3: Collection<String>): Unit =
        run("DELETE FROM sessions WHERE botId IS NOT NULL AND (? = 0 OR botId IN " + inList(types1) + ") AND (? = 0 OR status IN " + inList(types2) + ") AND (? = 0 OR channelId IN " + inList(types3) + ")", listOf(hasContinuous, types1, hasContinuous2, types2, hasContinuous3, types3))

    /**
     * Hands the message with that id to the FunctionN mapper, at most one row.
     */
    override fun <T : Any> selectByIdMapped(id: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE id = ?", listOf(id), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Hands the session's highest-indexValue message, if any, to the mapper.
     */
    override fun <T : Any> selectByTypeMapped(businessEntityId: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? ORDER BY indexValue DESC LIMIT 1", listOf(businessEntityId), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * The key is (channelName, type): messageType fills channelName, agentid fills type, time
     * fills size and messageId fills supported. REPLACE keeps one row per channel and type.
     */
    override fun insertOneRecord(messageType: String, agentid: String, time: Long, messageId: String): Unit =
        run("INSERT OR REPLACE INTO attachFormat (channelName, type, size, supported) VALUES (?, ?, ?, ?)", listOf(messageType, agentid, time, messageId))

    /**
     * Deletes attachments whose id matches the local pattern, whatever their session.
     */
    override fun clearPending(): Unit =
        run("DELETE FROM attachments WHERE id LIKE 'LOCAL_%'", listOf())

    /**
     * Positions decide the columns: time fills isActive, attachFormat accountName, title6 uuid and
     * attachReactionType logoURL. REPLACE keys on id.
     */
    override fun insertBot(title1: String, title2: String, title3: String, time: Long, title4: String, title5: String, attachFormat: String?, title6: String, attachReactionType: String?, title7: String, title8: String): Unit =
        run("INSERT OR REPLACE INTO bots (id, botService, name, isActive, createdTime, associatedChannels, accountName, uuid, logoURL, createdBy, kind) VALUES " + args(11), listOf(title1, title2, title3, time, title4, title5, attachFormat, title6, attachReactionType, title7, title8))

    /**
     * title5 and title6 fill the nullable agentId and botId, time1 and time2 fill the two counts,
     * and title9 is the id. REPLACE rewrites the counts along with every other column.
     */
    override fun insertEntity(title1: String, title2: String, title3: String, title4: String, title5: String?, title6: String?, title7: String, title8: String?, time1: Long, time2: Long, title9: String, title10: String, title11: String, title12: String, title13: String, title14: String, title15: String?, title16: String, title17: String?): Unit =
        run("INSERT OR REPLACE INTO sessions (channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService) VALUES " + args(19), listOf(title1, title2, title3, title4, title5, title6, title7, title8, time1, time2, title9, title10, title11, title12, title13, title14, title15, title16, title17))

    /**
     * Hands sessions with neither agent nor bot to the mapper, filtered by status and channelId,
     * most recently active first.
     */
    override fun <T : Any> selectSessionList(hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, mapper: (String?, String?, String?, String?, String?, String?, String?, String?, Long?, Long?, String?, String?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE agentId IS NULL AND botId IS NULL AND (? = 0 OR status IN " + inList(types1) + ") AND (? = 0 OR channelId IN " + inList(types2) + ") ORDER BY lastActiveTime DESC", listOf(hasContinuous, types1, hasContinuous2, types2), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getLong(8), c.getLong(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getString(18)) })

    /**
     * Returns sessions whose botId equals the argument, read as SelectBotSessions.
     */
    override fun selectBotSessions(agentid: String): Query<SelectBotSessions> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE botId = ? ORDER BY lastActiveTime DESC", listOf(agentid), { c -> SelectBotSessions(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4), c.getString(5)!!, c.getString(6)!!, c.getString(7), c.getLong(8)!!, c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getString(12)!!, c.getString(13)!!, c.getString(14)!!, c.getString(15)!!, c.getString(16), c.getString(17)!!, c.getString(18)) })

    /**
     * Returns the listed bots as Bots; an empty ids list returns none.
     */
    override fun selectBotsByIds(ids: Collection<String>): Query<Bots> =
        Select("SELECT id, botService, name, isActive, createdTime, associatedChannels, accountName, uuid, logoURL, createdBy, kind FROM bots WHERE id IN " + inList(ids) + " ORDER BY name", listOf(ids), { c -> Bots(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getLong(3)!!, c.getString(4)!!, c.getString(5)!!, c.getString(6), c.getString(7)!!, c.getString(8), c.getString(9)!!, c.getString(10)!!) })

    /**
     * Hands all of a session's messages, in ascending indexValue order, to the FunctionN mapper.
     */
    override fun <T : Any> selectModelAssignedMapped(indexstr: String, mapper: FunctionN<T>): Query<T> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? ORDER BY indexValue", listOf(indexstr), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getLong(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getLong(18), c.getString(19), c.getString(20), c.getString(21), c.getString(22)) })

    /**
     * Returns unassigned sessions as ChannelEntity, with the same filters as selectSessionList.
     */
    override fun selectSessions(hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>): Query<ChannelEntity> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE agentId IS NULL AND botId IS NULL AND (? = 0 OR status IN " + inList(types1) + ") AND (? = 0 OR channelId IN " + inList(types2) + ") ORDER BY lastActiveTime DESC", listOf(hasContinuous, types1, hasContinuous2, types2), { c -> ChannelEntity(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4), c.getString(5), c.getString(6)!!, c.getString(7), c.getLong(8)!!, c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getString(12)!!, c.getString(13)!!, c.getString(14)!!, c.getString(15)!!, c.getString(16), c.getString(17)!!, c.getString(18)) })

    /**
     * status becomes indexIds2 on the message whose id is indexIds; only these two values are
     * bound.
     */
    override fun updateStatus(indexIds: String, indexIds2: String, indexIds3: String): Unit =
        run("UPDATE messages SET status = ? WHERE id = ?", listOf(indexIds2, indexIds))

    /**
     * Returns ChannelEntity rows filtered by status, channelId and session id lists, with no
     * assignment condition.
     */
    override fun selectFilteredSessions(hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, hasContinuous3: Boolean, types3: Collection<String>): Query<ChannelEntity> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE (? = 0 OR status IN " + inList(types1) + ") AND (? = 0 OR channelId IN " + inList(types2) + ") AND (? = 0 OR id IN " + inList(types3) + ") ORDER BY lastActiveTime DESC", listOf(hasContinuous, types1, hasContinuous2, types2, hasContinuous3, types3), { c -> ChannelEntity(c.getString(0)!!, c.getString(1)!!, c.getString(2)!!, c.getString(3)!!, c.getString(4), c.getString(5), c.getString(6)!!, c.getString(7), c.getLong(8)!!, c.getLong(9)!!, c.getString(10)!!, c.getString(11)!!, c.getString(12)!!, c.getString(13)!!, c.getString(14)!!, c.getString(15)!!, c.getString(16), c.getString(17)!!, c.getString(18)) })

    /**
     * Uses the same local-id pattern as clearStatuses, removing messages whose status contains
     * DRAFT.
     */
    override fun clearDrafts(): Unit =
        run("DELETE FROM messages WHERE id LIKE 'LOCAL_%' AND status LIKE '%DRAFT%'", listOf())

    /**
     * Empties messageFullContent.
     */
    override fun clearSelections(): Unit =
        run("DELETE FROM messageFullContent", listOf())

    /**
     * Writes indexValue into meta of the message; a null value clears it.
     */
    override fun updateIndexValue(indexValue: String?, messageId: String): Unit =
        run("UPDATE messages SET meta = ? WHERE id = ?", listOf(indexValue, messageId))

    /**
     * Hands active bots, ordered by name, to the mapper; the SQL reads only the bots table.
     */
    override fun <T : Any> join(mapper: (String?, String?, String?, Long?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT id, botService, name, isActive, createdTime, associatedChannels, accountName, uuid, logoURL, createdBy, kind FROM bots WHERE isActive = 1 ORDER BY name", listOf(), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getLong(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10)) })

    /**
     * Returns the attachFormat rows for one channelName, with size as Long.
     */
    override fun <T : Any> selectStrings(agentid: String, mapper: (String?, String?, Long?, String?) -> T): Query<T> =
        Select("SELECT channelName, type, size, supported FROM attachFormat WHERE channelName = ?", listOf(agentid), { c -> mapper(c.getString(0), c.getString(1), c.getLong(2), c.getString(3)) })

    /**
     * Sets unreadMessagesCount of session messageId to timestamp; no row is deleted.
     */
    override fun deleteBy(timestamp: Long, messageId: String): Unit =
        run("UPDATE sessions SET unreadMessagesCount = ? WHERE id = ?", listOf(timestamp, messageId))

    /**
     * Deletes every attachFormat row.
     */
    override fun clearAll(): Unit =
        run("DELETE FROM attachFormat", listOf())

    /**
     * Returns all of a session's messages in ascending indexValue order as Message.
     */
    override fun selectModelAssigned(indexstr: String): Query<Message> =
        Select(SELECT_MESSAGES + " WHERE sessionId = ? ORDER BY indexValue", listOf(indexstr), ::messageRow)

    /**
     * A non-null value moves the session into the botId IS NOT NULL queries and out of the
     * unassigned lists; null moves it back.
     */
    override fun updateIntent(messageId: String?, intent: String): Unit =
        run("UPDATE sessions SET botId = ? WHERE id = ?", listOf(messageId, intent))

    /**
     * Takes the same filters as selectAllMessage, including the bot-only condition, but hands
     * every column, nullable, to the mapper.
     */
    override fun <T : Any> filterSome(indexValue: String?, hasContinuous: Boolean, types1: Collection<String>, hasContinuous2: Boolean, types2: Collection<String>, hasContinuous3: Boolean, types3: Collection<String>, mapper: (String?, String?, String?, String?, String?, String?, String?, String?, Long?, Long?, String?, String?, String?, String?, String?, String?, String?, String?, String?) -> T): Query<T> =
        Select("SELECT channelId, status, createdTime, lastActiveTime, agentId, botId, actor, subject, messagesCount, unreadMessagesCount, id, replyStatus, integrationServiceId, contactId, agentLastActiveTime, contactLastActiveTime, meta, kind, zohoService FROM sessions WHERE botId IS NOT NULL AND (? = 0 OR agentId = ?) AND (? = 0 OR botId IN " + inList(types1) + ") AND (? = 0 OR status IN " + inList(types2) + ") AND (? = 0 OR channelId IN " + inList(types3) + ") ORDER BY lastActiveTime DESC", listOf(indexValue != null, indexValue, hasContinuous, types1, hasContinuous2, types2, hasContinuous3, types3), { c -> mapper.invoke(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getLong(8), c.getLong(9), c.getString(10), c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15), c.getString(16), c.getString(17), c.getString(18)) })
    /**
     * SELECT_MESSAGES is shared by every message read, so its column order must stay in step with
     * messageRow and every FunctionN mapper call.
     */
    companion object {
        /** The messages table's columns in the order messageRow reads them. */
        private const val SELECT_MESSAGES = "SELECT id, sessionId, displayMessage, createdTime, statusUpdatedTime, actor, direction, indexValue, replyToMessage, attachment, fullContentURL, contentType, status, info, location, layout, template, meta, isRead, type, kind, externalInfo, action FROM messages"

        /** The tables of a new database, in the columns the queries above read and write. */
        fun createTables(driver: SqlDriver) {
            // IF NOT EXISTS leaves an existing table and its rows as they are and adds no new
            // columns to it. Each statement runs on its own with no bound values and no
            // transaction.
            listOf(
                "CREATE TABLE IF NOT EXISTS messages(id TEXT NOT NULL PRIMARY KEY, sessionId TEXT NOT NULL, displayMessage TEXT NOT NULL, createdTime TEXT NOT NULL, statusUpdatedTime TEXT NOT NULL, actor TEXT NOT NULL, direction TEXT NOT NULL, indexValue INTEGER NOT NULL, replyToMessage TEXT, attachment TEXT, fullContentURL TEXT, contentType TEXT NOT NULL, status TEXT NOT NULL, info TEXT, location TEXT, layout TEXT, template TEXT, meta TEXT, isRead INTEGER NOT NULL, type TEXT NOT NULL, kind TEXT NOT NULL, externalInfo TEXT, action TEXT)",
                "CREATE TABLE IF NOT EXISTS messageFullContent(id TEXT NOT NULL PRIMARY KEY, fullContent TEXT NOT NULL)",
                "CREATE TABLE IF NOT EXISTS attachments(id TEXT NOT NULL PRIMARY KEY, name TEXT NOT NULL, size TEXT NOT NULL, type TEXT NOT NULL, createdTime TEXT NOT NULL, url TEXT NOT NULL, kind TEXT NOT NULL, sessionId TEXT NOT NULL)",
                "CREATE TABLE IF NOT EXISTS attachFormat(channelName TEXT NOT NULL, type TEXT NOT NULL, size INTEGER NOT NULL, supported TEXT NOT NULL, PRIMARY KEY (channelName, type))",
                "CREATE TABLE IF NOT EXISTS sessions(channelId TEXT NOT NULL, status TEXT NOT NULL, createdTime TEXT NOT NULL, lastActiveTime TEXT NOT NULL, agentId TEXT, botId TEXT, actor TEXT NOT NULL, subject TEXT, messagesCount INTEGER NOT NULL, unreadMessagesCount INTEGER NOT NULL, id TEXT NOT NULL PRIMARY KEY, replyStatus TEXT NOT NULL, integrationServiceId TEXT NOT NULL, contactId TEXT NOT NULL, agentLastActiveTime TEXT NOT NULL, contactLastActiveTime TEXT NOT NULL, meta TEXT, kind TEXT NOT NULL, zohoService TEXT)",
                "CREATE TABLE IF NOT EXISTS alnoTor(id TEXT NOT NULL, title TEXT NOT NULL, displayMessage TEXT, message TEXT, translations TEXT, tags TEXT NOT NULL, createdBy TEXT, type TEXT NOT NULL, modifiedTime TEXT NOT NULL, isPrivate INTEGER, meta TEXT, kind TEXT, primaryLanguage TEXT NOT NULL)",
                "CREATE TABLE IF NOT EXISTS channels(id TEXT NOT NULL PRIMARY KEY, integrationService TEXT NOT NULL, name TEXT NOT NULL, isActive INTEGER NOT NULL, isStorageEnabled INTEGER NOT NULL, createdTime TEXT NOT NULL, authenticationURL TEXT, isAuthorizationPending INTEGER NOT NULL, accountName TEXT, isSubscribed INTEGER NOT NULL, logoURL TEXT NOT NULL, createdBy TEXT NOT NULL, isOwner INTEGER NOT NULL, kind TEXT NOT NULL, isSandBox INTEGER DEFAULT 0)",
                "CREATE TABLE IF NOT EXISTS bots(id TEXT NOT NULL PRIMARY KEY, botService TEXT NOT NULL, name TEXT NOT NULL, isActive INTEGER NOT NULL, createdTime TEXT NOT NULL, associatedChannels TEXT NOT NULL, accountName TEXT, uuid TEXT NOT NULL, logoURL TEXT, createdBy TEXT NOT NULL, kind TEXT NOT NULL)",
                "CREATE TABLE IF NOT EXISTS organizations(isDefault INTEGER NOT NULL, portalName TEXT NOT NULL, createdByZuId TEXT NOT NULL, kind TEXT NOT NULL, name TEXT NOT NULL, createdTime TEXT NOT NULL, createdByService TEXT NOT NULL, id TEXT NOT NULL PRIMARY KEY, isPrivate INTEGER NOT NULL, deactivatedTime TEXT, isActive INTEGER NOT NULL, isCurrentlyLinked INTEGER NOT NULL)"
            ).forEach { driver.execute(null, it, 0) }
        }
    }
}
