/*
 * Keeps ZIMChannel records in a local database through the RecordStore queries, and clears the
 * channel table both when an instance is built and on sync. Every write goes through saveNow,
 * which turns the integration service into JSON and each Boolean into 1 or 0. submitAll groups
 * many such writes in one transaction. Reads turn rows back into channels with toChannel.
 */
package api2

import app.chat.model.RecordStore
import zim.model.ZIMIntegrationService as IntegrationService
import zim.model.ZIMChannel
import zim.repository.StatusFilter
import zim.repository.Database
import zim.repository.ImDbConfig

internal class ChannelLocalRepositoryImpl(private val database: Database) : RemoteService {
    private val breakDAO: RecordStore = database.queries

    /**
     * Each new instance starts with an empty channel table, so rows written by an earlier instance
     * are never read back.
     */
    init {
        breakDAO.deleteAllChannels()
    }

    override suspend fun fetchItem(id: String): ZIMChannel? {
        val channel = breakDAO.selectChannel(id).executeAsOneOrNull()
        return channel?.toChannel()
    }

    override suspend fun submitAll(targets: List<ZIMChannel>) {
        // The whole batch is written in one transaction, not one write per item.
        database.transaction {
            targets.forEach { item ->
                saveNow(item)
            }
        }
    }

    override suspend fun sync() {
        breakDAO.deleteAllChannels()
    }

    override suspend fun save(item: ZIMChannel) = saveNow(item)

    private fun saveNow(item: ZIMChannel) {
        // The integration service is stored as JSON text, and toChannel decodes it with the same
        // default store.
        val json = ImDbConfig.getDefaultStore().encodeToString(IntegrationService.serializer(), item.integrationService)
        // Booleans are stored as 1 or 0, and toChannel reads them back as true only when the value
        // is 1L.
        breakDAO.insertFull(
            item.id,
            json,
            item.name,
            if (item.isActive) 1 else 0,
            if (item.isStorageEnabled) 1 else 0,
            item.createdTime,
            item.authenticationURL,
            if (item.isAuthorizationPending) 1 else 0,
            item.accountName,
            if (item.isSubscribed) 1 else 0,
            item.logoURL,
            item.createdBy,
            if (item.isOwner) 1 else 0,
            item.kind,
            if (item.isSandBox) 1 else 0
        )
    }

    override suspend fun loadItems(
        filter: StatusFilter,
        idList: List<String>?
    ): ArrayList<ZIMChannel> {
        // A null idList becomes hasIdList=false with an empty list. A given list, even an empty
        // one, passes true, so the query gets both facts.
        val hasIdList = idList != null
        val allIds = idList ?: emptyList()
        return ArrayList(
            when (filter) {
                // The when expression has no else branch, so a new StatusFilter value will not
                // compile until it gets a branch here.
                StatusFilter.ALL -> {
                    breakDAO.selectGroup(hasIdList, allIds).executeAsList()
                }

                // The ONLY_ACTIVE branch reads through selectMediaType, while the ALL branch reads
                // through selectGroup.
                StatusFilter.ONLY_ACTIVE -> {
                    breakDAO.selectMediaType(hasIdList, allIds).executeAsList()
                }
            }.map { it.toChannel() }
        )
    }
}
