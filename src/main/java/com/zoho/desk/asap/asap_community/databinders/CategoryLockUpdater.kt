/*
 * Merges a refreshed category's lock flag into the held category and passes the held object to the
 * callback.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity

internal class CategoryLockUpdater(
    private val callback: (CommunityCategoryEntity) -> Unit,
    private val category: CommunityCategoryEntity
) : Function1<CommunityCategoryEntity, Unit> {

    override fun invoke(result: CommunityCategoryEntity) {
        // OR means this never unlocks: a category that is already locked stays locked.
        category.isLocked = result.isLocked || category.isLocked
        callback(category)
    }
}
