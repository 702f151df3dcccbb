package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBCategoriesList
import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy

/**
 * A page of root categories from the server: the first page is reconciled with the stored
 * categories, later pages are added to them; a full page means more may follow.
 */
internal class RootCategoriesCallback(
    private val repository: KBAPIRepo,
    private val onSuccess: (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit,
    private val from: Int,
    private val limit: Int
) : ZDPortalCallback.KBCategoriesCallback {

    override fun onKBCategoriesDownloaded(categoriesList: KBCategoriesList) {
        repository.parseCategories(null, null, categoriesList, onSuccess, onFailure, from > 1, categoriesList.data.size >= limit)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
