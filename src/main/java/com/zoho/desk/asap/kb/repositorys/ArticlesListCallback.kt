package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.kb.entities.KBArticleEntity

/**
 * A page of a category's articles: the first page replaces the category's stored articles, later
 * pages add to them. A full page of 50 means more may follow.
 */
internal class ArticlesListCallback(
    private val repository: KBAPIRepo,
    private val from: Int,
    private val categoryId: String,
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit
) : ZDPortalCallback.ArticlesCallback {

    override fun onArticlesDownloaded(articlesList: KBArticlesList) {
        val articleDAO = repository.kbDatabase.deskKBArticleDAO()
        if (from == 1) {
            articleDAO.deleteByCategoryId(categoryId)
        }
        for (article in articlesList.data) {
            articleDAO.insertArticle(article)
        }
        onSuccess(articlesList.data, false, articlesList.data.size >= 50)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
