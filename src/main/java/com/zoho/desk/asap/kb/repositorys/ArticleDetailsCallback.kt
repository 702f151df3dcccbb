/*
 * Stores a downloaded article under its root category and only then hands it to the success
 * lambda. Failures go on unchanged.
 */
package com.zoho.desk.asap.kb.repositorys

import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.KBArticle
import com.zoho.desk.asap.kb.entities.KBArticleEntity

/** An article's details: stored (replacing the article's row in its root category) and reported. */
internal class ArticleDetailsCallback(
    private val repository: KBAPIRepo,
    private val onSuccess: (KBArticleEntity) -> Unit,
    private val onFailure: (ZDPortalException) -> Unit
) : ZDPortalCallback.ArticleCallback {

    override fun onArticleDownloaded(article: KBArticle) {
        // The same KBArticle object is stored and then reported as a KBArticleEntity, so both
        // steps see identical data.
        repository.kbDatabase.updateKBArticle(article, article.rootCategoryId)
        onSuccess(article)
    }

    override fun onException(exception: ZDPortalException) {
        onFailure(exception)
    }
}
