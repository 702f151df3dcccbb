/*
 * Passes a tag search's articles straight to the success lambda without storing them, along with
 * paging flags.
 */
package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.kb.entities.KBArticleEntity

/** The articles carrying a tag; a full page of 50 means more may follow. */
internal class ArticlesTagSearchCallback(
    private val repository: KBAPIRepo,
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit
) : ZDPortalCallback.ArticlesCallback {

    override fun onArticlesDownloaded(articlesList: KBArticlesList) {
        // The second flag is always false. The third is true at 50 or more results, so 50 gives
        // true and 49 gives false.
        onSuccess(articlesList.data, false, articlesList.data.size >= 50)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
