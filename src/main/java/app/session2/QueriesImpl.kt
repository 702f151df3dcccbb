/*
 * Adapts a RecordStore query object to the SessionRepository interface, so that each suspend call
 * becomes one store call, and maps the returned rows back into ZIMSession values. Each optional
 * filter list is turned into two arguments: a flag that is true only for a non-empty list, and the
 * list itself or an empty list. Status filters are first converted to enum names by namesOf.
 * Writes store enums by name and nested objects as strings encoded with ImDbConfig.DEFAULT_STORE,
 * and mapRecord and mapRow decode both back for two row types.
 */
package app.session2

import app.chat.model.ChannelEntity
import app.chat.model.RecordStore
import app.chat.model.SelectBotSessions
import kotlinx.serialization.builtins.ListSerializer
import zim.model.Actor
import zim.model.ZIMReplyStatus
import zim.model.ZIMSession
import zim.model.ZIMMeta
import zim.model.ZimSessionStatus
import zim.repository.ImDbConfig
import zim.repository.ServiceInfo

class QueriesImpl(
    val queries: RecordStore,
) : SessionRepository {

    /**
     * Runs on every construction, so deleteAllChannelEntities is called before any repository
     * method can use queries.
     */
    init {
        queries.deleteAllChannelEntities()
    }

    /**
     * A null id is passed through unchanged, and the store query decides what it matches.
     */
    override suspend fun saveSessionStart(id: String?, info: String) {
        queries.updateIntent(id, info)
    }

    override suspend fun saveSessionEnd(id: String?, value: String) {
        queries.updateErrorState(id, value)
    }

    override suspend fun getSession(id: String): ZIMSession? {
        // SQLDelight's executeAsOneOrNull gives null when no row matches, so a missing session
        // returns null instead of throwing.
        return queries
            .selectChannelEntity(id)
            .executeAsOneOrNull()
            ?.let { mapRecord(it) }
    }

    override suspend fun insertEvent(id: String, timestamp: Int) {
        // The Int timestamp is widened to Long, and note that setTimestamp takes the value first
        // and the id second.
        queries.setTimestamp(timestamp.toLong(),id)
    }

    override suspend fun queryEvents(
        sessionId: String?,
        tags: List<String>?,
        statuses: List<ZimSessionStatus>?,
        types: List<String>?
    ): List<ZIMSession> {
        // Filter encoding, for example: tags null gives false and [], tags [] also gives false and
        // [], and tags ["a"] gives true and ["a"]; an empty list is therefore treated exactly like
        // null.
        return queries.selectChannelEntities(
            sessionId,
            !tags.isNullOrEmpty(),
            tags ?: emptyList(),
            !statuses.isNullOrEmpty(),
            statuses?.namesOf() ?: emptyList(),
            !types.isNullOrEmpty(),
            types ?: emptyList(),
        ).executeAsList().map { mapRecord(it) }
    }

    override suspend fun deleteEvents(statuses: List<ZimSessionStatus>?, types: List<String>?) {
        queries.deleteByTypes(
            !statuses.isNullOrEmpty(), statuses?.namesOf() ?: emptyList(),
            !types.isNullOrEmpty(), types ?: emptyList()
        )
    }

    /**
     * Enums are stored by name, so mapRecord can rebuild them with valueOf.
     */
    override suspend fun saveRecord(sessionId: String, status: ZimSessionStatus, replyStatus: ZIMReplyStatus) {
        queries.updateKey(
            sessionId,
            status.name,
            replyStatus.name
        )
    }

    override suspend fun updateRecord(record: ZIMSession) {
        // Argument order must match insertEntity's parameters. Actor is always encoded, while meta
        // and serviceInfo stay null when absent instead of being encoded.
        queries.insertEntity(
            record.channelId,
            record.status.name,
            record.createdTime,
            record.lastActiveTime,
            record.agentId2,
            record.botId2,
            ImDbConfig.DEFAULT_STORE.encodeToString(Actor.serializer(), record.actor2),
            record.subject,
            record.messagesCount.toLong(),
            record.unreadMessagesCount.toLong(),
            record.id,
            record.replyStatus.name,
            record.integrationServiceId,
            record.contactId,
            record.agentLastActiveTime2,
            record.contactLastActiveTime,
            record.meta?.let { ImDbConfig.DEFAULT_STORE.encodeToString(ListSerializer(ZIMMeta.serializer()), it) },
            record.kind,
            record.serviceInfo?.let { ImDbConfig.DEFAULT_STORE.encodeToString(ServiceInfo.serializer(), it) },
        )
    }

    /**
     * Despite the method name, this calls deleteFiltered with the session id and the status and
     * type filter pairs.
     */
    override suspend fun saveBatch(sessionId: String?, statuses: List<ZimSessionStatus>?, types: List<String>?) {
        queries.deleteFiltered(
            sessionId,
            !statuses.isNullOrEmpty(), statuses?.namesOf() ?: emptyList(),
            !types.isNullOrEmpty(), types ?: emptyList()
        )
    }

    override suspend fun queryBatch(statuses: List<ZimSessionStatus>?, types: List<String>?, tags: List<String>?): List<ZIMSession> {
        return queries.selectFilteredSessions(
            !statuses.isNullOrEmpty(), statuses?.namesOf() ?: emptyList(),
            !types.isNullOrEmpty(), types ?: emptyList(),
            !tags.isNullOrEmpty(), tags ?: emptyList(),
        ).executeAsList().map { mapRecord(it) }
    }

    override suspend fun queryRecords(
        sessionId: String?,
        tags: List<String>?,
        statuses: List<ZimSessionStatus>?,
        types: List<String>?
    ): List<ZIMSession> {
       // selectAllMessage yields SelectBotSessions rows, so this uses mapRow instead of mapRecord.
       return queries.selectAllMessage(
            sessionId,
            !tags.isNullOrEmpty(),
            tags ?: emptyList(),
            !statuses.isNullOrEmpty(),
            statuses?.namesOf() ?: emptyList(),
            !types.isNullOrEmpty(),
            types ?: emptyList(),
        ).executeAsList().map { mapRow(it) }
    }

    override suspend fun deleteRecords(tags: List<String>?, statuses: List<ZimSessionStatus>?, types: List<String>?) {
        queries.deleteBySenderId(
            !tags.isNullOrEmpty(), tags ?: emptyList(),
            !statuses.isNullOrEmpty(), statuses?.namesOf() ?: emptyList(),
            !types.isNullOrEmpty(), types ?: emptyList(),
        )
    }

    override suspend fun saveDetails(sessionId: String, field1: String, field2: String, field3: String) {
        queries.updateDetails(
            sessionId,
            field1,
            field2,
            field3
        )
    }

    override suspend fun queryByIds(statuses: List<ZimSessionStatus>?, ids: Collection<String>?): List<ZIMSession> {
       // ids accepts any Collection, such as a Set, and it is passed on as given when non-empty.
       return queries.selectSessions(
            !statuses.isNullOrEmpty(), statuses?.namesOf() ?: emptyList(),
            !ids.isNullOrEmpty(), ids ?: emptyList(),
        ).executeAsList().map { mapRecord(it) }
    }

    override suspend fun updateSessionUnreadCount(id: String, count: Int) {
        // The count is widened to Long and passed before the id to deleteBy.
        queries.deleteBy(
            count.toLong(),
            id,
        )
    }

}

/**
 * Keeps the input order and any duplicates; for example, [A, A] gives ["A", "A"], and an empty
 * list gives an empty ArrayList.
 */
fun List<ZimSessionStatus>.namesOf(): ArrayList<String> {
    val map = arrayListOf<String>()
    for (e in this) {
        map.add(e.name)
    }
    return map
}

/**
 * Enum.valueOf throws IllegalArgumentException if a stored name matches no constant. Long counts
 * become Int with toInt, which keeps only the low 32 bits, so 4294967297 becomes 1.
 */
fun QueriesImpl.mapRow(j: SelectBotSessions) = ZIMSession(
    channelId = j.channelId,
    status = ZimSessionStatus.valueOf(j.status),
    createdTime = j.createdTime,
    lastActiveTime = j.lastActiveTime,
    agentId2 = j.agentId,
    botId2 = j.botId,
    actor2 = ImDbConfig.DEFAULT_STORE.decodeFromString(Actor.serializer(), j.actor),
    subject = j.subject,
    messagesCount = j.messagesCount.toInt(),
    unreadMessagesCount = j.unreadMessagesCount.toInt(),
    id = j.id,
    replyStatus = ZIMReplyStatus.valueOf(j.replyStatus),
    integrationServiceId = j.integrationServiceId,
    contactId = j.contactId,
    agentLastActiveTime2 = j.agentLastActiveTime,
    contactLastActiveTime = j.contactLastActiveTime,
    meta = j.meta?.let { ImDbConfig.DEFAULT_STORE.decodeFromString(ListSerializer(ZIMMeta.serializer()), it) },
    kind = j.kind,
    serviceInfo = j.zohoService?.let { ImDbConfig.DEFAULT_STORE.decodeFromString(ServiceInfo.serializer(), it) } ,
)

/**
 * Same field mapping as mapRow, but reads ChannelEntity rows; any change to the encoding in
 * updateRecord must be mirrored in both.
 */
fun QueriesImpl.mapRecord(m: ChannelEntity) = ZIMSession(
    channelId = m.channelId,
    status = ZimSessionStatus.valueOf(m.status),
    createdTime = m.createdTime,
    lastActiveTime = m.lastActiveTime,
    agentId2 = m.agentId,
    botId2 = m.botId,
    actor2 = ImDbConfig.DEFAULT_STORE.decodeFromString(Actor.serializer(), m.actor),
    subject = m.subject,
    messagesCount = m.messagesCount.toInt(),
    unreadMessagesCount = m.unreadMessagesCount.toInt(),
    id = m.id,
    replyStatus = ZIMReplyStatus.valueOf(m.replyStatus),
    integrationServiceId = m.integrationServiceId,
    contactId = m.contactId,
    agentLastActiveTime2 = m.agentLastActiveTime,
    contactLastActiveTime = m.contactLastActiveTime,
    meta = m.meta?.let { ImDbConfig.DEFAULT_STORE.decodeFromString(ListSerializer(ZIMMeta.serializer()), it) },
    kind = m.kind,
    serviceInfo = m.zohoService?.let { ImDbConfig.DEFAULT_STORE.decodeFromString(ServiceInfo.serializer(), it) } ,
)
