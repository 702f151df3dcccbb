/*
 * Handles a newly loaded list of community categories in one of two ways. With no parent category,
 * exactly one category and no earlier hand-off, it selects that category and sends a bundle to the
 * parent navigation so the next screen opens directly. Otherwise it swaps the new items into the
 * binder's list state and notifies the caller.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.os.Bundle
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class CategoryListResultHandler(private val binder: CategoriesListBinder, private val onLoaded: (Any?) -> Unit):
    (List<CommunityCategoryEntity>, Boolean) -> Unit {
    override fun invoke(categories: List<CommunityCategoryEntity>, isBgRefreshing: Boolean) {
        // With a single top-level category, skip the list and pass straight on to its content
        if (binder.categoryId == null && categories.size == 1 && !binder.passedOnToNext) {
            // Set before forwarding, so later calls such as a background refresh take the list
            // branch instead of forwarding again.
            binder.passedOnToNext = true
            binder.selectedCategory = categories[0]
            val bundle = binder.getBundle("")
            // Example: a subForumCount of 0 or null opens the topic list screen, while 3 opens the
            // subcategory screen.
            binder.navHandler?.setParentResult("communityPasson", bundle.apply { putString(
                "screenId", if ((binder.selectedCategory?.subForumCount ?: 0) < 1)
                    "communityTopicCollapseListScreen"
                else{
                    "communitySubCategoryCollapseListScreen"
                }) })
        } else {
            binder.navHandler?.setResult(
                "isBgRefreshing",
                Bundle().apply { putBoolean("isBgRefreshing", isBgRefreshing) })
            // The previous items are copied to oldListData before currentListData is rebuilt from
            // the new categories, each keyed by its id.
            binder.oldListData.clear()
            binder.oldListData.addAll(binder.currentListData)
            binder.currentListData.clear()
            categories.forEach {
                binder.currentListData.add(ZPlatformContentPatternData(it.id,it))
            }
            binder.listHasData = true
            // onLoaded and the communityPasson reset only run while no hand-off has happened.
            if (!binder.passedOnToNext)
            {
                binder.navHandler?.setParentResult("communityPasson",
                    Bundle().apply { putBoolean("communityPasson", false) })
                onLoaded(binder.currentListData)
            }
            binder.oldListData.addAll(binder.currentListData)
            binder.checkAndFetchSubList()
        }
        // Toolbar progress follows isBgRefreshing in both branches.
        binder.showHideToolbarProgress(isBgRefreshing)
    }
}
