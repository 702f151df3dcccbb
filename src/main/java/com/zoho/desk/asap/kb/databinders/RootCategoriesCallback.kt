package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.kb.entities.KBCategoryEntitiy

/**
 * After a locale change the categories are fetched again under the root category; what comes
 * back is shown as the list, and failures go to the list's failure callback.
 */
internal class RootCategoriesCallback(
    private val binder: CategoriesListBinder,
    private val rootCategoryId: String,
    private val responseCallback: CategoryListSuccessCallback,
    private val failureCallback: CategoryListFailureCallback
) : (List<KBCategoryEntitiy>, Boolean, Boolean?) -> Unit {

    override fun invoke(categories: List<KBCategoryEntitiy>, fromCache: Boolean, hasMore: Boolean?) {
        responseCallback(categories, fromCache, hasMore)
    }
}
