/*
 * Joins the previous and next articles into one list for the success lambda, storing nothing.
 */
package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBPrevNextArticlesList
import com.zoho.desk.asap.kb.entities.KBArticleEntity

/** The articles before and after an article in its category, the previous ones first. */
internal class PrevNextArticlesCallback(
    private val repository: KBAPIRepo,
    private val onFailure: (ZDPortalException) -> Unit,
    private val onSuccess: (List<KBArticleEntity>, Boolean, Boolean?) -> Unit
) : ZDPortalCallback.PrevNextArticlesCallback {

    override fun onPrevNextArticlesDownloaded(articlesList: KBPrevNextArticlesList) {
        val articles = ArrayList<KBArticleEntity>()
        // Previous articles come first, so the first next article sits at index
        // previousArticles.size. For example, two previous and one next give [p1, p2, n1].
        articles.addAll(articlesList.previousArticles)
        articles.addAll(articlesList.nextArticles)
        // Both flags are false because this list is complete, with no further page to fetch.
        onSuccess(articles, false, false)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
