/*
 * Prepares one downloaded category so KBAPIRepo.parseCategories can reconcile its children with
 * the stored rows under the requested category id.
 */
package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBCategoriesList
import com.zoho.desk.asap.api.response.KBCategory
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy

/** A category's tree from the server: its sub-categories are reconciled with the stored ones and reported. */
internal class CategoriesTreeCallback(
    private val repository: KBAPIRepo,
    private val categoryId: String,
    private val onSuccess: (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.KBCategoryCallback {

    override fun onKBCategoryDownloaded(category: KBCategory) {
        val children = KBCategoriesList()
        // A null child list leaves the new KBCategoriesList as constructed, and parseCategories
        // still receives the category itself.
        category.child?.let { children.data = it }
        // The two false flags mark this as a first, complete load. RootCategoriesCallback passes a
        // later-page check and a full-page check in the same positions.
        repository.parseCategories(categoryId, category, children, onSuccess, onFailure, false, false)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
