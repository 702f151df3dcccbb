package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

/**
 * Categories for the list: the first page replaces the shown categories, later pages add to them.
 * The list is handed on, then the category's popular and recent articles are fetched below it.
 */
internal class CategoryListSuccessCallback(
    private val binder: CategoriesListBinder,
    private val onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit
) : (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit {

    override fun invoke(categories: List<KBCategoryEntitiy>, fromCache: Boolean, hasMore: Boolean?) {
        binder.isLoadMoreAvailable = hasMore == true
        val rows = categories.mapTo(ArrayList()) { ZPlatformContentPatternData(it.id ?: "", it) }
        if (binder.fromIdx > 1) {
            binder.currentListData.addAll(rows)
        } else {
            binder.currentListData = rows
        }
        binder.setListHasData(binder.currentListData.isNotEmpty())
        onListSuccess(binder.currentListData)
        binder.checkAndFetchSubList()
    }
}
