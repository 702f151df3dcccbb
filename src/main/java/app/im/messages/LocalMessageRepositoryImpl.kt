package app.im.messages

import app.chat.model.AttachFormat
import app.chat.model.Message
import app.chat.model.RecordStore
import app.chat.model.SessionAttachment
import zim.model.Actor
import zim.model.AttachFormatEntity
import zim.model.AttachmentType
import zim.model.IntegrationServiceId
import zim.model.Location2
import zim.model.MessageDirection
import zim.model.MessageStatus
import zim.model.MessageType2
import zim.model.TemplateLayout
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
     * Runs on construction, before any other method can use the database; the four calls happen in
     * this order.
     */
    init {
        database.sync()
        database.commit()
        database.open()
        database.purge()
    }
    /**
     * Looks the value up under the composite key from buildKey and returns null when no row
     * matches.
     */
    override suspend fun fetchString(first: String, second: String): String? {
        val value = database.findFolder(buildKey(first, second)).e()
        return value?.fullContentValue
    }

    override suspend fun fetchRecord(first: String, second: String): ZIMMessage? {
        val value = database.findBySource(first, second).e()
        return if (value != null) {
            toMessage(value)
        } else {
            null
        }
    }

    /**
     * Ids with no stored row are left out of the map, so it may hold fewer entries than keys. A
     * repeated id yields a single entry.
     */
    override suspend fun fetchRecords(keys: List<String>): Map<String, ZIMMessage> {
        val result = HashMap<String, ZIMMessage>(keys.size)
        keys.forEach { messageId ->
            val value = database.findMain(messageId).e()
            if (value != null) {
                result[messageId] = toMessage(value)
            }
        }
        return result
    }

    /**
     * Uses the same composite key format as fetchString.
     */
    override suspend fun saveRecord(first: String, second: String, value: String) {
        database.insertPair(buildKey(first, second), value)
    }

    override suspend fun clearAll() {
        database.clear()
    }

    override suspend fun syncAll() {
        database.resetState()
    }

    override suspend fun sendEvent(event: ZIMAttachment, s: String) {
        database.insertEight(
            idValue = event.id,
            nameValue = event.name,
            sizeValue = event.size,
            typeValue = event.type,
            createdTimeValue = event.createdTimeValue,
            urlValue = event.urlValue,
            kindValue = event.kind,
            meta2 = s
        )
    }

    override suspend fun queryList(
        key: String,
        order: SortOrder,
        filter: String?,
        range: ZimFetchRange?
    ): List<ZIMMessage> {
        // A null filter becomes hasFilter = false with a placeholder value, so the query always
        // gets a String.
        val hasFilter = filter != null
        val filterValue = filter ?: ""
        // ASC uses findRange/findByKey. Any other order uses findItemByRange/findByUser.
        val values = when (order) {
            SortOrder.ASC -> if (range != null) {
                val fromIndex = range.fromIndex
                // The range end is inclusive: fromIndex 20 with limitCount 10 gives toIndex 29,
                // which is 10 positions. A limitCount of 0 gives toIndex 19, below fromIndex.
                val toIndex = fromIndex + range.limitCount - 1L
                database.findRange(key, fromIndex, toIndex, hasFilter, filterValue).c()
            } else {
                database.findByKey(key, hasFilter, filterValue).c()
            }

            else -> if (range != null) {
                val fromIndex = range.fromIndex
                val toIndex = fromIndex + range.limitCount - 1L
                database.findItemByRange(key, fromIndex, toIndex, hasFilter, filterValue).c()
            } else {
                database.findByUser(key, hasFilter, filterValue).c()
            }
        }

        val output = ArrayList<ZIMMessage>(values.size)
        values.forEach { message -> output.add(toMessage(message)) }
        return output
    }

    override suspend fun clearRecord(key: String) {
        database.remove(key)
    }

    override suspend fun deleteRecord(key: String) {
        database.removeKey(key)
    }

    override suspend fun fetchArray(key: String): Array<ZIMMeta>? {
        // Returns null both when the session row is missing and when it has no stored meta.
        val record = database.findSession(key).e() ?: return null
        val meta = record.meta2 ?: return null
        val decoded = ImDbConfig.DEFAULT_STORE.decodeFromString(
            ListSerializer(ZIMMeta.serializer()),
            meta
        )
        return decoded.toTypedArray()
    }

    override suspend fun saveItem(entity: AttachFormatEntity) {
        database.writeEntry(
            entity.channelNameAlias.code,
            entity.typeAlias.value,
            entity.sizeAlias,
            entity.supportedAlias
        )
    }

    override suspend fun refresh() {
        database.begin()
    }

    /**
     * Appends to the stored array instead of replacing it, with no duplicate check: stored [a, b]
     * plus [c] is written back as [a, b, c].
     */
    override suspend fun saveArray(messageId: String, meta: Array<ZIMMeta>) {
        val current = fetchArray(messageId)
        if (current != null) {
            val merged = current.toMutableList()
            merged.addAll(meta)
            val encoded = ImDbConfig.DEFAULT_STORE.encodeToString(
                ListSerializer(ZIMMeta.serializer()),
                merged.toList()
            )
            database.removeSingleWith(encoded, messageId)
        } else {
            val encoded = ImDbConfig.DEFAULT_STORE.encodeToString(
                ListSerializer(ZIMMeta.serializer()),
                meta.asList()
            )
            // With nothing stored yet, the given array alone is written.
            database.removeSingleWith(encoded, messageId)
        }
    }

    override suspend fun removeItemById(key: String) {
        database.deleteById(key)
    }

    override suspend fun countRows(key: String): Long {
        return database.findByTag(key).d().maxValue
    }

    override suspend fun findRecord(key: String): ZIMMessage? {
        val value = database.findInfo(key).e()
        return if (value != null) {
            toMessage(value)
        } else {
            null
        }
    }

    override suspend fun searchItems(integrationServiceId: IntegrationServiceId): List<AttachFormatEntity> {
        val participants = database.findAccount(integrationServiceId.code).c()
        return participants.map { participant -> participant.toParticipant() }
    }

    /**
     * Encodes each object field separately. Optional fields are only encoded when non-null and are
     * otherwise written as null, which toMessage reads back as null.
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
                    Location2.serializer(),
                    geoInfo
                )
            }
        // The array is turned into a List because it is encoded with the list serializer that
        // fetchArray and toMessage decode with.
        val metaData = value.meta
            ?.let { meta ->
                ImDbConfig.DEFAULT_STORE.encodeToString(
                    ListSerializer(ZIMMeta.serializer()),
                    meta.asList()
                )
            }
        val typeData = ImDbConfig.DEFAULT_STORE.encodeToString(
            MessageType2.serializer(),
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
        database.insertRecord(
            idValue = value.id,
            sessionIdValue = value.sessionId,
            displayMessageValue = value.displayMessage,
            createdTimeValue = value.createdTime,
            statusUpdatedTimeValue = value.statusUpdatedTime,
            actorValue = actorData,
            directionValue = directionData,
            displayPropValue = value.index,
            replyToMessageValue = replyData,
            attachmentValue = attachmentData,
            fullContentUrlValue = value.fullContentURL,
            contentValue = value.contentType,
            statusValue = statusData,
            infoValue = infoData,
            externalInfoValue = externalInfoData,
            locationValue = locationData,
            layoutValue = layoutData,
            templateValue = templateData,
            metaValue = metaData,
            isReadValue = if (value.isReadProp) 1L else 0L,
            typeValue = typeData,
            kindValue = value.kind,
            actionValue = actionData
        )
    }

    /**
     * Status is written as its label, not as the encoded form updateRecord uses.
     */
    override suspend fun updateField(key: String, status: MessageStatus, message: String) {
        database.updateByKey(key, status.label, message)
    }

    override suspend fun flush() {
        database.clearAll()
    }

    override suspend fun searchMessages(key: String, order: SortOrder, range: ZimFetchRange?): List<ZIMAttachment> {
        val values = database.findLarge(key).c()
        return values.map { meta -> toMessageMeta(meta) }
    }

    private fun toMessageMeta(message: SessionAttachment): ZIMAttachment {
        return ZIMAttachment(
            idValue = message.id2,
            nameValue = message.name2,
            sizeValue = message.size2,
            typeValue = message.type2,
            createdTimeValue = message.createdTime2,
            urlValue = message.url2,
            kindValue = message.kind2
        )
    }
    /**
     * valueOf throws IllegalArgumentException if a stored channel name or type does not match a
     * constant of its enum.
     */
    fun AttachFormat.toParticipant(): AttachFormatEntity {
        return AttachFormatEntity(
            channelNameAlias = IntegrationServiceId.valueOf(
                channelNameValue
            ),
            typeAlias = AttachmentType.valueOf(type),
            sizeAlias = size,
            supportedAlias = supportedValue
        )
    }

    /**
     * Mirrors updateRecord field by field. Every non-null stored column must decode with the same
     * serializer it was written with.
     */
    private fun toMessage(message: Message): ZIMMessage {
        return ZIMMessage(
            id = message.messageId,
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
                    Location2.serializer(),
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
            isReadProp = message.read == 1L,
            type = ImDbConfig.DEFAULT_STORE.decodeFromString(
                MessageType2.serializer(),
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
     * "x" and "y" give "x#y". A '#' inside either part is not escaped, so ("a", "b#c") and ("a#b",
     * "c") map to the same key.
     */
    private fun buildKey(first: String, second: String): String {
        return "${first}#$second"
    }
}
