package app.organization.repository

import app.chat.model.RecordStore
import zim.model.ZIMOrganization

class OrganizationLocalStore(
    private val queries: RecordStore
) : PendingItemStore {

    /**
     * Booleans are stored as 1L or 0L, and loadItems maps them back by comparing with 1L.
     */
    override suspend fun saveItem(item: ZIMOrganization) {
        queries.recordEvent(
            is_default = if (item.isDefaultValue) 1L else 0L,
            portal_name = item.portalNameValue,
            created_by_zu_id = item.createdByZuIdValue,
            kind = item.kind,
            name = item.name,
            created_time = item.createdTimeValue,
            created_by_service = item.createdByServiceValue,
            id = item.id,
            is_private = if (item.isPrivateValue) 1L else 0L,
            deactivated_time = item.deactivatedTimeValue,
            is_active = if (item.isActiveValue) 1L else 0L,
            is_currently_linked = if (item.isCurrentlyLinkedValue) 1L else 0L
        )
    }

    override suspend fun loadItems(): ArrayList<ZIMOrganization> {
        val items = queries.listItems().executeAsList()
        val retItems = ArrayList<ZIMOrganization>(items.size)
        items.forEach(
            fun(it) {
                // Any stored flag value other than 1L reads back as false.
                retItems.add(
                    ZIMOrganization(
                        is_default = it.is_default == 1L,
                        portal_name = it.portal_name,
                        created_by_zu_id = it.created_by_zu_id,
                        kind = it.kind,
                        name = it.name,
                        created_time = it.created_time,
                        created_by_service = it.created_by_service,
                        id = it.id,
                        is_private = it.is_private == 1L,
                        deactivated_time = it.deactivated_time,
                        is_active = it.is_active == 1L,
                        is_currently_linked = it.is_currently_linked == 1L
                    )
                )
            }
        )
        return retItems
    }

    override suspend fun clearItems() {
        queries.dispose()
    }

    /**
     * reset runs on every construction, before this store serves any save or load.
     */
    init {
        queries.reset()
    }
}
