package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.kb.entities.KBArticleEntity

/** The server's search results, reported with the text they answer; a full page of 50 means more may follow. */
internal class SearchArticlesCallback(
    private val repository: KBAPIRepo,
    private val onSuccess: (List<KBArticleEntity>?, Boolean?, Boolean?, String?) -> Unit,
    private val searchString: String,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ArticlesCallback {

    override fun onArticlesDownloaded(articlesList: KBArticlesList) {
        onSuccess(articlesList.data, false, articlesList.data.size >= 50, searchString)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
