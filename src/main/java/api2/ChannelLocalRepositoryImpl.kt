package api2

import app.chat.model.RecordStore
import kotlinx.coroutines.launch
import zim.model.IntegrationService
import zim.model.ZIMChannel
import zim.repository.ChannelQuery
import zim.repository.Database
import zim.repository.ImDbConfig
import zim.repository.instance

internal class ChannelLocalRepositoryImpl(private val database: Database) : RemoteService {
    private val breakDAO: RecordStore = database.queries

    init {
        breakDAO.reopen()
    }

    /**
     * Returns null when no row matches. executeAsOneOrNull throws if more than one row matches.
     */
    override suspend fun fetchItem(id: String): ZIMChannel? {
        val channel = breakDAO.findOwner(id).executeAsOneOrNull()
        return channel?.toChannel()
    }

    override suspend fun submitAll(targets: List<ZIMChannel>) {
        database.transaction {
            targets.forEach { item ->
                instance.launch() { save(item) }
            }
        }
    }

    override suspend fun sync() {
        breakDAO.close()
    }

    override suspend fun save(item: ZIMChannel) {
        // Stored as JSON text. toChannel decodes it with the same default store, so both sides
        // must keep the same format.
        val json = ImDbConfig.getDefaultStore().encodeToString(IntegrationService.serializer(), item.integrationService)
        // Booleans are written as 1 or 0. The mapper reads only 1 as true.
        breakDAO.insertFull(
            channelId = item.id,
            integrationService = json,
            name = item.name,
            active = if (item.isActive) 1 else 0,
            storageEnabled = if (item.isStorageEnabled) 1 else 0,
            createdTime = item.createdTime,
            authenticationUrl = item.authenticationUrl,
            authorizationPending = if (item.isAuthorizationPending) 1 else 0,
            accountName = item.accountName,
            subscribed = if (item.isSubscribed) 1 else 0,
            logoUrl = item.logoUrl,
            createdBy = item.createdBy,
            owner = if (item.isOwner) 1 else 0,
            kind = item.kind,
            sandBox = if (item.isSandBox) 1 else 0
        )
    }

    override suspend fun loadItems(
        filter: ChannelQuery,
        idList: List<String>?
    ): ArrayList<ZIMChannel> {
        // A null idList becomes hasIdList=false plus an empty list, so the query gets "no id
        // filter" apart from the ids.
        val hasIdList = idList != null
        val allIds = idList ?: emptyList()
        return ArrayList(
            when (filter) {
                // The when expression has no else branch, so a new ChannelQuery value will not
                // compile until it gets a branch here.
                ChannelQuery.ALL -> {
                    breakDAO.listOwners(hasIdList, allIds).executeAsList()
                }

                ChannelQuery.ONLY_ACTIVE -> {
                    breakDAO.observeAllFiltered(hasIdList, allIds).executeAsList()
                }
            }.map { it.toChannel() }
        )
    }
}
