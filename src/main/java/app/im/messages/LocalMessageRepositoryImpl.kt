/*
 * Implements ServerApi on top of a RecordStore. Message rows are written by updateRecord, which
 * encodes every nested value to a string, and read back through toMessage, which decodes the same
 * columns with the same serializers. Key-value strings live under a composite key from buildKey.
 * Meta lists are appended by reading the stored list, merging and rewriting it. Each new instance
 * runs four clear calls on the shared store before any other method is used.
 */
package app.im.messages

import app.chat.model.AttachFormat
import app.chat.model.Message
import app.chat.model.RecordStore
import app.chat.model.SessionAttachment
import zim.model.Actor
import zim.model.AttachFormatEntity
import zim.model.AttachmentType
import zim.model.IntegrationServiceId
import zim.model.ZIMLocation
import zim.model.MessageDirection
import zim.model.MessageStatus
import zim.model.ZIMMessageType
import zim.model.ZIMTemplateLayout as TemplateLayout
import zim.model.ZIMAction
import zim.model.ZIMAttachment
import zim.model.ZIMExternalInformation
import zim.model.ZIMLayout
import zim.model.ZimInformation
import zim.model.ZIMMessage
import zim.model.ZIMMeta
import zim.repository.ImDbConfig
import zim.repository.SortOrder
import zim.repository.ZimFetchRange
import kotlinx.serialization.builtins.ListSerializer

/**
 * Serves ServerApi from the local RecordStore. Nested objects are stored as strings passed through
 * ImDbConfig.DEFAULT_STORE, and absent optional fields stay null in both directions.
 */
class LocalMessageRepositoryImpl(
    val database: RecordStore
) : ServerApi {
    /**
     * These calls run on every construction, so creating a second repository over the same
     * RecordStore also triggers them against data the first one may still be using.
     */
    init {
        database.clearStatuses()
        database.clearErrors()
        database.clearPending()
        database.clearDrafts()
    }
    /**
     * The lookup key comes from buildKey, so this only finds values written by saveRecord with the
     * same two arguments in the same order. It returns null both when there is no row and when the
     * row's fullContent is null.
     */
    override suspend fun fetchString(first: String, second: String): String? {
        val value = database.selectDataForChatEntity(buildKey(first, second)).executeAsOneOrNull()
        return value?.fullContent
    }

    /**
     * Unlike fetchString, the two arguments go to the query separately and are not joined into one
     * key.
     */
    override suspend fun fetchRecord(first: String, second: String): ZIMMessage? {
        val value = database.selectSessionByCheckpointId(first, second).executeAsOneOrNull()
        return if (value != null) {
            toMessage(value)
        } else {
            null
        }
    }

    /**
     * Runs one query per key. Keys with no row are left out, so the map can be smaller than the
     * input. A repeated key just overwrites its own entry.
     */
    override suspend fun fetchRecords(keys: List<String>): Map<String, ZIMMessage> {
        val result = HashMap<String, ZIMMessage>(keys.size)
        keys.forEach { messageId ->
            val value = database.selectByType(messageId).executeAsOneOrNull()
            if (value != null) {
                result[messageId] = toMessage(value)
            }
        }
        return result
    }

    /**
     * For example, saveRecord("a", "b", "x") stores "x" under "a#b", which fetchString("a", "b")
     * reads back.
     */
    override suspend fun saveRecord(first: String, second: String, value: String) {
        database.insertPair(buildKey(first, second), value)
    }

    override suspend fun clearAll() {
        database.deleteAllMessages()
    }

    override suspend fun syncAll() {
        database.reset()
    }

    /**
     * Writes the seven attachment fields plus s as the eighth argument. searchMessages maps these
     * rows back to ZIMAttachment without s.
     */
    override suspend fun sendEvent(event: ZIMAttachment, s: String) {
        database.insertEight(
            event.id,
            event.name,
            event.size,
            event.type,
            event.createdTime,
            event.url,
            event.kind,
            s
        )
    }

    /**
     * Chooses one of four queries: ascending or descending, each with or without a page range.
     * Every row is converted with toMessage, keeping the query's order.
     */
    override suspend fun queryList(
        key: String,
        order: SortOrder,
        filter: String?,
        range: ZimFetchRange?
    ): List<ZIMMessage> {
        // The queries take the filter as a flag plus a non-null string. A null filter becomes ""
        // with hasFilter false, and the query decides whether to apply it.
        val hasFilter = filter != null
        val filterValue = filter ?: ""
        val values = when (order) {
            SortOrder.ASC -> if (range != null) {
                val fromIndex = range.fromIndex
                // The range becomes an inclusive end index. For example, fromIndex 20 with
                // limitCount 10 gives 20..29. A limitCount of 0 gives an end below the start.
                val toIndex = fromIndex + range.limitCount - 1L
                database.selectByRange(key, fromIndex.toLong(), toIndex, hasFilter, filterValue).executeAsList()
            } else {
                database.selectAfterInThread(key, hasFilter, filterValue).executeAsList()
            }

            else -> if (range != null) {
                val fromIndex = range.fromIndex
                val toIndex = fromIndex + range.limitCount - 1L
                database.loadSelectOrderBy(key, fromIndex.toLong(), toIndex, hasFilter, filterValue).executeAsList()
            } else {
                database.selectBeforeInThread(key, hasFilter, filterValue).executeAsList()
            }
        }

        val output = ArrayList<ZIMMessage>(values.size)
        values.forEach { message -> output.add(toMessage(message)) }
        return output
    }

    override suspend fun clearRecord(key: String) {
        database.removeBySession(key)
    }

    override suspend fun deleteRecord(key: String) {
        database.deleteBySessionId(key)
    }

    /**
     * Returns null both when the message row is missing and when its meta column is null, so
     * callers cannot tell these apart. A stored string that does not match the ZIMMeta list format
     * makes decodeFromString throw.
     */
    override suspend fun fetchArray(key: String): Array<ZIMMeta>? {
        val record = database.selectMetaForMessageId(key).executeAsOneOrNull() ?: return null
        val meta = record.meta ?: return null
        val decoded = ImDbConfig.DEFAULT_STORE.decodeFromString(
            ListSerializer(ZIMMeta.serializer()),
            meta
        )
        return decoded.toTypedArray()
    }

    /**
     * Stores channelName.code and type.value rather than the objects themselves, together with
     * size and supported.
     */
    override suspend fun saveItem(entity: AttachFormatEntity) {
        database.insertOneRecord(
            entity.channelName.code,
            entity.type.value,
            entity.size,
            entity.supported
        )
    }

    override suspend fun refresh() {
        database.clearSelections()
    }

    /**
     * Appends rather than replaces: the stored [m1] plus the new [m2] is rewritten as [m1, m2].
     * Entries are not de-duplicated, so saving the same meta twice stores it twice.
     */
    override suspend fun saveArray(messageId: String, meta: Array<ZIMMeta>) {
        // The read and the later write are separate store calls, and nothing shown holds other
        // writers off between them.
        val current = fetchArray(messageId)
        if (current != null) {
            val merged = current.toMutableList()
            merged.addAll(meta)
            val encoded = ImDbConfig.DEFAULT_STORE.encodeToString(
                ListSerializer(ZIMMeta.serializer()),
                merged.toList()
            )
            database.updateIndexValue(encoded, messageId)
        } else {
            val encoded = ImDbConfig.DEFAULT_STORE.encodeToString(
                ListSerializer(ZIMMeta.serializer()),
                meta.asList()
            )
            database.updateIndexValue(encoded, messageId)
        }
    }

    override suspend fun removeItemById(key: String) {
        database.deleteById(key)
    }

    /**
     * Takes the single result row's max column and turns a null value into 0.
     */
    override suspend fun countRows(key: String): Long {
        return database.selectValidCount(key).executeAsOne().max ?: 0L
    }

    override suspend fun findRecord(key: String): ZIMMessage? {
        val value = database.selectById(key).executeAsOneOrNull()
        return if (value != null) {
            toMessage(value)
        } else {
            null
        }
    }

    /**
     * The AttachFormat constructor is passed as the row mapper, and each row is then converted by
     * toParticipant.
     */
    override suspend fun searchItems(integrationServiceId: IntegrationServiceId): List<AttachFormatEntity> {
        val participants = database.selectStrings(integrationServiceId.code, ::AttachFormat).executeAsList()
        return participants.map { participant -> participant.toParticipant() }
    }

    /**
     * Required fields are always encoded. Optional fields are encoded only when non-null and
     * otherwise stay a null column. isRead is stored as 1 or 0.
     */
    override suspend fun updateRecord(value: ZIMMessage) {
        val actorData = ImDbConfig.DEFAULT_STORE.encodeToString(
            Actor.serializer(),
            value.actor
        )
        val directionData = ImDbConfig.DEFAULT_STORE.encodeToString(
            MessageDirection.serializer(),
            value.direction
        )
        // The reply is encoded as a whole ZIMMessage, including its own replyToMessage, so a reply
        // chain ends up nested inside one string.
        val replyData = value.replyToMessage
            ?.let { replyData ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ZIMMessage.serializer(),
                    replyData
                )
            }
        val attachmentData = value.attachment
            ?.let { attachmentaProp ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ZIMAttachment.serializer(),
                    attachmentaProp
                )
            }
        val statusData = ImDbConfig.DEFAULT_STORE.encodeToString(
            MessageStatus.serializer(),
            value.status
        )
        val infoData = value.info
            ?.let { info ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ZimInformation.serializer(),
                    info
                )
            }
        val externalInfoData = value.externalInfo
            ?.let { externalInfoInfo ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ZIMExternalInformation.serializer(),
                    externalInfoInfo
                )
            }
        val locationData = value.location
            ?.let { geoInfo ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ZIMLocation.serializer(),
                    geoInfo
                )
            }
        val metaData = value.meta
            ?.let { meta ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ListSerializer(ZIMMeta.serializer()),
                    meta.asList()
                )
            }
        val typeData = ImDbConfig.DEFAULT_STORE.encodeToString(
            ZIMMessageType.serializer(),
            value.type
        )
        val layoutData = value.layout
            ?.let { layout ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ZIMLayout.serializer(),
                    layout
                )
            }
        val templateData = value.template
            ?.let { templateLayout ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    TemplateLayout.serializer(),
                    templateLayout
                )
            }
        val actionData = value.action
            ?.let { zimAction ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ZIMAction.serializer(),
                    zimAction
                )
            }
        // Arguments are positional and many share the type String?, so the order must match
        // insertRecord's parameters exactly. Swapping two would still compile but put data in the
        // wrong columns.
        database.insertRecord(
            value.id,
            value.sessionId,
            value.displayMessage,
            value.createdTime,
            value.statusUpdatedTime,
            actorData,
            directionData,
            value.index,
            replyData,
            attachmentData,
            value.fullContentURL,
            value.contentType,
            statusData,
            infoData,
            externalInfoData,
            locationData,
            layoutData,
            templateData,
            metaData,
            if (value.isRead) 1L else 0L,
            typeData,
            value.kind,
            actionData
        )
    }

    /**
     * Status is written in the same encoded form updateRecord uses.
     */
    override suspend fun updateField(key: String, status: MessageStatus, message: String) {
        database.updateStatus(
            key,
            ImDbConfig.DEFAULT_STORE.encodeToString(MessageStatus.serializer(), status),
            message
        )
    }

    override suspend fun flush() {
        database.clearAll()
    }

    /**
     * Each attachment row for the key is mapped by toMessageMeta, in the order the query returns
     * them.
     */
    override suspend fun searchMessages(key: String, order: SortOrder, range: ZimFetchRange?): List<ZIMAttachment> {
        val values = database.selectSessionAttachment(key).executeAsList()
        return values.map { meta -> toMessageMeta(meta) }
    }

    /**
     * Copies the seven fields that sendEvent writes, one to one.
     */
    private fun toMessageMeta(message: SessionAttachment): ZIMAttachment {
        return ZIMAttachment(
            id = message.id,
            name = message.name,
            size = message.size,
            type = message.type,
            createdTime = message.createdTime,
            url = message.url,
            kind = message.kind
        )
    }
    /**
     * Defined inside the class, so it can only be called where the repository is in scope. valueOf
     * throws IllegalArgumentException when a stored string matches no constant name.
     */
    fun AttachFormat.toParticipant(): AttachFormatEntity {
        return AttachFormatEntity(
            channelName = IntegrationServiceId.valueOf(
                channelName
            ),
            type = AttachmentType.valueOf(type),
            size = size,
            supported = supported
        )
    }

    /**
     * Reverses updateRecord field by field. Nullable columns stay null, read is true only for
     * exactly 1, and a column that was encoded in a different format makes decoding throw.
     */
    private fun toMessage(message: Message): ZIMMessage {
        return ZIMMessage(
            id = message.id,
            sessionId = message.sessionId,
            displayMessage = message.displayMessage,
            createdTime = message.createdTime,
            statusUpdatedTime = message.statusUpdatedTime,
            actor = ImDbConfig.DEFAULT_STORE.decodeFromString(
                Actor.serializer(),
                message.actor
            ),
            direction = ImDbConfig.DEFAULT_STORE.decodeFromString(
                MessageDirection.serializer(),
                message.direction
            ),
            index = message.indexValue,
            replyToMessage = message.replyToMessage?.let { replyData ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ZIMMessage.serializer(),
                    replyData
                )
            },
            attachment = message.attachment?.let { attachment ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ZIMAttachment.serializer(),
                    attachment
                )
            },
            fullContentURL = message.fullContentUrl,
            contentType = message.contentType,
            status = ImDbConfig.DEFAULT_STORE.decodeFromString(
                MessageStatus.serializer(),
                message.status
            ),
            info = message.info?.let { info ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ZimInformation.serializer(),
                    info
                )
            },
            externalInfo = message.externalInfo?.let { externalInfoInfo ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ZIMExternalInformation.serializer(),
                    externalInfoInfo
                )
            },
            location = message.location?.let { geoInfo ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ZIMLocation.serializer(),
                    geoInfo
                )
            },
            layout = message.layout?.let { layout ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ZIMLayout.serializer(),
                    layout
                )
            },
            template = message.template?.let { templateLayout ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    TemplateLayout.serializer(),
                    templateLayout
                )
            },
            meta = message.meta?.let { metaItem ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ListSerializer(ZIMMeta.serializer()),
                    metaItem
                ).toTypedArray()
            },
            isRead = message.read == 1L,
            type = ImDbConfig.DEFAULT_STORE.decodeFromString(
                ZIMMessageType.serializer(),
                message.type
            ),
            kind = message.kind,
            action = message.action?.let { zimAction ->
                ImDbConfig.DEFAULT_STORE.decodeFromString(
                    ZIMAction.serializer(),
                    zimAction
                )
            },
        )
    }

    /**
     * For example, ("a", "b") gives "a#b". Because either part may itself contain '#', ("a#b",
     * "c") and ("a", "b#c") both give "a#b#c".
     */
    private fun buildKey(first: String, second: String): String {
        return "${first}#$second"
    }
}
