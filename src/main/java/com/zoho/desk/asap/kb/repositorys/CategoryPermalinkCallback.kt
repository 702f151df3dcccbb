/*
 * Stores the category a permalink request returned, and only then reports it to the success
 * lambda.
 */
package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBCategory

/** The category a permalink names, stored with its tree and reported. */
internal class CategoryPermalinkCallback(
    private val repository: KBAPIRepo,
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (KBCategory) -> Unit
) : ZDPortalCallback.KBCategoryCallback {

    override fun onKBCategoryDownloaded(category: KBCategory) {
        // The insert takes a list, so the single category is wrapped in a one-item list.
        repository.kbDatabase.insertKBCategoriesByPermaLink(arrayListOf(category))
        onSuccess(category)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
