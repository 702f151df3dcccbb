/*
 * Stores organizations in a local record store and reads them back. Boolean flags are written as
 * 1L or 0L and read back by comparing with 1L. The constructor calls reset on the store, so that
 * call always comes before any save, load or clear made through this instance.
 */
package app.organization.repository

import app.chat.model.RecordStore
import zim.model.ZIMOrganization

class OrganizationLocalStore(
    private val queries: RecordStore
) : PendingItemStore {

    /**
     * The arguments go to insertOne by position, so their order must match that call's parameter
     * order. Each boolean flag is passed as 1L for true and 0L for false.
     */
    override suspend fun saveItem(item: ZIMOrganization) {
        queries.insertOne(
            if (item.isDefault) 1L else 0L,
            item.portalName,
            item.createdByZuId,
            item.kind,
            item.name,
            item.createdTime,
            item.createdByService,
            item.id,
            if (item.isPrivate) 1L else 0L,
            item.deactivatedTime,
            if (item.isActive) 1L else 0L,
            if (item.isCurrentlyLinked) 1L else 0L
        )
    }

    /**
     * Reads rows through selectLimitedConversationList and rebuilds each organization. A flag
     * column counts as true only when it equals exactly 1L; any other value reads as false.
     */
    override suspend fun loadItems(): ArrayList<ZIMOrganization> {
        val items = queries.selectLimitedConversationList().executeAsList()
        // Sized to the row count, so adding every row never makes the list grow.
        val retItems = ArrayList<ZIMOrganization>(items.size)
        items.forEach(
            fun(it) {
                retItems.add(
                    ZIMOrganization(
                        isDefault = it.isDefault == 1L,
                        portalName = it.portalName,
                        createdByZuId = it.createdByZuId,
                        kind = it.kind,
                        name = it.name,
                        createdTime = it.createdTime,
                        createdByService = it.createdByService,
                        id = it.id,
                        isPrivate = it.isPrivate == 1L,
                        deactivatedTime = it.deactivatedTime,
                        isActive = it.isActive == 1L,
                        isCurrentlyLinked = it.isCurrentlyLinked == 1L
                    )
                )
            }
        )
        return retItems
    }

    override suspend fun clearItems() {
        // Clearing goes through deleteAllIndexes on the store.
        queries.deleteAllIndexes()
    }

    /**
     * Runs when the object is constructed, before any override can be called.
     */
    init {
        queries.reset()
    }
}
