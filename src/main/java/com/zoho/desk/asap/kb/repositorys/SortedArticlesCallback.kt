package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.utils.KBUtils

/**
 * Recent, popular or most viewed articles. The five of a category's overview are kept in KBUtils
 * under the category, where the next overview finds them; a full page means more may follow.
 */
internal class SortedArticlesCallback(
    private val repository: KBAPIRepo,
    private val limit: Int,
    private val articleType: String,
    private val categoryId: String?,
    private val onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ArticlesCallback {

    override fun onArticlesDownloaded(articlesList: KBArticlesList) {
        val articles = ArrayList<KBArticleEntity>(articlesList.data)
        if (limit == 5 && categoryId != null) {
            val kbUtils = KBUtils.getInstance()
            when (articleType) {
                "recentArticles" -> kbUtils.recentArticles[categoryId] = articles
                "popularArticles" -> kbUtils.popularArticles[categoryId] = articles
                "mostViewedArticles" -> kbUtils.mostViewedArticles[categoryId] = articles
            }
        }
        onSuccess(articles, false, articles.size >= limit)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
